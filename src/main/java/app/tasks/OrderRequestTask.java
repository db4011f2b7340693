package app.tasks;

import app.bluetooth.QuickOrderDialog;
import app.network.JsBridge;

/**
 * The web page's order(item_id, customerId, phoneNumber): opens the quick order sheet of the
 * product with the customer id and phone number filled in.
 */
public final class OrderRequestTask implements Runnable {
    public final JsBridge bridge;
    public final int itemId;
    public final String customerId;
    public final String phoneNumber;

    public OrderRequestTask(JsBridge bridge, int itemId, String customerId, String phoneNumber) {
        this.bridge = bridge;
        this.itemId = itemId;
        this.customerId = customerId;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void run() {
        new QuickOrderDialog(bridge.activity, itemId).openOrder(phoneNumber, customerId);
    }
}
