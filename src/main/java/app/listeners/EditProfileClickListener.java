/*
 * Handles the edit-profile screen's back control (kind 0) and its save control (any other kind).
 * Saving checks seven inputs in turn and sets an error on the enclosing TextInputLayout of each
 * failing field. Only when all of them pass does it build form parameters from the store defaults
 * and post them to the update-profile endpoint, behind a loading dialog that cannot be cancelled.
 * The response and the loading dialog go to a CallbackHandler with kind 16.
 */
package app.listeners;

import android.text.Editable;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.EditProfileActivity;

import java.util.Objects;

import java.util.Arrays;
import java.util.HashMap;

import app.network.ApiClient;
import app.model3.AppStore;
import app.callbacks3.CallbackHandler;
import app.progress.LoadingDialog;
import app.progress.ProgressDialogBuilder;
import app.util.ViewUtils;

/**
 * Listener for EditProfileActivity view clicks.
 */
public final class EditProfileClickListener implements View.OnClickListener {
    public final int kind;
    public final EditProfileActivity activity;

    public EditProfileClickListener(EditProfileActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        EditProfileActivity activity = this.activity;
        switch (kind) {
            case 0:
                int defaultCode = EditProfileActivity.defaultCode;
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            default:
                // Collects failures so that every invalid field shows its error in one pass,
                // instead of stopping at the first one.
                boolean hasError;
                Editable fullNameText = activity.fullNameInput.getText();
                // requireNonNull throws NullPointerException when the field has no Editable. The
                // same holds for the postal code and address fields below.
                Objects.requireNonNull(fullNameText);
                String fullName = fullNameText.toString();
                // Starts true and only turns false in the address check's else branch, where it
                // copies hasError. An invalid address therefore blocks saving on its own.
                boolean invalid = true;
                // Full name is not trimmed, so leading or trailing spaces count toward the 3 to 32
                // limit. For example, "  Al" has length 4 and passes.
                if (fullName.length() < 3 || fullName.length() > 32) {
                    TextInputLayout fullNameLayout = (TextInputLayout) activity.fullNameInput.getParent().getParent();
                    fullNameLayout.setErrorEnabled(true);
                    fullNameLayout.setError(activity.formatError(activity.getString(R.string.error_full_name_length)));
                    hasError = true;
                } else {
                    hasError = false;
                }
                String gender = activity.genderInput.getText().toString();
                // Gender must match one of genderOptions exactly; any other text, including an
                // empty field, fails.
                if (!Arrays.asList(activity.genderOptions).contains(gender)) {
                    TextInputLayout genderLayout = (TextInputLayout) activity.genderInput.getParent().getParent();
                    genderLayout.setErrorEnabled(true);
                    genderLayout.setError(activity.formatError(activity.getString(R.string.error_gender)));
                    hasError = true;
                }
                String country = activity.countryInput.getText().toString().trim();
                if (country.length() < 3 || country.length() > 32) {
                    TextInputLayout countryLayout = (TextInputLayout) activity.countryInput.getParent().getParent();
                    countryLayout.setErrorEnabled(true);
                    countryLayout.setError(activity.formatError(activity.getString(R.string.error_country_length)));
                    hasError = true;
                }
                // Commas become spaces, so the only commas in the combined address are the
                // separators added when it is built below.
                String province = activity.provinceInput.getText().toString().trim().replace(",", " ");
                if (province.length() < 3 || province.length() > 32) {
                    TextInputLayout provinceLayout = (TextInputLayout) activity.provinceInput.getParent().getParent();
                    provinceLayout.setErrorEnabled(true);
                    provinceLayout.setError(activity.formatError(activity.getString(R.string.error_province_length)));
                    hasError = true;
                }
                String city = activity.cityInput.getText().toString().trim().replace(",", " ");
                if (city.length() < 3 || city.length() > 32) {
                    TextInputLayout cityLayout = (TextInputLayout) activity.cityInput.getParent().getParent();
                    cityLayout.setErrorEnabled(true);
                    cityLayout.setError(activity.formatError(activity.getString(R.string.error_city_length)));
                    hasError = true;
                }
                Editable postalCodeText = activity.postalCodeInput.getText();
                Objects.requireNonNull(postalCodeText);
                String postalCode = postalCodeText.toString().trim().replace(",", " ");
                // The postal code must be exactly 5 characters after trimming. Its characters are
                // not checked to be digits.
                if (postalCode.length() != 5) {
                    TextInputLayout postalCodeLayout = (TextInputLayout) activity.postalCodeInput.getParent().getParent();
                    postalCodeLayout.setErrorEnabled(true);
                    postalCodeLayout.setError(activity.formatError(activity.getString(R.string.error_postal_code_length)));
                    hasError = true;
                }
                Editable addressText = activity.addressInput.getText();
                Objects.requireNonNull(addressText);
                String address = addressText.toString().trim().replace(",", " ");
                if (address.length() < 3 || address.length() > 32) {
                    TextInputLayout addressLayout = (TextInputLayout) activity.addressInput.getParent().getParent();
                    addressLayout.setErrorEnabled(true);
                    addressLayout.setError(activity.formatError(activity.getString(R.string.error_address_length)));
                } else {
                    invalid = hasError;
                }
                if (!invalid) {
                    // Starts from the store's default parameters, then adds name, gender, combined
                    // address and phone.
                    HashMap<String, String> params = activity.store.defaultParams();
                    params.put("nama", fullName);
                    // Any gender other than the localized male string is sent as "female".
                    // Validation above already limits it to one of the options.
                    params.put("jenis_kelamin", gender.equals(activity.getString(R.string.male)) ? "male" : "female");
                    // Example: address "Jl A", city "Bandung", province "Jawa-Barat", postal code
                    // "40111" and country "Indonesia" give "Jl A, Bandung, Jawa Barat 40111 -
                    // Indonesia". Hyphens in province and country become spaces.
                    params.put("alamat", (address + ", " + city + ", " + province.replace("-", " ") + " " + postalCode + " - " + country.replace("-", " ")).trim());
                    // The phone number comes from the loaded account, not from an input.
                    params.put("nomor_hp", activity.account.phone);
                    ProgressDialogBuilder progressBuilder = new ProgressDialogBuilder(activity.context);
                    progressBuilder.message = activity.getString(R.string.loading);
                    // Not cancelable, so the user cannot dismiss it while the request is in
                    // flight. The callback receives it along with the response.
                    progressBuilder.cancelable = false;
                    LoadingDialog loadingDialog = ViewUtils.createLoadingDialog(progressBuilder);
                    ApiClient apiClient = new ApiClient(activity);
                    apiClient.postForm(AppStore.apiUrl("update-profile"), params, new CallbackHandler(activity, loadingDialog, 16));
                    return;
                }
                return;
        }
    }
}
