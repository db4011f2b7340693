/*
 * Handles two buttons of the registration screen: mode 0 acts as back, and any other mode
 * validates the form and submits it. Validation visits every field even after one fails, so all
 * errors appear at once. A failing field shows an error on its TextInputLayout and sets hasError.
 * A valid field's value goes into a map built from the store's request headers, under
 * requests[qris_register][...] keys. Only when nothing failed is the progress dialog shown, the
 * region ids and the chosen type and source added, and the map posted to the "get" API URL.
 */
package app.qris.register;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.qris.RegisterActivity;

import java.util.HashMap;

import app.util.ViewUtils;
import app.model3.AppStore;
import app.callbacks5.CallbackDispatcher;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;

public final class RegisterSubmitListener implements View.OnClickListener {
    /**
     * 0 means back. Any other value means submit.
     */
    public final int mode;
    public final RegisterActivity activity;

    public RegisterSubmitListener(RegisterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                int __DEFAULT = RegisterActivity.DEFAULT;
                // Goes through the back dispatcher, so registered back callbacks run just as they
                // do for the system back key.
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            default: {
                int __DEFAULT = RegisterActivity.DEFAULT;
                boolean hasError = false;
                final AppStore appStore = activity.store;
                // Every valid field is added to this map, and the same map is the one posted at
                // the end.
                final HashMap<String, String> data = appStore.getRequestHeaders();
                // Check if category required
                final TextInputLayout categoryGroup = (TextInputLayout) activity.categoryInput.getParent().getParent();
                // Category is validated only while its layout is visible. When hidden, no kategori
                // key is sent and no error is possible.
                if (categoryGroup.getVisibility() == View.VISIBLE) {
                    if (activity.categoryInput.getText() == null || activity.categoryInput.getText().toString().isEmpty()) {
                        categoryGroup.setError(activity.styleText(activity.getString(R.string.required)));
                        categoryGroup.setErrorEnabled(true);
                        hasError = true;
                    } else {
                        data.put("requests[qris_register][kategori]", activity.categoryInput.getText().toString());
                    }
                }

                // Check if shop name required
                final TextInputLayout shopNameLayout = (TextInputLayout) activity.shopNameInput.getParent().getParent();
                if (shopNameLayout.getVisibility() == View.VISIBLE) {
                    // Free-text fields go through ViewUtils.isBlank, while picker-filled fields
                    // such as category and gender use isEmpty.
                    if (activity.shopNameInput.getText() == null || ViewUtils.isBlank(activity.shopNameInput)) {
                        shopNameLayout.setError(activity.styleText(activity.getString(R.string.required)));
                        shopNameLayout.setErrorEnabled(true);
                        hasError = true;
                    } else {
                        data.put("requests[qris_register][nama_toko]", activity.shopNameInput.getText().toString());
                    }
                }

                // Check if full name is empty
                TextInputLayout formData;
                if (activity.nameInput.getText() == null || ViewUtils.isBlank(activity.nameInput)) {
                    formData = (TextInputLayout) activity.nameInput.getParent().getParent();
                    formData.setError(activity.styleText(activity.getString(R.string.required)));
                    formData.setErrorEnabled(true);
                    hasError = true;
                } else {
                    data.put("requests[qris_register][nama_lengkap]", activity.nameInput.getText().toString());
                }

                // Check gender
                if (activity.genderInput.getText() == null || activity.genderInput.getText().toString().isEmpty()) {
                    formData = (TextInputLayout) activity.genderInput.getParent().getParent();
                    formData.setError(activity.styleText(activity.getString(R.string.required)));
                    formData.setErrorEnabled(true);
                    hasError = true;
                } else {
                    data.put("requests[qris_register][jenis_kelamin]", activity.genderInput.getText().toString());
                }

                // Check NIK
                if (activity.nikInput.getText() == null || ViewUtils.isBlank(activity.nikInput)) {
                    formData = (TextInputLayout) activity.nikInput.getParent().getParent();
                    formData.setError(activity.styleText(activity.getString(R.string.required)));
                    formData.setErrorEnabled(true);
                    hasError = true;
                } else if (activity.nikInput.getText().length() != 16) {
                    formData = (TextInputLayout) activity.nikInput.getParent().getParent();
                    formData.setError(activity.styleText("Nomor KTP harus 16 digit."));
                    formData.setErrorEnabled(true);
                    hasError = true;
                } else {
                    data.put("requests[qris_register][nik]", activity.nikInput.getText().toString());
                }

                // Check if criteria required
                final TextInputLayout criteriaLayout = (TextInputLayout) activity.criteriaInput.getParent().getParent();
                // Like category, criteria is required and sent only while its layout is visible.
                if (criteriaLayout.getVisibility() == View.VISIBLE) {
                    if (activity.criteriaInput.getText() == null || activity.criteriaInput.getText().toString().isEmpty()) {
                        criteriaLayout.setError(activity.styleText(activity.getString(R.string.required)));
                        criteriaLayout.setErrorEnabled(true);
                        hasError = true;
                    } else {
                        data.put("requests[qris_register][kriteria]", activity.criteriaInput.getText().toString());
                    }
                }

                // Check province
                if (activity.provinceInput.getText() == null || activity.provinceInput.getText().toString().isEmpty()) {
                    formData = (TextInputLayout) activity.provinceInput.getParent().getParent();
                    formData.setError(activity.styleText(activity.getString(R.string.required)));
                    formData.setErrorEnabled(true);
                    hasError = true;
                } else {
                    data.put("requests[qris_register][provinsi]", activity.provinceInput.getText().toString());
                }

                // Check city
                if (activity.cityInput.getText() == null || activity.cityInput.getText().toString().isEmpty()) {
                    formData = (TextInputLayout) activity.cityInput.getParent().getParent();
                    formData.setError(activity.styleText(activity.getString(R.string.required)));
                    formData.setErrorEnabled(true);
                    hasError = true;
                } else {
                    data.put("requests[qris_register][kota]", activity.cityInput.getText().toString());
                }

                // Check district
                if (activity.districtInput.getText() == null || activity.districtInput.getText().toString().isEmpty()) {
                    formData = (TextInputLayout) activity.districtInput.getParent().getParent();
                    formData.setError(activity.styleText(activity.getString(R.string.required)));
                    formData.setErrorEnabled(true);
                    hasError = true;
                } else {
                    data.put("requests[qris_register][kecamatan]", activity.districtInput.getText().toString());
                }

                // Check village
                if (activity.villageInput.getText() == null || activity.villageInput.getText().toString().isEmpty()) {
                    formData = (TextInputLayout) activity.villageInput.getParent().getParent();
                    formData.setError(activity.styleText(activity.getString(R.string.required)));
                    formData.setErrorEnabled(true);
                    hasError = true;
                } else {
                    data.put("requests[qris_register][kelurahan]", activity.villageInput.getText().toString());
                }

                // Check if postal code null
                if (activity.postalCodeInput == null) {
                    data.put("requests[qris_register][kode_pos]", "");
                } else {
                    formData = (TextInputLayout) activity.postalCodeInput.getParent().getParent();
                    if (activity.postalCodeInput.getText() == null || ViewUtils.isBlank(activity.postalCodeInput)) {
                        formData.setError(activity.styleText(activity.getString(R.string.required)));
                        formData.setErrorEnabled(true);
                        hasError = true;
                    } else if (activity.postalCodeInput.getText().length() != 5) {
                        formData.setError(activity.styleText(activity.getString(R.string.invalid_postal_code)));
                        formData.setErrorEnabled(true);
                        hasError = true;
                    } else {
                        data.put("requests[qris_register][kode_pos]", activity.postalCodeInput.getText().toString());
                    }
                }

                // Check if rt null
                if (activity.rtInput == null) {
                    data.put("requests[qris_register][rt]", "");
                } else {
                    formData = (TextInputLayout) activity.rtInput.getParent().getParent();
                    if (activity.rtInput.getText() == null || ViewUtils.isBlank(activity.rtInput)) {
                        formData.setError(activity.styleText(activity.getString(R.string.required)));
                        formData.setErrorEnabled(true);
                        hasError = true;
                    } else if (activity.rtInput.getText().length() != 3) {
                        formData.setError(activity.styleText("Nomor RT tidak benar."));
                        formData.setErrorEnabled(true);
                        hasError = true;
                    } else {
                        data.put("requests[qris_register][rt]", activity.rtInput.getText().toString());
                    }
                }

                // Check if rw null
                if (activity.rwInput == null) {
                    data.put("requests[qris_register][rw]", "");
                } else {
                    formData = (TextInputLayout) activity.rwInput.getParent().getParent();
                    if (activity.rwInput.getText() == null || ViewUtils.isBlank(activity.rwInput)) {
                        formData.setError(activity.styleText(activity.getString(R.string.required)));
                        formData.setErrorEnabled(true);
                        hasError = true;
                    } else if (activity.rwInput.getText().length() != 3) {
                        formData.setError(activity.styleText("Nomor RW tidak benar."));
                        formData.setErrorEnabled(true);
                        hasError = true;
                    } else {
                        data.put("requests[qris_register][rw]", activity.rwInput.getText().toString());
                    }
                }

                // Check street name
                if (activity.streetNameInput.getText() == null || ViewUtils.isBlank(activity.streetNameInput)) {
                    formData = (TextInputLayout) activity.streetNameInput.getParent().getParent();
                    formData.setError(activity.styleText(activity.getString(R.string.required)));
                    formData.setErrorEnabled(true);
                    hasError = true;
                } else {
                    data.put("requests[qris_register][nama_jalan]", activity.streetNameInput.getText().toString());
                }

                // Address is optional: null text is sent as an empty string and never raises an
                // error.
                data.put("requests[qris_register][alamat]", activity.addressInput.getText() == null? "" : activity.addressInput.getText().toString());

                // Nothing is posted while any check has failed. The errors already set stay
                // visible for the user to correct.
                if (!hasError) {
                    // The dialog is created on the first successful submit and reused after that.
                    // It is not cancelable, so the user cannot dismiss it while the request runs.
                    if (activity.progressDialog == null) {
                        final ProgressDialogBuilder builder = new ProgressDialogBuilder(activity.context);
                        builder.message = activity.getString(R.string.please_wait_);
                        builder.cancelable = false;
                        activity.progressDialog = new ProgressDialog(builder);
                    }

                    activity.progressDialog.show();

                    // The ids come from the activity fields set by the region callbacks, not from
                    // the text shown in the inputs.
                    data.put("requests[qris_register][provinsi_id]", String.valueOf(activity.provinceId));
                    data.put("requests[qris_register][kota_id]", String.valueOf(activity.cityId));
                    data.put("requests[qris_register][kecamatan_id]", String.valueOf(activity.districtId));
                    data.put("requests[qris_register][kelurahan_id]", String.valueOf(activity.villageId));

                    String paymentMethod;
                    final int checkedId = activity.typeGroup.getCheckedRadioButtonId();
                    // Accepts either the view id of the flip or qris button or the raw values 1
                    // and 2. For example, checking the qris button sends option "2" and source
                    // "qris".
                    if (checkedId == R.id.flip || checkedId == 1) {
                        activity.source = "flip";
                        paymentMethod = "1";
                    } else if (checkedId == R.id.qris || checkedId == 2) {
                        activity.source = "qris";
                        paymentMethod = "2";
                    } else {
                        paymentMethod = String.valueOf(checkedId);
                    }

                    data.put("requests[qris_register][option]", paymentMethod);
                    data.put("requests[qris_register][source]", activity.source);

                    // The response is handed to a CallbackDispatcher built with the activity and
                    // kind 26.
                    activity.requester.postForm(appStore.getApiUrl("get"), data, new CallbackDispatcher(activity, 26));
                }
            }
        }
    }
}
