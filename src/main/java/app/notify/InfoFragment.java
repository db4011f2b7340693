/*
 * Shows the info page inside a WebView. onCreate obtains the AppStore helper, which onViewCreated
 * depends on, so that order must hold. onViewCreated finds the views and builds a JsBridge bound
 * to the host activity. It lets the helper configure the web view with that bridge and installs a
 * PageClient that receives this fragment. It then matches the page's darkening to the app theme
 * and loads the info address in its auto-login form. The refresh button gets its click handler
 * last.
 */
package app.notify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.orderkuota.app.R;

import app.callback2.BaseFragment;
import app.listeners.BaseActivity;
import app.listeners.CategoryClickHandler;
import app.listeners.MultiCallback;
import app.model3.AppStore;
import app.network.JsBridge;
import app.web.PageClient;
import androidx.webkit.WebViewFeature;
import androidx.webkit.WebSettingsCompat;

public class InfoFragment extends BaseFragment {

	public WebView webView;
	public AppStore helper;
	public LinearLayout layoutProgress, layoutError;
	// The same two layouts under the names the page client reads.
	public LinearLayout progressLayout, errorLayout;
	public boolean loaded = false;
	public JsBridge webCallback;

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.helper = AppStore.instanceFromContext(getAppContext());
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.information_fragment, viewGroup, false);
	}

	@Override
	public final void onViewCreated(View root, Bundle bundle) {
		webView = root.findViewById(R.id.webView);
		webCallback = new JsBridge((BaseActivity) getHostActivity(), new MultiCallback(this, 18), true);
		// The stored layout is the progress bar's parent, not the bar itself; the cast throws
		// ClassCastException if that parent is not a LinearLayout.
		layoutProgress = (LinearLayout) root.findViewById(R.id.progressBar).getParent();
		layoutError = root.findViewById(R.id.errorLayout);
		progressLayout = layoutProgress;
		errorLayout = layoutError;
		// The "info" address is resolved first and then wrapped by toAutoLoginUrl; it is only
		// loaded at the end, once the settings below are applied.
		String loadUrl = helper.toAutoLoginUrl(AppStore.resolveUrl("info"));
		getHostActivity();
		helper.configureWebView(webView, null, webCallback);
		// WebView keeps one client and the last one set wins, so PageClient is the client in
		// effect whatever configureWebView installed.
		webView.setWebViewClient(new PageClient(2, this));
		WebSettings settings = webView.getSettings();
		// Force-dark modes: 2 is on, 0 is off.
		if (helper.isDarkTheme(getAppContext())) {
			// The newer algorithmic-darkening switch is preferred and FORCE_DARK is only the
			// fallback; if neither feature is supported the settings are left untouched.
			if (WebViewFeature.isFeatureSupported("ALGORITHMIC_DARKENING")) {
				WebSettingsCompat.setAlgorithmicDarkeningAllowed(settings, true);
			} else if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
				WebSettingsCompat.setForceDark(settings, 2);
			}
		} else {
			// A light theme turns darkening off explicitly rather than relying on the WebView
			// default.
			if (WebViewFeature.isFeatureSupported("ALGORITHMIC_DARKENING")) {
				WebSettingsCompat.setAlgorithmicDarkeningAllowed(settings, false);
			} else if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
				WebSettingsCompat.setForceDark(settings, 0);
			}
		}
		webView.loadUrl(loadUrl);
		getRootView().findViewById(R.id.buttonRefresh).setOnClickListener(new CategoryClickHandler(this, 19));
	}

}
