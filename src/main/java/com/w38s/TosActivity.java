/*
 * Shows the terms of service in a web view. It asks the API for them through a form post whose
 * response handler is given the web view and its progress layout. Before that it sets up the
 * toolbar, back navigation and pull-to-refresh, and matches the web page's darkening to the app's
 * theme setting.
 */
package com.w38s;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import app.menu.DropdownMenu;

import com.orderkuota.app.R;

import java.util.HashMap;

import app.listeners.MultiCallback;
import app.listeners.CategoryClickHandler;
import app.listeners.ActivityCallback;
import app.listeners.BaseActivity;

import app.network.ApiClient;

public class TosActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;

    /**
     * @param savedInstanceState If the activity is being re-initialized after
     *                           previously being shut down then this Bundle contains the data it most
     *                           recently supplied in onSaveInstanceState(Bundle). <b><i>Note:
     *                           Otherwise it is null.</i></b>
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.tos_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getOnBackPressedDispatcher().addCallback(new ActivityCallback(this, 13));
        toolbar.setNavigationOnClickListener(new CategoryClickHandler(this, 4));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Pull-to-refresh gets its own listener. The first load below is started directly from
        // onCreate and does not wait for a refresh gesture.
        SwipeRefreshLayout swipe = findViewById(R.id.swipeRefreshLayout);
        swipe.setOnRefreshListener(new MultiCallback(this, 2));

        RelativeLayout progressLayout = findViewById(R.id.progressLayout);
        WebView webView = findViewById(R.id.webView);
        // The page follows the app's stored theme choice, not the system one.
        boolean isDarkTheme = prefs.isDarkTheme(this);
        WebSettings settings = webView.getSettings();
        // Algorithmic darkening is preferred when the WebView supports it. FORCE_DARK is only the
        // fallback, and if neither feature is reported the page keeps its default colours.
        if (WebViewFeature.isFeatureSupported("ALGORITHMIC_DARKENING")) {
            WebSettingsCompat.setAlgorithmicDarkeningAllowed(settings, isDarkTheme);
        } else if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
            if (isDarkTheme) {
                // In the androidx WebSettingsCompat force-dark API, 2 means force dark on and 0
                // means off, so the dark-theme flag maps straight onto them.
                WebSettingsCompat.setForceDark(settings, 2);
            } else {
                WebSettingsCompat.setForceDark(settings, 0);
            }
        }

        // The shared request parameters from prefs are extended with requests[0]=tos, which
        // selects the terms entry of the generic "get" endpoint.
        HashMap<String, String> requestHeaders = prefs.getRequestHeaders();
        requestHeaders.put("requests[0]", "tos");

        ApiClient client = new ApiClient(this);
        client.postForm(prefs.apiUrl("get"), (HashMap<String, String>) requestHeaders, new DropdownMenu(this, webView, progressLayout, 24));
    }
}
