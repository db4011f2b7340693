/*
 * Menu handler on the login screen that shows a policy text in a bottom sheet that cannot be
 * cancelled. Both branches inflate the same sheet layout and store its web view in the activity so
 * later callbacks can reach it. They also hide disagree and turn agree into a full-width close
 * button. When the activity lacks either cached text, the sheet opens with its progress area
 * showing and a register-terms request goes out through TosLoadCallback2; otherwise the cached
 * text, or a configured URL, loads at once. TermsSheetShowListener finishes the wiring once the
 * sheet appears.
 */
package app.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback2.HtmlUtils;
import app.model3.AppStore;
import app.network.ApiClient;
import app.ui.ClickDispatcher;

import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;
import com.w38s.LoginActivity;


public final class PolicyMenuClickListener implements MenuItem.OnMenuItemClickListener {
    /**
     * 0 shows the privacy policy; any other value shows the terms of service.
     */
    public final int type;
    public final LoginActivity activity;

    public PolicyMenuClickListener(LoginActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    // Type 0 shows the privacy policy, any other type the terms of service.
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int type = this.type;
        LoginActivity activity = this.activity;
        switch (type) {
            case 0:
                int i2 = LoginActivity.DEFAULT_FLAGS;
                // Each click inflates a fresh sheet, replacing whatever web view the activity held
                // before.
                View inflate = View.inflate(activity.activity, R.layout.tos_bottomsheetdialog, null);
                ((TextView) inflate.findViewById(R.id.title)).setText(R.string.privacy_policy);
                activity.webView = (WebView) inflate.findViewById(R.id.webView);
                // The close button starts disabled, and nothing in this method enables it again.
                inflate.findViewById(R.id.agree).setEnabled(false);
                inflate.findViewById(R.id.disagree).setVisibility(View.GONE);
                MaterialButton materialButton = (MaterialButton) inflate.findViewById(R.id.agree);
                materialButton.setText(R.string.close);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the one remaining button spans
                // the sheet.
                materialButton.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity.activity);
                // Skipping the network needs both cached texts to be non-empty. The callback gets
                // 1 here and 0 from the terms branch, matching which text each sheet shows.
                if (activity.tosContent.isEmpty() || activity.privacyContent.isEmpty()) {
                    ApiClient apiClient = activity.authClient;
                    activity.prefs.getClass();
                    apiClient.postForm(AppStore.apiUrl("register-terms"), activity.prefs.getRequestHeaders(), new TosLoadCallback2(activity, inflate, 1));
                    // The sheet is shown straight away with the progress area still visible, and
                    // the callback fills the web view later.
                    bottomSheetDialog.setContentView(inflate);
                    // Not cancellable, so back presses and outside taps leave it open and the
                    // sheet's own buttons are the way out.
                    bottomSheetDialog.setCancelable(false);
                    // Show listener mode 0 wires agree and disagree once the sheet is on screen,
                    // because those handlers need the DialogInterface passed to onShow.
                    bottomSheetDialog.setOnShowListener(new TermsSheetShowListener(activity, inflate, 0));
                    bottomSheetDialog.show();
                    break;
                } else {
                    inflate.findViewById(R.id.progressLayout).setVisibility(View.GONE);
                    activity.webView.setWebViewClient(new TosWebViewClient(activity, inflate, 1));
                    WebSettings settings = activity.webView.getSettings();
                    activity.prefs.getClass();
                    // Policy pages are requested with a fixed user agent string.
                    settings.setUserAgentString("WebView");
                    // A literal "null" counts as missing, so the page comes from the configured
                    // privacy URL instead.
                    if (activity.privacyContent.isEmpty() || activity.privacyContent.equals("null")) {
                        activity.webView.loadUrl(activity.prefs.getConfig("privacy-policy", "privacy_url").toString());
                    } else {
                        // Cached HTML is wrapped in a full page with a mobile viewport and a
                        // stylesheet link. With a null base URL, relative links inside the text do
                        // not resolve against any site.
                        activity.webView.loadDataWithBaseURL(null, HtmlUtils.concat(new StringBuilder("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/><link rel=\"stylesheet\" href=\"https://stackpath.bootstrapcdn.com/bootstrap/3.4.1/css/bootstrap.min.css\" integrity=\"sha384-HSMxcRTRxnN+Bdg0JdbxYKrThecOKuH5zCYotlSAcp1+c8xmyTe9GYg1l9a69psu\" crossorigin=\"anonymous\"></head><body>"), activity.privacyContent, "</body></html>"), "text/html", "UTF-8", null);
                    }
                    bottomSheetDialog.setContentView(inflate);
                    bottomSheetDialog.setCancelable(false);
                    bottomSheetDialog.setOnShowListener(new TermsSheetShowListener(activity, inflate, 0));
                    bottomSheetDialog.show();
                }
                break;
            default:
                int i3 = LoginActivity.DEFAULT_FLAGS;
                View inflate2 = View.inflate(activity.activity, R.layout.tos_bottomsheetdialog, null);
                activity.webView = (WebView) inflate2.findViewById(R.id.webView);
                inflate2.findViewById(R.id.agree).setEnabled(false);
                inflate2.findViewById(R.id.disagree).setVisibility(View.GONE);
                MaterialButton materialButton2 = (MaterialButton) inflate2.findViewById(R.id.agree);
                materialButton2.setText(R.string.close);
                materialButton2.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
                BottomSheetDialog bottomSheetDialog2 = new BottomSheetDialog(activity.activity);
                // Only the terms sheet attaches its close action here, passing the sheet itself to
                // ClickDispatcher; its show listener (mode 1) wires just the hidden disagree
                // button.
                inflate2.findViewById(R.id.agree).setOnClickListener(new ClickDispatcher(activity, bottomSheetDialog2, 19));
                if (activity.tosContent.isEmpty() || activity.privacyContent.isEmpty()) {
                    ApiClient apiClient2 = activity.authClient;
                    activity.prefs.getClass();
                    apiClient2.postForm(AppStore.apiUrl("register-terms"), activity.prefs.getRequestHeaders(), new TosLoadCallback2(activity, inflate2, 0));
                    bottomSheetDialog2.setContentView(inflate2);
                    bottomSheetDialog2.setCancelable(false);
                    bottomSheetDialog2.setOnShowListener(new TermsSheetShowListener(activity, inflate2, 1));
                    bottomSheetDialog2.show();
                    break;
                } else {
                    inflate2.findViewById(R.id.progressLayout).setVisibility(View.GONE);
                    activity.webView.setWebViewClient(new TosWebViewClient(activity, inflate2, 0));
                    WebSettings settings2 = activity.webView.getSettings();
                    activity.prefs.getClass();
                    settings2.setUserAgentString("WebView");
                    // As with privacy, empty or "null" terms fall back to the resolved tos URL.
                    if (activity.tosContent.isEmpty() || activity.tosContent.equals("null")) {
                        WebView webView = activity.webView;
                        activity.prefs.getClass();
                        webView.loadUrl(AppStore.resolveUrl("tos"));
                    } else {
                        activity.webView.loadDataWithBaseURL(null, HtmlUtils.concat(new StringBuilder("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/><link rel=\"stylesheet\" href=\"https://stackpath.bootstrapcdn.com/bootstrap/3.4.1/css/bootstrap.min.css\" integrity=\"sha384-HSMxcRTRxnN+Bdg0JdbxYKrThecOKuH5zCYotlSAcp1+c8xmyTe9GYg1l9a69psu\" crossorigin=\"anonymous\"></head><body>"), activity.tosContent, "</body></html>"), "text/html", "UTF-8", null);
                    }
                    bottomSheetDialog2.setContentView(inflate2);
                    bottomSheetDialog2.setCancelable(false);
                    bottomSheetDialog2.setOnShowListener(new TermsSheetShowListener(activity, inflate2, 1));
                    bottomSheetDialog2.show();
                }
                break;
        }
        // True marks the menu click as handled.
        return true;
    }
}
