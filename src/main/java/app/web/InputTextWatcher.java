/*
 * One TextWatcher serves many screens: the kind code picks a branch in afterTextChanged, and first
 * and second hold that branch's collaborators. Both are cast on every call, so the objects passed
 * in must match the kind or a ClassCastException follows. Most branches do one of three things:
 * debounce a Handler callback, store the text in filter fields or a preference, or reformat a
 * money amount with Indonesian digit grouping. Some of the amount branches also cap the value at a
 * limit or drive a submit button's enabled state. The formatting branches detach this watcher
 * before setText and reattach it after, and beforeTextChanged and onTextChanged do nothing.
 */
package app.web;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import app.callback.MultiCallback;
import app.filter.ContactFilter;
import app.listeners.OrderRunnable;
import app.callbacks.DispatchRunnable;
import app.listing.CategoryAdapter;
import app.model2.TransferLimit;
import app.topup.TopUpMaderaFragment;
import app.topup2.TopUpOkFragment;
import app.fragment.WithdrawFragment;
import cashout.CashOutSendFragment;
import deposit.DepositFragment;
import norrotro.QrisSendFragment;

import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;
import com.w38s.BalanceActivity;
import com.w38s.RegisterActivity;
import com.w38s.TransactionDetailsActivity;
import com.w38s.TransactionsActivity;
import com.w38s.madera.ScanQRISActivity;
import com.w38s.qris.WithdrawActivity;


import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Objects;

public final class InputTextWatcher implements TextWatcher {
    /**
     * Selects the branch in afterTextChanged; kinds 0 through 13 each have their own case.
     */
    public final int kind;
    /**
     * Untyped collaborators whose roles depend on kind, for example the adapter and the close
     * button for kind 0.
     */
    public final Object first;
    public final Object second;

