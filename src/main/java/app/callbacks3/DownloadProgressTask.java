package app.callbacks3;

import android.view.View;

import com.w38s.PWAActivity;

import app.bluetooth.QuickOrderDialog;
import app.network.JsBridge;

/**
 * UI-thread task keyed by (owner, value, kind). Kind 1: shows the download progress (percent) of
 * a PWA bundle. Kind 2: the web page's order(item_id) opens the quick order sheet of that product.
 */
public final class DownloadProgressTask implements Runnable {
    public final Object owner;
    public final int value;
    public final int kind;

    public DownloadProgressTask(Object owner, int value, int kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            PWAActivity activity = (PWAActivity) owner;
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(value);
            activity.percentView.setText(value + "%");
            return;
        }
        JsBridge bridge = (JsBridge) owner;
        new QuickOrderDialog(bridge.activity, value).openOrder("", "");
    }
}
