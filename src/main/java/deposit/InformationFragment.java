/*
 * Shows an account e-wallet page in a WebView. It logs in through an autologin URL built from the
 * session's username and token, with the target page passed Base64-encoded as the redirect. The
 * progress layout is shown and the WebView hidden until the PageClient installed here handles the
 * load. JsBridge and MultiCallback receive page callbacks. Dark mode follows the app theme, and
 * the refresh button is handled by CategoryClickHandler.
 */
package deposit;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.callback2.BaseFragment;
import app.listeners.BaseActivity;
import app.listeners.CategoryClickHandler;
import app.listeners.MultiCallback;
import app.model3.AppStore;
import app.network.JsBridge;
import app.web.PageClient;

import com.orderkuota.app.R;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;


public class InformationFragment extends BaseFragment {
    public AppStore session;

    public WebView webView;

    public JsBridge webLoadCallback;

    public LinearLayout progressLayout;

    public LinearLayout errorLayout;

    /**
     * Starts false; nothing in this class changes it.
     */
    public boolean loaded = false;

    @Override
    public final void onCreate(Bundle bundle) {
        // The session is set at creation so it already exists when onViewCreated builds the login URL.
        super.onCreate(bundle);
        // Set at creation so the session exists when onViewCreated builds the login URL.
        this.session = AppStore.instanceFromContext(requireContext());
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedState) {
        return layoutInflater.inflate(R.layout.information_fragment, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        this.webView = (WebView) view.findViewById(R.id.webView);
        this.webLoadCallback = new JsBridge((BaseActivity) requireActivity(), new MultiCallback(this, 17), true);
        // progressLayout is the parent of the progress bar, and the cast requires that parent to
        // be a LinearLayout.
        this.progressLayout = (LinearLayout) view.findViewById(R.id.progressBar).getParent();
        this.progressLayout.setVisibility(View.VISIBLE);
        this.webView.setVisibility(View.GONE);
        this.errorLayout = (LinearLayout) view.findViewById(R.id.errorLayout);
        // Username and token are appended as they are returned. The redirect target is encoded
        // with flag 0, Base64.DEFAULT, from the platform default charset's bytes.
        String str = "https://service.example/api/v2/autologin?auth_username=" + this.session.getUsername() + "&auth_token=" + this.session.getToken() + "&redirect=" + Base64.encodeToString("https://service.example/akun/ewallet".getBytes(), 0);
        requireActivity();
        AppStore.configureWebView(this.webView, null, this.webLoadCallback);

        // Set after configureWebView, so this client is the one in effect when loadUrl runs.
        this.webView.setWebViewClient(new PageClient(1, this));
        WebSettings settings = this.webView.getSettings();
        Context context = requireContext();
        boolean darkTheme = AppStore.isDarkTheme(context);
        // Algorithmic darkening is preferred where supported. Otherwise FORCE_DARK is set to 2
        // (FORCE_DARK_ON) or 0 (FORCE_DARK_OFF) from the theme, and without either feature the
        // settings are left alone.
        if (WebViewFeature.isFeatureSupported("ALGORITHMIC_DARKENING")) {
            WebSettingsCompat.setAlgorithmicDarkeningAllowed(settings, darkTheme);
        } else if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
            if (darkTheme) {
                WebSettingsCompat.setForceDark(settings, 2);
            } else {
                WebSettingsCompat.setForceDark(settings, 0);
            }
        }
        // Loaded last, so the client and dark settings apply to the first page.
        this.webView.loadUrl(str);
        requireView().findViewById(R.id.buttonRefresh).setOnClickListener(new CategoryClickHandler(this, 18));
    }
}
