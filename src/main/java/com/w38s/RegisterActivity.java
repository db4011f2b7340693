/*
 * Runs a sign-up screen that needs an email and a token in the launching Intent; if either is
 * missing, it passes a back press to the dispatcher and skips building the screen. onCreate asks
 * the server for the app config and then wires the form fields. The submit, login, buy and
 * floating buttons go to RegisterClickListener with different selectors. Helper methods build the
 * bottom sheets of the flow: choosing how to verify the phone, entering the code, and reading the
 * terms. Others post the pre-register and main-page requests, whose replies go to
 * RegisterResponseCallback with the progress dialog they opened. Privacy text cached in prefs is
 * shown directly, and when either cached text is empty both are requested from the server.
 */
package com.w38s;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.callbacks5.CallbackDispatcher;
import app.listeners.ActivityCallback;
import app.listeners.BaseActivity;
import app.listeners.BottomSheetShowListener;
import app.listeners.ButtonCountdownTimer;
import app.listeners.DelayedActionRunnable;
import app.listeners.DialogShowListener3;
import app.listeners.RegisterClickListener;
import app.listeners.RegisterResponseCallback;
import app.listeners.RegisterSheetListener;
import app.listeners.RegisterWebViewClient;
import app.listeners.TosLoadCallback;
import app.model3.AppStore;
import app.network.ApiClient;
import app.network.AppToast;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;
import app.util.ViewUtils;
import app.web.InputTextWatcher;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mukesh.OtpView;
import com.orderkuota.app.R;

