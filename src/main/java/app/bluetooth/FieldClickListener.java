/*
 * Forwards a click to the options picker of a QuickOrderDialog. Action 0 attaches the given text
 * field and any other action detaches it.
 */
package app.bluetooth;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

public final class FieldClickListener implements View.OnClickListener {
    public final int action;
    public final QuickOrderDialog formController;
    public final TextInputEditText field;

    public FieldClickListener(QuickOrderDialog quickOrderDialog, TextInputEditText textInputEditText, int i) {
        this.action = i;
        this.formController = quickOrderDialog;
        this.field = textInputEditText;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored. Only the field given at construction reaches the picker.
        switch (this.action) {
            case 0:
                TextInputEditText field = this.field;
                formController.optionsPicker.onTextAttached(field);
                return;
            default:
                TextInputEditText field2 = this.field;
                formController.optionsPicker.onTextDetached(field2);
                return;
        }
    }
}
