/*
 * Shows which of phone, email and KTP verification the account has completed and which it
 * requires, using JSON that the my_verification endpoint returns. onCreate and onResume each post
 * that request. The response handler holds this activity and can fill verificationData, which
 * showVerifications turns into card texts, check icons and click handlers before swapping the
 * progress bar for the content. Before that, onCreate caches the base URL's host in the store and,
 * for one specific host, opens the verification page by URL and finishes.
 */
package com.w38s;

import androidx.core.content.ContextCompat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.card.MaterialCardView;
import com.orderkuota.app.R;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

import app.model3.AppStore;

import app.listeners.VerificationClickListener;
import app.listeners.ActivityCallback;
import app.listeners.BaseActivity;

import app.callback.MultiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;

public class VerificationsActivity extends BaseActivity {
    /**
     * Response payload read by showVerifications. It must be assigned before that method is
     * called.
     */
    public JSONObject verificationData;
    public static final int DEFAULT_INDEX = 0;

    /**
     * Requires verificationData to contain a "required" object with boolean phone, email and ktp
     * fields. It also requires a "verifications" object whose phone and email entries hold "data"
     * and "verified", and whose ktp entry holds "verified". Any missing key throws JSONException
     * to the caller before the content is shown.
     */
    public static void showVerifications(VerificationsActivity verificationsActivity) throws JSONException {
        ProgressBar progressBar = verificationsActivity.findViewById(R.id.progressBar);
        NestedScrollView verificationLayout = verificationsActivity.findViewById(R.id.verificationLayout);
        MaterialCardView phoneNumberCard = verificationsActivity.findViewById(R.id.phoneNumberCard);
        TextView phoneNumber = verificationsActivity.findViewById(R.id.phoneNumber);
        TextView phoneNumberInfo = verificationsActivity.findViewById(R.id.phoneNumberInfo);
        MaterialCardView emailCard = verificationsActivity.findViewById(R.id.emailCard);
        TextView email = verificationsActivity.findViewById(R.id.email);
        TextView emailInfo = verificationsActivity.findViewById(R.id.emailInfo);
        MaterialCardView ktpCard = verificationsActivity.findViewById(R.id.ktpCard);
        TextView ktpInfo = verificationsActivity.findViewById(R.id.ktpInfo);

        JSONObject required = verificationsActivity.verificationData.getJSONObject("required");
        JSONObject verifications = verificationsActivity.verificationData.getJSONObject("verifications");

        phoneNumber.setText(verifications.getJSONObject("phone").getString("data"));
        // Phone and email are labelled required or optional from the required flags.
        phoneNumberInfo.setText(required.getBoolean("phone") ? verificationsActivity.getString(R.string.required)
                : verificationsActivity.getString(R.string.option));
        // A verified item gets a success check icon and no click handler. An unverified one gets a
        // click listener that starts its verification step.
        if (verifications.getJSONObject("phone").getBoolean("verified")) {
            ((ImageView) verificationsActivity.findViewById(R.id.chevron1))
                    .setImageDrawable(ContextCompat.getDrawable(verificationsActivity.activity, R.drawable.ic_check_circle_success_24dp));
        } else {
            phoneNumberCard.setOnClickListener(new VerificationClickListener(verificationsActivity, 0));
        }

        email.setText(verifications.getJSONObject("email").getString("data"));
        emailInfo.setText(required.getBoolean("email") ? verificationsActivity.getString(R.string.required)
                : verificationsActivity.getString(R.string.option));
        if (verifications.getJSONObject("email").getBoolean("verified")) {
            ((ImageView) verificationsActivity.findViewById(R.id.chevron2))
                    .setImageDrawable(ContextCompat.getDrawable(verificationsActivity.activity, R.drawable.ic_check_circle_success_24dp));
        } else {
            emailCard.setOnClickListener(new VerificationClickListener(verificationsActivity, 1));
        }

        // KTP uses the not_required label instead of the optional one. It is the only item whose
        // chevron can be hidden.
        ktpInfo.setText(required.getBoolean("ktp") ? verificationsActivity.getString(R.string.required)
                : verificationsActivity.getString(R.string.not_required));
        // KTP has three cases. If verified, it shows the check icon. If unverified and required,
        // it becomes clickable. If unverified and not required, its chevron is hidden and it gets
        // no click handler.
        if (verifications.getJSONObject("ktp").getBoolean("verified")) {
            ((ImageView) verificationsActivity.findViewById(R.id.chevron3))
                    .setImageDrawable(ContextCompat.getDrawable(verificationsActivity.activity, R.drawable.ic_check_circle_success_24dp));
        } else if (required.getBoolean("ktp")) {
            ktpCard.setOnClickListener(new VerificationClickListener(verificationsActivity, 2));
        } else {
            verificationsActivity.findViewById(R.id.chevron3).setVisibility(View.GONE);
        }
        // The KTP card is made visible here, so it appears only once the response has been
        // applied.
        ktpCard.setVisibility(View.VISIBLE);

        verificationsActivity.findViewById(R.id.buttonHome).setOnClickListener(new VerificationClickListener(verificationsActivity, 3));
        // The progress bar is hidden and the content shown only after every field is set, so a
        // JSON error leaves the progress bar on screen.
        progressBar.setVisibility(View.GONE);
        verificationLayout.setVisibility(View.VISIBLE);
    }

    /**
     * @param savedInstanceState If the activity is being re-initialized after
     *                           previously being shut down then this Bundle contains the data it most
     *                           recently supplied in onSaveInstanceState(Bundle). <b><i>Note:
     *                           Otherwise it is null.</i></b>
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Host of the base URL, resolved once and cached without the "www." prefix
        AppStore store = prefs;
        String host = store.host;
        if (host == null) {
            try {
                store.host = new URI(AppStore.getBaseUrl()).getHost().toLowerCase().replaceFirst("www.", "");
            } catch (URISyntaxException e) {
            }
            host = store.host;
        }
        // For this host, verification is done on the web page. The screen asks for the
        // akun/verifikasi page to be opened and then finishes.
        if (host.equals("wallet-portal.example")) {
            prefs.openUrl("akun/verifikasi");
            this.finish();
        }

        // The back callback and layout are set after the host check.
        getOnBackPressedDispatcher().addCallback(new ActivityCallback(this, 17));
        setContentView(R.layout.verifications_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        ApiClient client = new ApiClient(this);
        // onResume below posts the same request again. Because onResume also runs right after
        // onCreate, the data is fetched whenever the screen comes back to the foreground.
        client.postForm(prefs.apiUrl("my_verification"), (HashMap<String, String>) prefs.getRequestHeaders(), new MultiCallback(this, 25));
    }

    @Override
    public final void onResume() {

        // Refreshing on every resume lets changes made on a verification step show up when the
        // user returns here.
        super.onResume();
        ApiClient client = new ApiClient(this);
        client.postForm(prefs.apiUrl("my_verification"), (HashMap<String, String>) prefs.getRequestHeaders(), new MultiCallback(this, 25));
    }
}
