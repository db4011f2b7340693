/*
 * Shows a server-provided information page inside a WebView. onCreate requires an argument bundle
 * holding the page id. onViewCreated binds the progress, error and WebView views, then calls
 * reloadPage, which shows the progress view and posts the id to the API. The static loadPage and
 * showError take the fragment explicitly and switch it to the loaded page or to an error view plus
 * dialog. Both do nothing once the fragment's view is gone.
 */
package app.web2;

import app.callback.ResponseCallback;
import app.callbacks.ActivityCallback;
import app.callbacks.ClickHandler;
import app.callbacks.MultiTypeHelper;
import app.dialog.AlertBuilder;
import app.listeners.BaseActivity;
import app.model3.AppStore;
import app.network.ApiClient;
import app.network.CustomChromeClient;
import app.network.JsBridge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orderkuota.app.R;

import java.util.HashMap;

import androidx.fragment.app.Fragment;

public class InformationFragment extends Fragment {
    public LinearLayout progressLayout;
    public LinearLayout errorLayout;
    public WebView webView;
    public AppStore api;
    public String pageId;
    public JsBridge webHelper;

    public static void loadPage(InformationFragment owner, String url) {
        if (owner.getView() != null) {
            // The type 0 client keeps only /autologin and /info paths inside the WebView. It is
            // installed before loadUrl, and the user agent comes from api.getUserAgent for this
            // url.
            owner.webView.setWebViewClient(new PageWebViewClient(owner, 0));
            AppStore api = owner.api;
            AppStore.configureWebView(owner.webView, api.getUserAgent(url), owner.webHelper);
            WebView view = owner.webView;
            view.setWebChromeClient(new CustomChromeClient(owner.webHelper));
            owner.webView.loadUrl(url);
            // Attaches the refresh handler. The button was hidden in onViewCreated, and this line
            // does not make it visible.
            owner.requireView().findViewById(R.id.buttonRefresh).setOnClickListener(new ClickHandler(owner, 9));
        }
    }

    /**
     * The error appears twice: in the inline error layout and in a dialog with the same title and
     * message.
     */
    public static void showError(InformationFragment owner, String errorCode, String message) {
        if (owner.getView() != null) {
            owner.webView.setVisibility(View.GONE);
            owner.progressLayout.setVisibility(View.GONE);
            owner.errorLayout.setVisibility(View.VISIBLE);
            ((TextView) owner.getView().findViewById(R.id.title)).setText(errorCode);
            ((TextView) owner.getView().findViewById(R.id.message)).setText(message);
            AlertBuilder builder = new AlertBuilder(owner.requireActivity());
            builder.listener = new MultiTypeHelper(2);
            builder.title = errorCode;
            builder.message = message;
            builder.create().show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bundle is mandatory, and pageId is read from its "id" entry for reloadPage to send.
        this.api = AppStore.instanceFromContext(this.requireContext());
        if (this.getArguments() != null) {
            this.pageId = this.getArguments().getString("id");
            return;
        }
        throw new RuntimeException("Fragment must have bundle");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.information_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Refresh starts hidden; loadPage attaches its click handler later.
        view.findViewById(R.id.buttonRefresh).setVisibility(View.GONE);
        this.webView = (WebView) view.findViewById(R.id.webView);
        this.webHelper = new JsBridge(((BaseActivity) this.getActivity()), new ActivityCallback(this, 7), true);
        // The progress container is the parent of the progress bar, so that parent must be a
        // LinearLayout or the cast fails.
        this.progressLayout = (LinearLayout) view.findViewById(R.id.progressBar).getParent();
        this.errorLayout = (LinearLayout) view.findViewById(R.id.errorLayout);
        // Runs last, because it uses progressLayout, webView and errorLayout, which are assigned
        // just above.
        this.reloadPage();
    }

    public final void reloadPage() {
        this.progressLayout.setVisibility(View.VISIBLE);
        this.webView.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.GONE);
        // Starts from the API's common request headers, sent as form fields, and adds the page id
        // from the arguments under the action key.
        HashMap<String, String> headers = this.api.getRequestHeaders();
        headers.put("requests[madera_redirect][action]", this.pageId);
        (new ApiClient(this.getActivity())).postForm(AppStore.apiUrl("get"), headers, new ResponseCallback(this, 7));
    }
}
