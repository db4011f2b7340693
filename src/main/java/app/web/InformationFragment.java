/*
 * Shows a page in a WebView by loading an auto-login address built from the session's username and
 * token, with the target URL Base64-encoded as the redirect. onCreate reads the target URL from
 * the arguments. onViewCreated wires the views, takes the JsBridge registered for that URL in the
 * hosting activity's bridges map, and installs a PageClient of kind 0. That client reads and
 * writes hasError, progressLayout, errorLayout and urlMatcher on this fragment. The progress
 * layout starts visible and the WebView hidden until PageClient reveals one of them.
 */
package app.web;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.orderkuota.app.R;
import com.w38s.SubcategoryActivity;

import app.network.JsBridge;
import androidx.webkit.WebViewFeature;
import app.callback2.BaseFragment;
import app.callbacks.ClickHandler;
import app.model3.AppStore;
import androidx.webkit.WebSettingsCompat;

public class InformationFragment extends BaseFragment {
    public AppStore session;
    public String url;
    public LinearLayout progressLayout, errorLayout;
    public WebView webView;
    public JsBridge urlMatcher;
    /**
     * Written by PageClient: cleared when a page starts, set by a main-frame load error, and read
     * when the page finishes to keep the WebView hidden.
     */
    public boolean hasError = false;

    @Override public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.session = AppStore.instanceFromContext(this.requireContext());
        final BaseBundle arguments = getArguments();
        // Without arguments the fragment fails here, but url can still be null if the key is
        // absent, and onViewCreated then fails when it calls getBytes on it.
        if (arguments != null) {
            this.url = arguments.getString("url");
            return;
        }
        throw new RuntimeException("Fragment must have bundle");
    }

    @Override public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.information_fragment, viewGroup, false);
    }

    @Override public final void onViewCreated(final View view, final Bundle bundle) {
        this.webView = (WebView)view.findViewById(R.id.webView);
        // Requires the host activity to be a SubcategoryActivity; the bridge is looked up by the
        // same url string that is sent as the redirect.
        this.urlMatcher = (JsBridge) ((SubcategoryActivity) this.requireActivity()).bridges.get(this.url);
        // The progress bar's parent is the layout that gets toggled, so its whole container hides
        // and shows.
        this.progressLayout = (LinearLayout)view.findViewById(R.id.progressBar).getParent();
        this.progressLayout.setVisibility(View.VISIBLE);
        this.webView.setVisibility(View.GONE);
        this.errorLayout = (LinearLayout)view.findViewById(R.id.errorLayout);
        // Base64 flag 0 is Base64.DEFAULT, which pads the output and adds line breaks, including a
        // trailing newline.
        final String string = "https://portal.example/api/v2/autologin?auth_username=" + this.session.getUsername() + "&auth_token=" + this.session.getToken() + "&redirect=" + Base64.encodeToString(this.url.getBytes(), 0);
        // The result is unused; requireActivity throws IllegalStateException if the fragment has
        // no activity.
        this.requireActivity();
        AppStore.configureWebView(this.webView, null, this.urlMatcher);
        this.webView.setWebViewClient(new PageClient(0, this));
        final WebSettings getSettings = this.webView.getSettings();
        final Context context = this.requireContext();
        final boolean darkTheme = AppStore.isDarkTheme(context);
        // Algorithmic darkening is preferred; the force-dark values 2 and 0 are
        // WebSettingsCompat.FORCE_DARK_ON and FORCE_DARK_OFF, used only where the newer feature is
        // missing.
        if (WebViewFeature.isFeatureSupported("ALGORITHMIC_DARKENING")) {
            WebSettingsCompat.setAlgorithmicDarkeningAllowed(getSettings, darkTheme);
        }
        else if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
            if (darkTheme) {
                WebSettingsCompat.setForceDark(getSettings, 2);
            }
            else {
                WebSettingsCompat.setForceDark(getSettings, 0);
            }
        }
        // The load starts only after the client and settings are set, so PageClient receives the
        // first onPageStarted.
        this.webView.loadUrl(string);
        this.requireView().findViewById(R.id.buttonRefresh).setOnClickListener(new ClickHandler(this, 3));
    }
}
