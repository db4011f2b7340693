/*
 * Callback pair told when a text input field is attached or detached.
 */
package app.bluetooth;

import com.google.android.material.textfield.TextInputEditText;

public interface AmountTextListener {
    void onTextAttached(TextInputEditText editText);
    void onTextDetached(TextInputEditText editText);
}
