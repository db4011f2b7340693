/*
 * Serves embedded pages. It hides the view on main-frame load errors and on any HTTP error. Only
 * its own start URL loads inside the view, and every other link goes to openUrl. Kind 0 serves
 * HomeActivity, with a String URL and a View target. Any other kind serves RekapAdapter, with a
 * Receipt and a BannerHolder2 whose WebView gets hidden. The fields are typed Object and cast per
 * kind, so the constructor arguments must match the kind.
 */
package app.listeners;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.listing.BannerHolder2;
import app.listing.RekapAdapter;
import app.model3.AppStore;
import app.model3.Receipt;

import com.w38s.HomeActivity;

public final class UrlLoadingWebClient
extends WebViewClient {
    /**
     * Start URL: a String for kind 0, a Receipt for other kinds.
     */
    public final Object url;
    public final Object target;
    public final Object owner;
    public final int kind;

    public UrlLoadingWebClient(Object object, Object object2, Object object3, int n) {
        this.kind = n;
        this.url = object2;
        this.target = object3;
        this.owner = object;
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // Sub-resource failures leave the page visible.
        if (!webResourceRequest.isForMainFrame()) {
            return;
        }
        switch (this.kind) {
            default: {
                break;
            }
            case 0: {
                ((View)this.target).setVisibility(View.GONE);
                return;
            }
        }
        ((BannerHolder2)this.target).webView.setVisibility(View.GONE);
    }

    @Override
    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        // Unlike onReceivedError, there is no main-frame check here, so an HTTP error on any
        // resource hides the view.
        switch (this.kind) {
            default: {
                break;
            }
            case 0: {
                ((View)this.target).setVisibility(View.GONE);
                return;
            }
        }
        ((BannerHolder2)this.target).webView.setVisibility(View.GONE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String string) {
        switch (this.kind) {
            default: {
                break;
            }
            case 0: {
                boolean bl;
                HomeActivity homeActivity = (HomeActivity)this.owner;
                String string2 = (String)this.url;
                // Both addresses get a trailing slash and are compared in lower case. A request
                // that differs from the resolved start URL only in case or a final slash still
                // loads here.
                String string3 = AppStore.toAbsoluteUrl(string2).toLowerCase();
                if (!string3.endsWith("/")) {
                    string3 = string3 + "/";
                }
                if (!string.endsWith("/")) {
                    string = string + "/";
                }
                // Returning false lets the WebView load the start URL itself. Any other URL is
                // opened through the helper and the in-view load is cancelled.
                if (string.toLowerCase().equals(string3)) {
                    bl = false;
                } else {
                    homeActivity.helper.openUrl(string);
                    bl = true;
                }
                return bl;
            }
        }
        boolean bl;
        AppStore appStore = ((RekapAdapter)this.owner).helper;
        // Uses the same matching as kind 0, against the receipt's url, with the adapter's AppStore
        // opening other links.
        String string3 = AppStore.toAbsoluteUrl(((Receipt)this.url).url).toLowerCase();
        if (!string3.endsWith("/")) {
            string3 = string3 + "/";
        }
        if (!string.endsWith("/")) {
            string = string + "/";
        }
        if (string.toLowerCase().equals(string3)) {
            bl = false;
        } else {
            appStore.openUrl(string);
            bl = true;
        }
        return bl;
    }
}
