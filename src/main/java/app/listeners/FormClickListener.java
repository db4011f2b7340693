/*
 * Handles clicks for several unrelated forms. It keeps its collaborators in five untyped slots and
 * casts them back in onClick according to the mode. Modes 0 and 1 show or hide a group of three
 * input layouts and swap the button's expand icon to match; mode 1 reaches the activity through a
 * MultiCallback. Mode 2 dismisses a dialog and then sends an ApiClient request. Mode 3 saves the
 * typed phone, validates the customer-ID and phone fields of a PaymentForm, and once they pass
 * stores the values and reopens the form.
 */
package app.listeners;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.TransactionDetailsActivity;

import java.util.Objects;

import java.util.Map;

import app.bluetooth.PaymentForm;
import app.callback.MultiCallback;
import androidx.core.graphics.drawable.DrawableCompat;
import app.network.ApiClient;
import app.network.BoldTypefaceSpan;
import app.network.ResultCallback;

public final class FormClickListener implements View.OnClickListener {
    /**
     * Each slot holds a different type depending on which constructor filled it. onClick must cast
     * each one to the type that its mode's constructor stored, or a ClassCastException follows.
     */
    public final Object first;
    public final Object fourth;
    public final Object owner;
    public final Object second;
    public final Object third;
    /**
     * Modes 0 and 1 come from the first constructor, which takes the mode as an argument; the
     * other two constructors fix it at 2 and 3.
     */
    public final int mode;