    /**
     * Argument order is first, second, kind, matching the fields.
     */
    public InputTextWatcher(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Argument order is swapped relative to the other constructor: obj becomes second and obj2
     * becomes first.
     */
    public InputTextWatcher(Object obj, Object obj2, int i, boolean z) {
        this.kind = i;
        this.first = obj2;
        this.second = obj;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        // Each case returns, so only one branch runs per edit.
        switch (this.kind) {
            case 0: {
                ImageButton closeButton = (ImageButton) this.second;
                CategoryAdapter adapter = (CategoryAdapter) this.first;
                // Every edit, including one that empties the field, passes the whole current text
                // to a ContactFilter built over the adapter.
                new ContactFilter(adapter, 4).filter(editable.toString());
                // The close button shows only while there is a query to clear.
                if (editable.length() > 0) {
                    closeButton.setVisibility(View.VISIBLE);
                } else {
                    closeButton.setVisibility(View.GONE);
                }
                return;
            }
            case 1: {
                // For kind 1 the caller must pass the Handler as first and the OrderRunnable as
                // second.
                Handler handler = (Handler) this.first;
                OrderRunnable runnable = (OrderRunnable) this.second;
                // Debounce: removing the pending runnable before reposting restarts the 600 ms
                // wait on each edit, so with edits at 0, 300 and 500 ms the runnable runs once,
                // near 1100 ms.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 600L);
                return;
            }
            case 2: {
                MaterialButton button = (MaterialButton) this.first;
                ScanQRISActivity activity = (ScanQRISActivity) this.second;
                // setText below fires afterTextChanged again; detaching first keeps the reformat
                // from recursing, and the listener is reattached after every outcome.
                activity.amountInput.removeTextChangedListener(this);
                if (editable.length() > 0) {
                    try {
                        // Strips grouping dots and any other non-digit; an empty result, or more
                        // digits than a long can hold, makes parseLong throw
                        // NumberFormatException.
                        String digits = editable.toString().replaceAll("\\D", "");
                        // The Indonesian locale groups thousands with dots, so typing "12.3456"
                        // yields digits "123456" and the text "123.456".
                        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(new Locale("in", "ID"));
                        // The pattern groups every three digits; no fraction ever appears because
                        // a long is formatted.
                        format.applyPattern("#,##0.###");
                        long amount = Long.parseLong(digits);
                        long max = activity.transferLimit.max;
                        // Amounts over the limit are shown as the limit: with max 100000, the
                        // digits "150000" display as "100.000".
                        String formatted = amount > max ? format.format(max) : format.format(amount);
                        activity.amountInput.setText(formatted);
                        EditText input = activity.amountInput;
                        Editable text = input.getText();
                        // A null from getText throws NullPointerException here, which the
                        // NumberFormatException catch does not handle.
                        Objects.requireNonNull(text);
                        // After setText, the cursor is placed at the end of the formatted text,
                        // where typing continues.
                        input.setSelection(text.length());
                        TransferLimit limit = activity.transferLimit;
                        // The check uses the typed amount, not the capped one, and also needs the
                        // limit's enabled flag; with min 10000, "5.000" leaves the button
                        // disabled.
                        button.setEnabled(amount >= limit.min && limit.enabled);
                    } catch (NumberFormatException e) {
                        // Unparsable input disables the button and leaves the text as typed.
                        button.setEnabled(false);
                    }
                } else {
                    // An empty field cannot be submitted.
                    button.setEnabled(false);
                }
                activity.amountInput.addTextChangedListener(this);
                return;
            }
            case 3: {
                // Roles here: first is the EditText being formatted and second is the fragment
                // whose limits and button apply.
                TopUpMaderaFragment fragment = (TopUpMaderaFragment) this.second;
                EditText input = (EditText) this.first;
                // Same flow as kind 2. Here a parse failure disables submitButton.
                input.removeTextChangedListener(this);
                if (editable.length() > 0) {
                    try {
                        String digits = editable.toString().replaceAll("\\D", "");
                        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(new Locale("in", "ID"));
                        format.applyPattern("#,##0.###");
                        long amount = Long.parseLong(digits);
                        long max = fragment.nominalLimits.max;
                        input.setText(amount > max ? format.format(max) : format.format(amount));
                        Editable text = input.getText();
                        Objects.requireNonNull(text);
                        input.setSelection(text.length());
                        TransferLimit limit = fragment.nominalLimits;
                        // As in kind 2, enabling compares the uncapped amount with
                        // nominalLimits.min.
                        fragment.submitButton.setEnabled(amount >= limit.min && limit.enabled);
                    } catch (NumberFormatException e) {
                        fragment.submitButton.setEnabled(false);
                    }
                } else {
                    fragment.submitButton.setEnabled(false);
                }
                input.addTextChangedListener(this);
                return;
            }
            case 4: {
                // Kind 4 repeats kind 2, with fragment.terms as the limit and fragment.button as
                // the target, and disables the button on empty or unparsable text.
                TopUpOkFragment fragment = (TopUpOkFragment) this.second;
                EditText input = (EditText) this.first;
                input.removeTextChangedListener(this);
                if (editable.length() > 0) {
                    try {
                        String digits = editable.toString().replaceAll("\\D", "");
                        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(new Locale("in", "ID"));
                        format.applyPattern("#,##0.###");
                        long amount = Long.parseLong(digits);
                        long max = fragment.terms.max;
                        input.setText(amount > max ? format.format(max) : format.format(amount));
                        Editable text = input.getText();
                        Objects.requireNonNull(text);
                        input.setSelection(text.length());
                        TransferLimit limit = fragment.terms;
                        fragment.button.setEnabled(amount >= limit.min && limit.enabled);
                    } catch (NumberFormatException e) {
                        fragment.button.setEnabled(false);
                    }
                } else {
                    fragment.button.setEnabled(false);
                }
                // Reattaching on every path keeps the watcher active; skipping it would stop
                // formatting after one edit.
                input.addTextChangedListener(this);
                return;
            }
            case 5: {
                BalanceActivity activity = (BalanceActivity) this.second;
                String key = (String) this.first;
                // The key in first decides which filter date receives the text; any other key
                // changes nothing.
                if (key.equals("s_from_date")) {
                    // The raw text is stored unparsed, in whatever form the field shows.
                    activity.filterParams.fromDate = editable.toString();
                } else if (key.equals("s_to_date")) {
                    activity.filterParams.toDate = editable.toString();
                }
                return;
            }
            case 6: {
                Handler handler = (Handler) this.first;
                DispatchRunnable runnable = (DispatchRunnable) this.second;
                handler.removeCallbacks(runnable);
                // Same debounce as kind 1 but with a 200 ms delay, so the DispatchRunnable runs
                // only after a 200 ms pause in typing.
                handler.postDelayed(runnable, 200L);
                return;
            }
            case 7: {
                MaterialButton button = (MaterialButton) this.first;
                RegisterActivity activity = (RegisterActivity) this.second;
                activity.passwordInput.removeTextChangedListener(this);
                // The button appears only when phoneChanged is set and the text has at least 8
                // characters; with phoneChanged false it stays hidden whatever the length.
                if (activity.phoneChanged) {
                    if (editable.length() >= 8) {
                        button.setVisibility(View.VISIBLE);
                    } else {
                        button.setVisibility(View.GONE);
                    }
                } else {
                    button.setVisibility(View.GONE);
                }
                activity.passwordInput.addTextChangedListener(this);
                return;
            }
            case 8: {
                String selected = editable.toString();
                // first holds the style labels in index order.
                String[] styles = (String[]) this.first;
                int index = -1;
                // Linear search for an exact, case-sensitive match; the first equal entry wins, so
                // duplicates resolve to the lowest index.
                for (int i = 0; i < styles.length; i++) {
                    if (styles[i].equals(selected)) {
                        index = i;
                        break;
                    }
                }
                // Text that matches no style saves nothing; a match persists its index rather than
                // its label, so reordering the styles changes what a stored value means.
                if (index != -1) {
                    ((TransactionDetailsActivity) ((MultiCallback) this.second).target).appStore.preferences.edit().putInt("print_sn_style", index).apply();
                }
                return;
            }
            case 9: {
                TransactionsActivity activity = (TransactionsActivity) this.second;
                // Switching on a String throws NullPointerException when first is null; unknown
                // keys fall to default and change nothing.
                switch ((String) this.first) {
                    case "s_from_date":
                        activity.filterParams.first = editable.toString();
                        break;
                    case "s_name":
                        // Choosing the localized all entry stores an empty name instead of the
                        // label text.
                        if (editable.toString().equals(activity.getResources().getString(R.string.__all__))) {
                            activity.filterParams.secondary = "";
                            break;
                        }
                        activity.filterParams.secondary = editable.toString();
                        break;
                    case "s_to_date":
                        activity.filterParams.second = editable.toString();
                        break;
                    case "s_sid":
                        activity.filterParams.label = editable.toString();
                        break;
                    default:
                        break;
                }
                return;
            }
            case 10: {
                // Kind 10 formats without a cap and enables submitButton for any parsable amount,
                // 0 included.
                WithdrawActivity activity = (WithdrawActivity) this.second;
                EditText input = (EditText) this.first;
                input.removeTextChangedListener(this);
                if (editable.length() > 0) {
                    try {
                        String digits = editable.toString().replaceAll("\\D", "");
                        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(new Locale("in", "ID"));
                        format.applyPattern("#,##0.###");
                        // With no cap, only the range of long limits the value; 20 digits fail to
                        // parse and disable the button.
                        input.setText(format.format(Long.parseLong(digits)));
                        Editable text = input.getText();
                        Objects.requireNonNull(text);
                        input.setSelection(text.length());
                        activity.submitButton.setEnabled(true);
                    } catch (NumberFormatException e) {
                        activity.submitButton.setEnabled(false);
                    }
                } else {
                    activity.submitButton.setEnabled(false);
                }
                input.addTextChangedListener(this);
                return;
            }
            case 11: {
                EditText input = (EditText) this.first;
                input.removeTextChangedListener(this);
                // Unlike kinds 2 to 4, no length check precedes parsing, so an emptied field
                // throws inside the try and is left as it is, with no button to update.
                try {
                    String digits = editable.toString().replaceAll("\\D", "");
                    DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(new Locale("in", "ID"));
                    format.applyPattern("#,##0.###");
                    long amount = Long.parseLong(digits);
                    // The cap comes from the fragment's maxAmount; with maxAmount 500000, the
                    // digits "750000" display as "500.000".
                    long max = ((CashOutSendFragment) this.second).maxAmount;
                    if (amount > max) {
                        input.setText(format.format(max));
                    } else {
                        input.setText(format.format(Long.parseLong(digits)));
                    }
                    Editable text = input.getText();
                    Objects.requireNonNull(text);
                    input.setSelection(text.length());
                } catch (NumberFormatException e) {
                }
                input.addTextChangedListener(this);
                return;
            }
            case 12: {
                // Kind 12 matches kind 10 for the deposit screen: no cap, and the submit button
                // follows whether the text parses.
                DepositFragment fragment = (DepositFragment) this.second;
                EditText input = (EditText) this.first;
                input.removeTextChangedListener(this);
                if (editable.length() > 0) {
                    try {
                        String digits = editable.toString().replaceAll("\\D", "");
                        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(new Locale("in", "ID"));
                        format.applyPattern("#,##0.###");
                        input.setText(format.format(Long.parseLong(digits)));
                        Editable text = input.getText();
                        Objects.requireNonNull(text);
                        input.setSelection(text.length());
                        fragment.submitButton.setEnabled(true);
                    } catch (NumberFormatException e) {
                        fragment.submitButton.setEnabled(false);
                    }
                } else {
                    fragment.submitButton.setEnabled(false);
                }
                input.addTextChangedListener(this);
                return;
            }
            case 13: {
                // Kind 13 matches kind 11, capping at the QrisSendFragment's maxAmount and leaving
                // empty or unparsable text untouched.
                EditText input = (EditText) this.first;
                input.removeTextChangedListener(this);
                try {
                    String digits = editable.toString().replaceAll("\\D", "");
                    DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(new Locale("in", "ID"));
                    format.applyPattern("#,##0.###");
                    long amount = Long.parseLong(digits);
                    long max = ((QrisSendFragment) this.second).maxAmount;
                    if (amount > max) {
                        input.setText(format.format(max));
                    } else {
                        input.setText(format.format(Long.parseLong(digits)));
                    }
                    Editable text = input.getText();
                    Objects.requireNonNull(text);
                    input.setSelection(text.length());
                } catch (NumberFormatException e) {
                }
                input.addTextChangedListener(this);
                return;
            }
            // Every kind above 13 lands here, and second must be a WithdrawFragment.
            default: {
                EditText input = (EditText) this.first;
                input.removeTextChangedListener(this);
                try {
                    String digits = editable.toString().replaceAll("\\D", "");
                    DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(new Locale("in", "ID"));
                    format.applyPattern("#,##0.###");
                    long amount = Long.parseLong(digits);
                    // Same capped formatting using WithdrawFragment.maxAmount; empty text throws
                    // and is swallowed, as in kind 11.
                    long max = ((WithdrawFragment) this.second).maxAmount;
                    if (amount > max) {
                        input.setText(format.format(max));
                    } else {
                        input.setText(format.format(Long.parseLong(digits)));
                    }
                    Editable text = input.getText();
                    Objects.requireNonNull(text);
                    input.setSelection(text.length());
                } catch (NumberFormatException e) {
                }
                // Reattached after both success and a swallowed parse failure, so the watcher
                // keeps running for later edits.
                input.addTextChangedListener(this);
                return;
            }
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // All work happens in afterTextChanged; this switch has no cases for any kind.
        switch (this.kind) {
        }
    }

    private final void beforeCategorySearchChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void onCategorySearchChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void beforeOrderSearchChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void onOrderSearchChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void beforeQrisAmountChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void onQrisAmountChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void beforeMaderaAmountChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void onMaderaAmountChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void beforeOkAmountChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void onOkAmountChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void beforeBalanceDateChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void onBalanceDateChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void beforeDispatchSearchChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void onDispatchSearchChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void beforePasswordChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void onPasswordChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void beforePrintStyleChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void onPrintStyleChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void beforeTransactionFilterChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void onTransactionFilterChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void beforeWithdrawAmountChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void onWithdrawAmountChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void beforeCashOutAmountChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void onCashOutAmountChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void beforeDepositAmountChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void onDepositAmountChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void beforeQrisSendAmountChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void onQrisSendAmountChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void beforeFeeAmountChanged(int position, int start, int count, CharSequence charSequence) {
    }

    private final void onFeeAmountChanged(int position, int start, int count, CharSequence charSequence) {
    }
}
