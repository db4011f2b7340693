package app.dispatch;

import app.bluetooth.QuickOrderDialog;
import app.network.JsBridge;

/**
 * The web page's order(item_id, customerId): opens the quick order sheet of the product with the
 * customer id filled in.
 */
public final class OrderRunnable implements Runnable {
    public final JsBridge bridge;
    public final int itemId;
    public final int kind;
    public final String customerId;

    public OrderRunnable(JsBridge bridge, int itemId, int kind, String customerId) {
        this.bridge = bridge;
        this.itemId = itemId;
        this.kind = kind;
        this.customerId = customerId;
    }

    @Override
    public void run() {
        new QuickOrderDialog(bridge.activity, itemId).openOrder("", customerId);
    }
}
