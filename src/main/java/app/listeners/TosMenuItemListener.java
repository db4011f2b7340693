/*
 * Opens a non-cancelable bottom sheet from the pre-register menu that shows the terms of service
 * (mode 0) or the privacy policy (any other mode). It stores the sheet's WebView in the activity's
 * webView field, replacing any earlier one, and reuses the tosContent and privacyContent cached on
 * the activity. When either text is empty it posts a register-terms request and lets
 * PreRegisterResponseHandler fill the view. Otherwise it loads the text at once through a
 * PreRegisterWebClient. PreRegisterShowListener gets the opposite number: 1 for terms and 0 for
 * privacy.
 */
package app.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback2.HtmlUtils;
import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;
import com.w38s.PreRegisterActivity;

public final class TosMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final int mode;
    public final PreRegisterActivity activity;

    public TosMenuItemListener(PreRegisterActivity a, int m) {
        this.mode = m;
        this.activity = a;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (mode) {
            case 0: {
                PreRegisterActivity a = activity;
                View tosView = View.inflate(a.activity, R.layout.tos_bottomsheetdialog, null);
                a.webView = tosView.findViewById(R.id.webView);
                // The agree button starts disabled and is relabelled close, and the disagree
                // button is hidden, so the sheet offers a single full-width button.
                tosView.findViewById(R.id.agree).setEnabled(false);
                tosView.findViewById(R.id.disagree).setVisibility(View.GONE);
                MaterialButton agree = tosView.findViewById(R.id.agree);
                agree.setText(R.string.close);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the button spans the sheet width
                // and takes its own height.
                agree.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
                BottomSheetDialog bd = new BottomSheetDialog(a.activity);
                // Only the terms branch gives the button a click handler that dismisses this
                // sheet; the privacy branch sets none here.
                tosView.findViewById(R.id.agree).setOnClickListener(new DialogDismissListener2(a, bd));
                // The request runs when either text is empty, even if the one being shown is
                // already cached, so both texts are fetched together.
                if (a.tosContent.isEmpty() || a.privacyContent.isEmpty()) {
                    a.apiClient.postForm(a.prefs.apiUrl("register-terms"), a.prefs.getRequestHeaders(), new PreRegisterResponseHandler(a,tosView,0));
                } else {
                    tosView.findViewById(R.id.progressLayout).setVisibility(View.GONE);
                    a.webView.setWebViewClient(new PreRegisterWebClient(a,tosView,0));
                    a.webView.getSettings().setUserAgentString("WebView");
                    // An empty text, or the literal text null, falls back to the address
                    // resolveUrl returns for tos. Otherwise the text is wrapped in a full HTML
                    // page and loaded with no base URL.
                    if (a.tosContent.isEmpty() || a.tosContent.equals("null")) {
                        a.webView.loadUrl(a.prefs.resolveUrl("tos"));
                    } else {
                        String html = HtmlUtils.concat(
                            new StringBuilder("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/><link rel=\"stylesheet\" href=\"https://stackpath.bootstrapcdn.com/bootstrap/3.4.1/css/bootstrap.min.css\" integrity=\"sha384-HSMxcRTRxnN+Bdg0JdbxYKrThecOKuH5zCYotlSAcp1+c8xmyTe9GYg1l9a69psu\" crossorigin=\"anonymous\"></head><body>"),
                            a.tosContent, "</body></html>"
                        );
                        a.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                    }
                }
                bd.setContentView(tosView);
                // With cancelable set to false, back presses and outside taps do not close the
                // sheet.
                bd.setCancelable(false);
                bd.setOnShowListener(new PreRegisterShowListener(a, tosView,1));
                bd.show();
                return true;
            }
            default: {
                PreRegisterActivity a = activity;
                View tosView = View.inflate(a.activity, R.layout.tos_bottomsheetdialog, null);
                ((TextView)tosView.findViewById(R.id.title)).setText(R.string.privacy_policy);
                a.webView = tosView.findViewById(R.id.webView);
                tosView.findViewById(R.id.agree).setEnabled(false);
                tosView.findViewById(R.id.disagree).setVisibility(View.GONE);
                MaterialButton agree = tosView.findViewById(R.id.agree);
                agree.setText(R.string.close);
                agree.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
                BottomSheetDialog bd = new BottomSheetDialog(a.activity);
                if (a.tosContent.isEmpty() || a.privacyContent.isEmpty()) {
                    a.apiClient.postForm(a.prefs.apiUrl("register-terms"), a.prefs.getRequestHeaders(), new PreRegisterResponseHandler(a,tosView,1));
                } else {
                    tosView.findViewById(R.id.progressLayout).setVisibility(View.GONE);
                    a.webView.setWebViewClient(new PreRegisterWebClient(a,tosView,1));
                    a.webView.getSettings().setUserAgentString("WebView");
                    if (a.privacyContent.isEmpty() || a.privacyContent.equals("null")) {
                        a.webView.loadUrl(a.prefs.getConfig("privacy-policy","privacy_url").toString());
                    } else {
                        String html = HtmlUtils.concat(
                            new StringBuilder("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/><link rel=\"stylesheet\" href=\"https://stackpath.bootstrapcdn.com/bootstrap/3.4.1/css/bootstrap.min.css\" integrity=\"sha384-HSMxcRTRxnN+Bdg0JdbxYKrThecOKuH5zCYotlSAcp1+c8xmyTe9GYg1l9a69psu\" crossorigin=\"anonymous\"></head><body>"),
                            a.privacyContent, "</body></html>"
                        );
                        a.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                    }
                }
                // Posts a DelayedActionRunnable in mode 1 on this layout, to run 5000 ms later on
                // the current thread's looper. The terms branch schedules nothing like this.
                new Handler().postDelayed(new DelayedActionRunnable(tosView,1), 5000);
                bd.setContentView(tosView);
                bd.setCancelable(false);
                bd.setOnShowListener(new PreRegisterShowListener(a, tosView,0));
                bd.show();
                return true;
            }
        }
    }
}
