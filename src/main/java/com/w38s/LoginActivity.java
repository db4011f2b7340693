/*
 * Drives sign-in. onCreate makes the window draw edge to edge, reads the cached terms texts and
 * the stored username from prefs, and hands each field and button to a listener object built with
 * this activity. It shows the terms sheet until "acceptable" is stored. login and
 * requestGoogleCredential each start one asynchronous request whose reply goes to a handler object
 * holding this activity. The progress dialog, OTP sheet and pass-code view are kept in public
 * fields rather than locals.
 */
package com.w38s;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.credentials.CredentialManager;
import androidx.credentials.GetCredentialRequest;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.passcodeview.PassCodeView;

import java.util.HashMap;

import app.callbacks.ActivityCallback;
import app.callbacks2.CallbackDispatcher;
import app.callbacks3.CallbackHandler;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;
import app.listeners.BaseActivity;
import app.listeners.FocusErrorListener;
import app.listeners.LoginCancelListener;
import app.listeners.LoginClickListener;
import app.listeners.SheetShowListener2;
import app.listeners.TermsSheetShowListener;
import app.listeners.TosLoadCallback2;
import app.listeners.TosWebViewClient;
import app.model3.AppStore;
import app.network.ApiClient;

/**
 * Login screen: username and password, a five-digit OTP sheet when the server asks for one,
 * Google sign-in through the credential manager, and the terms / privacy sheets. A successful
 * login stores the token (CallbackHandler kind 19) and returns to StartupActivity.
 */
public class LoginActivity extends BaseActivity {

    public static int DEFAULT_FLAGS = 0;

    /**
     * Created once in onCreate and used by both login and the terms fetch, so neither may run
     * before onCreate.
     */
    public ApiClient authClient;
    public Dialog progressDialog;
    public BottomSheetDialog otpDialog;
    public PassCodeView passCodeView;
    /** OTP code typed into the sheet; the next login click sends it in the password slot. */
    public String pendingValue;
    public String tosContent, privacyContent;
    public WebView webView;
    /** Loading overlay of the terms sheet; hidden by the sheet's web client on a load error. */
    public View loadingView;
    public TextInputLayout usernameLayout, passwordLayout;
    public TextInputEditText usernameInput, passwordInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        Window window = getWindow();
        // Translucent bars must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added, or the
        // transparent status and navigation bar colours set below have no effect. The layout flags
        // let the content draw behind both bars.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        authClient = new ApiClient(this);
        // A missing key reads as "". showTermsDialog treats an empty text as not cached and
        // fetches both texts again.
        tosContent = prefs.prefs.getString("tos_content", "");
        privacyContent = prefs.prefs.getString("privacy_content", "");

        usernameLayout = findViewById(R.id.usernameLayout);
        passwordLayout = findViewById(R.id.passwordLayout);
        usernameInput = findViewById(R.id.username);
        passwordInput = findViewById(R.id.password);
        // Pre-fills the last stored username, so a returning user usually types only the password.
        usernameInput.setText(prefs.getUsername());
        usernameInput.setOnFocusChangeListener(new FocusErrorListener(this, 0));
        passwordInput.setOnFocusChangeListener(new FocusErrorListener(this, 1));

        findViewById(R.id.button).setOnClickListener(new LoginClickListener(this, 2));
        findViewById(R.id.google).setOnClickListener(new LoginClickListener(this, 1));
        findViewById(R.id.forgot_password).setOnClickListener(new LoginClickListener(this, 3));
        findViewById(R.id.register).setOnClickListener(new LoginClickListener(this, 4));
        findViewById(R.id.more).setOnClickListener(new LoginClickListener(this, 5));

