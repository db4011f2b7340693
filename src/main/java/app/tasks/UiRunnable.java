package app.tasks;

import com.w38s.utils.NativeLib;

import java.util.HashMap;

import app.bluetooth.EtollRequestData;
import app.bluetooth.PaymentCallback;
import app.bluetooth.PaymentForm;
import app.model3.AppStore;
import app.network.ApiClient;
import app.util.ViewUtils;

/**
 * UI-thread step of the card top-up, posted by ActionDispatcher kind 26 once the "topup" reply
 * has been written to the card. Kind 21 reports the new card state to the server ("etoll" action
 * "update_balance"); the reply goes to PaymentCallback type 2, which reads the balance from the
 * card and shows the success dialog.
 */
public final class UiRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object lib;
    public final Object data;

    public UiRunnable(Object owner, Object lib, Object data, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.lib = lib;
        this.data = data;
    }

    @Override
    public void run() {
        PaymentForm orderFlow = (PaymentForm) owner;
        NativeLib nativeLib = (NativeLib) lib;
        EtollRequestData card = (EtollRequestData) data;
        // Same fields as the "topup" request; the session is the card's reply from C_BCATopUp_2.
        HashMap<String, String> params = ViewUtils.buildParams(orderFlow.apiClient, "requests[etoll][action]", "update_balance", "requests[etoll][card_type]", "flazz");
        params.put("requests[etoll][card_number]", card.cardNumber);
        params.put("requests[etoll][amount]", card.amount);
        params.put("requests[etoll][transaction_id]", card.transactionId);
        params.put("requests[etoll][session]", card.sm);
        new ApiClient(orderFlow.activity).postForm(AppStore.apiUrl("get"), params, new PaymentCallback(nativeLib, orderFlow, 2));
    }
}
