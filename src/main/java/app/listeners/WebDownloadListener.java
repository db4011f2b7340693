/*
 * Reacts to WebView download requests by hiding the page progress and then passing the download
 * details on. Action 0 posts a RequestRunnable with every download argument to the UI thread;
 * other actions show a prompt through the activity's JsBridge.
 */
package app.listeners;

import android.webkit.DownloadListener;

import app.model2.ItemRecord;
import app.network.JsBridge;
import com.w38s.WebViewActivity;

public final class WebDownloadListener implements DownloadListener {
    public final int action;
    public final WebViewActivity activity;

    public WebDownloadListener(WebViewActivity webViewActivity, int i) {
        this.action = i;
        this.activity = webViewActivity;
    }

    @Override // android.webkit.DownloadListener
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        int action = this.action;
        WebViewActivity webViewActivity = this.activity;
        switch (action) {
            case 0: {
                int defaultFlags = WebViewActivity.defaultFlags;
                webViewActivity.hideProgress();
                webViewActivity.runOnUiThread(new RequestRunnable(webViewActivity, url, userAgent, contentDisposition, mimeType, contentLength));
                return;
            }
            default: {
                int defaultFlags = WebViewActivity.defaultFlags;
                webViewActivity.hideProgress();
                JsBridge jsBridge = webViewActivity.webChromeHelper;
                // The download fields are packed into an ItemRecord, with the URL as title, the
                // user agent as subtitle, the content disposition as note and the MIME type as
                // footer; contentLength is not passed on in this branch.
                ItemRecord itemRecord = new ItemRecord(0);
                itemRecord.title = url;
                itemRecord.subtitle = userAgent;
                itemRecord.note = contentDisposition;
                itemRecord.footer = mimeType;
                jsBridge.showPrompt(itemRecord);
                return;
            }
        }
    }
}