import java.util.Objects;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * tosContent and privacyContent come from prefs with a default of "", so they are non-null
     * once onCreate has run. showTermsDialog depends on that. verificationCode is reset to null
     * each time the phone verification sheet opens, and registrationType is sent as "type" in
     * pre-register.
     */
    public String tosContent, privacyContent, email, token, registrationType, verificationCode;
    /**
     * Starts as true and nothing here changes it, so onCreate attaches the phone input watcher.
     */
    public boolean phoneChanged = true;
    public TextInputEditText usernameEditText, emailEditText, passwordEditText, phoneEditText, referralEditText;
    public MaterialButton submitButton;
    public WebView webView;
    public ApiClient client;
    public MaterialButton btnClose;
    public MaterialButton btnRetry;
    public ButtonCountdownTimer countDownTimer;
    /** The same views, client and timer under the names the helper classes use. */
    public static final int registrationDataKey = DEFAULT_VALUE;
    public TextInputEditText usernameInput, emailInput, passwordInput, phoneInput, referralInput;
    public WebView termsWebView;
    public View loadingIndicator;
    public ApiClient apiClient;
    public MaterialButton closeButton, resendButton;
    public ButtonCountdownTimer configStore;

    /**
     * Static and given the activity, so it must run after onCreate has set the client and prefs.
     * It opens a non-cancelable progress dialog and asks the "get" endpoint for two named
     * requests, products and main_page, under indexed keys. The callback with selector 1 receives
     * the dialog so it can close it when the reply arrives.
     */
    public static void fetchMainPage(final RegisterActivity register2Activity) {
        ProgressDialogBuilder builder = new ProgressDialogBuilder(register2Activity.activity);
        builder.message = register2Activity.getString(R.string.loading);
        builder.cancelable = false;
        final ProgressDialog pd = ViewUtils.buildProgressDialog(builder);
        HashMap<String, String> headers = ViewUtils.buildRequestParams(register2Activity.prefs, "requests[0]", "products", "requests[1]", "main_page");

        ApiClient apiClient = register2Activity.client;
        apiClient.postForm(AppStore.apiUrl("get"), headers, new RegisterResponseCallback(register2Activity, pd, 1));
    }

    public static void onRegistrationSuccess(RegisterActivity register2Activity) {
        // finish() only marks the activity to close, so the startActivity call after it still
        // launches StartupActivity from this instance.
        AppToast.showSuccess(register2Activity.activity, register2Activity.getString(R.string.registration_successfull));
        register2Activity.finish();
        register2Activity.startActivity(new Intent(register2Activity.activity, StartupActivity.class));
    }

    /**
     * The close and resend buttons are stored on the activity under both field names, so code
     * outside this method can reach them after the sheet is built. code goes only to the show
     * listener.
     */
    public static void showOtpDialog(RegisterActivity register2Activity, String message, String code) {
        View dialogView = View.inflate(register2Activity.activity, R.layout.phone_verification_code_dialog, null);
        TextView messageTextView = dialogView.findViewById(R.id.message);
        messageTextView.setText(message);
        register2Activity.btnClose = dialogView.findViewById(R.id.close);
        register2Activity.btnRetry = dialogView.findViewById(R.id.resend);
        register2Activity.closeButton = register2Activity.btnClose;
        register2Activity.resendButton = register2Activity.btnRetry;
        OtpView otpView = dialogView.findViewById(R.id.otp_view);
        com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(register2Activity);
        bottomSheetDialog.setContentView(dialogView);
        // With setCancelable(false), back presses and outside taps leave the sheet open.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setOnShowListener(new DialogShowListener3(register2Activity, otpView, dialogView, bottomSheetDialog, code, 1));
        bottomSheetDialog.show();
    }

    /**
     * Starts from the stored request headers and removes the two auth entries, so pre-register is
     * sent without them, then adds phone, type and token. requireNonNull throws if the phone
     * field's text is null. registrationType may still be null, since HashMap accepts null values.
     */
    public final void submitPreRegister() {
        ProgressDialogBuilder builder = new ProgressDialogBuilder(this.activity);
        builder.message = getString(R.string.processing);
        builder.cancelable = false;
        ProgressDialog pd = ViewUtils.buildProgressDialog(builder);
        HashMap<String, String> headers = this.prefs.getRequestHeaders();
        headers.remove("auth_username");
        headers.remove("auth_token");
        headers.put("phone", Objects.requireNonNull(this.phoneEditText.getText()).toString());
        headers.put("type", this.registrationType);
        headers.put("token", this.token);
        ApiClient apiClient = this.client;
        apiClient.postForm(AppStore.apiUrl("pre-register"), headers, new RegisterResponseCallback(this, pd, 2));
    }

    /**
     * A highlighted card gets a colorPoint stroke and icon with colorPrimary text. Otherwise the
     * stroke is gray and the icon and text are black, so calling it with false undoes a previous
     * true.
     */
    public final void setHighlighted(MaterialCardView cv, ImageView icon, TextView textView, boolean isHighlighted) {
        if (isHighlighted) {
            cv.setStrokeColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPoint)));
            icon.setColorFilter(getResources().getColor(R.color.colorPoint));
            textView.setTextColor(getResources().getColor(R.color.colorPrimary));
            return;
        }
        cv.setStrokeColor(ColorStateList.valueOf(getResources().getColor(R.color.gray)));
        icon.setColorFilter(getResources().getColor(R.color.black));
        textView.setTextColor(getResources().getColor(R.color.black));
    }

    public final void showPhoneVerificationDialog() {
        // Cleared before validation, so even a rejected attempt leaves no earlier code behind.
        this.verificationCode = null;
        CharSequence phone = this.phoneEditText.getText();
        // Needs at least 8 characters. A 7-character entry such as "1234567" fails and gets an
        // error. The error is shown on the TextInputLayout two parents up, which is where Material
        // places it above a TextInputEditText.
        if (phone == null || phone.length() < 8) {
            ((TextInputLayout) this.phoneEditText.getParent().getParent()).setErrorEnabled(true);
            ((TextInputLayout) this.phoneEditText.getParent().getParent()).setError(styleText(getString(R.string.error_phone)));
            return;
        }
        View dialogView = View.inflate(this.activity, R.layout.phone_verification_dialog, null);
        ((TextView) dialogView.findViewById(R.id.phone)).setText(phone.toString());
        MaterialCardView cardView1 = dialogView.findViewById(R.id.help1);
        ImageView imageView1 =  dialogView.findViewById(R.id.icon1);
        TextView textView1 =  dialogView.findViewById(R.id.text);
        MaterialCardView cardView2 =  dialogView.findViewById(R.id.help2);
        ImageView imageView2 =  dialogView.findViewById(R.id.icon2);
        TextView textView2 =  dialogView.findViewById(R.id.text2);
        com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(this);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        // The two option cards, each with its icon and text, go to BottomSheetShowListener, which
        // receives the activity and so can call setHighlighted on them.
        dialog.setOnShowListener(new BottomSheetShowListener(this, dialogView, cardView1, imageView1, textView1, cardView2, imageView2, textView2, dialog, 1));
        dialog.show();
    }

    /**
     * With close true, the disagree button is hidden and agree becomes a full-width Close button.
     * In both cases agree starts disabled.
     */
    public final void showTermsDialog(boolean close) {
        View dialogView = View.inflate(activity, R.layout.tos_bottomsheetdialog, null);
        ((TextView) dialogView.findViewById(R.id.title)).setText(R.string.privacy_policy);
        this.webView = dialogView.findViewById(R.id.webView);
        this.termsWebView = this.webView;
        this.loadingIndicator = dialogView.findViewById(R.id.progressLayout);
        dialogView.findViewById(R.id.agree).setEnabled(false);
        if (close) {
            dialogView.findViewById(R.id.disagree).setVisibility(View.GONE);
            MaterialButton btn = dialogView.findViewById(R.id.agree);
            btn.setText(R.string.close);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the single button spans the sheet's
            // width.
            btn.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        }
        com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(this.activity);
        // Both cached texts must be non-empty to skip the network. Because of that outer check,
        // the URL branch inside is reached only when privacyContent is the literal string "null".
        if (!this.tosContent.isEmpty() && !this.privacyContent.isEmpty()) {
            dialogView.findViewById(R.id.progressLayout).setVisibility(View.GONE);
            this.webView.setWebViewClient(new RegisterWebViewClient(this, dialogView, 1));
            WebSettings settings = this.webView.getSettings();
            // Replaces the WebView's default user agent for every load made by this view.
            settings.setUserAgentString("WebView");
            if (this.privacyContent.isEmpty() || this.privacyContent.equals("null")) {
                this.webView.loadUrl(this.prefs.getConfig("privacy-policy", "privacy_url").toString());
            } else {
                String style = "<link rel=\"stylesheet\" href=\"https://stackpath.bootstrapcdn.com/bootstrap/3.4.1/css/bootstrap.min.css\" integrity=\"sha384-HSMxcRTRxnN+Bdg0JdbxYKrThecOKuH5zCYotlSAcp1+c8xmyTe9GYg1l9a69psu\" crossorigin=\"anonymous\">";
                // privacyContent goes into the body as raw HTML, inside a page with a fixed,
                // non-zoomable mobile viewport.
                String html = new StringBuilder("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/>").append(style).append("</head><body>").append(this.privacyContent).append("</body></html>").toString();
                // A null base URL makes the page load as about:blank, so relative links in the
                // content have no base.
                this.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
        } else {
            HashMap<String, String> headers = this.prefs.getRequestHeaders();
            ApiClient apiClient = this.client;
            // The loading layout stays visible on this path, and TosLoadCallback receives
            // dialogView to fill it once the terms arrive.
            apiClient.postForm(AppStore.apiUrl("register-terms"), headers, new TosLoadCallback(this, dialogView, 0));
        }
        // The no-argument Handler uses the calling thread's looper. DelayedActionRunnable runs on
        // dialogView 5000 ms later, whichever branch loaded the content.
        new Handler().postDelayed(new DelayedActionRunnable(dialogView, 2), 5000);
        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setOnShowListener(new RegisterSheetListener(this, dialogView, 0));
        bottomSheetDialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because every helper method posts through this client, which is also
        // stored under the apiClient alias.
        this.client = new ApiClient(this);
        this.apiClient = this.client;
        this.tosContent = this.prefs.prefs.getString("tos_content", "");
        this.privacyContent = this.prefs.prefs.getString("privacy_content", "");
        this.email = getIntent().getStringExtra("email");
        this.token = getIntent().getStringExtra("token");
        // Registered before the email and token check, so the dispatcher's onBackPressed call
        // below reaches this callback. The early return then skips setContentView, which leaves
        // every view field null.
        getOnBackPressedDispatcher().addCallback(new ActivityCallback(this, 4));
        if (this.email == null || this.email.isEmpty() || this.token == null || this.token.isEmpty()) {
            getOnBackPressedDispatcher().onBackPressed();
            return;
        }
        HashMap<String, String> headers = this.prefs.getRequestHeaders();
        // The config request uses its own ApiClient rather than the shared one, and its reply goes
        // to CallbackDispatcher with selector 20.
        ApiClient apiClient = new ApiClient(this);
        apiClient.postForm(AppStore.apiUrl("get-app-config"), headers, new CallbackDispatcher(this, 20));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.register_activity);
        Window window = getWindow();
        // Translucent flags are cleared and the layout is extended behind the status and
        // navigation bars. The zero colors below make both bars fully transparent.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new RegisterClickListener(this, 0));
        this.usernameEditText = findViewById(R.id.username);
        this.emailEditText = findViewById(R.id.email);
        // The email field is prefilled from the Intent extra that passed the check above.
        this.emailEditText.setText(this.email);
        this.phoneEditText = findViewById(R.id.phoneNumber);
        this.passwordEditText = findViewById(R.id.password);
        this.referralEditText = findViewById(R.id.referral);
        this.submitButton = findViewById(R.id.button);
        this.usernameInput = this.usernameEditText;
        this.emailInput = this.emailEditText;
        this.passwordInput = this.passwordEditText;
        this.phoneInput = this.phoneEditText;
        this.referralInput = this.referralEditText;
        this.submitButton.setOnClickListener(new RegisterClickListener(this, 1));
        findViewById(R.id.btn_login).setOnClickListener(new RegisterClickListener(this, 2));
        MaterialButton buyButton = findViewById(R.id.buttonBuy);
        buyButton.setOnClickListener(new RegisterClickListener(this, 3));
        if (phoneChanged) {
            // The watcher gets the buy button together with 7 and false, so typing in the phone
            // field can update that button.
            phoneEditText.addTextChangedListener(new InputTextWatcher(this, buyButton, 7, false));
        }
        FloatingActionButton fabTelegram = findViewById(R.id.fab);
        fabTelegram.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        fabTelegram.setOnClickListener(new RegisterClickListener(this, 4));
    }

}
