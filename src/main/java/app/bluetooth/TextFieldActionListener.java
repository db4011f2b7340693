package app.bluetooth;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Forwards a click to PaymentForm's listener with the field. Action 0 reports the field as cleared;
 * every other value reports it as focused.
 */
public final class TextFieldActionListener implements View.OnClickListener {
    public final int action;
    public final PaymentForm pinDialog;
    public final TextInputEditText field;

    public TextFieldActionListener(PaymentForm pinDialog, TextInputEditText field, int action) {
        this.action = action;
        this.pinDialog = pinDialog;
        this.field = field;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                TextInputEditText textInputEditText = this.field;
                pinDialog.listener.onInputCleared(textInputEditText);
                return;
            default:
                TextInputEditText textInputEditText2 = this.field;
                pinDialog.listener.onInputFocused(textInputEditText2);
                return;
        }
    }
}
