/*
 * Checks a product form when the keyboard's Done action is pressed. If the required fields are
 * filled, it copies them to the owning PaymentForm and calls reopen. owner.productInfo decides
 * which fields are required: the customer field when customerIdLabel is set, and the phone field
 * when usePhoneNumber is true.
 */
package app.bluetooth;

import android.content.Context;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;

import app.network.BoldTypefaceSpan;

public final class PhoneEditorActionListener implements TextView.OnEditorActionListener {

    public final TextInputEditText cardInput;
    public final TextInputEditText phoneInput;
    public final TextInputLayout cardLayout;
    public final TextInputLayout phoneLayout;
    public final PaymentForm owner;

    public PhoneEditorActionListener(PaymentForm owner,
                              TextInputEditText cardInput,
                              TextInputEditText phoneInput,
                              TextInputLayout cardLayout,
                              TextInputLayout phoneLayout) {
        this.owner      = owner;
        this.cardInput  = cardInput;
        this.phoneInput = phoneInput;
        this.cardLayout = cardLayout;
        this.phoneLayout = phoneLayout;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Context c = owner.activity;
        // Other editor actions are ignored.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            CharSequence customer = cardInput.getText();
            CharSequence phone = phoneInput.getText();
            // Persists the text currently in phoneInput, before the fields are checked.
            if (phone != null) {
                String phoneNumber = phone.toString();
                // Saved with apply, so the write is asynchronous and the value is kept even when
                // the checks below fail.
                owner.apiClient.prefs.edit().putString("last_phone", phoneNumber != null ? phoneNumber : "").apply();
            }
            // The customer field is checked first, so only one error shows per press. It is
            // required only when productInfo.customerIdLabel is set, and that label fills {FIELD}.
            if (owner.productInfo.customerIdLabel != null && (customer == null || customer.length() == 0)) {
                SpannableString err = BoldTypefaceSpan.create(c, c.getString(R.string.error_field_empty).replace("{FIELD}", owner.productInfo.customerIdLabel));
                cardLayout.setError(err);
            }
            else if (owner.productInfo.usePhoneNumber && (phone == null || phone.length() == 0)) {
                SpannableString err = BoldTypefaceSpan.create(c, c.getString(R.string.error_field_empty).replace("{FIELD}", c.getString(R.string.phone_number)));
                phoneLayout.setError(err);
                phoneLayout.setErrorEnabled(true);
            } else {
                // The phone number is stored only when the product uses it. customerId is taken
                // whenever the text is non-null, even when empty because no label made it
                // required.
                if (owner.productInfo.usePhoneNumber) owner.phoneNumber = phone != null ? phone.toString() : "";
                if (customer != null)  owner.customerId  = customer.toString();
                owner.reopen();
            }
        }
        // Returning false leaves the event unconsumed, so the editor's default Done handling still
        // runs.
        return false;
    }
}
