/*
 * WebView client for a sheet in LoginActivity. It enables the sheet's agree button when a page
 * finishes and stops every link from navigating away from the page. On a main-frame load error it
 * hides the activity's WebView. Every mode value behaves the same.
 */
package app.listeners;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.orderkuota.app.R;
import com.w38s.LoginActivity;

public final class TosWebViewClient extends WebViewClient {
    public final LoginActivity activity;
    public final View view;
    public final int mode;

    public TosWebViewClient(LoginActivity a, View v, int m) {
        this.activity = a;
        this.view = v;
        this.mode = m;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        switch (mode) {
            case 0:
                // this.view is the sheet layout given to the constructor, not the WebView
                // parameter of the same name.
                this.view.findViewById(R.id.agree).setEnabled(true);
                break;
            default:
                this.view.findViewById(R.id.agree).setEnabled(true);
                break;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (mode) {
            case 0:
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Failed subresources such as images or styles are ignored; only a failed main page hides
        // the WebView.
        if (!request.isForMainFrame()) {
            return;
        }
        switch (mode) {
            case 0:
                activity.webView.setVisibility(View.GONE);
                break;
            default:
                activity.webView.setVisibility(View.GONE);
                break;
        }
    }
}
