/*
 * Opens a calendar dialog for picking the start or end of a date filter on one of nine host
 * screens, chosen by kind: 0 CashOutActivity, 1 madera HistoryActivity, 2 TopUpMaderaActivity, 3
 * TopUpOKActivity, 4 BalanceActivity, 5 RekapTransaksiActivity, 6 SendMoneyActivity, 7
 * TransactionsActivity, and any other value the QRIS HistoryActivity. Each click empties the bound
 * input and reads the host's stored filter dates. It then limits the calendar so no future day can
 * be chosen and, in most branches, no end day before the start, and preselects a date that is
 * already stored. The calendar and this listener then go to a DialogShowListener registered on the
 * dialog. Kinds 0 to 3 parse dates with parseDate here; the other hosts parse with their own
 * static helpers.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.orderkuota.app.R;
import com.w38s.BalanceActivity;
import com.w38s.RekapTransaksiActivity;
import com.w38s.SendMoneyActivity;
import com.w38s.TransactionsActivity;
import com.w38s.madera.CashOutActivity;
import com.w38s.madera.HistoryActivity;
import com.w38s.madera.TopUpMaderaActivity;
import com.w38s.madera.TopUpOKActivity;

import app.bluetooth.MaterialAlertBuilder;
import app.listeners.BaseActivity;


import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public final class DatePickerClickListener implements View.OnClickListener {
    /**
     * Picks both the host's concrete activity class and the date pattern; the host must be an
     * instance of the class for that kind, or the casts in parseDate and onClick throw
     * ClassCastException.
     */
    public final int kind;
    /**
     * Screen whose filter fields are read; its activity field also serves as the context for the
     * calendar and the dialog.
     */
    public final BaseActivity host;
    /**
     * Input the picked date belongs to; every branch of onClick empties its text before the
     * calendar is built.
     */
    public final TextInputEditText input;
    /**
     * Used as the dialog title and also as the mode switch: only text equal to the from_date
     * string resource opens the start picker, and any other text, even a typo, gets the end-picker
     * rules.
     */
    public final String label;

    public DatePickerClickListener(BaseActivity host, TextInputEditText input, String label, int kind) {
        this.kind = kind;
        this.host = host;
        this.input = input;
        this.label = label;
    }

    /**
     * Turns a stored filter date into epoch milliseconds at the start of that day, using the
     * host's configured locale and the device's default time zone. Kind 1 reads year-month-day;
     * every other kind reads day-month-year. Text that does not parse, an empty string included,
     * makes DateFormat.parse throw ParseException, which is caught, and the method returns 0.
     * onClick treats 0 as "no date" and then leaves the calendar's date or minimum as it was.
     * onClick calls this only for kinds 0 to 3.
     */
    public long parseDate(String text) {
        switch (kind) {
            case 0: {
                DateFormat format = new SimpleDateFormat("dd-MM-yyyy", ((CashOutActivity) host).getResources().getConfiguration().locale);
                // 0 is the failure result and doubles as the "no date" marker checked by every
                // caller.
                long millis = 0L;
                try {
                    Date date = format.parse(text);
                    // parse reports bad text by throwing rather than returning null; this check
                    // guards the getTime call that follows.
                    Objects.requireNonNull(date);
                    millis = date.getTime();
                } catch (ParseException ignored) {
                }
                return millis;
            }
            case 1: {
                // Kind 1 is the only host whose dates are stored year first, so its text must
                // match yyyy-MM-dd instead of the day-first pattern used by the other branches.
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd", ((HistoryActivity) host).getResources().getConfiguration().locale);
                long millis = 0L;
                try {
                    Date date = format.parse(text);
                    Objects.requireNonNull(date);
                    millis = date.getTime();
                } catch (ParseException ignored) {
                }
                return millis;
            }
            case 2: {
                DateFormat format = new SimpleDateFormat("dd-MM-yyyy", ((TopUpMaderaActivity) host).getResources().getConfiguration().locale);
                long millis = 0L;
                try {
                    Date date = format.parse(text);
                    Objects.requireNonNull(date);
                    millis = date.getTime();
                } catch (ParseException ignored) {
                }
                return millis;
            }
            default: {
                // The default branch serves kind 3 and casts the host to TopUpOKActivity.
                DateFormat format = new SimpleDateFormat("dd-MM-yyyy", ((TopUpOKActivity) host).getResources().getConfiguration().locale);
                long millis = 0L;
                try {
                    Date date = format.parse(text);
                    Objects.requireNonNull(date);
                    millis = date.getTime();
                } catch (ParseException ignored) {
                }
                return millis;
            }
        }
    }

    /**
     * Builds and shows the calendar dialog for the current kind. Every branch runs in the same
     * order: clear the input, cap the calendar at the current moment so future days are not
     * selectable, apply the start or end rules, then create the dialog and register its
     * DialogShowListener before show(), so the listener is already in place when the dialog
     * appears.
     */
    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        String title = this.label;
        BaseActivity host = this.host;
        TextView textView = this.input;
        switch (kind) {
            case 0: {
                textView.setText("");
                CashOutActivity cashOut = (CashOutActivity) host;
                int defaultCode = CashOutActivity.DEFAULT_CODE;
                CalendarView calendarView = new CalendarView(cashOut.activity);
                calendarView.setMaxDate(Calendar.getInstance().getTimeInMillis());
                // Start mode only preselects the saved start date; with no minimum set, any day up
                // to today can be picked.
                if (title.equals(cashOut.getResources().getString(R.string.from_date))) {
                    if (!cashOut.filter.first.isEmpty()) {
                        long fromMillis = parseDate(cashOut.filter.first);
                        if (fromMillis != 0L) {
                            calendarView.setDate(fromMillis);
                        }
                    }
                } else {
                    // End mode takes the saved start as the minimum, so the end cannot fall before
                    // it. This line has no empty check: an empty start makes parseDate fail and
                    // return 0, and then no minimum is applied.
                    long fromMillis = parseDate(cashOut.filter.first);
                    if (fromMillis != 0L) {
                        calendarView.setMinDate(fromMillis);
                    }
                    // Preselect the saved end date only when one exists and parses to a non-zero
                    // value.
                    if (!cashOut.filter.second.isEmpty()) {
                        long toMillis = parseDate(cashOut.filter.second);
                        if (toMillis != 0L) {
                            calendarView.setDate(toMillis);
                        }
                    }
                }
                MaterialAlertBuilder builder = new MaterialAlertBuilder(cashOut.activity);
                builder.setTitle(title);
                builder.setView(calendarView);
                Dialog dialog = builder.create();
                // Each branch passes DialogShowListener this listener, the calendar and its own
                // selector number (1 here; 3, 5, 7, 9, 12, 14, 17 and 19 in the later branches).
                dialog.setOnShowListener(new DialogShowListener(this, calendarView, 1));
                dialog.show();
                return;
            }
            case 1: {
                textView.setText("");
                HistoryActivity history = (HistoryActivity) host;
                int defaultFlag = HistoryActivity.DEFAULT_FLAG;
                CalendarView calendarView = new CalendarView(history.activity);
                calendarView.setMaxDate(Calendar.getInstance().getTimeInMillis());
                if (title.equals(history.getResources().getString(R.string.from_date))) {
                    // HistoryActivity keeps its dates as plain fields that may be null, so both
                    // null and empty count as unset here.
                    if (!(history.fromDate == null || history.fromDate.isEmpty())) {
                        long fromMillis = parseDate(history.fromDate);
                        if (fromMillis != 0L) {
                            calendarView.setDate(fromMillis);
                        }
                    }
                } else if (!(history.toDate == null || history.toDate.isEmpty())) {
                    long toMillis = parseDate(history.toDate);
                    if (toMillis != 0L) {
                        calendarView.setDate(toMillis);
                    }
                }
                MaterialAlertBuilder builder = new MaterialAlertBuilder(history.activity);
                builder.setTitle(title);
                builder.setView(calendarView);
                Dialog dialog = builder.create();
                dialog.setOnShowListener(new DialogShowListener(this, calendarView, 3));
                dialog.show();
                return;
            }
            // Same start and end rules as kind 0, reading the filter pair of TopUpMaderaActivity.
            case 2: {
                textView.setText("");
                TopUpMaderaActivity topUpMadera = (TopUpMaderaActivity) host;
                int defaultCode = TopUpMaderaActivity.DEFAULT_CODE;
                CalendarView calendarView = new CalendarView(topUpMadera.activity);
                calendarView.setMaxDate(Calendar.getInstance().getTimeInMillis());
                if (title.equals(topUpMadera.getResources().getString(R.string.from_date))) {
                    if (!topUpMadera.filter.first.isEmpty()) {
                        long fromMillis = parseDate(topUpMadera.filter.first);
                        if (fromMillis != 0L) {
                            calendarView.setDate(fromMillis);
                        }
                    }
                } else {
                    long fromMillis = parseDate(topUpMadera.filter.first);
                    if (fromMillis != 0L) {
                        calendarView.setMinDate(fromMillis);
                    }
                    if (!topUpMadera.filter.second.isEmpty()) {
                        long toMillis = parseDate(topUpMadera.filter.second);
                        if (toMillis != 0L) {
                            calendarView.setDate(toMillis);
                        }
                    }
                }
                MaterialAlertBuilder builder = new MaterialAlertBuilder(topUpMadera.activity);
                builder.setTitle(title);
                builder.setView(calendarView);
                Dialog dialog = builder.create();
                dialog.setOnShowListener(new DialogShowListener(this, calendarView, 5));
                dialog.show();
                return;
            }
            // Same start and end rules as kind 0, reading the filter pair of TopUpOKActivity and
            // parsing through the default branch of parseDate.
            case 3: {
                textView.setText("");
                TopUpOKActivity topUpOk = (TopUpOKActivity) host;
                int defaultValue = TopUpOKActivity.DEFAULT_VALUE;
                CalendarView calendarView = new CalendarView(topUpOk.activity);
                calendarView.setMaxDate(Calendar.getInstance().getTimeInMillis());
                if (title.equals(topUpOk.getResources().getString(R.string.from_date))) {
                    if (!topUpOk.filter.first.isEmpty()) {
                        long fromMillis = parseDate(topUpOk.filter.first);
                        if (fromMillis != 0L) {
                            calendarView.setDate(fromMillis);
                        }
                    }
                } else {
                    long fromMillis = parseDate(topUpOk.filter.first);
                    if (fromMillis != 0L) {
                        calendarView.setMinDate(fromMillis);
                    }
                    if (!topUpOk.filter.second.isEmpty()) {
                        long toMillis = parseDate(topUpOk.filter.second);
                        if (toMillis != 0L) {
                            calendarView.setDate(toMillis);
                        }
                    }
                }
                MaterialAlertBuilder builder = new MaterialAlertBuilder(topUpOk.activity);
                builder.setTitle(title);
                builder.setView(calendarView);
                Dialog dialog = builder.create();
                dialog.setOnShowListener(new DialogShowListener(this, calendarView, 7));
                dialog.show();
                return;
            }
            // Same start and end rules, but dates are parsed by BalanceActivity.parseDateToMillis,
            // so that host's own stored format applies instead of parseDate's patterns.
            case 4: {
                textView.setText("");
                BalanceActivity balance = (BalanceActivity) host;
                CalendarView calendarView = new CalendarView(balance.activity);
                calendarView.setMaxDate(Calendar.getInstance().getTimeInMillis());
                if (title.equals(balance.getResources().getString(R.string.from_date))) {
                    if (!balance.filterParams.getFromDate().isEmpty()) {
                        long fromMillis = BalanceActivity.parseDateToMillis(balance, balance.filterParams.getFromDate());
                        if (fromMillis != 0L) {
                            calendarView.setDate(fromMillis);
                        }
                    }
                } else {
                    long fromMillis = BalanceActivity.parseDateToMillis(balance, balance.filterParams.getFromDate());
                    if (fromMillis != 0L) {
                        calendarView.setMinDate(fromMillis);
                    }
                    if (!balance.filterParams.getToDate().isEmpty()) {
                        long toMillis = BalanceActivity.parseDateToMillis(balance, balance.filterParams.getToDate());
                        if (toMillis != 0L) {
                            calendarView.setDate(toMillis);
                        }
                    }
                }
                MaterialAlertBuilder builder = new MaterialAlertBuilder(balance.activity);
                builder.setTitle(title);
                builder.setView(calendarView);
                Dialog dialog = builder.create();
                dialog.setOnShowListener(new DialogShowListener(this, calendarView, 9));
                dialog.show();
                return;
            }
            case 5: {
                textView.setText("");
                RekapTransaksiActivity rekap = (RekapTransaksiActivity) host;
                CalendarView calendarView = new CalendarView(rekap.activity);
                calendarView.setMaxDate(Calendar.getInstance().getTimeInMillis());
                if (title.equals(rekap.getResources().getString(R.string.from_date))) {
                    // The start date can go back two days at most
                    calendarView.setMinDate(System.currentTimeMillis() - 172800000L);
                    if (!rekap.filter.getFromDate().isEmpty()) {
                        long fromMillis = RekapTransaksiActivity.parseDateMillis(rekap, rekap.filter.getFromDate());
                        if (fromMillis != 0L) {
                            calendarView.setDate(fromMillis);
                        }
                    }
                } else {
                    // End mode takes the saved start as its minimum. If the start is empty or
                    // unparseable, no minimum is set, so the end picker is not held to the
                    // 172800000 ms (2 × 86400000) floor that the start picker uses.
                    long fromMillis = RekapTransaksiActivity.parseDateMillis(rekap, rekap.filter.getFromDate());
                    if (fromMillis != 0L) {
                        calendarView.setMinDate(fromMillis);
                    }
                    if (!rekap.filter.getToDate().isEmpty()) {
                        long toMillis = RekapTransaksiActivity.parseDateMillis(rekap, rekap.filter.getToDate());
                        if (toMillis != 0L) {
                            calendarView.setDate(toMillis);
                        }
                    }
                }
                MaterialAlertBuilder builder = new MaterialAlertBuilder(rekap.activity);
                builder.setTitle(title);
                builder.setView(calendarView);
                Dialog dialog = builder.create();
                dialog.setOnShowListener(new DialogShowListener(this, calendarView, 12));
                dialog.show();
                return;
            }
            case 6: {
                textView.setText("");
                SendMoneyActivity sendMoney = (SendMoneyActivity) host;
                CalendarView calendarView = new CalendarView(sendMoney.activity);
                calendarView.setMaxDate(Calendar.getInstance().getTimeInMillis());
                if (title.equals(sendMoney.getResources().getString(R.string.from_date))) {
                    // The start date can go back 30 days at most
                    calendarView.setMinDate(System.currentTimeMillis() - 2592000000L);
                    if (!sendMoney.transferState.getFromDate().isEmpty()) {
                        long fromMillis = SendMoneyActivity.parseDate(sendMoney, sendMoney.transferState.getFromDate());
                        if (fromMillis != 0L) {
                            calendarView.setDate(fromMillis);
                        }
                    }
                } else {
                    // When no start date parses, end mode falls back to the same 30-day floor as
                    // the start picker: 2592000000 ms = 30 × 86400000.
                    long fromMillis = SendMoneyActivity.parseDate(sendMoney, sendMoney.transferState.getFromDate());
                    if (fromMillis != 0L) {
                        calendarView.setMinDate(fromMillis);
                    } else {
                        calendarView.setMinDate(System.currentTimeMillis() - 2592000000L);
                    }
                    if (!sendMoney.transferState.getToDate().isEmpty()) {
                        long toMillis = SendMoneyActivity.parseDate(sendMoney, sendMoney.transferState.getToDate());
                        if (toMillis != 0L) {
                            calendarView.setDate(toMillis);
                        }
                    }
                }
                MaterialAlertBuilder builder = new MaterialAlertBuilder(sendMoney.activity);
                builder.setTitle(title);
                builder.setView(calendarView);
                Dialog dialog = builder.create();
                dialog.setOnShowListener(new DialogShowListener(this, calendarView, 14));
                dialog.show();
                return;
            }
            case 7: {
                textView.setText("");
                // TransactionsActivity exposes its filter through from() and to(), and its dates
                // are parsed by TransactionsActivity.parseDate.
                TransactionsActivity transactions = (TransactionsActivity) host;
                CalendarView calendarView = new CalendarView(transactions.activity);
                calendarView.setMaxDate(Calendar.getInstance().getTimeInMillis());
                if (title.equals(transactions.getResources().getString(R.string.from_date))) {
                    if (!transactions.filterParams.from().isEmpty()) {
                        long fromMillis = TransactionsActivity.parseDate(transactions, transactions.filterParams.from());
                        if (fromMillis != 0L) {
                            calendarView.setDate(fromMillis);
                        }
                    }
                } else {
                    long fromMillis = TransactionsActivity.parseDate(transactions, transactions.filterParams.from());
                    if (fromMillis != 0L) {
                        calendarView.setMinDate(fromMillis);
                    }
                    if (!transactions.filterParams.to().isEmpty()) {
                        long toMillis = TransactionsActivity.parseDate(transactions, transactions.filterParams.to());
                        if (toMillis != 0L) {
                            calendarView.setDate(toMillis);
                        }
                    }
                }
                MaterialAlertBuilder builder = new MaterialAlertBuilder(transactions.activity);
                builder.setTitle(title);
                builder.setView(calendarView);
                Dialog dialog = builder.create();
                dialog.setOnShowListener(new DialogShowListener(this, calendarView, 17));
                dialog.show();
                return;
            }
            // Any kind above 7 lands here and needs a com.w38s.qris.HistoryActivity host. The name
            // is written out in full because the imported HistoryActivity is the madera one.
            default: {
                textView.setText("");
                com.w38s.qris.HistoryActivity qrisHistory = (com.w38s.qris.HistoryActivity) host;
                int noFilter = com.w38s.qris.HistoryActivity.NO_FILTER;
                CalendarView calendarView = new CalendarView(qrisHistory.activity);
                calendarView.setMaxDate(Calendar.getInstance().getTimeInMillis());
                if (title.equals(qrisHistory.getResources().getString(R.string.from_date))) {
                    if (!qrisHistory.filter.fromDate.isEmpty()) {
                        long fromMillis = com.w38s.qris.HistoryActivity.parseDate(qrisHistory, qrisHistory.filter.fromDate);
                        if (fromMillis != 0L) {
                            calendarView.setDate(fromMillis);
                        }
                    }
                } else {
                    long fromMillis = com.w38s.qris.HistoryActivity.parseDate(qrisHistory, qrisHistory.filter.fromDate);
                    if (fromMillis != 0L) {
                        calendarView.setMinDate(fromMillis);
                    }
                    if (!qrisHistory.filter.toDate.isEmpty()) {
                        long toMillis = com.w38s.qris.HistoryActivity.parseDate(qrisHistory, qrisHistory.filter.toDate);
                        if (toMillis != 0L) {
                            calendarView.setDate(toMillis);
                        }
                    }
                }
                MaterialAlertBuilder builder = new MaterialAlertBuilder(qrisHistory.activity);
                builder.setTitle(title);
                builder.setView(calendarView);
                Dialog dialog = builder.create();
                dialog.setOnShowListener(new DialogShowListener(this, calendarView, 19));
                dialog.show();
                return;
            }
        }
    }
}
