/*
 * One WebViewClient serves many screens. The type number given to the constructor selects the
 * behaviour and fixes what owner is cast to in each callback. Type 0 serves InformationFragment;
 * the other types cast owner to various activity, callback and dialog classes. Typical branches
 * enable an agree button when a page finishes and hide a loading view on a main-frame error. They
 * also hand a clicked URL to an owner's openUrl and return true so the WebView does not navigate.
 * Passing a type with the wrong kind of owner throws ClassCastException at the first callback that
 * casts it.
 */
package app.web2;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callbacks3.CallbackHandler;
import app.listeners.PreRegisterResponseHandler;
import app.listeners.PreRegisterShowListener2;
import app.listeners.TosLoadCallback;
import app.listeners.TosLoadCallback2;
import app.menu.DropdownMenu;
import app.model3.AppStore;
import app.network.ApiClient;
import app.bluetooth.ErrorDialog;
import app.bluetooth.PaymentForm;
import app.bluetooth.QuickOrderDialog;
import app.ui.DialogShowListener;

import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;
import com.w38s.BlogSinglePostActivity;
import com.w38s.ProductDetailsActivity;
import com.w38s.RequestContactActivity;
import com.w38s.TosActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;

public final class PageWebViewClient extends WebViewClient {
    /**
     * Selects the branch in every callback; a type not listed in a switch falls to the
     * WebViewClient default.
     */
    public final int type;
    /**
     * Its class depends on type, for example InformationFragment for 0 and DropdownMenu for 11 and
     * 12.
     */
    public final Object owner;

    private void handleRequestError(WebView view, WebResourceRequest request, WebResourceError resourceError) {
    }

    private void handleResponseError(WebView view, WebResourceRequest request, WebResourceResponse response) {
    }

