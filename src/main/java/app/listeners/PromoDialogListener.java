/*
 * Dialog button handler with two jobs chosen by mode. Mode 0 copies a notice's link into the order
 * screen's customer-id field and replays the provider tab's button click. Every other mode
 * validates a promo code typed into the dialog and stores it both on the PaymentForm and in
 * preferences under "kode_promo".
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.orderkuota.app.R;
import com.w38s.OrderActivity;

import app.dispatch3.CallbackDispatcher;
import app.model3.Notice;
import app.model3.AppStore;
import app.bluetooth.PaymentForm;
import app.network.AppToast;
import com.google.android.material.tabs.TabLayout;

public final class PromoDialogListener implements DialogInterface.OnClickListener {

    private final int mode;
    private final Object first;
    private final Object second;
    private final Object third;

    public PromoDialogListener(Object first, Object second, Object third, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        final int type = mode;

        switch (type) {

            // first is a dispatcher whose target must be the OrderActivity, second supplies the
            // link text, and third may be null.
            case 0:
                CallbackDispatcher dispatcher = (CallbackDispatcher) first;
                Notice notice = (Notice) second;
                TabLayout.Tab views = (TabLayout.Tab) third;
                OrderActivity activity = (OrderActivity) dispatcher.target;
                activity.customerIdInput.setText(notice.link);
                dialog.dismiss();
                // Dismisses first, then clicks the action button as if the user had tapped it with
                // the new value. Without provider tabs there is none to click.
                if (views != null) {
                    ((MaterialButton) views.getCustomView()).performClick();
                }
                return;

            default:
                PaymentForm flow = (PaymentForm) first;
                TextInputEditText input = (TextInputEditText) second;
                TextView promoView = (TextView) third;
                AppStore store = flow.apiClient;
                // A null Editable is handled like an empty code: the promo is cleared in memory
                // and in preferences, and the label shows the "none" string.
                if (input.getText() == null) {
                    flow.promoCode = "";
                    store.prefs.edit().putString("kode_promo", "").apply();
                    promoView.setText(R.string.none);
                    return;
                }
                // Input is upper-cased before the checks, so "abc12" is stored and shown as
                // "ABC12"; the length limit counts the upper-cased string.
                String code = input.getText().toString().toUpperCase();
                if (code.isEmpty()) {
                    flow.promoCode = "";
                    store.prefs.edit().putString("kode_promo", "").apply();
                    promoView.setText(R.string.none);
                    return;
                }
                // Eleven or more characters clear the stored promo and show an error toast, but
                // promoView keeps whatever text it had before.
                if (code.length() > 10) {
                    flow.promoCode = "";
                    store.prefs.edit().putString("kode_promo", "").apply();
                    AppToast.showError(flow.activity, "Panjang kode promo maksimal 10 karakter");
                    return;
                }
                // A code of one to ten characters, such as "PROMO12345" at exactly ten, is
                // accepted and written to the field, the preferences and the label.
                flow.promoCode = code;
                store.prefs.edit().putString("kode_promo", code).apply();
                promoView.setText(code);
                return;
        }
    }
}
