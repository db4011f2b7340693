/*
 * Attaches a date listener to a calendar once its dialog is shown, so a picked date goes to the
 * text field along with the dialog. Mode 0 passes 0 on to DatePickerListener and any other mode
 * passes 1, so a mode of 5, for example, becomes 1.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.CalendarView;

import com.google.android.material.textfield.TextInputEditText;

public final class CalendarShowListener implements DialogInterface.OnShowListener {
    public final int mode;
    public final CalendarView view;
    public final TextInputEditText dateField;

    public CalendarShowListener(CalendarView v, TextInputEditText f, int m) {
        this.mode = m;
        this.view = v;
        this.dateField = f;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        switch (mode) {
            case 0:
                view.setOnDateChangeListener(new DatePickerListener(dateField, dialog,0));
                break;
            default:
                view.setOnDateChangeListener(new DatePickerListener(dateField, dialog,1));
                break;
        }
    }
}
