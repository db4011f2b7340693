/*
 * Connects WebViewActivity's WebView to local files and to the activity's own handling. The
 * constructor builds a WebViewAssetLoader for one directory. Every request passes through that
 * loader, and link clicks go to WebViewActivity.shouldOverrideUrl. Each page start updates the
 * toolbar for the new URL.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.webkit.WebViewAssetLoader;

import com.w38s.WebViewActivity;

import java.io.File;

/**
 * Web client of WebViewActivity: serves the downloaded web pages under
 * https://appassets.androidplatform.net/&lt;directory&gt;/ from the app's files directory, routes
 * navigation through WebViewActivity.shouldOverrideUrl and hides the progress bars once a page
 * has loaded.
 */
public final class AssetWebViewClient extends WebViewClient {
    public final WebViewActivity activity;
    public final WebViewAssetLoader assetLoader;

    public AssetWebViewClient(WebViewActivity activity, String directory) {
        this.activity = activity;
        String dir = directory == null ? "assets" : directory;
        this.assetLoader = new WebViewAssetLoader.Builder()
                .addPathHandler("/" + dir + "/", new WebViewAssetLoader.InternalStoragePathHandler(activity, new File(activity.getFilesDir(), dir)))
                .build();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // URLs outside the handled path get null, so the WebView loads them from the network as
        // usual.
        return assetLoader.shouldInterceptRequest(request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning true stops the WebView from loading the URL itself.
        return WebViewActivity.shouldOverrideUrl(activity, request.getUrl());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.updateToolbarVisibility(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.hideProgress();
    }
}
