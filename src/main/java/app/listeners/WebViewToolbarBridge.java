/*
 * Extends JsBridge with two methods that page JavaScript can call to set the WebViewActivity
 * toolbar's title and subtitle.
 */
package app.listeners;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.callbacks5.CallbackDispatcher;
import app.network.JsBridge;

import com.w38s.WebViewActivity;

public final class WebViewToolbarBridge extends JsBridge {
    public final WebViewActivity activity2;

    public WebViewToolbarBridge(WebViewActivity activity, WebViewActivity webViewActivity, WebView webView) {
        super(webViewActivity, new CallbackDispatcher(webView, 24), true);
        this.activity2 = activity;
    }

    @JavascriptInterface
    public void setToolbarSubTitle(String subtitle) {
        this.activity2.runOnUiThread(() -> this.activity2.toolbar.setSubtitle(subtitle));
    }

    @JavascriptInterface
    public void setToolbarTitle(String title) {
        this.activity2.runOnUiThread(() -> this.activity2.toolbar.setTitle(title));
    }
}