        // The terms sheet stays until accepted; disagreeing closes the app.
        if (!prefs.prefs.getBoolean("acceptable", false)) {
            showTermsDialog();
        }
    }

    public final SpannableString styledText(String text) {
        return styleText(text);
    }

    /**
     * Posts username and password (or the OTP code in the password slot) to the login endpoint;
     * CallbackHandler kind 19 handles the reply with the username as its target.
     */
    public final void login(String username, String password) {
        // The dialog cannot be cancelled and nothing in this method dismisses it. It stays up
        // after login returns, and dismissal is left to the reply handling.
        ProgressDialogBuilder builder = new ProgressDialogBuilder(activity);
        builder.message = getString(R.string.processing);
        builder.cancelable = false;
        ProgressDialog dialog = new ProgressDialog(builder);
        progressDialog = dialog;
        dialog.show();

        // The two auth entries are dropped from the header map. A login made while an older
        // session is stored then posts only the new username and password plus the remaining
        // header fields.
        HashMap<String, String> params = prefs.getRequestHeaders();
        params.remove("auth_username");
        params.remove("auth_token");
        params.put("username", username);
        params.put("password", password);
        authClient.postForm(AppStore.apiUrl("login"), params, new CallbackHandler(this, username, 19));
    }

    /** Asks the credential manager for a Google ID token; CallbackDispatcher receives the result. */
    public final void requestGoogleCredential(boolean filterByAuthorizedAccounts) {
        // With filterByAuthorizedAccounts true, the credential manager offers only accounts
        // already used with this app; false offers every Google account on the device. The server
        // client id is the web client id, so the ID token is issued for the backend.
        GetGoogleIdOption option = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(filterByAuthorizedAccounts)
                .setServerClientId(getString(R.string.default_web_client_id))
                .build();
        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(option)
                .build();
        // LoginCancelListener runs only if this signal is cancelled; nothing in this method
        // cancels it.
        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(new LoginCancelListener(this));
        // Results are delivered on the main executor, so the receiving callback can touch views
        // directly.
        CredentialManager.create(activity).getCredentialAsync(activity, request, cancellationSignal,
                ContextCompat.getMainExecutor(activity), new CallbackDispatcher((Object) this, 15));
    }

    /**
     * Shows the OTP sheet. message is the server's OTP text (null: the default text); value, when
     * the server sends one, is shown below it.
     */
    public static void showOtpDialog(LoginActivity loginActivity, String message, String value) {
        // The sheet is stored in otpDialog and cannot be dismissed by back or an outside tap. It
        // closes only through code, such as the close button's listener.
        BottomSheetDialog dialog = new BottomSheetDialog(loginActivity.activity);
        loginActivity.otpDialog = dialog;
        dialog.setCancelable(false);

        View sheetView = View.inflate(loginActivity.activity, R.layout.otp_dialog, null);
        ((TextView) sheetView.findViewById(R.id.title)).setText(R.string.otp_label);
        // Example: a null message with value "A" shows the otp_label text, a newline, then "A". A
        // message of "Enter code" with an empty value shows just "Enter code".
        String text = message == null || message.isEmpty() ? loginActivity.getString(R.string.otp_label) : message;
        if (value != null && !value.isEmpty()) {
            text = text + "\n" + value;
        }
        ((TextView) sheetView.findViewById(R.id.message)).setText(text);
        // The field is replaced each time the sheet is shown. ActivityCallback kind 24 gets the
        // whole entered text after every key press, not only when five digits are reached.
        loginActivity.passCodeView = sheetView.findViewById(R.id.pass_code_view);
        loginActivity.passCodeView.setTypeFace(loginActivity.getTypeface());
        loginActivity.passCodeView.setOnTextChangeListener(new ActivityCallback(loginActivity, 24));
        sheetView.findViewById(R.id.close).setOnClickListener(new LoginClickListener(loginActivity, 0));

        dialog.setContentView(sheetView);
        dialog.setOnShowListener(new SheetShowListener2(sheetView, 0));
        dialog.show();
    }

    /** Terms of service sheet with agree (stores "acceptable") and disagree (exits). */
    private void showTermsDialog() {
        View sheetView = View.inflate(activity, R.layout.tos_bottomsheetdialog, null);
        webView = sheetView.findViewById(R.id.webView);
        loadingView = sheetView.findViewById(R.id.progressLayout);
        // Agree starts disabled; enabling it is left to the sheet's listeners and callbacks.
        sheetView.findViewById(R.id.agree).setEnabled(false);
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(sheetView);
        dialog.setCancelable(false);
        dialog.setOnShowListener(new TermsSheetShowListener(this, sheetView, 0));
        // If either cached text is empty, both are fetched from register-terms. TosLoadCallback2
        // gets the sheet view and is left to fill the web view and its overlay.
        if (tosContent.isEmpty() || privacyContent.isEmpty()) {
            authClient.postForm(AppStore.apiUrl("register-terms"), prefs.getRequestHeaders(), new TosLoadCallback2(this, sheetView, 0));
        } else {
            // Cached path: there is nothing to wait for, so the loading overlay is hidden at once.
            sheetView.findViewById(R.id.progressLayout).setVisibility(View.GONE);
            webView.setWebViewClient(new TosWebViewClient(this, sheetView, 0));
            webView.getSettings().setUserAgentString("WebView");
            // A stored text of exactly "null" loads the page from AppStore.resolveUrl("tos")
            // instead of inline HTML. privacyContent is only checked for emptiness here.
            if (tosContent.equals("null")) {
                webView.loadUrl(AppStore.resolveUrl("tos"));
            } else {
                // The cached HTML fragment is wrapped in a full document whose viewport fixes the
                // width to the device and blocks zooming. The base URL is null.
                webView.loadDataWithBaseURL(null, "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/></head><body>" + tosContent + "</body></html>", "text/html", "UTF-8", null);
            }
        }
        // The sheet is shown in both branches, even while the register-terms request may still be
        // pending.
        dialog.show();
    }
}