    public PageWebViewClient(Object owner, int type) {
        super();
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String string) {
        // Types 2, 3, 5, 6, 8, 9 and 11 enable the agree button once the page has finished
        // loading, without calling super. Type 4 calls super first, then enables a MaterialButton
        // held in the owner's target.
        switch (this.type) {
            case 2:
                ((TosLoadCallback2) this.owner).view.findViewById(R.id.agree).setEnabled(true);
                return;
            case 3:
                ((TosLoadCallback2) this.owner).view.findViewById(R.id.agree).setEnabled(true);
                return;
            case 4:
                super.onPageFinished(view, string);
                ((MaterialButton) ((CallbackHandler) this.owner).target).setEnabled(true);
                return;
            case 5:
                ((TosLoadCallback) this.owner).view.findViewById(R.id.agree).setEnabled(true);
                return;
            case 6:
                ((TosLoadCallback) this.owner).view.findViewById(R.id.agree).setEnabled(true);
                return;
            case 9:
                ((PreRegisterResponseHandler) this.owner).view.findViewById(R.id.agree).setEnabled(true);
                return;
            case 8:
                ((PreRegisterResponseHandler) this.owner).view.findViewById(R.id.agree).setEnabled(true);
                return;
            case 11:
                ((View) ((DropdownMenu) this.owner).first).findViewById(R.id.agree).setEnabled(true);
                return;
            case 12:
                // Type 12 swaps views: the WebView in first becomes visible, and the
                // RelativeLayout in second is hidden.
                DropdownMenu dropdownMenu = (DropdownMenu) this.owner;
                ((WebView) dropdownMenu.first).setVisibility(View.VISIBLE);
                ((RelativeLayout) dropdownMenu.second).setVisibility(View.GONE);
                return;
            default:
                super.onPageFinished(view, string);
                return;
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError resourceError) {
        // This callback also fires for failed subresources; only the main page's error reaches
        // these branches. Type 0 ignores errors entirely.
        if (!request.isForMainFrame()) {
            return;
        }
        // Most branches only hide the owner's loading view; type 12 also shows a connection error
        // dialog. Branches that break and branches that return end the same way, because nothing
        // follows the switch.
        switch (this.type) {
            case 0:
                break;
            case 2:
                ((TosLoadCallback2) this.owner).activity.loadingView.setVisibility(View.GONE);
                break;
            case 3:
                ((TosLoadCallback2) this.owner).activity.loadingView.setVisibility(View.GONE);
                return;
            case 4:
                ((PreRegisterShowListener2) ((CallbackHandler) this.owner).owner).activity.loadingIndicator.setVisibility(View.GONE);
                return;
            case 5:
                ((TosLoadCallback) this.owner).activity.loadingIndicator.setVisibility(View.GONE);
                return;
            case 6:
                ((TosLoadCallback) this.owner).activity.loadingIndicator.setVisibility(View.GONE);
                return;
            case 8:
                ((PreRegisterResponseHandler) this.owner).activity.loadingLayout.setVisibility(View.GONE);
                return;
            case 9:
                ((PreRegisterResponseHandler) this.owner).activity.loadingLayout.setVisibility(View.GONE);
                return;
            case 11:
                ((WebView) ((DropdownMenu) this.owner).second).setVisibility(View.GONE);
                return;
            case 12:
                DropdownMenu dropdownMenu = (DropdownMenu) this.owner;
                ((RelativeLayout) dropdownMenu.second).setVisibility(View.GONE);
                TosActivity tosActivity = (TosActivity) dropdownMenu.third;
                ErrorDialog.show(tosActivity.context, tosActivity.getString(R.string.error_connecting));
                return;
            default:
                super.onReceivedError(view, request, resourceError);
                return;
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        // This method has no main-frame check, so an HTTP error on any subresource also reaches
        // type 12 and shows the connection error dialog.
        switch (this.type) {
            case 0:
                break;
            case 12:
                DropdownMenu dropdownMenu = (DropdownMenu) this.owner;
                ((RelativeLayout) dropdownMenu.second).setVisibility(View.GONE);
                TosActivity tosActivity = (TosActivity) dropdownMenu.third;
                ErrorDialog.show(tosActivity.context, tosActivity.getString(R.string.error_connecting));
                break;
            default:
                super.onReceivedHttpError(view, request, response);
                return;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Only type 0 overrides this variant. For other types, the WebViewClient default delegates
        // to the String overload below.
        switch (this.type) {
            case 0:
                String path = webResourceRequest.getUrl().getPath();
                boolean handled;
                // Links outside the auto-login and info pages are opened by the app
                if (path != null && !path.startsWith("/autologin") && !path.startsWith("/info")) {
                    InformationFragment informationFragment = (InformationFragment) this.owner;
                    informationFragment.api.openUrl(webResourceRequest.getUrl().toString());
                    // Returning true stops the WebView from loading the URL itself.
                    handled = true;
                } else {
                    handled = false;
                }
                return handled;
            default:
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        int type = this.type;
        Object owner = this.owner;
        switch (type) {
            // Types 1, 7, 13 and 14 pass the URL to the owner's openUrl. Types 2 to 6, 8, 9 and 11
            // return true without acting, so their link clicks never load in the WebView.
            case 1:
                ((BlogSinglePostActivity) owner).prefs.openUrl(url);
                return true;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return true;
            case 7:
                ((ProductDetailsActivity) owner).prefs.openUrl(url);
                return true;
            case 8:
            case 9:
                return true;
            case 10:
                RequestContactActivity o = (RequestContactActivity) owner;
                // Only a URL ending exactly in /privacy-policy opens the in-app sheet. One with a
                // trailing slash or a query string goes to openUrl like any other link.
                if (url.endsWith("/privacy-policy")) {
                    View dialog = View.inflate(o.context, R.layout.tos_bottomsheetdialog, null);
                    ((TextView) dialog.findViewById(R.id.title)).setText(R.string.privacy_policy);
                    final WebView webView = (WebView) dialog.findViewById(R.id.webView);
                    // Disabling agree and hiding disagree leaves one button, relabelled close and
                    // laid out at full width (MATCH_PARENT width, WRAP_CONTENT height).
                    dialog.findViewById(R.id.agree).setEnabled(false);
                    dialog.findViewById(R.id.disagree).setVisibility(View.GONE);
                    MaterialButton ok = (MaterialButton) dialog.findViewById(R.id.agree);
                    ok.setText(R.string.close);
                    ok.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
                    final BottomSheetDialog dialog1 = new BottomSheetDialog(o.context);
                    HashMap<String, String> hashmap = o.prefs.getRequestHeaders();
                    hashmap.put("requests[0]", "privacy_policy");
                    // The sheet's content is fetched by an API call with requests[0] set to
                    // privacy_policy. The DropdownMenu callback receives the contact activity, the
                    // sheet view and its WebView.
                    new ApiClient(o).postForm(AppStore.apiUrl("get"), hashmap, new DropdownMenu(o, dialog, webView, 22));
                    dialog1.setContentView(dialog);
                    dialog1.setCancelable(true);
                    dialog1.setOnShowListener(new DialogShowListener(o, dialog, 13));
                    dialog1.show();
                } else {
                    o.prefs.openUrl(url);
                }
                return true;
            case 12:
                // Opens the URL through the TosActivity held in third, then falls through to case
                // 11 to return true.
                TosActivity tos = (TosActivity) ((DropdownMenu) owner).third;
                tos.prefs.openUrl(url);
            case 11:
                return true;
            case 13:
                PaymentForm orderFlow = (PaymentForm) owner;
                // The dialog is dismissed before the URL is opened.
                orderFlow.dismissDialog();
                orderFlow.apiClient.openUrl(url);
                return true;
            case 14:
                ((QuickOrderDialog) owner).session.openUrl(url);
                return true;
            default:
                return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
