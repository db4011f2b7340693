/*
 * Shows a banner in an AlertDialog built from a layout with a Picasso-loaded image, an optional
 * action button and a close button, each wired to a BannerClickListener. onCreate marks the banner
 * viewed. sendNotify handles button and image clicks: it marks the banner clicked, saves it, and
 * closes the dialog unless the banner is force-shown. It then either posts a notify request to the
 * API or opens the URL directly. show() clears the window background once the dialog is up.
 */
package app.bluetooth;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;
import com.w38s.HomeActivity;

import java.util.HashMap;

import org.json.JSONException;

import app.banner.BannerAction;
import callbacks.ActionDispatcher;
import com.squareup.picasso.Picasso;
import app.model3.AppStore;
import app.model3.Banner;
import app.network.ApiClient;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;
import app.support.MultiPurposeTask;

public final class BannerDialog extends AlertDialog {
    public final HomeActivity activity;
    public final Banner banner;

    public BannerDialog(HomeActivity homeActivity, Banner banner) {
        super(homeActivity);
        this.activity = homeActivity;
        this.banner = banner;
    }

    /**
     * str is the URL picked by the calling listener and may be empty. When it is empty, no
     * progress dialog appears and nothing is opened on the non-notify path.
     */
    public final void sendNotify(AppStore appStore, String str) {
        Banner banner = this.banner;
        banner.clicked = true;
        try {
            appStore.saveBanner(banner);
        } catch (JSONException e) {}
        // A force-shown banner stays on screen after a click. Other banners are dismissed before
        // any request is sent or URL is opened.
        if (!banner.forceShown) {
            dismiss();
        }
        if (banner.notifyOnClick) {
            HomeActivity homeActivity = this.activity;
            ApiClient apiClient = new ApiClient(homeActivity);
            ProgressDialogBuilder progressDialogBuilder = new ProgressDialogBuilder(homeActivity);
            progressDialogBuilder.message = homeActivity.getString(R.string.please_wait_);
            progressDialogBuilder.cancelable = false;
            ProgressDialog progressDialog = new ProgressDialog(progressDialogBuilder);
            // The progress dialog only appears when there is a URL. MultiPurposeTask receives this
            // dialog, the URL and the progress dialog with action code 4.
            if (!str.isEmpty()) {
                progressDialog.show();
            }
            // Parameters start from the store's common request map, then gain the notify action
            // and this banner's key under the banner request namespace.
            HashMap requestHeaders = appStore.getRequestHeaders();
            requestHeaders.put("requests[banner][action]", "notify");
            requestHeaders.put("requests[banner][key]", banner.key);
            apiClient.postForm(AppStore.apiUrl("get"), requestHeaders, new MultiPurposeTask(this, str, progressDialog, 4));
        } else if (!str.isEmpty()) {
            AppStore.instanceFromContext(getContext()).openUrl(str);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppStore appStore = AppStore.instanceFromActivity(this.activity);
        View inflate = View.inflate(getContext(), R.layout.banner_dialog, null);
        MaterialButton materialButton = (MaterialButton) inflate.findViewById(R.id.button);
        ImageButton closeButton = (ImageButton) inflate.findViewById(R.id.close);
        Banner banner = this.banner;
        // The banner is only flagged as viewed here. Nothing in onCreate saves it, so the flag
        // persists only if a later click path calls saveBanner.
        banner.viewed = true;
        closeButton.setOnClickListener(new BannerClickListener(this, appStore, 0));
        BannerAction bannerAction = banner.button;
        if (bannerAction != null) {
            materialButton.setText(bannerAction.label);
            materialButton.setOnClickListener(new BannerClickListener(this, appStore, 1));
            materialButton.setVisibility(View.VISIBLE);
        }
        // The close button starts hidden. It is passed to the ActionDispatcher given to Picasso as
        // the image-load callback, with action code 28.
        closeButton.setVisibility(View.GONE);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.image);
        imageView.setOnClickListener(new BannerClickListener(this, appStore, 2));
        Picasso.get().load(banner.image).into(imageView, new ActionDispatcher(this, closeButton, 28));
        setContentView(inflate);
        // Whether back or an outside tap can cancel the dialog comes from the banner itself, not
        // from this class.
        setCancelable(banner.cancelable);
    }

    @Override
    public final void show() {
        super.show();
        if (getWindow() != null) {
            // getWindow can return null, hence the check. A ColorDrawable of 0 is fully
            // transparent, so only the inflated layout is drawn.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }
}
