/*
 * Builds the pre-registration screen: an edge-to-edge window, a toolbar, and an email field whose
 * button click goes to a dispatcher holding that field. A terms sheet is shown at once and cannot
 * be cancelled. Cached terms and privacy text are read from preferences first, so they are ready
 * for the terms sheet's show listener. Each listener made here receives the activity and a numeric
 * selector. showOtpDialog builds a second non-cancellable sheet around a passcode view, and stores
 * both on the activity.
 */
package com.w38s;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.orderkuota.app.R;
import com.w38s.passcodeview.PassCodeView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.listeners.BaseActivity;
import app.listeners.PreRegisterMenuClickListener;
import app.listeners.ActivityCallback;
import app.listeners.PreRegisterShowListener;
import app.listeners.SheetShowListener2;

import app.network.ApiClient;

import app.progress.ProgressDialog;

import app.ui.ClickDispatcher;

public class PreRegisterActivity extends BaseActivity {

	public ApiClient apiClient;
	public ProgressDialog helper;
	public String tosContent, privacyContent;
	public WebView webView;
	public BottomSheetDialog otpDialog;
	public PassCodeView passCodeView;

	public String lastInput;
	/** Captcha failure text; a request is sent only while it is empty. */
	public String captchaError;
	/** Loading overlay of the terms sheet, under the names its web clients use. */
	public View loadingIndicator, loadingLayout;

	public static final int initialValue = 0;
    public static final int DEFAULT_VALUE = initialValue, DEFAULT_FLAG = initialValue;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fades in this screen and fades out the one it replaces.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

		setContentView(R.layout.activity_pre_register);

		Window window = getWindow();
		// Clears the translucent bar flags and lays the content out behind the status and
		// navigation bars, so the layout must leave room for the bars itself.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		// This flag is needed for the two color calls below to take effect; with transparent bars,
		// the layout shows through behind them.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
		window.setNavigationBarColor(Color.TRANSPARENT);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);

		// Back presses go through ActivityCallback with selector 0 rather than the default finish.
		getOnBackPressedDispatcher().addCallback(new ActivityCallback(this, 0));
		// getSupportActionBar() can return null, so its result is checked before use.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		toolbar.setNavigationOnClickListener(new PreRegisterMenuClickListener(this, 0));

		apiClient = new ApiClient(this);
		// Both texts default to an empty string when nothing has been stored under the key.
		tosContent = prefs.sharedPreferences.getString("tos_content", "");
		privacyContent = prefs.sharedPreferences.getString("privacy_content", "");

		final TextInputEditText email = (TextInputEditText) findViewById(R.id.email);
		final View button = findViewById(R.id.button);
		// The dispatcher keeps the email field itself, so it reads the text at click time, not at
		// setup.
		button.setOnClickListener(new ClickDispatcher(this, email, 22));

		//
		// Show terms of service.
		//

		View sheetView = View.inflate(activity, R.layout.tos_bottomsheetdialog, null);
		// One view stored under two names, so whichever field a helper reads, it shows or hides
		// the same overlay.
		loadingIndicator = loadingLayout = sheetView.findViewById(R.id.progressLayout);

		BottomSheetDialog dialog = new BottomSheetDialog(activity);
		dialog.setContentView(sheetView);
		// Back presses and outside taps do not dismiss the sheet; only its own controls can close
		// it.
		dialog.setCancelable(false);
		dialog.setOnShowListener(new PreRegisterShowListener(this, sheetView, 0));
		dialog.show();

		//
		// Setup FloatingActionButton.
		//

		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		// Tints only the icon, using the app's primary color.
		fab.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
		fab.setOnClickListener(new PreRegisterMenuClickListener(this, 1));
	}

	/**
	 *	Show OTP bottom sheet dialog.
	 */
	public static void showOtpDialog(final PreRegisterActivity preRegisterActivity, final String email, String description, String code) {
		// Create OTP code bottom sheet dialog.
		final BottomSheetDialog dialog = new BottomSheetDialog(preRegisterActivity.activity);
		// Kept on the activity so code holding the activity can reach the open sheet after this
		// static method returns.
		preRegisterActivity.otpDialog = dialog;
		dialog.setCancelable(false);

		// Inflate OTP code bottom sheet dialog layout.
		View sheetView = View.inflate(preRegisterActivity.activity, R.layout.otp_dialog, null);
		((TextView) sheetView.findViewById(R.id.title)).setText(R.string.title_activity_email_verification);
		((TextView) sheetView.findViewById(R.id.message)).setText(description);
		preRegisterActivity.passCodeView = (PassCodeView) sheetView.findViewById(R.id.pass_code_view);
		preRegisterActivity.passCodeView.setTypeFace(preRegisterActivity.getTypeface());
		// Each change of the entered digits goes to a dispatcher holding the email and the given
		// code, with selector 6.
		preRegisterActivity.passCodeView.setOnTextChangeListener(new androidx.credentials.playservices.controllers.GetRestoreCredential.RestoreCredentialDispatcher(preRegisterActivity, email, code, 6));

		// Setup close button.
		sheetView.findViewById(R.id.close).setOnClickListener(new PreRegisterMenuClickListener(preRegisterActivity, 2));

		// Set content view for bottom sheet dialog.
		dialog.setContentView(sheetView);
		// The show listener gets the sheet view, with selector 1.
		dialog.setOnShowListener(new SheetShowListener2(sheetView, 1));
		dialog.show();
	}

}
