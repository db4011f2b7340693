/*
 * Drives the loading, error and link-routing UI of three web-page fragments from one
 * WebViewClient, choosing the fragment type and its fields by kind. onPageStarted clears the
 * fragment's error flag, and onReceivedError and onReceivedHttpError set it and show the error
 * layout. onPageFinished then reads the flag to decide whether the WebView or the error layout
 * stays visible, so the flag is shared state that relies on WebView calling these methods in that
 * order within one load. shouldOverrideUrlLoading shows the progress layout, then either hands the
 * URL to the fragment's callback or opens it through the session or helper object.
 */
package app.web;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.orderkuota.app.R;

import app.callback2.BaseFragment;
import app.model3.AppStore;
import app.notify.InfoFragment;

// kind 0: InformationFragment, 1: deposit.InformationFragment, any other value: InfoFragment
public final class PageClient extends WebViewClient {
    /**
     * kind is fixed at construction. owner must be of the class that kind selects, since every
     * callback casts it without a check and a mismatch throws ClassCastException.
     */
    public final int kind;
    public final BaseFragment owner;

    public PageClient(final int k, final BaseFragment o) {
        this.kind = k;
        this.owner = o;
    }

    @Override public final void onPageFinished(final WebView webView, final String s) {
        switch (this.kind) {
            // The WebView is shown first and hidden again only if an error was recorded during
            // this load, so a successful reload after an error ends with the WebView visible.
            case 0: {
                super.onPageFinished(webView, s);
                webView.setVisibility(View.VISIBLE);
                final InformationFragment informationFragment = (InformationFragment)this.owner;
                if (informationFragment.hasError) {
                    webView.setVisibility(View.GONE);
                }
                informationFragment.progressLayout.setVisibility(View.GONE);
                // Clears an error layout left from an earlier failed load once a load finishes
                // without error; the progress layout has already been hidden either way.
                if (!informationFragment.hasError && informationFragment.errorLayout.getVisibility() == View.VISIBLE) {
                    informationFragment.errorLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    return;
                }
                break;
            }
            case 1: {
                super.onPageFinished(webView, s);
                webView.setVisibility(View.VISIBLE);
                final deposit.InformationFragment informationFragment2 = (deposit.InformationFragment)this.owner;
                // In this branch and the default one, loaded is set true by the error callbacks
                // and false by onPageStarted, so it acts as the error flag: true here means the
                // load failed.
                if (informationFragment2.loaded) {
                    webView.setVisibility(View.GONE);
                }
                informationFragment2.progressLayout.setVisibility(View.GONE);
                if (!informationFragment2.loaded && informationFragment2.errorLayout.getVisibility() == View.VISIBLE) {
                    informationFragment2.errorLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
                break;
            }
            default: {
                // Unlike kinds 0 and 1, this branch does not show the WebView first, so the
                // WebView becomes visible here only when an error layout from an earlier load is
                // being cleared.
                super.onPageFinished(webView, s);
                final InfoFragment infoFragment = (InfoFragment)this.owner;
                if (infoFragment.loaded) {
                    webView.setVisibility(View.GONE);
                }
                infoFragment.progressLayout.setVisibility(View.GONE);
                if (!infoFragment.loaded && infoFragment.errorLayout.getVisibility() == View.VISIBLE) {
                    infoFragment.errorLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    @Override public final void onPageStarted(final WebView webView, final String s, final Bitmap bitmap) {
        // Resetting the flag at the start of each navigation stops an error from a previous load
        // from hiding the next page; if this load fails, the error callbacks set the flag again
        // before onPageFinished runs.
        switch (this.kind) {
            case 0: {
                super.onPageStarted(webView, s, bitmap);
                ((InformationFragment)this.owner).hasError = false;
                return;
            }
            case 1: {
                super.onPageStarted(webView, s, bitmap);
                ((deposit.InformationFragment)this.owner).loaded = false;
                return;
            }
            default: {
                super.onPageStarted(webView, s, bitmap);
                ((InfoFragment)this.owner).loaded = false;
            }
        }
    }

    @Override public final void onReceivedError(final WebView webView, final WebResourceRequest webResourceRequest, final WebResourceError webResourceError) {
        // Failures of subresources such as images or scripts are ignored; only a failed main-frame
        // document switches the fragment to its error layout.
        if (!webResourceRequest.isForMainFrame()) {
            return;
        }
        switch (this.kind) {
            case 0: {
                final InformationFragment informationFragment = (InformationFragment)this.owner;
                informationFragment.hasError = true;
                final View view = informationFragment.getView();
                // getView is null once the fragment's view is gone, so the message is skipped, but
                // the layouts are still updated through the stored fields.
                if (view != null) {
                    // WebResourceError.getDescription exists only from API 23, so older devices
                    // get the generic string resource instead.
                    if (Build.VERSION.SDK_INT >= 23) {
                        ((TextView)view.findViewById(R.id.message)).setText(webResourceError.getDescription().toString());
                    }
                    else {
                        ((TextView)view.findViewById(R.id.message)).setText(informationFragment.getString(R.string.webview_error_message));
                    }
                }
                // Together with the flag set above, this makes the following onPageFinished keep
                // the WebView hidden and the error layout shown.
                informationFragment.errorLayout.setVisibility(View.VISIBLE);
                informationFragment.progressLayout.setVisibility(View.GONE);
                return;
            }
            case 1: {
                final deposit.InformationFragment informationFragment2 = (deposit.InformationFragment)this.owner;
                informationFragment2.loaded = true;
                final View view2 = informationFragment2.getView();
                if (view2 != null) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        ((TextView)view2.findViewById(R.id.message)).setText(webResourceError.getDescription().toString());
                    }
                    else {
                        ((TextView)view2.findViewById(R.id.message)).setText(informationFragment2.getString(R.string.webview_error_message));
                    }
                }
                informationFragment2.errorLayout.setVisibility(View.VISIBLE);
                informationFragment2.progressLayout.setVisibility(View.GONE);
                return;
            }
            default: {
                final InfoFragment infoFragment = (InfoFragment)this.owner;
                infoFragment.loaded = true;
                final View view3 = infoFragment.getView();
                if (view3 != null) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        ((TextView)view3.findViewById(R.id.message)).setText(webResourceError.getDescription().toString());
                    }
                    else {
                        ((TextView)view3.findViewById(R.id.message)).setText(infoFragment.getString(R.string.webview_error_message));
                    }
                }
                infoFragment.errorLayout.setVisibility(View.VISIBLE);
                infoFragment.progressLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override public final void onReceivedHttpError(final WebView webView, final WebResourceRequest webResourceRequest, final WebResourceResponse webResourceResponse) {
        // This callback fires for any request with an HTTP error status, including subresources,
        // and the branches test the page URL from getUrl rather than the request's URL.
        switch (this.kind) {
            case 0: {
                final InformationFragment informationFragment = (InformationFragment)this.owner;
                // Kind 0 only hides the progress layout: it shows no error and leaves hasError
                // unchanged, so the page finishes like a normal load.
                informationFragment.progressLayout.setVisibility(View.GONE);
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                return;
            }
            case 1: {
                final deposit.InformationFragment informationFragment2 = (deposit.InformationFragment)this.owner;
                // An error while the page URL contains /akun/ewallet, for example a 404 on an
                // image of that page, is not shown, and a null page URL is skipped too; the
                // progress layout is hidden in both outcomes.
                if (webView.getUrl() != null && !webView.getUrl().contains("/akun/ewallet")) {
                    informationFragment2.loaded = true;
                    final View view = informationFragment2.getView();
                    if (view != null) {
                        ((TextView)view.findViewById(R.id.message)).setText(informationFragment2.getString(R.string.webview_error_message) + "\nReason: " + webResourceResponse.getReasonPhrase());
                    }
                    informationFragment2.errorLayout.setVisibility(View.VISIBLE);
                }
                informationFragment2.progressLayout.setVisibility(View.GONE);
                return;
            }
            default: {
                final InfoFragment infoFragment = (InfoFragment)this.owner;
                // The exemption is an exact match: only a page URL equal to
                // AppStore.resolveUrl("info") skips the error, so the same URL with a query string
                // added would still show it.
                if (webView.getUrl() != null && !webView.getUrl().equals(AppStore.resolveUrl("info"))) {
                    infoFragment.loaded = true;
                    final View view2 = infoFragment.getView();
                    if (view2 != null) {
                        ((TextView)view2.findViewById(R.id.message)).setText(infoFragment.getString(R.string.webview_error_message) + "\nReason: " + webResourceResponse.getReasonPhrase());
                    }
                    infoFragment.errorLayout.setVisibility(View.VISIBLE);
                }
                infoFragment.progressLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override public final boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest webResourceRequest) {
        // Returning true keeps the WebView from loading the request URL; returning false lets it
        // load normally.
        switch (this.kind) {
            case 0: {
                final InformationFragment informationFragment = (InformationFragment)this.owner;
                // The progress layout is shown before delegating, and the return value of the
                // urlMatcher taken from the activity's bridges map decides whether the WebView
                // loads the URL.
                informationFragment.progressLayout.setVisibility(View.VISIBLE);
                return informationFragment.urlMatcher.handleUrl(webResourceRequest.getUrl());
            }
            case 1: {
                final deposit.InformationFragment informationFragment2 = (deposit.InformationFragment)this.owner;
                boolean handled = false;
                informationFragment2.progressLayout.setVisibility(View.VISIBLE);
                // m.dana.id is switched to the device's default user agent, otherwise the agent is set to "WebView"
                userAgent: {
                    // getHost returns null for URLs without an authority, such as mailto:, so the
                    // null check sends those to the fixed-agent branch.
                    if (webResourceRequest.getUrl().getHost() != null && webResourceRequest.getUrl().getHost().equals("m.dana.id")) {
                        final String currentAgent = webView.getSettings().getUserAgentString();
                        final AppStore session = informationFragment2.session;
                        // The device default agent is computed once from the session's context and
                        // cached in session.userAgent, so later navigations reuse it.
                        String defaultAgent = session.userAgent;
                        if (defaultAgent == null) {
                            defaultAgent = WebSettings.getDefaultUserAgent(session.context);
                            session.userAgent = defaultAgent;
                        }
                        // The agent is set only when it differs from the default, so an unchanged
                        // agent is not rewritten.
                        if (!currentAgent.equals(defaultAgent)) {
                            final WebSettings settings = webView.getSettings();
                            final AppStore session2 = informationFragment2.session;
                            String defaultAgent2 = session2.userAgent;
                            if (defaultAgent2 == null) {
                                defaultAgent2 = WebSettings.getDefaultUserAgent(session2.context);
                                session2.userAgent = defaultAgent2;
                            }
                            settings.setUserAgentString(defaultAgent2);
                            break userAgent;
                        }
                        break userAgent;
                    }
                    if (!webView.getSettings().getUserAgentString().equals("WebView")) {
                        webView.getSettings().setUserAgentString("WebView");
                    }
                }
                final String path = webResourceRequest.getUrl().getPath();
                // Trace: path /help goes to session.openUrl and handled stays false, so the
                // WebView also loads it. Path /v2/autologin goes to webLoadCallback, whose result
                // is returned. Path /akun/ewallet/topup matches neither branch and returns false,
                // so it loads in the WebView. A null path reaches the callback.
                if (path != null && !path.startsWith("/v2/autologin") && !path.startsWith("/akun/ewallet")) {
                    informationFragment2.session.openUrl(webResourceRequest.getUrl().toString());
                } else if ((path == null || !path.startsWith("/akun/ewallet")) && informationFragment2.webLoadCallback.handleUrl(webResourceRequest.getUrl())) {
                    handled = true;
                }
                return handled;
            }
            default: {
                final InfoFragment infoFragment = (InfoFragment)this.owner;
                infoFragment.progressLayout.setVisibility(View.VISIBLE);
                final String path2 = webResourceRequest.getUrl().getPath();
                // Trace with prefix tests: /help is opened through helper.openUrl, and true keeps
                // it out of the WebView. /info/news returns false and loads in place without
                // calling webCallback. /autologin or a null path returns webCallback's result.
                if (path2 != null && !path2.startsWith("/autologin") && !path2.startsWith("/info")) {
                    infoFragment.helper.openUrl(webResourceRequest.getUrl().toString());
                } else if ((path2 != null && path2.startsWith("/info")) || !infoFragment.webCallback.handleUrl(webResourceRequest.getUrl())) {
                    return false;
                }
                return true;
            }
        }
    }
}
