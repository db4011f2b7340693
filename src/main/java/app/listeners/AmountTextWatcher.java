/*
 * Reformats and debounces text typed into order screen fields, with the behaviour chosen by the
 * mode passed at construction. Mode 0 strips every non-digit from the edited text and writes it
 * back into phoneInput grouped in thousands; any mode other than 0 or 1 does the same for
 * customerIdInput. Mode 1 schedules a DelayedTextTask 400 ms after a change. The debounce works
 * because Android calls onTextChanged before afterTextChanged: the first cancels the activity's
 * shared timer, and the second stores a new one, so only the latest edit's task can run.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputEditText;
import com.w38s.OrderActivity;

import java.util.Objects;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Timer;

public final class AmountTextWatcher implements TextWatcher {
    public final OrderActivity activity;
    /**
     * Read by afterTextChanged and onTextChanged to pick a branch; beforeTextChanged does nothing
     * for any value.
     */
    public final int mode;

    public AmountTextWatcher(OrderActivity orderActivity, int i) {
        this.mode = i;
        this.activity = orderActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
                OrderActivity orderActivity = this.activity;
                // The listener is detached before setText so that the rewrite does not call
                // afterTextChanged again and recurse. It is attached again after the try, even
                // when parsing fails.
                orderActivity.phoneInput.removeTextChangedListener(this);
                try {
                    // Reformat the digits with Indonesian thousands separators
                    String replaceAll = editable.toString().replaceAll("\\D", "");
                    DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(new Locale("in", "ID"));
                    // This pattern groups digits in threes. With the Indonesian symbols the group
                    // separator is a dot, so typing 1234567 shows as 1.234.567. The fraction part
                    // never appears because the value comes from a long.
                    decimalFormat.applyPattern("#,##0.###");
                    // Long.parseLong throws NumberFormatException when no digits remain (the
                    // string is empty) or when they exceed the long range; the catch then leaves
                    // the text exactly as typed.
                    String format = decimalFormat.format(Long.parseLong(replaceAll));
                    orderActivity.phoneInput.setText(format);
                    TextInputEditText textInputEditText = orderActivity.phoneInput;
                    Editable text = textInputEditText.getText();
                    Objects.requireNonNull(text);
                    // Puts the cursor after the last character of the new text, so typing goes on
                    // at the end even though separators were inserted.
                    textInputEditText.setSelection(text.length());
                } catch (NumberFormatException unused) {
                }
                orderActivity.phoneInput.addTextChangedListener(this);
                return;
            case 1:
                OrderActivity orderActivity2 = this.activity;
                // When the product is locked and a provider is already chosen, nothing is
                // scheduled. The timer cancelled in onTextChanged then stays cancelled.
                if (orderActivity2.productLocked && orderActivity2.selectedProviderId != 0) {
                    return;
                }
                // A cancelled Timer cannot schedule again, so a fresh one is made and stored for
                // the next keystroke to cancel.
                Timer timer = new Timer();
                orderActivity2.timer = timer;
                timer.schedule(new DelayedTextTask(this, editable, 2), 400L);
                return;
            default:
                OrderActivity orderActivity3 = this.activity;
                // Same reformatting as mode 0, applied to customerIdInput; for example, 50000
                // becomes 50.000.
                orderActivity3.customerIdInput.removeTextChangedListener(this);
                try {
                    String replaceAll2 = editable.toString().replaceAll("\\D", "");
                    DecimalFormat decimalFormat2 = (DecimalFormat) NumberFormat.getInstance(new Locale("in", "ID"));
                    decimalFormat2.applyPattern("#,##0.###");
                    String format2 = decimalFormat2.format(Long.parseLong(replaceAll2));
                    orderActivity3.customerIdInput.setText(format2);
                    TextInputEditText textInputEditText2 = orderActivity3.customerIdInput;
                    Editable text2 = textInputEditText2.getText();
                    Objects.requireNonNull(text2);
                    textInputEditText2.setSelection(text2.length());
                } catch (NumberFormatException unused2) {
                }
                orderActivity3.customerIdInput.addTextChangedListener(this);
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i4) {
        switch (this.mode) {
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i4) {
        switch (this.mode) {
            case 1:
                // A pending debounce task is dropped here; calling cancel on a timer that is
                // already cancelled has no effect.
                Timer timer = this.activity.timer;
                if (timer != null) {
                    timer.cancel();
                    return;
                }
                return;
            case 2:
            default:
                return;
        }
    }
}
