/*
 * Routes clicks on the three clickable parts of a banner dialog, using the action code given at
 * construction. Close marks the banner clicked, saves it and dismisses the dialog. The action
 * button and the image both go through BannerDialog.sendNotify, each with its own URL.
 */
package app.bluetooth;

import android.view.View;

import app.model3.AppStore;
import app.model3.Banner;

import org.json.JSONException;

public final class BannerClickListener implements View.OnClickListener {
    public final int action;
    public final BannerDialog dialog;
    public final AppStore api;

    public BannerClickListener(BannerDialog bannerDialog, AppStore appStore, int i) {
        this.action = i;
        this.dialog = bannerDialog;
        this.api = appStore;
    }

    // action: 0 = close, 1 = action button, otherwise = banner image.
    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                AppStore appStore = this.api;
                BannerDialog bannerDialog = this.dialog;
                Banner banner = bannerDialog.banner;
                // The flag is set before saveBanner so that the saved copy records the click. A
                // JSONException while saving is swallowed, and the dialog still closes.
                banner.clicked = true;
                try {
                    appStore.saveBanner(banner);
                } catch (JSONException unused) {
                }
                bannerDialog.dismiss();
                return;
            case 1:
                BannerDialog bannerDialog2 = this.dialog;
                // Reading banner.button here is only reached from the listener that
                // BannerDialog.onCreate attaches when button is non-null.
                String actionUrl = bannerDialog2.banner.button.url;
                bannerDialog2.sendNotify(this.api, actionUrl);
                return;
            default:
                BannerDialog bannerDialog3 = this.dialog;
                String url = bannerDialog3.banner.url;
                bannerDialog3.sendNotify(this.api, url);
                return;
        }
    }
}
