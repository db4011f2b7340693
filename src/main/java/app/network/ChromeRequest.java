package app.network;

import android.net.Uri;

import app.adapter.DetailListAdapter;

import androidx.appcompat.app.AlertDialog;

/**
 * Holds the data of a pending request made from the WebView.
 */
public final class ChromeRequest {
    public final Uri uri;

    public final DetailListAdapter callback;

    public final AlertDialog session;

    public final JsBridge host;

    public ChromeRequest(JsBridge host, Uri uri, DetailListAdapter callback, AlertDialog session) {
        this.uri = uri;
        this.callback = callback;
        this.session = session;
        this.host = host;
    }
}
