/*
 * Edits the user's profile, prefilled from a serialized OrderRequest extra "account". The stored
 * one-line address is split back into street, city, province, postal code and country. Province
 * suggestions come from prefs.getRegions(), and selectedProvinceIndex decides which city list
 * updateCityAdapter offers. A shared focus listener, debounced watchers on the country and
 * province fields and a submit button complete the form.
 */
package com.w38s;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.Toolbar;

import app.dispatch.MenuActionListener;

import com.google.android.material.textfield.TextInputEditText;
import com.orderkuota.app.R;

import java.util.ArrayList;
import java.util.Timer;

import app.model3.OrderRequest;
import app.model3.CategoryList;
import app.model3.Balance;

import app.listeners.EditProfileClickListener;
import app.listeners.FocusErrorClearListener;
import app.listeners.EditProfileDebounceWatcher;
import app.listeners.BaseActivity;

public class EditProfileActivity extends BaseActivity {
    public static final int defaultCode = 0;

    public Timer timer;
    public TextInputEditText fullNameInput;
    public TextInputEditText emailInput;
    public TextInputEditText phoneInput;
    public AutoCompleteTextView genderInput;
    public AutoCompleteTextView countryInput;
    public AutoCompleteTextView provinceInput;
    public AutoCompleteTextView cityInput;
    public TextInputEditText postalCodeInput;
    public TextInputEditText addressInput;
    /**
     * provinces holds CategoryList entries and provinceNames their names at the same positions, so
     * an index found in one is valid in the other.
     */
    public ArrayList provinces;
    public ArrayList provinceNames;
    public String[] genderOptions;
    /**
     * -1 means no province name matched, and updateCityAdapter then leaves the city field without
     * suggestions.
     */
    public int selectedProvinceIndex = -1;
    public OrderRequest account;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(new MenuActionListener(this, 19));
        // Without an account the screen backs out before inflating its layout, so none of the
        // fields below exist.
        if (getIntent().getSerializableExtra("account") == null) {
            getOnBackPressedDispatcher().onBackPressed();
            return;
        }
        setContentView(R.layout.edit_profile_activity);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new EditProfileClickListener(this, 0));
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        account = (OrderRequest) getIntent().getSerializableExtra("account");
        provinces = prefs.getRegions();
        provinceNames = new ArrayList<>();
        genderOptions = new String[]{getString(R.string.male), getString(R.string.female)};
        for (int i = 0; i < provinces.size(); i++) {
            provinceNames.add(((CategoryList) provinces.get(i)).name);
        }

        fullNameInput = findViewById(R.id.namaLengkap);
        emailInput = findViewById(R.id.email);
        phoneInput = findViewById(R.id.nomorHP);
        genderInput = findViewById(R.id.jenisKelamin);
        countryInput = findViewById(R.id.negara);
        provinceInput = findViewById(R.id.provinsi);
        cityInput = findViewById(R.id.kota);
        postalCodeInput = findViewById(R.id.kodePos);
        addressInput = findViewById(R.id.alamat);
        fullNameInput.setText(account.name);
        // Places the cursor after the prefilled name.
        fullNameInput.setSelection(account.name.length());
        emailInput.setText(account.email);
        phoneInput.setText(account.phone);
        genderInput.setText(account.gender);

        String address = account.address;
        // The address is expected as "street, city, province postal-country". Any other count of
        // commas leaves the street, city, province, postal and country fields empty and sets no
        // province adapter.
        String[] addressParts = address.split(",");
        if (addressParts.length == 3) {
            addressInput.setText(addressParts[0].trim());
            cityInput.setText(addressParts[1].trim());
            String region = addressParts[2];
            // Exactly one "-" must split province-with-postal from country. A street or name
            // containing an extra "-" or "," falls outside both checks.
            String[] regionParts = region.split("-");
            if (regionParts.length == 2) {
                String country = regionParts[1].trim();
                countryInput.setText(country);
                String province = regionParts[0];
                // The last six characters of the part before "-" are treated as the postal code,
                // and the rest, trimmed, as the province name. That part must be at least six
                // characters long, or substring throws. Example: " C 12345" gives province "C" and
                // postal text " 12345".
                String truncatedProvince = province.substring(0, province.length() - 6).trim(); // remove last 6 characters
                // indexOf returns -1 when the parsed name is not among the stored regions.
                selectedProvinceIndex = provinceNames.indexOf(truncatedProvince);
                provinceInput.setText(truncatedProvince);
                provinceInput.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, provinceNames));
                postalCodeInput.setText(regionParts[0].substring(regionParts[0].length() - 6));
                updateCityAdapter();
            }
        }

        FocusErrorClearListener listener = new FocusErrorClearListener();
        fullNameInput.setOnFocusChangeListener(listener);
        genderInput.setOnFocusChangeListener(listener);
        countryInput.setOnFocusChangeListener(listener);
        provinceInput.setOnFocusChangeListener(listener);
        cityInput.setOnFocusChangeListener(listener);
        addressInput.setOnFocusChangeListener(listener);
        postalCodeInput.setOnFocusChangeListener(listener);

        // The watchers are added after all setText calls above, so prefilling does not trigger
        // them.
        countryInput.addTextChangedListener(new EditProfileDebounceWatcher(this, 0));
        provinceInput.addTextChangedListener(new EditProfileDebounceWatcher(this, 1));
        countryInput.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, new String[]{"Indonesia"}));
        genderInput.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, genderOptions));
        findViewById(R.id.button).setOnClickListener(new EditProfileClickListener(this, 1));
    }

    public final void updateCityAdapter() {
        // The old adapter is cleared first, so a province that no longer matches leaves no stale
        // cities behind.
        cityInput.setAdapter(null);
        // The index is tested before get, so -1 never reaches the list lookup.
        if (selectedProvinceIndex < 0 || provinceNames.get(selectedProvinceIndex) == null) return;
        ArrayList districts = ((CategoryList) provinces.get(selectedProvinceIndex)).cities;
        ArrayList districtNames = new ArrayList<>();
        // Each city entry is a Balance, and only its name is offered as a suggestion.
        for (int i = 0; i < districts.size(); i++) districtNames.add(((Balance) districts.get(i)).name);
        cityInput.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, districtNames));
    }
    
}
