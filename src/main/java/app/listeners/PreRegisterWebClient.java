/*
 * Enables the agree control whenever a page finishes loading and hides the activity's WebView when
 * the main document fails. It also cancels every link navigation inside the view.
 */
package app.listeners;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.orderkuota.app.R;
import com.w38s.PreRegisterActivity;

public final class PreRegisterWebClient
extends WebViewClient {
    public final int kind;
    public final View view;
    public final PreRegisterActivity activity;

    public PreRegisterWebClient(PreRegisterActivity preRegisterActivity, View view, int n) {
        this.kind = n;
        this.view = view;
        this.activity = preRegisterActivity;
    }

    @Override
    public final void onPageFinished(WebView webView, String string2) {
        this.view.findViewById(R.id.agree).setEnabled(true);
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // Failures of sub-resources such as images are ignored. Only a main-frame error hides the
        // view.
        if (!webResourceRequest.isForMainFrame()) {
            return;
        }
        this.activity.webView.setVisibility(View.GONE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String string2) {
        // Returning true cancels the load, and nothing here opens the URL elsewhere, so tapped
        // links stay on the current page.
        return true;
    }
}
