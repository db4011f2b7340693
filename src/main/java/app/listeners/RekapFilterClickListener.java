/*
 * Serves a click in a date-filter dialog on the transaction summary screen, working on the
 * activity's shared filter object. In mode 0 it checks that both dates are filled in before
 * closing the dialog and reloading. In any other mode it empties both dates, marks the filter
 * inactive, closes the dialog and reloads.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.View;

import app.model3.BalanceSearchModel;
import app.network.AppToast;
import com.w38s.RekapTransaksiActivity;

public final class RekapFilterClickListener implements View.OnClickListener {

    // 0 applies the date filter, any other value clears it
    public final int mode;
    public final DialogInterface dialog;
    public final RekapTransaksiActivity activity;

    public RekapFilterClickListener(RekapTransaksiActivity activity, DialogInterface dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // The from-date is checked first, so at most one error toast shows per click, and
                // the dialog stays open for correction.
                if (activity.filter.getFromDate().isEmpty()) {
                    AppToast.showError(activity.activity,"Dari Tanggal harus diisi!");
                } else if (activity.filter.getToDate().isEmpty()) {
                    AppToast.showError(activity.activity, "Ke Tanggal harus diisi!");
                } else {

                    // The dialog closes only once both dates are present.
                    dialog.dismiss();
                    activity.reload();

                }
                break;

            default:
                final int DEFAULT_VALUE = RekapTransaksiActivity.DEFAULT_VALUE;

                dialog.dismiss();
                BalanceSearchModel filter = activity.filter;
                // Clearing needs no validation, and the fields are reset before the reload.
                filter.fromDate = "";
                filter.toDate = "";
                filter.active = false;
                activity.reload();
                break;
        }
    }
}
