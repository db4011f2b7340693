/*
 * Handles the registration screen's menu. Mode 0 opens a bottom sheet that shows the terms of
 * service in a web view, and any other mode calls the activity's showTermsDialog with true. The
 * terms sheet reuses the agree/disagree layout as a read-only viewer. It fetches the terms from
 * the server first when the activity does not yet hold both the terms and the privacy text.
 */
package app.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;
import com.w38s.RegisterActivity;

import app.callback2.HtmlUtils;
import app.network.ApiClient;

public final class RegisterMenuListener
        implements MenuItem.OnMenuItemClickListener {

    public final int mode;
    public final RegisterActivity activity;

    public RegisterMenuListener(RegisterActivity registerActivity, int n) {
        this.mode = n;
        this.activity = registerActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        RegisterActivity registerActivity;
        switch (this.mode) {
            case 0: {
                registerActivity = this.activity;
                int n = RegisterActivity.DEFAULT_VALUE;
                View view = View.inflate(registerActivity.context, R.layout.tos_bottomsheetdialog, null);
                registerActivity.termsWebView = (WebView) view.findViewById(R.id.webView);
                // The agree button is reused as a close button. It starts disabled, the disagree
                // button is hidden, and the close button is widened to MATCH_PARENT width with
                // WRAP_CONTENT height.
                view.findViewById(R.id.agree).setEnabled(false);
                view.findViewById(R.id.disagree).setVisibility(View.GONE);
                MaterialButton close_button = (MaterialButton) view.findViewById(R.id.agree);
                close_button.setText(R.string.close);
                close_button.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
                BottomSheetDialog rodal = new BottomSheetDialog(registerActivity.context);
                view.findViewById(R.id.agree).setOnClickListener(new DialogDismissListener(registerActivity, rodal, 3));
                // If either text is empty, both are requested from register-terms, and
                // TosLoadCallback in mode 1 fills the sheet when the reply arrives. Otherwise the
                // progress layout is hidden and the stored text is shown at once.
                if (registerActivity.tosContent.isEmpty() || registerActivity.privacyContent.isEmpty()) {
                    ApiClient apiClient = registerActivity.apiClient;
                    apiClient.postForm(registerActivity.appStore.apiUrl("register-terms"), registerActivity.appStore.getRequestHeaders(), new TosLoadCallback(registerActivity, view, 1));
                } else {
                    view.findViewById(R.id.progressLayout).setVisibility(View.GONE);
                    registerActivity.termsWebView.setWebViewClient(new RegisterWebViewClient(registerActivity, view, 0));
                    WebSettings webSettings = registerActivity.termsWebView.getSettings();
                    webSettings.setUserAgentString("WebView");
                    // A stored value equal to the literal string "null" counts as no content, so
                    // the hosted tos page is loaded instead of embedded HTML.
                    if (!registerActivity.tosContent.isEmpty() && !registerActivity.tosContent.equals("null")) {
                        // The terms text is wrapped in a page with a fixed, non-zoomable viewport
                        // and a Bootstrap stylesheet. It is then loaded with no base URL.
                        String html = HtmlUtils.concat(new StringBuilder("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/><link rel=\"stylesheet\" href=\"https://stackpath.bootstrapcdn.com/bootstrap/3.4.1/css/bootstrap.min.css\" integrity=\"sha384-HSMxcRTRxnN+Bdg0JdbxYKrThecOKuH5zCYotlSAcp1+c8xmyTe9GYg1l9a69psu\" crossorigin=\"anonymous\"></head><body>"),
                                registerActivity.tosContent, "</body></html>");
                        registerActivity.termsWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                    } else {
                        registerActivity.termsWebView.loadUrl(registerActivity.appStore.resolveUrl("tos"));
                    }
                }
                rodal.setContentView(view);
                // The sheet is not cancelable, so back and outside taps do not close it; only the
                // close button's listener does.
                rodal.setCancelable(false);
                rodal.setOnShowListener(new RegisterSheetListener(registerActivity, view, 1));
                rodal.show();
                return true;

            }
            default: {
                registerActivity = this.activity;
                int n = RegisterActivity.DEFAULT_VALUE;
                registerActivity.showTermsDialog(true);
            }

        }
        // The click is reported as handled in every mode.
        return true;
    }
}
