/*
 * Hands a fixed WebView to callers through WebViewHost, together with an int mode chosen at
 * construction.
 */
package app.model3;

import android.webkit.WebView;

import app.network.WebViewHost;

import com.w38s.HomeActivity;

public final class WebViewHolder implements WebViewHost {
    public final WebView webView;
    public final int mode;

    public WebViewHolder(WebView webView, int i) {
        this.mode = i;
        this.webView = webView;
    }

    @Override // app.network.WebViewHost
    public final WebView getWebView() {
        int i = this.mode;
        WebView webView = this.webView;
        // Every mode returns the same stored WebView; only mode 0 skips the extra read below.
        switch (i) {
            case 0:
                return webView;
            default:
                // Touches HomeActivity's static state before returning.
                int i2 = HomeActivity.defaultInt;
                return webView;
        }
    }
}
