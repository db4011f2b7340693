/*
 * Closes a captured dialog when a view is clicked. Every mode, including the default branch, ends
 * by calling dismiss on that dialog, so the mode number only chooses which case runs and not the
 * result.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

import com.w38s.HomeActivity;
import com.w38s.RequestContactActivity;
import com.w38s.SendMoneyActivity;
import com.w38s.TransactionDetailsActivity;
import com.w38s.madera.TransferActivity;

public final class DialogDismissListener implements View.OnClickListener {
    /**
     * Must be non-null, because every branch calls dismiss on it.
     */
    public final DialogInterface dialog;
    /**
     * Any int is accepted. Values outside 0 to 16, such as the 17 passed by DialogShowListener2,
     * fall to the default branch, which also dismisses.
     */
    public final int mode;

    public DialogDismissListener(DialogInterface dialogInterface, int i) {
        this.mode = i;
        this.dialog = dialogInterface;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is not read, so the same dismiss happens whichever view the listener is
        // attached to.
        switch (this.mode) {
            case 0:
                int i = TransferActivity.DEFAULT_FLAG;
                this.dialog.dismiss();
                return;
            case 1:
                this.dialog.dismiss();
                return;
            case 2:
                int i2 = HomeActivity.defaultInt;
                this.dialog.dismiss();
                return;
            case 3:
                int i3 = HomeActivity.defaultInt;
                this.dialog.dismiss();
                return;
            case 4:
                this.dialog.dismiss();
                return;
            case 5:
                int i4 = RequestContactActivity.DEFAULT_VALUE;
                this.dialog.dismiss();
                return;
            case 6:
                int i5 = SendMoneyActivity.DEFAULT_INDEX;
                this.dialog.dismiss();
                return;
            case 7:
                int i6 = TransactionDetailsActivity.DEFAULT_FLAG;
                this.dialog.dismiss();
                return;
            case 8:
                int i7 = TransactionDetailsActivity.DEFAULT_FLAG;
                this.dialog.dismiss();
                return;
            case 9:
                int i8 = TransactionDetailsActivity.DEFAULT_FLAG;
                this.dialog.dismiss();
                return;
            case 10:
                int i9 = TransactionDetailsActivity.DEFAULT_FLAG;
                this.dialog.dismiss();
                return;
            case 11:
                this.dialog.dismiss();
                return;
            case 12:
                this.dialog.dismiss();
                return;
            case 13:
                this.dialog.dismiss();
                return;
            case 14:
                this.dialog.dismiss();
                return;
            case 15:
                this.dialog.dismiss();
                return;
            case 16:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
