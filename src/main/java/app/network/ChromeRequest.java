package app.network;

import android.net.Uri;

import app.adapter.DetailListAdapter;

import g.l_2;

/**
 * Holds the data of a pending request made from the WebView.
 */
public final class ChromeRequest {
    public final Uri uri;

    public final DetailListAdapter callback;

    public final l_2 session;

    public final JsBridge host;

    public ChromeRequest(JsBridge host, Uri uri, DetailListAdapter callback, l_2 session) {
        this.uri = uri;
        this.callback = callback;
        this.session = session;
        this.host = host;
    }
}
