/*
 * Controls a WebView shown in an AlertDialog from HomeActivity. Whenever a page finishes, the
 * progress bar is hidden and the WebView is revealed, while a main-frame load or HTTP error closes
 * the dialog. HTTP auth challenges from the API host are answered with the stored username and
 * token; other hosts get WebViewClient's default handling. Navigation stays in the WebView only
 * for links that toAbsoluteUrl leaves unchanged apart from case and a trailing slash; any other
 * link closes the dialog and opens through prefs.openUrl.
 */
package app.listeners;

import androidx.appcompat.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.w38s.HomeActivity;

import app.model3.AppStore;

public final class WebPageClient extends WebViewClient {
    public final WebView webView;
    public final ProgressBar progressBar;
    public final HomeActivity activity;
    public final AlertDialog dialog;

    public WebPageClient(HomeActivity activity, AlertDialog alertDialog2, ProgressBar progressBar, WebView webView) {
        this.dialog = alertDialog2;
        this.progressBar = progressBar;
        this.webView = webView;
        this.activity = activity;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String str) {
        // Runs for every finished page, including later navigations, not just the first load.
        this.progressBar.setVisibility(View.GONE);
        this.webView.setVisibility(View.VISIBLE);
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // This overload also fires for failed subresources such as images, so only a failing main
        // frame closes the dialog.
        if (webResourceRequest.isForMainFrame()) {
            this.dialog.dismiss();
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String str, String str2) {
        BaseActivity baseActivity = this.activity;
        String apiHost = Uri.parse(AppStore.apiUrl("")).getHost();
        // The challenge host must equal the API base URL's host, ignoring case; a null host on
        // either side also falls back to the default handling.
        if (apiHost == null || str == null || !apiHost.equalsIgnoreCase(str)) {
            super.onReceivedHttpAuthRequest(webView, httpAuthHandler, str, str2);
            return;
        }
        httpAuthHandler.proceed(baseActivity.prefs.getUsername(), baseActivity.prefs.getToken());
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        // Same main-frame rule as onReceivedError, applied to HTTP status errors.
        if (webResourceRequest.isForMainFrame()) {
            this.dialog.dismiss();
        }
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        BaseActivity baseActivity = this.activity;
        String lowerCase = AppStore.toAbsoluteUrl(str).toLowerCase();
        if (!lowerCase.endsWith("/")) {
            lowerCase = lowerCase.concat("/");
        }
        if (!str.endsWith("/")) {
            str = str.concat("/");
        }
        if (str.toLowerCase().equals(lowerCase)) {
            return false;
        }
        this.dialog.dismiss();
        baseActivity.prefs.openUrl(str);
        return true;
    }
}
