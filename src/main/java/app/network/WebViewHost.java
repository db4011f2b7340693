package app.network;

import android.webkit.WebView;

/**
 * Exposes the WebView hosted inside the activity.
 */
public interface WebViewHost {
    // Returns the current WebView instance (may be null)
    WebView getWebView();
}
