/*
 * Copies a received pair of strings into two input fields, the tag into primaryField and the text
 * into secondaryField. Every mode runs the same steps, so the mode value does not change the
 * outcome.
 */
package app.listeners;

import com.google.android.material.textfield.TextInputEditText;

public final class TwoFieldFiller implements TextCallback {
    public final int mode;
    public final TextInputEditText primaryField;
    public final TextInputEditText secondaryField;

    /**
     * Mind the argument order: the field for the tag comes first and the field for the text
     * second.
     */
    public TwoFieldFiller(TextInputEditText primaryField, TextInputEditText secondaryField, int mode) {
        this.mode = mode;
        this.primaryField = primaryField;
        this.secondaryField = secondaryField;
    }

    @Override // app.listeners.TextCallback
    public final void onTextReceived(String text, String tag) {
        switch (mode) {
            case 0:
                // A null value leaves its field untouched, so a call with only the text updates
                // just the secondary field.
                if (tag != null) {
                    primaryField.setText(tag);
                    // The cursor moves to the end only when the field has focus. For example, a
                    // focused field given "abc" gets selection 3, which places the cursor after
                    // the last character.
                    if (primaryField.isFocused()) {
                        primaryField.setSelection(tag.length());
                    }
                }
                // The primary field is written before the secondary one, so text watchers on the
                // primary field run first.
                if (text != null) {
                    secondaryField.setText(text);
                    if (secondaryField.isFocused()) {
                        secondaryField.setSelection(text.length());
                        return;
                    }
                    return;
                }
                return;
            case 1:
                if (tag != null) {
                    primaryField.setText(tag);
                    if (primaryField.isFocused()) {
                        primaryField.setSelection(tag.length());
                    }
                }
                if (text != null) {
                    secondaryField.setText(text);
                    if (secondaryField.isFocused()) {
                        secondaryField.setSelection(text.length());
                        return;
                    }
                    return;
                }
                return;
            case 2:
                if (tag != null) {
                    primaryField.setText(tag);
                    if (primaryField.isFocused()) {
                        primaryField.setSelection(tag.length());
                    }
                }
                if (text != null) {
                    secondaryField.setText(text);
                    if (secondaryField.isFocused()) {
                        secondaryField.setSelection(text.length());
                        return;
                    }
                    return;
                }
                return;
            default:
                if (tag != null) {
                    primaryField.setText(tag);
                    if (primaryField.isFocused()) {
                        primaryField.setSelection(tag.length());
                    }
                }
                if (text != null) {
                    secondaryField.setText(text);
                    if (secondaryField.isFocused()) {
                        secondaryField.setSelection(text.length());
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
