/*
 * Dismisses a QuickOrderDialog's dialog on click; type 0 only closes it, while any other type also
 * shows its payment dropdown.
 */
package app.bluetooth;

import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
    public final int type;
    public final QuickOrderDialog dialog;

    public DialogButtonListener(QuickOrderDialog dlg, int type) {
        this.type = type;
        dialog = dlg;
    }
    @Override
    public final void onClick(View view) {
        // Both branches dismiss first.
        if (type == 0) {
            dialog.dialog.dismiss();
        } else {
            // close the dialog and open the payment dropdown
            dialog.dialog.dismiss();
            dialog.paymentDropdown.show();
        }
    }
}