    /**
     * Used for the toggle: first is the layout whose visibility decides the direction, second is
     * the button whose icon changes, and third and fourth are the layouts set to match first.
     */
    public FormClickListener(Object obj, TextInputLayout textInputLayout, MaterialButton materialButton, TextInputLayout textInputLayout2, TextInputLayout textInputLayout3, int i) {
        this.mode = i;
        this.owner = obj;
        this.first = textInputLayout;
        this.second = materialButton;
        this.third = textInputLayout2;
        this.fourth = textInputLayout3;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        Object obj = this.third;
        Object obj2 = this.first;
        Object obj3 = this.second;
        Object obj4 = this.fourth;
        Object obj5 = this.owner;
        switch (i) {
            case 0:
                TransactionDetailsActivity transactionDetailsActivity = (TransactionDetailsActivity) obj5;
                TextInputLayout textInputLayout = (TextInputLayout) obj2;
                MaterialButton materialButton = (MaterialButton) obj3;
                TextInputLayout textInputLayout2 = (TextInputLayout) obj;
                TextInputLayout textInputLayout3 = (TextInputLayout) obj4;
                int i2 = TransactionDetailsActivity.DEFAULT_FLAG;
                // Only the first layout is checked. GONE turns all three VISIBLE and shows the
                // collapse icon; any other state (VISIBLE or INVISIBLE) sets all three to GONE
                // with the expand icon.
                if (textInputLayout.getVisibility() == View.GONE) {
                    Drawable drawable = ContextCompat.getDrawable(transactionDetailsActivity.activity, R.drawable.baseline_expand_less_24);
                    // A missing drawable throws NullPointerException here instead of handing null
                    // to setIcon.
                    Objects.requireNonNull(drawable);
                    materialButton.setIcon(DrawableCompat.wrap(drawable));
                    textInputLayout.setVisibility(View.VISIBLE);
                    textInputLayout2.setVisibility(View.VISIBLE);
                    textInputLayout3.setVisibility(View.VISIBLE);
                    return;
                }
                Drawable drawable2 = ContextCompat.getDrawable(transactionDetailsActivity.activity, R.drawable.ic_expand_more_white_24dp);
                Objects.requireNonNull(drawable2);
                materialButton.setIcon(DrawableCompat.wrap(drawable2));
                textInputLayout.setVisibility(View.GONE);
                textInputLayout2.setVisibility(View.GONE);
                textInputLayout3.setVisibility(View.GONE);
                return;
            case 1:
                MultiCallback multiCallback = (MultiCallback) obj5;
                TextInputLayout textInputLayout4 = (TextInputLayout) obj2;
                MaterialButton materialButton2 = (MaterialButton) obj3;
                TextInputLayout textInputLayout5 = (TextInputLayout) obj;
                TextInputLayout textInputLayout6 = (TextInputLayout) obj4;
                // Same toggle as mode 0, but the activity is taken from the MultiCallback's target
                // field.
                TransactionDetailsActivity transactionDetailsActivity2 = (TransactionDetailsActivity) multiCallback.target;
                if (textInputLayout4.getVisibility() == View.GONE) {
                    Drawable drawable3 = ContextCompat.getDrawable(transactionDetailsActivity2.activity, R.drawable.baseline_expand_less_24);
                    Objects.requireNonNull(drawable3);
                    materialButton2.setIcon(DrawableCompat.wrap(drawable3));
                    textInputLayout4.setVisibility(View.VISIBLE);
                    textInputLayout5.setVisibility(View.VISIBLE);
                    textInputLayout6.setVisibility(View.VISIBLE);
                    return;
                }
                Drawable drawable4 = ContextCompat.getDrawable(transactionDetailsActivity2.activity, R.drawable.ic_expand_more_white_24dp);
                Objects.requireNonNull(drawable4);
                materialButton2.setIcon(DrawableCompat.wrap(drawable4));
                textInputLayout4.setVisibility(View.GONE);
                textInputLayout5.setVisibility(View.GONE);
                textInputLayout6.setVisibility(View.GONE);
                return;
            case 2:
                ApiClient apiClient = (ApiClient) obj5;
                DialogInterface dialogInterface = (DialogInterface) obj2;
                String str = (String) obj;
                Map map = (Map) obj4;
                ResultCallback resultCallback = (ResultCallback) obj3;
                apiClient.getClass();
                // The dialog is closed before the request starts, so the ResultCallback later runs
                // with the dialog already gone.
                dialogInterface.dismiss();
                apiClient.request(str, map, resultCallback);
                return;
            default:
                PaymentForm orderFlow = (PaymentForm) obj5;
                TextInputEditText textInputEditText = (TextInputEditText) obj4;
                TextInputEditText textInputEditText2 = (TextInputEditText) obj3;
                TextInputLayout textInputLayout7 = (TextInputLayout) obj2;
                TextInputLayout textInputLayout8 = (TextInputLayout) obj;
                Context context = orderFlow.activity;
                // text comes from the first edit text of the mode 3 constructor and is checked as
                // the customer ID; text2 comes from the second and is checked as the phone.
                CharSequence text = textInputEditText.getText();
                CharSequence text2 = textInputEditText2.getText();
                if (text2 != null) {
                    // What is saved is the phone text just typed, not the phoneNumber held by
                    // orderFlow. It is saved whenever the phone text is non-null, even if
                    // validation then fails. A null value is saved as "".
                    SharedPreferences.Editor edit = orderFlow.apiClient.prefs.edit();
                    String str2 = text2.toString();
                    if (str2 == null) {
                        str2 = "";
                    }
                    edit.putString("last_phone", str2).apply();
                }
                // Checks run in order and stop at the first failure. A customer ID is required
                // only when customerIdLabel is set, and a phone only when usePhoneNumber is true.
                // For example, with a label and an empty ID field, only the ID layout gets an
                // error and the phone is not checked.
                if (orderFlow.productInfo.customerIdLabel != null && (text == null || text.length() == 0)) {
                    // The message is a string resource whose {FIELD} placeholder is replaced by
                    // the product's label, passed through BoldTypefaceSpan.create before it is set
                    // on the layout.
                    textInputLayout7.setError(BoldTypefaceSpan.create(context, context.getString(R.string.error_field_empty).replace("{FIELD}", orderFlow.productInfo.customerIdLabel)));
                    return;
                } else if (orderFlow.productInfo.usePhoneNumber && (text2 == null || text2.length() == 0)) {
                    textInputLayout8.setError(BoldTypefaceSpan.create(context, context.getString(R.string.error_field_empty).replace("{FIELD}", context.getString(R.string.phone_number))));
                    // Unlike the ID layout, the phone layout also has error display switched on
                    // explicitly.
                    textInputLayout8.setErrorEnabled(true);
                    return;
                } else {
                    if (orderFlow.productInfo.usePhoneNumber) {
                        // phoneNumber is overwritten only for products that use it; otherwise the
                        // earlier value stays.
                        orderFlow.phoneNumber = text2 != null ? text2.toString() : "";
                    }
                    // When the product needs no ID, an empty field still stores "" here; only a
                    // null text keeps the previous customerId.
                    if (text != null) {
                        orderFlow.customerId = text.toString();
                    }
                    // Runs only after every required field has passed, with the new values already
                    // written to orderFlow.
                    orderFlow.reopen();
                    return;
                }
        }
    }

    /**
     * Sets the slots for mode 2: owner holds the client, first the dialog, third the string,
     * fourth the map and second the callback.
     */
    public FormClickListener(ApiClient apiClient, DialogInterface dialogInterface, String str, Map map, ResultCallback resultCallback) {
        this.mode = 2;
        this.owner = apiClient;
        this.first = dialogInterface;
        this.third = str;
        this.fourth = map;
        this.second = resultCallback;
    }

    /**
     * Sets the slots for mode 3: fourth and second hold the ID and phone edit texts, and first and
     * third hold the layouts that show their errors.
     */
    public FormClickListener(PaymentForm orderFlow, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, TextInputLayout textInputLayout, TextInputLayout textInputLayout2) {
        this.mode = 3;
        this.owner = orderFlow;
        this.fourth = textInputEditText;
        this.second = textInputEditText2;
        this.first = textInputLayout;
        this.third = textInputLayout2;
    }
}
