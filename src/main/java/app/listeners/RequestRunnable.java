/*
 * Runs one of three deferred actions chosen by constructor: sending the pre-registration request
 * with a one-time code, or showing a prompt built from four strings through a JS bridge. The
 * prompt comes either from a WebView screen's helper or from the bridge itself, which puts the
 * WebView's user agent in the subtitle. Each constructor fixes the action code and decides which
 * field carries which string, so run reads the same fields differently per action.
 */
package app.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.text.Editable;
import android.webkit.WebView;

import com.mukesh.OtpView;
import com.orderkuota.app.R;
import com.w38s.RegisterActivity;
import com.w38s.WebViewActivity;

import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;
import app.flow.ActionDispatcher;
import app.model2.ItemRecord;
import app.model3.AppStore;
import app.network.JsBridge;
import app.util.ViewUtils;

import java.util.Objects;

import java.util.HashMap;

public final class RequestRunnable implements Runnable {

    public final int action;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;
    public final String firstValue;
    public final String secondValue;

    /**
     * Action 0: str is sent as the token and str2 as the entered code.
     */
    public RequestRunnable(RegisterActivity registerActivity, BottomSheetDialog bottomSheetDialog, OtpView otpView, String str, String str2) {
        this.action = 0;
        this.target = registerActivity;
        this.firstArg = bottomSheetDialog;
        this.secondArg = otpView;
        this.firstValue = str;
        this.secondValue = str2;
    }

    /**
     * Action 1: the four strings become title, subtitle, note and footer in parameter order.
     */
    public RequestRunnable(WebViewActivity webViewActivity, String str, String str2, String str3, String str4, long j) {
        this.action = 1;
        this.target = webViewActivity;
        this.firstValue = str;
        this.secondValue = str2;
        this.firstArg = str3;
        this.secondArg = str4;
    }

    /**
     * Action 2: str is the title, str2 the note and str3 the footer; the subtitle comes from the
     * WebView.
     */
    public RequestRunnable(JsBridge jsBridge, String str, WebView webView, String str2, String str3) {
        this.action = 2;
        this.target = jsBridge;
        this.firstValue = str;
        this.firstArg = webView;
        this.secondValue = str2;
        this.secondArg = str3;
    }

    @Override
    public final void run() {
        int i = this.action;
        Object obj = this.secondArg;
        String str = this.secondValue;
        Object obj2 = this.firstArg;
        String str2 = this.firstValue;
        Object obj3 = this.target;
        String userAgentString;
        ItemRecord itemRecord;
        switch (i) {
            case 0:
                RegisterActivity registerActivity = (RegisterActivity) obj3;
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) obj2;
                OtpView otpView = (OtpView) obj;
                // Non-cancelable progress dialog, passed to the response handler together with the
                // OTP sheet and view.
                ProgressDialogBuilder progressDialog = new ProgressDialogBuilder(registerActivity.context);
                progressDialog.message = registerActivity.getString(R.string.processing);
                progressDialog.cancelable = false;
                ProgressDialog progressDialog2 = ViewUtils.createDialog(progressDialog);
                // Starts from the store's standard params but drops auth_username and auth_token,
                // so those two are not sent with the pre-registration.
                HashMap params = registerActivity.appStore.requestParams();
                params.remove("auth_username");
                params.remove("auth_token");
                Editable text = registerActivity.phoneInput.getText();
                // A null Editable throws NullPointerException here, before any request is made.
                Objects.requireNonNull(text);
                params.put("phone", text.toString());
                params.put("type", registerActivity.registrationType);
                params.put("token", str2);
                params.put("code", str);
                // The reply is handled by ActionDispatcher action 10 with the progress dialog, the
                // sheet and the OTP view.
                registerActivity.apiClient.postForm(AppStore.apiUrl("pre-register"), params, new ActionDispatcher(registerActivity, progressDialog2, bottomSheetDialog, otpView, 10));
                return;
            case 1:
                WebViewActivity webViewActivity = (WebViewActivity) obj3;
                String str4 = (String) obj2;
                String str5 = (String) obj;
                // The prompt is shown through the screen's JS bridge, the same path action 2 uses
                // directly.
                JsBridge jsBridge = webViewActivity.webChromeHelper;
                // A fresh record is built for each prompt, so one prompt's strings never carry
                // over to another.
                itemRecord = new ItemRecord(0);
                itemRecord.title = str2;
                itemRecord.subtitle = str;
                itemRecord.note = str4;
                itemRecord.footer = str5;
                jsBridge.showPrompt(itemRecord);
                return;
            default:
                JsBridge jsBridge2 = (JsBridge) obj3;
                WebView webView = (WebView) obj2;
                String str6 = (String) obj;
                itemRecord = new ItemRecord(0);
                itemRecord.title = str2;
                // The subtitle slot carries the WebView's user agent string rather than a
                // caller-supplied text.
                if (webView != null) {
                    userAgentString = webView.getSettings().getUserAgentString();
                } else {
                    // No WebView available, fall back to a fixed agent name
                    userAgentString = "WebView";
                }
                itemRecord.subtitle = userAgentString;
                itemRecord.note = str;
                itemRecord.footer = str6;
                jsBridge2.showPrompt(itemRecord);
                return;
        }
    }
}
