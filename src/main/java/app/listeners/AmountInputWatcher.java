/*
 * Keeps two inputs on the send-balance screen in shape as the user types. One kind resets the
 * recipient field's suffix and error state on each edit. The other rewrites the amount field with
 * Indonesian thousands grouping. Each branch detaches this watcher from the field it touches and
 * re-attaches it afterwards, so its own edits do not fire it again.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.w38s.SendBalanceActivity;

import java.util.Objects;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public final class AmountInputWatcher implements TextWatcher {
    /**
     * Selects the branch in afterTextChanged: 0 handles userInput, and any other value handles
     * amountInput.
     */
    public final int kind;
    public final SendBalanceActivity activity;

    public AmountInputWatcher(SendBalanceActivity sendBalanceActivity, int kind) {
        this.kind = kind;
        this.activity = sendBalanceActivity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0:
                SendBalanceActivity sendBalanceActivity = this.activity;
                sendBalanceActivity.userInput.removeTextChangedListener(this);
                sendBalanceActivity.userInputLayout.setSuffixText("");
                sendBalanceActivity.userInputLayout.setErrorEnabled(false);
                sendBalanceActivity.userInput.addTextChangedListener(this);
                break;
            default:
                SendBalanceActivity sendBalanceActivity2 = this.activity;
                sendBalanceActivity2.amountInput.removeTextChangedListener(this);
                // Reformat the amount with thousands separators
                try {
                    // Every non-digit is dropped, including grouping dots already inserted, so the
                    // value is re-grouped from scratch: typing a 4 after "12.345" gives "123454"
                    // and then "123.454". If the result is empty or too large for a long,
                    // parseLong throws and the catch leaves the text as typed.
                    String digits = editable.toString().replaceAll("\\D", "");
                    Locale locale = new Locale("in", "ID");
                    DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(locale);
                    // The pattern keeps the id-ID symbols, where the grouping separator is a dot,
                    // so 1234567 formats as "1.234.567".
                    decimalFormat.applyPattern("#,##0.###");
                    String formatted = decimalFormat.format(Long.parseLong(digits));
                    sendBalanceActivity2.amountInput.setText(formatted);
                    EditText amountInput = sendBalanceActivity2.amountInput;
                    Editable text = amountInput.getText();
                    Objects.requireNonNull(text);
                    // The cursor goes after the last character of the reformatted text, because
                    // added or removed dots change its length.
                    amountInput.setSelection(text.length());
                } catch (NumberFormatException ignored) {
                }
                // Re-attached even when parsing failed, so the next edit is still handled.
                sendBalanceActivity2.amountInput.addTextChangedListener(this);
                break;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
