/*
 * Cancels every navigation inside its WebView by always returning true from
 * shouldOverrideUrlLoading. The kind given to the constructor does not change the result.
 */
package app.listeners;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlBlockingWebClient
extends WebViewClient {
    public final int kind;

    public UrlBlockingWebClient(int n) {
        this.kind = n;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String string) {
        switch (this.kind) {
            default: {
                break;
            }
            case 0: {
                break;
            }
        }
        return true;
    }
}
