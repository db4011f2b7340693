/*
 * Runs the phone verification screen. onCreate wires the toolbar, resend button and code input,
 * then needs verification data: it parses the "verification_data" extra, or shows a blocking
 * loading dialog and posts to "my_verification" when the extra is absent. handleVerificationData
 * reads verifications.phone; an already verified number ends the screen with a warning, otherwise
 * the number is shown and requestPhoneVerification posts to "verification/request/phone" at once.
 */
package com.w38s;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.dispatch.h0_2;

import app.callbacks.ActivityCallback;
import app.callbacks2.CallbackDispatcher;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;
import app.listeners.BaseActivity;
import app.listeners.ButtonCountdownTimer;
import app.listeners.PhoneVerificationClickListener;
import app.model3.AppStore;
import app.network.ApiClient;
import app.network.AppToast;

import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;
import com.w38s.passcodeview.PassCodeView;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneVerificationActivity extends BaseActivity
{
	public static final int DEFAULT_FLAG = 0;
	// ── Fields ───────────────────────────────────────────────────────────────
	public TextView messageView;
	/**
	 * Parsed response holding a "verifications" object with a "phone" entry of "verified" and
	 * "data".
	 */
	public JSONObject verificationData;
	/**
	 * Reassigned by each request, so it refers to the most recent dialog shown.
	 */
	public ProgressDialog loadingDialog;
	public ApiClient requester;
	public PassCodeView passCodeView;
	public MaterialButton resendButton;
	public ButtonCountdownTimer holder;

	// ── Lifecycle ─────────────────────────────────────────────────────────────
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_verification_activity);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new PhoneVerificationClickListener(this, 0));
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		getOnBackPressedDispatcher().addCallback(new h0_2(this, 29));
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
		requester = new ApiClient(this);
		messageView = findViewById(R.id.message);
		resendButton = findViewById(R.id.resend);
		resendButton.setOnClickListener(new PhoneVerificationClickListener(this, 1));
		passCodeView = findViewById(R.id.pass_code_view);
		// The code entry uses the same typeface as the rest of the app.
		passCodeView.setTypeFace(getTypeface());
		passCodeView.setOnTextChangeListener(new ActivityCallback(this, 25));
		String dataJson = getIntent().getStringExtra("verification_data");
		if (dataJson == null)
		{
			ProgressDialogBuilder builder = new ProgressDialogBuilder(activity);
			builder.message = getString(R.string.loading);
			builder.cancelable = false;
			loadingDialog = new ProgressDialog(builder);
			loadingDialog.show();
			ApiClient apiClient = requester;
			// The response is handled by the dispatcher with index 16; the data is not parsed on
			// this path.
			apiClient.postForm(AppStore.apiUrl("my_verification"), prefs.getRequestParams(), new CallbackDispatcher(this, 16));
		}
		else
		{
			try
			{
				// A malformed extra, or missing keys inside handleVerificationData, throws
				// JSONException and the screen shows the error and leaves.
				verificationData = new JSONObject(dataJson);
				handleVerificationData();
			}
			catch (JSONException e)
			{
				AppToast.showError(activity, e.getMessage());
				getOnBackPressedDispatcher().onBackPressed();
			}
		}
	}

	public final void requestPhoneVerification()
	{
		ProgressDialogBuilder builder = new ProgressDialogBuilder(activity);
		builder.message = getString(R.string.loading);
		// Non-cancelable, so the user waits for the request to finish.
		builder.cancelable = false;
		loadingDialog = new ProgressDialog(builder);
		loadingDialog.show();
		ApiClient apiClient = requester;
		// Uses the CallbackDispatcher class from app.dispatch3 (index 18), not the app.callbacks2
		// one used in onCreate.
		apiClient.postForm(AppStore.apiUrl("verification/request/phone"), prefs.getRequestParams(), new app.dispatch3.CallbackDispatcher((Object) this, 18));
	}

	/**
	 * Throws on any missing key, so callers must catch JSONException as onCreate does.
	 */
	public final void handleVerificationData() throws JSONException
	{
		JSONObject verifications = verificationData.getJSONObject("verifications");
		JSONObject phoneData = verifications.getJSONObject("phone");
		if (phoneData.getBoolean("verified"))
		{
			AppToast.showWarning(activity, getString(R.string.your_phone_is_verified));
			getOnBackPressedDispatcher().onBackPressed();
		}
		else
		{
			String phoneNumber = phoneData.getString("data");
			// The {SOURCE} placeholder in the string resource is replaced by the stored phone
			// number.
			messageView.setText(getResources().getString(R.string.verification_sent_to).replace("{SOURCE}", phoneNumber));
			messageView.setVisibility(View.VISIBLE);
			// Requesting the code is automatic once an unverified number is shown; no user action
			// is needed to send the first code.
			requestPhoneVerification();
		}
	}
}
