package app.listing;

import android.view.View;

public final class LinkClickListener implements View.OnClickListener {
    public final int mode;
    public final QrisHost host;
    public final String url;

    public LinkClickListener(QrisHost app, String loading, int mode) {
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
                boolean legacyQrisScan = link.startsWith("https://shop.example/akun/nobu/qris_scan");
                if (exactQris || legacyQrisScan) {
                    QrisHost target = host;
                    target.dismissible.onDismiss();
                } else {
                    QrisHost target = host;
                    target.appStore.openUrl(link);
                }
                break;
            }
            case 1: {
                String link = url;
                QrisHost app = host;
                app.appStore.openUrl(link);
                break;
            }
            default: {
                String link = url;
                QrisHost app = host;
                app.appStore.openUrl(link);
                break;
            }
        }
    }
}
