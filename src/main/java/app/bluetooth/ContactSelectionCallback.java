/*
 * Callback for contact screens: one chosen contact, or a pair of name and number fields that
 * changed.
 */
package app.bluetooth;

import com.google.android.material.textfield.TextInputEditText;

import app.model3.Account2;

public interface ContactSelectionCallback {
    void onContactToggled(Account2 contact);

    void onFieldsChanged(TextInputEditText nameInput, TextInputEditText numberInput);
}
