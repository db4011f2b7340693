/*
 * Handles a KTP verification screen: it obtains the user's verification data, lets them pick a
 * photo, and wires the take and send buttons. When there is no "verification_data" extra, onCreate
 * posts to "my_verification" behind a non-cancelable loading dialog and hands the reply to
 * KtpUploadCallback. Otherwise it parses the extra and runs checkVerificationStatus. Toolbar, send
 * and take clicks go to KtpClickListener2, with codes 0, 1 and 2.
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
import app.listeners.KtpClickListener2;
import app.listeners.KtpUploadCallback;

import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;

import app.util.ViewUtils;

import androidx.activity.result.ActivityResultLauncher;


import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.network.AppToast;

public class KtpVerificationActivity extends BaseActivity {
    public static final int INITIAL_STEP = 0;
    /**
     * Defined as INITIAL_STEP, so both constants are 0.
     */
    public static final int DEFAULT_FLAG = INITIAL_STEP;
    public Bitmap photoBitmap;
    public SubsamplingScaleImageView imageView;
    public JSONObject verificationData;
    public MaterialButton sendButton;
    public ApiClient apiClient;
    /**
     * Launches the system photo picker through the PickVisualMedia contract; picked media goes to
     * ActivityCallback.
     */
    public final ActivityResultLauncher cameraLauncher;
    /** The same photo-picker launcher under the name the click listener reads. */
    public final ActivityResultLauncher photoPickerLauncher;

    /**
     * Registration happens in the constructor because the activity result API requires launchers
     * to be registered before the activity is started.
     */
    public KtpVerificationActivity() {
        ActivityResultContracts.PickVisualMedia contract = new ActivityResultContracts.PickVisualMedia();
        this.cameraLauncher = this.registerForActivityResult(contract, new ActivityCallback((KtpVerificationActivity) this, 23));
        // Both fields refer to the one registered launcher, so using either starts the same
        // picker.
        this.photoPickerLauncher = this.cameraLauncher;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ktp_verification_activity);
        Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getOnBackPressedDispatcher().addCallback(new h0_2(this, 25));
        
        toolbar.setNavigationOnClickListener(new KtpClickListener2((KtpVerificationActivity) this, 0));
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        
        this.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        this.apiClient = new ApiClient(this);
        final String verificationDataJson = this.getIntent().getStringExtra("verification_data");
        // The extra is absent, so the data is requested from the server, and KtpUploadCallback
        // receives the loading dialog together with this activity.
        if (verificationDataJson == null) {
            final ProgressDialogBuilder progressDialogBuilder = new ProgressDialogBuilder(this.activity);
            progressDialogBuilder.message = this.getString(R.string.loading);
            progressDialogBuilder.cancelable = false;
            final ProgressDialog loadingDialog = ViewUtils.build((ProgressDialogBuilder)progressDialogBuilder);
            this.apiClient.postForm(this.prefs.apiUrl("my_verification"), this.prefs.getRequestHeaders(), new KtpUploadCallback((KtpVerificationActivity) this, loadingDialog));
        }
        else {
            try {
                this.verificationData = new JSONObject(verificationDataJson);
                this.checkVerificationStatus();
            }
            catch (final JSONException t) {
                // On a parse failure the message is shown and onBackPressed() is called, as for a verified
                // KTP.
                AppToast.showError(this.activity, t.getMessage());
                this.getOnBackPressedDispatcher().onBackPressed();
            }
        }
        
        // These views are looked up whichever branch ran, so they exist while the request is
        // pending and even after back navigation was triggered.
        this.imageView = (SubsamplingScaleImageView)this.findViewById(R.id.imageView);
        (this.sendButton = (MaterialButton)this.findViewById(R.id.send)).setOnClickListener(new KtpClickListener2((KtpVerificationActivity) this, 1));
    }
    
    /**
     * Reads verifications.ktp.verified and throws JSONException if any level is missing. When
     * verified is true, a warning is shown and back navigation is triggered; the take button
     * listener is attached whether or not the KTP is verified.
     */
    public final void checkVerificationStatus() throws JSONException {
        if (this.verificationData.getJSONObject("verifications").getJSONObject("ktp").getBoolean("verified")) {
            AppToast.showWarning(this.activity, this.getString(R.string.your_ktp_is_verified));
            this.getOnBackPressedDispatcher().onBackPressed();
        }
        this.findViewById(R.id.take).setOnClickListener(new KtpClickListener2((KtpVerificationActivity) this, 2));
    }
}
