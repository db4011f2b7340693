/*
 * Reformats the amount field as the user types and keeps the transfer screen's submit button in
 * step with the account number and amount fields. Mode 0 only refreshes the button. Every other
 * mode strips the amount to digits, caps it at the activity's maximum, writes it back with
 * Indonesian thousands grouping and moves the cursor to the end. Each branch detaches the watcher
 * before touching the field and reattaches it afterwards.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.w38s.madera.TransferActivity;


import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Objects;

public final class AmountTextWatcher implements TextWatcher
{
    public final TransferActivity activity;
    public final int mode;

    public AmountTextWatcher(TransferActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    private final void onTextCleared(int start, int before, int count, CharSequence s)
    {

    }

    private final void onTextEdited(int start, int before, int count, CharSequence s)
    {

    }

    private final void onTextInserted(int start, int before, int count, CharSequence s)
    {

    }

    private final void onTextReplaced(int start, int before, int count, CharSequence s)
    {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int before, int count){}

    @Override
    public final void afterTextChanged(Editable editable)
    {
        switch(this.mode)
        {
            case 0:
                TransferActivity activity = this.activity;
                // The watcher is detached first so that anything the button refresh does to the
                // field cannot re-enter this watcher.
                activity.accountNumberInput.removeTextChangedListener(this);
                activity.updateSubmitButton();
                activity.accountNumberInput.addTextChangedListener(this);
                break;
            default:
                activity = this.activity;
                // The watcher is detached because the setText below would otherwise fire this
                // watcher again and loop.
                activity.amountInput.removeTextChangedListener(this);
                DecimalFormat decimalFormat;
                long amount;
                try
                {
                    // Only digits are kept, so '1.500.000' becomes '1500000'. An empty field, or
                    // more digits than a long can hold, makes parseLong throw, and the catch then
                    // leaves the text untouched.
                    String input = editable.toString().replaceAll("\\D", "");
                    // The in-ID locale groups thousands with dots, so 1500000 prints as
                    // '1.500.000'.
                    decimalFormat = (DecimalFormat) NumberFormat.getInstance(new Locale("in", "ID"));
                    decimalFormat.applyPattern("#,##0.###");
                    amount = Long.parseLong(input);
                }
                catch (NumberFormatException e)
                {
                    activity.updateSubmitButton();
                    activity.amountInput.addTextChangedListener(this);
                    return;
                }
                try
                {
                    // Cap the amount at the activity's maximum
                    String formatted = decimalFormat.format(amount > activity.maxAmount.longValue() ? activity.maxAmount.longValue() : amount);
                    activity.amountInput.setText(formatted);
                    EditText amountInput = activity.amountInput;
                    Editable text = amountInput.getText();
                    Objects.requireNonNull(text);
                    // Setting the text puts the cursor at the start, so it is moved back to the
                    // end.
                    amountInput.setSelection(text.length());
                }
                catch (Exception e)
                {}
                activity.updateSubmitButton();
                activity.amountInput.addTextChangedListener(this);
                break;
        }

    }
}
