/*
 * Shows web pages inside the app and decides which links stay in it. onCreate reads the launching
 * intent. A "content" extra is HTML served through an asset-backed client, with session cookies
 * set on the app-assets origin. A "url" extra on one of the app's hosts is loaded in its
 * auto-login form, and other URLs are opened externally. Later navigations pass through
 * shouldOverrideUrl, which sends a link to a native screen, a new instance of this activity, a
 * reload in this view, a location-permission request or an external handler. loadPageUrl rebuilds
 * the WebView setup on each call, including the per-URL user agent.
 */
package com.w38s;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import androidx.activity.OnBackPressedDispatcher;

import app.callbacks3.CallbackHandler;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.orderkuota.app.R;

import androidx.activity.result.ActivityResultLauncher;

import java.util.HashMap;

import app.listeners.ActivityCallback;
import app.listeners.AssetWebViewClient;
import app.listeners.BooleanResultCallback;
import app.listeners.CategoryClickHandler;
import app.listeners.SwitchClickListener;
import app.listeners.WebDownloadListener;
import app.listeners.WebViewToolbarBridge;

import app.model3.AppStore;

import app.network.ApiClient;
import app.network.CustomChromeClient;
import app.network.JsBridge;
import app.network.UiTask;

import app.ui.MenuItemHandler;

import app.util.ViewUtils;

public class WebViewActivity extends RequestContactActivity {
    public String pageTitle = "";
    public String pageUrl = "";
    public MaterialButton refreshButton;
    public static final int defaultFlags = 0;
    public boolean loading = false;
    /**
     * Cache of transfer reference details keyed by reference number; each value holds
     * ":::"-separated parts read by showTransferRef.
     */
    public HashMap transferRefs;
    public LinearLayout errorLayout;
    /**
     * Set in onCreate from the app config entry omni_webview_url.
     */
    public String homeUrl;

    public WebView webView;
    /**
     * Created in onCreate for this activity and its WebView; it supplies the permission launcher
     * used by shouldOverrideUrl.
     */
    public WebViewToolbarBridge webChromeBridge;
    /** The same bridge under the name the download and request helpers read. */
    public JsBridge webChromeHelper;
    public Toolbar toolbar;
    public FloatingActionButton fab;

    public ProgressBar progressBar;
    public ProgressBar secondaryProgressBar;

    public static boolean shouldOverrideUrl(WebViewActivity activity, Uri uri) {
        // Each navigation starts by hiding the transfer button and re-checking the toolbar for the
        // new URL.
        activity.fab.setVisibility(View.GONE);
        activity.updateToolbarVisibility(uri.toString());
        String host = uri.getHost();
        // A URL with no host, such as a mailto link, closes this screen and is opened outside the
        // app.
        if (host == null) {
            activity.hideProgress();
            activity.getOnBackPressedDispatcher().onBackPressed();
            activity.appStore.openExternal(uri);
            return true;
        }
        String replaceFirst = host.toLowerCase().replaceFirst("^www\\.", "");
        if (activity.appStore.isAppHost(replaceFirst)) {
            // An app-host URL without a path closes this screen and starts HomeActivity.
            if (uri.getPath() == null) {
                activity.hideProgress();
                activity.getOnBackPressedDispatcher().onBackPressed();
                activity.startActivity(new Intent(activity.activity, HomeActivity.class));
                return true;
            }
            // Paths that mention merchant or reseller accounts or gps fall through to the location
            // branches below and stay in this WebView. Every other app path is routed natively or
            // by user agent.
            if (!uri.getPath().toLowerCase().contains("/akun/merchant") && !uri.getPath().toLowerCase().contains("/akun/reseller") && !uri.getPath().toLowerCase().contains("gps")) {
                Intent intent = activity.appStore.intentForUrl(uri.toString(), uri.getPath().toLowerCase());
                if (intent != null) {
                    activity.hideProgress();
                    activity.activity.startActivity(intent);
                    return true;
                }
                // When the WebView already uses the user agent wanted for this URL, the page loads
                // in place; otherwise it is reloaded with the right agent.
                String userAgent = activity.appStore.userAgentFor(uri.toString());
                if (activity.webView.getSettings().getUserAgentString().equals(userAgent)) {
                    return false;
                }
                activity.hideProgress();
                // Wallet pages are reloaded in this activity through loadPageUrl, which applies
                // the new user agent; other pages open in a fresh WebViewActivity.
                if (uri.toString().startsWith("https://vendor.example/akun/dana") || uri.toString().startsWith("https://vendor.example/akun/ewallet") || AppStore.isBaseUrlHost(host) && (uri.getPath().startsWith("/akun/dana") || uri.getPath().startsWith("/akun/ewallet"))) {
                    String urlWithToken = uri.toString();
                    activity.loadPageUrl(urlWithToken);
                    return true;
                }
                activity.startActivity(new Intent(activity.activity, WebViewActivity.class).putExtra("url", uri.toString()));
                return true;
            } else if (Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0) {
                JsBridge jsBridge = activity.webChromeBridge;
                ActivityResultLauncher launcher = jsBridge.permissionLauncher;
                if (launcher != null) {
                    jsBridge.permissionRequestCode = 2;
                    launcher.launch(new String[]{"android.permission.ACCESS_FINE_LOCATION"});
                    return false;
                }
                return false;
            } else {
                // With permission already held, or below API 23, the bridge runs its UI task on
                // the main thread.
                JsBridge jsBridge2 = activity.webChromeBridge;
                jsBridge2.activity.runOnUiThread(new UiTask(jsBridge2, 5));
                return false;
            }
        }
        // Hosts that are not the app's own are opened externally.
        activity.hideProgress();
        activity.getOnBackPressedDispatcher().onBackPressed();
        activity.appStore.openExternal(uri);
        return true;
    }

