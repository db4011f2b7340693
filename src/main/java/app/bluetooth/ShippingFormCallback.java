/*
 * Callback for shipping form events: text changes, a chosen index, and an input gaining focus or
 * being cleared.
 */
package app.bluetooth;

import com.google.android.material.textfield.TextInputEditText;

public interface ShippingFormCallback {
    void onTextChanged(String s);

    void onValueChanged(int index);

    void onInputFocused(TextInputEditText input);

    void onInputCleared(TextInputEditText input);
}
