/*
 * Click handler that acts on a stored link for a TopMenuView. In mode 0 a QRIS scan link triggers
 * the host's scanCallback instead of being opened, and any other link goes to the activity's
 * AppStore.openUrl; every other mode opens the link directly.
 */
package app.listing;

import android.view.View;

public final class LinkClickListener implements View.OnClickListener {
    public final int mode;
    public final TopMenuView host;
    public final String url;

    public LinkClickListener(TopMenuView app, String loading, int mode) {
        this.mode = mode;
        this.host = app;
        this.url = loading;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                String link = url;
                // QRIS scan links open the scanner instead of a page
                boolean exactQris = link.equals("scan-qris");
                // url must be non-null here, since equals is called on it; the prefix test also
                // matches the scan address followed by any trailing path or query.
                boolean legacyQrisScan = link.startsWith("https://shop.example/akun/nobu/qris_scan");
                if (exactQris || legacyQrisScan) {
                    TopMenuView target = host;
                    target.scanCallback.onDismiss();
                } else {
                    TopMenuView target = host;
                    target.activity.appStore.openUrl(link);
                }
                break;
            }
            case 1: {
                String link = url;
                TopMenuView app = host;
                app.activity.appStore.openUrl(link);
                break;
            }
            default: {
                String link = url;
                TopMenuView app = host;
                app.activity.appStore.openUrl(link);
                break;
            }
        }
    }
}
