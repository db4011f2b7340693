/*
 * Web view client for the registration screen's terms page, where both kind values behave the
 * same. A finished page enables the agree control inside the stored view, and a main-frame load
 * error hides the terms web view. Link navigation is always refused.
 */
package app.listeners;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.orderkuota.app.R;
import com.w38s.RegisterActivity;

public final class RegisterWebViewClient extends WebViewClient {

    public final int kind;
    public final RegisterActivity activity;
    public final View view;

    public RegisterWebViewClient(RegisterActivity activity, View view, int kind) {
        this.kind = kind;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        switch (kind) {
            case 0:
                view.findViewById(R.id.agree).setEnabled(true);
                return;
            default:
                view.findViewById(R.id.agree).setEnabled(true);
        }
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        // Subresource failures such as images are ignored; only a failed main document hides the
        // view.
        if (!request.isForMainFrame()) {
            return;
        }
        switch (kind) {
            case 0:
                activity.termsWebView.setVisibility(View.GONE);
                return;
            default:
                activity.termsWebView.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        switch (kind) {
            case 0:
                return true;
            default:
                return true;
        }
    }
}
