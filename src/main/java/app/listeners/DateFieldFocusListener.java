/*
 * Opens a date-picking dialog each time the bound text field gains focus, for one of two detail
 * screens chosen by mode. onFocusChange builds a CalendarView capped at the current moment and
 * wraps it in a MaterialAlertBuilder dialog titled with the transfer-date string. It hands the
 * same text field to a FocusClearDismissListener and a CalendarShowListener, passing 0 for the
 * deposit screen and 1 for the transaction screen. Losing focus does nothing, and every new focus
 * gain opens a fresh dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.CalendarView;

import com.google.android.material.textfield.TextInputEditText;
import com.orderkuota.app.R;
import com.w38s.DepositDetailsActivity;
import com.w38s.TransactionDetailsActivity;

import app.bluetooth.MaterialAlertBuilder;

import java.util.Calendar;

public final class DateFieldFocusListener implements View.OnFocusChangeListener {
    public final TextInputEditText dateField;

    public final BaseActivity owner;

    /**
     * Mode 0 expects owner to be a DepositDetailsActivity and any other value expects a
     * TransactionDetailsActivity; the cast in onFocusChange throws ClassCastException when owner
     * is the other screen.
     */
    public final int mode;

    public DateFieldFocusListener(BaseActivity owner, TextInputEditText dateField, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.dateField = dateField;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int mode = this.mode;
        TextInputEditText dateField = this.dateField;
        BaseActivity owner = this.owner;
        switch (mode) {
            case 0:
                DepositDetailsActivity depositDetailsActivity = (DepositDetailsActivity) owner;
                int defaultCode = DepositDetailsActivity.defaultCode;
                if (hasFocus) {
                    CalendarView calendarView = new CalendarView(depositDetailsActivity.activity);
                    // The cap is read at the moment focus is gained, so today is the latest
                    // selectable day and future dates are blocked.
                    calendarView.setMaxDate(Calendar.getInstance().getTimeInMillis());
                    MaterialAlertBuilder materialAlertBuilder = new MaterialAlertBuilder(depositDetailsActivity.activity);
                    materialAlertBuilder.setTitleResource(R.string.transfer_date);
                    materialAlertBuilder.setView(calendarView);
                    materialAlertBuilder.setOnDismissListener(new FocusClearDismissListener(dateField, 0));
                    Dialog dialog = materialAlertBuilder.create();
                    // The show listener goes on the created Dialog and is set before show() so it
                    // runs for this showing; it gets both the CalendarView and the field, so the
                    // show and dismiss listeners work on the same field.
                    dialog.setOnShowListener(new CalendarShowListener(calendarView, dateField, 0));
                    dialog.show();
                    return;
                }
                return;
            default:
                TransactionDetailsActivity transactionDetailsActivity = (TransactionDetailsActivity) owner;
                int defaultFlag = TransactionDetailsActivity.DEFAULT_FLAG;
                if (hasFocus) {
                    CalendarView calendarView2 = new CalendarView(transactionDetailsActivity.activity);
                    calendarView2.setMaxDate(Calendar.getInstance().getTimeInMillis());
                    MaterialAlertBuilder materialAlertBuilder2 = new MaterialAlertBuilder(transactionDetailsActivity.activity);
                    materialAlertBuilder2.setTitleResource(R.string.transfer_date);
                    materialAlertBuilder2.setView(calendarView2);
                    materialAlertBuilder2.setOnDismissListener(new FocusClearDismissListener(dateField, 1));
                    Dialog dialog2 = materialAlertBuilder2.create();
                    dialog2.setOnShowListener(new CalendarShowListener(calendarView2, dateField, 1));
                    dialog2.show();
                    return;
                }
                return;
        }
    }
}
