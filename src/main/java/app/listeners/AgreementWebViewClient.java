/*
 * Drives a WebView that shows agreement text so that the agree button in the surrounding view
 * becomes usable. The argument order of the constructor picks the mode: (WebView, View) gives mode
 * 0 and (View, WebView) gives mode 1. The two modes differ only in how a failed page load is
 * handled.
 */
package app.listeners;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.orderkuota.app.R;

public final class AgreementWebViewClient extends WebViewClient {
	public final int mode;
	public final View rootView;
	public final WebView webView;

	public AgreementWebViewClient(WebView webView, View rootView) {
		super();
		this.mode = 0;
		this.webView = webView;
		this.rootView = rootView;
	}

	public AgreementWebViewClient(View rootView, WebView webView) {
		super();
		this.mode = 1;
		this.rootView = rootView;
		this.webView = webView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		switch (this.mode) {
			case 0:
				rootView.findViewById(R.id.agree).setEnabled(true);
				break;
			default:
				rootView.findViewById(R.id.agree).setEnabled(true);
				break;
		}
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
		// Errors from subresources such as images or scripts are ignored, so only a failure of the
		// page itself hides the WebView.
		if (!req.isForMainFrame()) {
			return;
		}
		switch (this.mode) {
			// In mode 0 the agree button is enabled even after a failed load, and in mode 1 only
			// the WebView is hidden.
			case 0:
				webView.setVisibility(View.GONE);
				rootView.findViewById(R.id.agree).setEnabled(true);
				break;
			default:
				webView.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true in both modes tells the WebView that the URL was handled, and nothing
		// else is done here, so tapped links never load.
		switch (this.mode) {
			case 0:
				return true;
			default:
				return true;
		}
	}
}