    /**
     * Shows the cached transfer reference for str when there is one. Otherwise requests it from
     * the API with the reference number, the partner reference number and the transaction date.
     */
    public static void showTransferRef(WebViewActivity activity, String str, String str2, String str3) {
        String str4 = (String) activity.transferRefs.get(str);
        if (str4 != null) {
            // The cached string is split on ":::" and the parts go to the floating button's click
            // listener.
            String[] split = str4.split(":::");
            activity.fab.setVisibility(View.VISIBLE);
            activity.fab.setOnClickListener(new SwitchClickListener(activity, split, 5));
            return;
        }
        HashMap params = ViewUtils.buildParams(activity.appStore, "requests[madera_transfer_refno][referenceNo]", str, "requests[madera_transfer_refno][partnerReferenceNo]", str2);
        params.put("requests[madera_transfer_refno][trxDate]", str3);
        ApiClient apiClient = new ApiClient(activity);
        apiClient.postForm(AppStore.apiUrl("get"), params, new CallbackHandler(activity, str, 29));
    }

    // Strips everything but digits and dots and turns a leading 628 into 08.
    @Override
    public final String normalizeNumber(String str) {
        // Example: "+62 812-345" becomes "62812345" after stripping and then "0812345"; an empty
        // string is returned unchanged.
        if (!str.isEmpty()) {
            str = str.replaceAll("[^\\d.]", "");
            if (str.length() >= 3 && str.startsWith("628")) {
                return "08" + str.substring(3);
            }
        }
        return str;
    }

    public final void loadPageUrl(String str) {
        // Every load re-installs the client, download listener and chrome client and sets the user
        // agent chosen for this URL, so the user agent is switched by calling this method again.
        this.webView.setWebViewClient(new AssetWebViewClient(this, "assets"));
        AppStore.configureWebView(this.webView, this.appStore.userAgentFor(str), this.webChromeBridge);
        this.webView.setDownloadListener(new WebDownloadListener(this, 0));
        this.webView.setWebChromeClient(new CustomChromeClient(this.webChromeBridge));
        if (str.startsWith("javascript:")) {
            finish();
        }
        this.webView.loadUrl(str);
    }

    public final void hideProgress() {
        this.progressBar.setIndeterminate(false);
        this.progressBar.setVisibility(View.GONE);
        this.secondaryProgressBar.setVisibility(View.GONE);
    }

