/*
 * Fills a date text field from a calendar picker. When the user taps a day, the listener writes
 * that day into the field it was given as a zero-padded day-month-year string and dismisses the
 * picker dialog. The mode number does not change what is written or what is dismissed.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.CalendarView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.w38s.DepositDetailsActivity;
import com.w38s.TransactionDetailsActivity;

public final class DatePickerListener implements CalendarView.OnDateChangeListener{

    public final TextInputEditText dateField;
    public final DialogInterface dialog;
    /**
     * Chosen by the creator. Both branches of onSelectedDayChange format and dismiss in the same
     * way.
     */
    public final int mode;

    public DatePickerListener(final TextInputEditText dateField, final DialogInterface dialog1, int mode){
        super();
        this.mode = mode;
        this.dateField = dateField;
        this.dialog = dialog1;
    }

    // Writes the picked date as dd-MM-yyyy and closes the dialog.
    @Override
    public final void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth){
        // Mode 0 and every other mode run the same steps. They differ only in which activity's
        // static constant they read first.
        switch(this.mode){
            case 0:
                final int defaultCode = DepositDetailsActivity.defaultCode;
                final TextView textView = this.dateField;
                final DialogInterface dialog1 = this.dialog;
                final String dayText = String.valueOf(dayOfMonth);
                // CalendarView months are zero-based, so January arrives as 0 and is shifted here
                // to 1 before formatting.
                final String monthText = String.valueOf(month + 1);
                final String yearText = String.valueOf(year);
                // A single-digit day or month gets a leading zero. Day 5 with zero-based month 2
                // becomes "05-03-" followed by the year. The year is written unpadded.
                textView.setText((dayText.length() == 1 ? "0".concat(dayText) : dayText) + "-"
                        + (monthText.length() == 1 ? "0".concat(monthText) : monthText) + "-" + yearText);
                dialog1.dismiss();
                break;
            default:
                final int defaultFlag = TransactionDetailsActivity.DEFAULT_FLAG;
                final TextView textView2 = this.dateField;
                final DialogInterface dialog2 = this.dialog;
                final String dayText2 = String.valueOf(dayOfMonth);
                final String monthText2 = String.valueOf(month + 1);
                final String yearText2 = String.valueOf(year);
                textView2.setText((dayText2.length() == 1 ? "0".concat(dayText2) : dayText2) + "-"
                        + (monthText2.length() == 1 ? "0".concat(monthText2) : monthText2) + "-" + yearText2);
                dialog2.dismiss();
                break;
        }
    }
}
