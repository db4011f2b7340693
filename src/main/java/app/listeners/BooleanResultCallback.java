/*
 * Accepts a Boolean result from a WebView value callback; each delivery only reads
 * WebViewActivity.defaultFlags into a local.
 */
package app.listeners;

import android.webkit.ValueCallback;

import com.w38s.WebViewActivity;

public final class BooleanResultCallback implements ValueCallback<Boolean> {

    @Override
    public final void onReceiveValue(Boolean accepted) {
        int DEFAULT = WebViewActivity.defaultFlags;
    }
}