    public final void updateToolbarVisibility(String str) {
        // Partner pages under the listed prefixes hide the toolbar, and pages outside the app's
        // own hosts show it. Pages on the app's hosts leave it in whatever state it already has.
        if (str.startsWith("https://webview-cobrand-saving.nobubank.com/history-transaction") || str.startsWith("https://webview-cobrand-saving.nobubank.com/ccw/list/") || str.startsWith("https://webview-cobrand.nobubank.com/reset-mpin/") || str.startsWith("https://webview-cobrand-saving.nobubank.com/transactional/csa/direct-debit-pin/") || str.startsWith("https://webview-cobrand-saving.nobubank.com/ccw/generate/") || str.startsWith("https://webview-cobrand-saving.nobubank.com/transactional/csa/qr-mpm-payment/")) {
            this.toolbar.setVisibility(View.GONE);
        } else if (!str.startsWith("https://vendor.example") && !str.startsWith("https://app.vendor.example") && !AppStore.isBaseUrlHost(Uri.parse(str).getHost())) {
            this.toolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.transferRefs = new HashMap();
        setContentView(R.layout.web_view_activity);
        // Passing 0 for both animations shows the screen without a transition.
        overridePendingTransition(0, 0);
        OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
        dispatcher.addCallback(new ActivityCallback(this, 18));
        this.homeUrl = (String) AppStore.getInstance(this).getConfig("https://www.telkomsel.com/shops/channel/o2o/", "omni_webview_url");
        this.fab = (FloatingActionButton) findViewById(R.id.fab);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.toolbar.setNavigationOnClickListener(new CategoryClickHandler(this, 6));
        }
        this.webView = (WebView) findViewById(R.id.webView);
        this.errorLayout = (LinearLayout) findViewById(R.id.errorLayout);
        this.webChromeBridge = new WebViewToolbarBridge(this, this, this.webView);
        this.webChromeHelper = this.webChromeBridge;
        this.refreshButton = (MaterialButton) findViewById(R.id.buttonRefresh);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.secondaryProgressBar = (ProgressBar) findViewById(R.id.progressBar2);
        // Cookies from earlier pages are cleared before anything loads, so each screen starts
        // without stored cookies.
        CookieManager instance = CookieManager.getInstance();
        instance.removeAllCookies(new BooleanResultCallback());
        instance.setAcceptCookie(true);
        String stringExtra = getIntent().getStringExtra("content");
        String stringExtra2 = getIntent().getStringExtra("url");
        // Content mode: the HTML comes from the intent and is served alongside assets from the
        // given directory.
        if (stringExtra != null) {
            String stringExtra3 = getIntent().getStringExtra("page_url");
            String stringExtra4 = getIntent().getStringExtra("base_url");
            String stringExtra5 = getIntent().getStringExtra("directory");
            this.webView.setWebViewClient(new AssetWebViewClient(this, stringExtra5));
            AppStore.configureWebView(this.webView, "WebView", this.webChromeBridge);
            // Caching is off in this mode, so pages are fetched rather than served from the cache.
            this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            this.webView.setDownloadListener(new WebDownloadListener(this, 1));
            this.webView.setWebChromeClient(new CustomChromeClient(this.webChromeBridge));
            CookieSyncManager.createInstance(this);
            CookieManager instance2 = CookieManager.getInstance();
            instance2.removeSessionCookie();
            // The assets origin gets the username, the token and a userId taken from the token's
            // text before the first colon; for example, token "42:abc" gives userId=42.
            instance2.setCookie("https://appassets.androidplatform.net", "username=" + this.appStore.getUsername());
            instance2.setCookie("https://appassets.androidplatform.net", "token=" + this.appStore.getToken());
            instance2.setCookie("https://appassets.androidplatform.net", "userId=" + this.appStore.getToken().split(":")[0]);
            CookieSyncManager.getInstance().sync();
            // Without a page_url the HTML is loaded directly against base_url. Otherwise page_url
            // is loaded, and the HTML extra only selects this mode.
            if (stringExtra3 == null || stringExtra3.isEmpty()) {
                this.webView.loadDataWithBaseURL(stringExtra4, stringExtra, "text/html", "UTF-8", "");
                return;
            } else {
                this.webView.loadUrl(stringExtra3);
                return;
            }
        } else if (stringExtra2 == null) {
            getOnBackPressedDispatcher().onBackPressed();
        } else {
            String autoLoginUrl;
            // javascript: URLs skip the host checks and go straight to loadPageUrl.
            if (stringExtra2.startsWith("javascript:")) {
                loadPageUrl(stringExtra2);
                return;
            }
            updateToolbarVisibility(stringExtra2);
            Uri parse = Uri.parse(stringExtra2);
            if (parse.getHost() != null) {
                String replaceFirst = parse.getHost().toLowerCase().replaceFirst("^www\\.", "");
                if (this.appStore.isAppHost(replaceFirst)) {
                    // Auto-login links are already in final form and load as they are.
                    if (parse.getPath() != null && parse.getPath().toLowerCase().contains("/api/v2/autologin")) {
                        loadPageUrl(stringExtra2);
                        return;
                    } else if (parse.getPath() != null && (parse.getPath().startsWith("/akun/dana") || parse.getPath().startsWith("/akun/ewallet"))) {
                        // Wallet pages get an auto-login URL with the app. prefix removed from its
                        // API host.
                        autoLoginUrl = this.appStore.toAutoLoginUrl(stringExtra2).replace("app.vendor.example/api/v2", "vendor.example/api/v2");
                        AppStore appStore = this.appStore;
                        // Caches the system default user agent on first use.
                        if (appStore.userAgent == null) {
                            appStore.userAgent = WebSettings.getDefaultUserAgent(appStore.context);
                        }
                        loadPageUrl(autoLoginUrl);
                        return;
                    } else {
                        // All other app-host pages load through their auto-login form.
                        String autoLoginUrl2 = this.appStore.toAutoLoginUrl(stringExtra2);
                        loadPageUrl(autoLoginUrl2);
                        return;
                    }
                }
                // Foreign hosts and host-less URLs close this screen and open externally.
                getOnBackPressedDispatcher().onBackPressed();
                this.appStore.openExternal(parse);
                return;
            } else {
                getOnBackPressedDispatcher().onBackPressed();
                this.appStore.openExternal(parse);
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuItem add = menu.add(R.string.home);
        add.setIcon(R.drawable.ic_baseline_home_24_w);
        // Flag 2 shows the home action in the toolbar at all times.
        add.setShowAsActionFlags(2);
        add.setOnMenuItemClickListener(new MenuItemHandler(this, 7));
        return true;
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // A back key press (action 0, key code 4) steps back in the WebView history while there is
        // any; otherwise the activity handles it normally.
        if (keyEvent.getAction() == 0 && i == 4 && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Restores the WebView history saved by the onSaveInstanceState overrides below.
        this.webView.restoreState(bundle);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.webView.saveState(bundle);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle, PersistableBundle persistableBundle) {
        super.onSaveInstanceState(bundle, persistableBundle);
        // The persistable variant saves the WebView state only into the regular bundle.
        this.webView.saveState(bundle);
    }

}
