/*
 * Runs a KTP verification screen that needs the user's verification data before its buttons do
 * anything useful. The photo picker launcher is registered when the activity is constructed.
 * onCreate gets the data in one of two ways: it posts to the "my_verification" endpoint behind a
 * non-cancelable loading dialog, or it parses the "verification_data" extra and calls
 * checkVerificationStatus. Toolbar, send and take clicks all go to KtpClickListener, with codes 0,
 * 1 and 2.
 */
package com.w38s;

import androidx.activity.result.contract.ActivityResultContracts;

import app.callbacks.ActivityCallback;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.dispatch.h0_2;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;

import app.listeners.BaseActivity;
import app.listeners.KtpClickListener;
import app.listeners.KtpVerificationCallback;

import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;

import app.util.ViewUtils;

import androidx.activity.result.ActivityResultLauncher;


import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.network.AppToast;

public class KtpSelfyVerificationActivity extends BaseActivity {
    public static final int INITIAL_STEP = 0;
    public Bitmap photoBitmap;
    public SubsamplingScaleImageView imageView;
    public JSONObject verificationData;
    public MaterialButton sendButton;
    public ApiClient apiClient;
    /**
     * Opens the system photo picker through the PickVisualMedia contract; results go to
     * ActivityCallback.
     */
    public final ActivityResultLauncher cameraLauncher;

    public KtpSelfyVerificationActivity() {
        ActivityResultContracts.PickVisualMedia contract = new ActivityResultContracts.PickVisualMedia();
        // Registering in the constructor meets the activity result API's rule that a launcher must
        // be registered before the activity is started.
        this.cameraLauncher = this.registerForActivityResult(contract, new ActivityCallback((KtpSelfyVerificationActivity) this, 22));
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ktp_verification_activity);
        Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getOnBackPressedDispatcher().addCallback(new h0_2(this, 24));
        
        toolbar.setNavigationOnClickListener(new KtpClickListener((KtpSelfyVerificationActivity) this, 0));
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        
        this.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        this.apiClient = new ApiClient(this);
        final String verificationDataJson = this.getIntent().getStringExtra("verification_data");
        // Without the extra, the data is fetched first, and KtpVerificationCallback is handed the
        // loading dialog along with this activity.
        if (verificationDataJson == null) {
            final ProgressDialogBuilder progressDialogBuilder = new ProgressDialogBuilder(this.activity);
            progressDialogBuilder.message = this.getString(R.string.loading);
            progressDialogBuilder.cancelable = false;
            final ProgressDialog loadingDialog = ViewUtils.build((ProgressDialogBuilder)progressDialogBuilder);
            this.apiClient.postForm(this.prefs.apiUrl("my_verification"), this.prefs.getRequestHeaders(), new KtpVerificationCallback((KtpSelfyVerificationActivity) this, loadingDialog));
        }
        else {
            try {
                this.verificationData = new JSONObject(verificationDataJson);
                this.checkVerificationStatus();
            }
            catch (final JSONException t) {
                // A bad extra shows the parser's message and takes the same onBackPressed() path as an
                // already verified KTP.
                AppToast.showError(this.activity, t.getMessage());
                this.getOnBackPressedDispatcher().onBackPressed();
            }
        }
        
        // These views are looked up after either branch, so they are set even while the request is
        // pending or after back navigation was triggered.
        this.imageView = (SubsamplingScaleImageView)this.findViewById(R.id.imageView);
        (this.sendButton = (MaterialButton)this.findViewById(R.id.send)).setOnClickListener(new KtpClickListener((KtpSelfyVerificationActivity) this, 1));
    }

    /**
     * Throws JSONException if verifications, ktp or verified is missing. A verified KTP shows a
     * warning and triggers back navigation, but the take button listener is attached in both
     * cases.
     */
    public final void checkVerificationStatus() throws JSONException {
        if (this.verificationData.getJSONObject("verifications").getJSONObject("ktp").getBoolean("verified")) {
            AppToast.showWarning(this.activity, this.getString(R.string.your_ktp_is_verified));
            this.getOnBackPressedDispatcher().onBackPressed();
        }
        this.findViewById(R.id.take).setOnClickListener(new KtpClickListener((KtpSelfyVerificationActivity)this, 2));
		
    }
}
