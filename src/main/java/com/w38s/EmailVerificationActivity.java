/*
 * Runs email verification with a pass-code input and a resend button. The verification status
 * comes either from a JSON string extra "verification_data" or, when that is absent, from a
 * "my_verification" POST made behind a non-cancelable progress dialog. showEmailStatus reads
 * verifications.email: a verified address produces a warning and the screen backs out. An
 * unverified one shows the address in the message and immediately calls requestEmailVerification,
 * which posts to "verification/request/email" under a new progress dialog.
 */
package com.w38s;

import app.callbacks.ActivityCallback;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.dispatch.MenuActionListener;

import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;
import com.w38s.passcodeview.PassCodeView;

import app.model3.AppStore;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.network.AppToast;

import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;

import app.callbacks5.CallbackDispatcher;
import app.callback.MultiCallback;

import app.listeners.EmailVerificationClickListener;
import app.listeners.ButtonCountdownTimer;
import app.listeners.BaseActivity;

public class EmailVerificationActivity extends BaseActivity {
    public static final int defaultCode = 0;

    public JSONObject verificationData;
    public TextView messageView;
    public ApiClient apiClient;
    public PassCodeView passCodeView;

    public final PassCodeView getPassCodeView() {
        return passCodeView;
    }
    public MaterialButton resendButton;
    public ButtonCountdownTimer resendTimer;
    /**
     * Reassigned on every request, so it always refers to the most recently shown dialog.
     */
    public ProgressDialog progressDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(new MenuActionListener(this, 20));
        setContentView(R.layout.email_verification_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new EmailVerificationClickListener(this, 0));
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        apiClient = new ApiClient(this);
        messageView = findViewById(R.id.message);
        resendButton = findViewById(R.id.resend);
        resendButton.setOnClickListener(new EmailVerificationClickListener(this, 1));
        passCodeView = findViewById(R.id.pass_code_view);
        passCodeView.setTypeFace(getTypeface());
        // Each change to the entered code is passed to ActivityCallback with this activity.
        passCodeView.setOnTextChangeListener(new ActivityCallback(this, 19));

        String verificationDataString = getIntent().getStringExtra("verification_data");
        if (verificationDataString == null) {
            ProgressDialogBuilder builder = new ProgressDialogBuilder(activity);
            builder.message = getString(R.string.loading);
            builder.cancelable = false;
            progressDialog = new ProgressDialog(builder);
            progressDialog.show();
            // The reply goes to CallbackDispatcher, while the progress dialog stays in the field
            // for later use.
            apiClient.postForm(AppStore.apiUrl("my_verification"), prefs.getRequestHeaders(), new CallbackDispatcher(this, 15));
        } else {
            try {
                verificationData = new JSONObject(verificationDataString);
                showEmailStatus();
            } catch (JSONException e) {
                AppToast.showError(activity, e.getMessage());
                getOnBackPressedDispatcher().onBackPressed();
            }
        }
    }

    public final void requestEmailVerification() {
        ProgressDialogBuilder builder = new ProgressDialogBuilder(activity);
        builder.message = getString(R.string.loading);
        builder.cancelable = false;
        progressDialog = new ProgressDialog(builder);
        progressDialog.show();
        // Each call builds and shows a fresh dialog before posting, so repeated calls replace the
        // field's reference.
        apiClient.postForm(AppStore.apiUrl("verification/request/email"), prefs.getRequestHeaders(), new MultiCallback(this, 16));
    }

    /**
     * Expects {"verifications":{"email":{"verified":bool,"data":string}}}. A missing key throws
     * JSONException to the caller, which onCreate turns into an error toast.
     */
    public final void showEmailStatus() throws JSONException {
        JSONObject verificationsObject = verificationData.getJSONObject("verifications");
        if (verificationsObject.getJSONObject("email").getBoolean("verified")) {
            AppToast.showWarning(activity, getString(R.string.your_email_is_verified));
            getOnBackPressedDispatcher().onBackPressed();
        } else {
            // "{SOURCE}" in the string resource is replaced by email.data, the address the code is
            // sent to.
            messageView.setText(getResources().getString(R.string.verification_sent_to).replace("{SOURCE}", verificationsObject.getJSONObject("email").getString("data")));
            messageView.setVisibility(View.VISIBLE);
            // Opening the screen for an unverified email always issues a new verification request
            // right away.
            requestEmailVerification();
        }
    }
    
}
