/*
 * Handles a click in one of two modes, fixed by the constructor used. Mode 0 is built by a
 * PaymentForm with its province list. It checks the shipping form fields, builds or saves the
 * form's Address, and then posts a shipping-cost request whose reply goes to a PaymentCallback.
 * Mode 1 is built by ShippingAddressAdapter for one saved Address. It closes the owner's address
 * dialog, copies that address into the same form fields, locks them, and makes it the owner's
 * shippingAddress. Both modes share the PaymentForm's shippingAddress: if it carries a nonzero id,
 * a later mode-0 click keeps it and goes straight to the cost request.
 */
package app.bluetooth;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.view.View;
import android.widget.AutoCompleteTextView;

import app.model3.Address;
import app.model3.AppStore;
import app.model3.CategoryList;
import app.network.ApiClient;
import app.network.AppDatabaseHelper;
import app.network.BoldTypefaceSpan;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;
import app.util.ViewUtils;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class AddressFormClickListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick. The adapter constructor sets 1 and the PaymentForm constructor
     * sets 0; any value but 0 takes the address-pick branch.
     */
    public final int mode;
    /**
     * Holds a ShippingAddressAdapter in mode 1 and a PaymentForm in mode 0; onClick casts it to
     * match the mode.
     */
    public final Object source;
    // Province list in mode 0, the picked saved Address in mode 1.
    public final Object addressList;
    /**
     * The owning form's own fields, shared by reference. Mode 1 always disables them, and mode 0
     * disables them only after a save.
     */
    public final TextInputEditText nameInput, phoneInput, postalCodeInput, addressInput;
    public final AutoCompleteTextView provinceInput, cityInput;
    public final MaterialCheckBox saveCheckBox;

    /**
     * Mode-1 constructor, used for each row by ShippingAddressAdapter.onBindViewHolder; address is
     * that row's saved entry.
     */
    public AddressFormClickListener(ShippingAddressAdapter source, TextInputEditText nameInput, Address address,
                                    TextInputEditText phoneInput, AutoCompleteTextView provinceInput,
                                    AutoCompleteTextView cityInput, TextInputEditText postalCodeInput,
                                    TextInputEditText addressInput, MaterialCheckBox saveCheckBox) {
        this.mode = 1;
        this.source = source;
        this.nameInput = nameInput;
        this.addressList = address;
        this.phoneInput = phoneInput;
        this.provinceInput = provinceInput;
        this.cityInput = cityInput;
        this.postalCodeInput = postalCodeInput;
        this.addressInput = addressInput;
        this.saveCheckBox = saveCheckBox;
    }

    /**
     * Mode-0 constructor. addressList must be the CategoryList province list that PaymentForm
     * indexes with retryCount and requestCode.
     */
    public AddressFormClickListener(AutoCompleteTextView provinceInput, AutoCompleteTextView cityInput,
                                    MaterialCheckBox saveCheckBox, TextInputEditText nameInput,
                                    TextInputEditText phoneInput, TextInputEditText postalCodeInput,
                                    TextInputEditText addressInput, ArrayList addressList, PaymentForm source) {
        this.mode = 0;
        this.source = source;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.provinceInput = provinceInput;
        this.cityInput = cityInput;
        this.postalCodeInput = postalCodeInput;
        this.addressInput = addressInput;
        this.addressList = addressList;
        this.saveCheckBox = saveCheckBox;
    }

    @Override
    public void onClick(View v) {
        String name, phone, zipCode, address, province, city;
        switch (this.mode) {
            case 0 -> {
                PaymentForm thiz = (PaymentForm) this.source;
                ArrayList<CategoryList> addressList = (ArrayList<CategoryList>) this.addressList;
                AppStore api = thiz.apiClient;
                Activity mActivity = thiz.activity;
                Editable nameChars, phoneChars, postalCodeChars, addressChars;

                nameChars = nameInput.getText();
                phoneChars = phoneInput.getText();
                // Province and city are read as Strings at once; an empty one is caught by the
                // isEmpty checks below.
                province = provinceInput.getText().toString();
                city = cityInput.getText().toString();
                postalCodeChars = postalCodeInput.getText();
                addressChars = addressInput.getText();

                // Every check runs even after an earlier one fails, so all bad fields show their
                // errors together before the click returns.
                boolean hasError = false;

                if (nameChars == null || nameChars.length() == 0) {
                    hasError = true;
                    // The error goes on the grandparent view, cast to TextInputLayout, so each
                    // field must sit two levels inside its layout.
                    TextInputLayout layout = (TextInputLayout) nameInput.getParent().getParent();
                    layout.setError(BoldTypefaceSpan.create(mActivity, mActivity.getString(R.string.error_recipient_name_empty)));
                }

                if (phoneChars == null || phoneChars.length() == 0) {
                    hasError = true;
                    TextInputLayout layout = (TextInputLayout) phoneInput.getParent().getParent();
                    layout.setError(BoldTypefaceSpan.create(mActivity, mActivity.getString(R.string.error_shipping_phone)));
                }

                if (province.isEmpty()) {
                    hasError = true;
                    TextInputLayout layout = (TextInputLayout) provinceInput.getParent().getParent();
                    layout.setError(BoldTypefaceSpan.create(mActivity, mActivity.getString(R.string.error_shipping_province)));
                }

                if (city.isEmpty()) {
                    hasError = true;
                    TextInputLayout layout = (TextInputLayout) cityInput.getParent().getParent();
                    layout.setError(BoldTypefaceSpan.create(mActivity, mActivity.getString(R.string.error_shipping_city)));
                }

                // The postal code must be exactly 5 characters: 4 or 6 both fail. Only its length
                // is checked here.
                if (postalCodeChars == null || postalCodeChars.length() != 5) {
                    hasError = true;
                    TextInputLayout layout = (TextInputLayout) postalCodeInput.getParent().getParent();
                    layout.setError(BoldTypefaceSpan.create(mActivity, mActivity.getString(R.string.error_postal_code_length)));
                }

                if (addressChars == null || addressChars.length() == 0) {
                    hasError = true;
                    TextInputLayout layout = (TextInputLayout) addressInput.getParent().getParent();
                    layout.setError(BoldTypefaceSpan.create(mActivity, mActivity.getString(R.string.error_shipping_address)));
                }

                // Returning here means the toString calls below never see a null Editable.
                if (hasError) {
                    return;
                }

                name = nameChars.toString();
                // Keeps only digits and dots, so "+62 812-345" becomes "62812345".
                phone = phoneChars.toString().replaceAll("[^\\d.]", "");
                zipCode = postalCodeChars.toString();
                address = addressChars.toString();

                // A number with the 62 prefix is turned into local form, for example "628123456"
                // becomes "08" + "123456" = "08123456".
                if (phone.length() >= 3 && phone.startsWith("628")) {
                    phone = "08" + phone.substring(3);
                }

                // Built when no address is set or the set one is not yet stored (id 0), so an
                // unsaved address follows the current fields. An address already picked or saved is
                // kept as it is. retryCount must index the chosen province in addressList, and
                // requestCode the chosen city in that province.
                if (thiz.shippingAddress == null || thiz.shippingAddress.id == 0) {
                    thiz.shippingAddress = new Address(0);
                    thiz.shippingAddress.name = name;
                    thiz.shippingAddress.phone = phone;
                    // get throws IndexOutOfBoundsException when retryCount or requestCode is
                    // outside the province or city list.
                    thiz.shippingAddress.provinceId = addressList.get(thiz.retryCount).id;
                    thiz.shippingAddress.province = province;
                    thiz.shippingAddress.cityId = addressList.get(thiz.retryCount).cities.get(thiz.requestCode).id;
                    thiz.shippingAddress.city = city;
                    thiz.shippingAddress.postalCode = zipCode;
                    thiz.shippingAddress.address = address;
                }

                // The insert runs only when the box is ticked and the address has no stored id, so
                // an address that was picked or already saved is not inserted again.
                if (saveCheckBox.isChecked() && thiz.shippingAddress.id == 0) {
                    thiz.shippingAddress.name = name;
                    thiz.shippingAddress.phone = phone;
                    thiz.shippingAddress.provinceId = addressList.get(thiz.retryCount).id;
                    thiz.shippingAddress.province = province;
                    thiz.shippingAddress.cityId = addressList.get(thiz.retryCount).cities.get(thiz.requestCode).id;
                    thiz.shippingAddress.city = city;
                    thiz.shippingAddress.postalCode = zipCode;
                    thiz.shippingAddress.address = address;

                    // Column names of the shipping_address table. The province and city names come
                    // from the form strings, and their ids come from the chosen list entries.
                    ContentValues values = new ContentValues();
                    values.put("name", thiz.shippingAddress.name);
                    values.put("phone", thiz.shippingAddress.phone);
                    values.put("province_id", thiz.shippingAddress.provinceId);
                    values.put("province", province);
                    values.put("city_id", thiz.shippingAddress.cityId);
                    values.put("city", city);
                    values.put("postal_code", thiz.shippingAddress.postalCode);
                    values.put("address", thiz.shippingAddress.address);

                    // try-with-resources closes the helper as soon as the insert is done.
                    try (AppDatabaseHelper dbHelper = new AppDatabaseHelper(mActivity)) {
                        SQLiteDatabase db = dbHelper.getReadableDatabase();
                        // insert returns the new row id, or -1 on failure. That value is narrowed
                        // to int and stored as the id, so after a failed insert the id is -1
                        // rather than 0, and the save block is not entered again.
                        long identity = db.insert("shipping_address", null, values);
                        thiz.shippingAddress.id = (int) identity;
                        // Locking the fields after a save keeps the form showing what was stored.
                        nameInput.setEnabled(false);
                        phoneInput.setEnabled(false);
                        provinceInput.setEnabled(false);
                        cityInput.setEnabled(false);
                        postalCodeInput.setEnabled(false);
                        addressInput.setEnabled(false);
                        saveCheckBox.setEnabled(false);
                    }
                }

                // This progress dialog cannot be cancelled; it is handed to PaymentCallback
                // together with the request.
                ProgressDialogBuilder progressDialog = new ProgressDialogBuilder(mActivity);
                progressDialog.message = mActivity.getString(R.string.processing);
                progressDialog.cancelable = false;

                ProgressDialog dialog = ViewUtils.show(progressDialog);
                // Starts from the client's standard request fields and adds the shipping_costs
                // parameters; voucher_id is the selected product's id.
                HashMap<String, String> requests = api.getRequestHeaders();
                requests.put("requests[shipping_costs][voucher_id]", String.valueOf(thiz.selectedProduct.id));
                requests.put("requests[shipping_costs][province_id]", String.valueOf(thiz.shippingAddress.provinceId));
                requests.put("requests[shipping_costs][city_id]", String.valueOf(thiz.shippingAddress.cityId));
                requests.put("requests[shipping_costs][postal_code]", zipCode);
                // A quantity of 0 is sent as 1, so an unset quantity still prices one item.
                requests.put("requests[shipping_costs][quantity]", thiz.quantity == 0 ? "1" : String.valueOf(thiz.quantity));

                ApiClient httpClient = new ApiClient(mActivity);
                // The reply goes to PaymentCallback, with 1 passed as its third argument for this
                // shipping-cost request.
                httpClient.postForm(AppStore.apiUrl("get"), requests, new PaymentCallback(thiz, dialog, 1));
            }
            default -> {
                // Closes the owning PaymentForm's address dialog first, then fills and locks each
                // field from the picked address.
                ShippingAddressAdapter thiz = (ShippingAddressAdapter) this.source;
                Address mItem = (Address) this.addressList;
                thiz.owner.alertDialog.dismiss();
                nameInput.setText(mItem.name);
                nameInput.setEnabled(false);
                phoneInput.setText(mItem.phone);
                phoneInput.setEnabled(false);
                provinceInput.setText(mItem.province);
                provinceInput.setEnabled(false);
                cityInput.setText(mItem.city);
                cityInput.setEnabled(false);
                postalCodeInput.setText(mItem.postalCode);
                postalCodeInput.setEnabled(false);
                addressInput.setText(mItem.address);
                addressInput.setEnabled(false);
                // Ticking and locking the save box keeps the form in its saved state for this
                // address.
                saveCheckBox.setChecked(true);
                saveCheckBox.setEnabled(false);
                // The picked record is handed over last. Mode 0 then keeps it as it is if its id
                // is nonzero, and skips the insert.
                thiz.owner.shippingAddress = mItem;
            }
        }
    }
}
