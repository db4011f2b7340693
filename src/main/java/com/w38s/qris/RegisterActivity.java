/*
 * Collects the merchant registration (KYC) form and fetches its terms and the province, city,
 * district and village choices from the API. onCreate wires every input and posts the first
 * request, for the terms of the current source. fetchCities, fetchDistricts and fetchVillages each
 * send the region ids chosen so far, so a level can only be fetched once its parents have ids. The
 * reset methods clear a level and, when asked, its dropdown wiring. All requests share one lazily
 * built progress dialog, and region lists are shown through showOptionsDialog.
 */
package com.w38s.qris;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewUtils;

import app.callbacks2.CallbackDispatcher;

import app.listeners.ActivityCallback;
import app.listeners.AgreementWebViewClient;
import app.listeners.BaseActivity;
import app.listeners.DialogActionListener;
import app.listeners.DialogDismissListener2;

import app.ui.AmountTextWatcher2;
import app.ui.DialogShowListener;
import app.ui.DigitFormatWatcher;

import app.network.ApiClient;

import app.callback.MultiCallback;
import app.callback.ResponseCallback;

import app.bluetooth.MaterialAlertBuilder;

import app.qris.register.MultiTypeAdapter;
import app.qris.register.RegionSelectedCallback;
import app.qris.register.RegisterSubmitListener;


import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;

import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;

import app.model3.AppStore;

import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    /**
     * Mode value handed to MultiTypeAdapter when the region list dialog is built.
     */
    public static final int DEFAULT = 0;

    /**
     * Form fields are looked up once in onCreate and kept public so the listener and callback
     * classes that receive this activity can read and reset them.
     */
    public AutoCompleteTextView categoryInput;
    public TextInputEditText shopNameInput;
    public AutoCompleteTextView genderInput;
    public TextInputEditText nameInput;
    public TextInputEditText nikInput;
    public AutoCompleteTextView criteriaInput;
    public AutoCompleteTextView provinceInput;
    public AutoCompleteTextView cityInput;
    public AutoCompleteTextView districtInput;
    public AutoCompleteTextView villageInput;
    public TextInputEditText postalCodeInput;
    public TextInputEditText rtInput;
    public TextInputEditText rwInput;
    public TextInputEditText streetNameInput;
    public TextInputEditText addressInput;
    public RadioGroup typeGroup;
    public MaterialButton submitButton;
    public Menu menu;
    public ProgressDialog progressDialog;
    public String transitionAnimation;
    public String source;
    public ApiClient requester;
    /**
     * Ids of the chosen regions; the reset methods set them back to 0, which is the value sent
     * when a level has not been chosen yet.
     */
    public int provinceId;
    public int cityId;
    public int districtId;
    public int villageId = 0;
    /**
     * The most recent options dialog; showOptionsDialog overwrites it each time, so only the last
     * one opened is reachable from here.
     */
    public AlertDialog alertDialog;

    /**
     * Lowercases the text, splits it on single whitespace characters and capitalizes each word,
     * then restores two upper-case prefixes. For example, "DKI JAKARTA" becomes "dki jakarta",
     * then "Dki Jakarta", then "DKI Jakarta". Only the first match of each prefix is changed, and
     * the activity argument is not read.
     */
    public static String toTitleCase(RegisterActivity activity, String str) {

        String[] words = str.toLowerCase().split("\\s");
        StringBuilder ret = new StringBuilder();
        for (String word : words) {
            ret.append(word.substring(0, 1).toUpperCase());
            ret.append(word.substring(1)).append(" ");
        }
        return ret.toString().trim().replaceFirst("Di ", "DI ").replaceFirst("Dki ", "DKI ");
    }

    /**
     * Clears the chosen city. With full_reset it also removes the dropdown list and both click
     * paths, so the field cannot be opened until a new list is attached.
     */
    public final void resetCity(boolean full_reset) {

        cityId = 0;
        cityInput.setText("");

        if (full_reset) {

            cityInput.setAdapter(null);
            cityInput.setOnClickListener(null);
            // The input sits inside TextInputLayout's own inner frame, so the layout is two
            // parents up; a different nesting would make this cast throw.
            TextInputLayout layout = (TextInputLayout) cityInput.getParent().getParent();
            layout.setEndIconOnClickListener(null);
        }
    }

    /**
     * Same as resetCity for the district level: the id and text are always cleared, and the list
     * and listeners only when drop_adapter is true.
     */
    public final void resetDistrict(boolean drop_adapter) {

        districtId = 0;
        districtInput.setText("");

        if (drop_adapter) {

            districtInput.setAdapter(null);
            districtInput.setOnClickListener(null);
            TextInputLayout layout = (TextInputLayout) districtInput.getParent().getParent();
            layout.setEndIconOnClickListener(null);
        }
    }

    /**
     * Village is the lowest level, so it has no partial mode: the id, text, list and both click
     * paths are always cleared.
     */
    public final void resetVillage() {
        villageId = 0;
        villageInput.setText("");
        villageInput.setAdapter(null);
        villageInput.setOnClickListener(null);
        TextInputLayout layout = (TextInputLayout) villageInput.getParent().getParent();
        layout.setEndIconOnClickListener(null);
    }

    /**
     * Requests the cities of the current provinceId. The shared progress dialog is built once on
     * first use, kept in the field and shown again on later calls; nothing in this method
     * dismisses it.
     */
    public final void fetchCities() {

        if (progressDialog == null) {
            ProgressDialogBuilder dialogBuilder = new ProgressDialogBuilder(activity);
            dialogBuilder.message = getString(R.string.please_wait_);
            dialogBuilder.cancelable = false;
            progressDialog = new ProgressDialog(dialogBuilder);
        }

        progressDialog.show();

        // Starts from the stored request headers and adds the regional query keys, so each call
        // sends credentials plus the level being asked for.
        HashMap<String, String> request = prefs.getRequestHeaders();
        request.put("requests[regional][get]", "kota");
        request.put("requests[regional][provinsi_id]", String.valueOf(provinceId));

        requester.postForm(AppStore.apiUrl("get"), request, new CallbackDispatcher(this, 24));
    }

    /**
     * Requests districts, sending both the province and the city id, because a district is only
     * looked up under its parent city.
     */
    public final void fetchDistricts() {

        if (progressDialog == null) {
            ProgressDialogBuilder dialogBuilder = new ProgressDialogBuilder(activity);
            dialogBuilder.message = getString(R.string.please_wait_);
            dialogBuilder.cancelable = false;
            progressDialog = new ProgressDialog(dialogBuilder);
        }

        progressDialog.show();

        HashMap<String, String> request = prefs.getRequestHeaders();
        request.put("requests[regional][get]", "kecamatan");
        request.put("requests[regional][provinsi_id]", String.valueOf(provinceId));
        request.put("requests[regional][kota_id]", String.valueOf(cityId));

        requester.postForm(AppStore.apiUrl("get"), request, new ResponseCallback(this, 25));
    }

    /**
     * Requests villages with all three parent ids; if any is still 0 the server receives 0 for
     * that level.
     */
    public final void fetchVillages() {

        if (progressDialog == null) {
            ProgressDialogBuilder dialogBuilder = new ProgressDialogBuilder(activity);
            dialogBuilder.message = getString(R.string.please_wait_);
            dialogBuilder.cancelable = false;
            progressDialog = new ProgressDialog(dialogBuilder);
        }

        progressDialog.show();

        HashMap<String, String> request = prefs.getRequestHeaders();
        request.put("requests[regional][get]", "kelurahan");
        request.put("requests[regional][provinsi_id]", String.valueOf(provinceId));
        request.put("requests[regional][kota_id]", String.valueOf(cityId));
        request.put("requests[regional][kecamatan_id]", String.valueOf(districtId));

        requester.postForm(AppStore.apiUrl("get"), request, new MultiCallback(this, 27));
    }

    /**
     * Shows a message in the error layout with its icon, footer and built-in button hidden, so the
     * only way out is the builder's Close button; cancelable is false, so back or an outside tap
     * does not close it.
     */
    public final void showErrorDialog(String message) {

        View view = View.inflate(activity, R.layout.dialog_error, null);
        RelativeLayout header = view.findViewById(R.id.header);
        TextView title = view.findViewById(R.id.title);
        title.setText(R.string.app_name);

        View iconView = view.findViewById(R.id.icon);
        View footerView = view.findViewById(R.id.footer);
        footerView.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        header.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        TextView messageView = view.findViewById(R.id.message);
        messageView.setText(message);

        View positiveButton = view.findViewById(R.id.button);
        positiveButton.setVisibility(View.GONE);
        MaterialAlertBuilder dialog = new MaterialAlertBuilder(activity);

        dialog.setView(view);
        dialog.setCancelable(false);

        dialog.setPositiveButtonResource(R.string.close, new DialogActionListener(this, 8));
        dialog.show();
    }

    /**
     * Lists the JSON array of regions in a RecyclerView inside a cancelable dialog; a tap is
     * passed to handler through MultiTypeAdapter. The dialog is stored in alertDialog so it can be
     * reached after this method returns.
     */
    public final void showOptionsDialog(String str, JSONArray arr, RegionSelectedCallback handler) {

        View view = View.inflate(activity, R.layout.order_payment_dialog, null);
        ImageView iconView = view.findViewById(R.id.icon);
        iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_map_black_24dp));

        TextView titleView = view.findViewById(R.id.title);
        titleView.setText(str);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        MultiTypeAdapter adapter = new MultiTypeAdapter(this, arr, handler, DEFAULT);
        recyclerView.setAdapter(adapter);

        MaterialAlertBuilder builder = new MaterialAlertBuilder(activity);
        builder.setCancelable(true);
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing source extra falls back to "qris", and that value later decides the checked
        // radio, the button text and the terms request.
        source = getIntent().getStringExtra("source");

        if (source == null) {
            source = "qris";
        }

        getOnBackPressedDispatcher().addCallback(new ActivityCallback(this, 23));

        setContentView(R.layout.qris_register_activity);

        // The "animation" extra picks the slide direction, and any other value or none gives the
        // left-side transition.
        transitionAnimation = getIntent().getStringExtra("animation");
        if (transitionAnimation != null && transitionAnimation.equals("right")) {
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        } else {
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        String title = getIntent().getStringExtra("title");
        toolbar.setTitle(title == null ? "Verifikasi Data KYC" : title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new RegisterSubmitListener(this, 0));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        requester = new ApiClient(this);
        categoryInput = findViewById(R.id.category);
        shopNameInput = findViewById(R.id.shopName);
        genderInput = findViewById(R.id.jenisKelamin);
        nameInput = findViewById(R.id.name);
        nikInput = findViewById(R.id.nik);
        criteriaInput = findViewById(R.id.criteria);
        provinceInput = findViewById(R.id.provinsi);
        cityInput = findViewById(R.id.kota);
        districtInput = findViewById(R.id.kecamatan);
        postalCodeInput = findViewById(R.id.kodePos);
        villageInput = findViewById(R.id.kelurahan);
        rtInput = findViewById(R.id.rt);
        rwInput = findViewById(R.id.rw);
        streetNameInput = findViewById(R.id.nama_jalan);
        typeGroup = findViewById(R.id.type);
        addressInput = findViewById(R.id.alamat);

        // Dropdown fields get AmountTextWatcher2 with argument 3 and free-text fields get
        // DigitFormatWatcher with argument 6; new fields should follow the same split.
        categoryInput.addTextChangedListener(new AmountTextWatcher2(categoryInput, 3));
        shopNameInput.addTextChangedListener(new DigitFormatWatcher(shopNameInput, 6));
        genderInput.addTextChangedListener(new AmountTextWatcher2(genderInput, 3));
        nameInput.addTextChangedListener(new DigitFormatWatcher(nameInput, 6));
        nikInput.addTextChangedListener(new DigitFormatWatcher(nikInput, 6));
        criteriaInput.addTextChangedListener(new AmountTextWatcher2(criteriaInput, 3));
        provinceInput.addTextChangedListener(new AmountTextWatcher2(provinceInput, 3));
        cityInput.addTextChangedListener(new AmountTextWatcher2(cityInput, 3));
        districtInput.addTextChangedListener(new AmountTextWatcher2(districtInput, 3));
        villageInput.addTextChangedListener(new AmountTextWatcher2(villageInput, 3));
        rtInput.addTextChangedListener(new DigitFormatWatcher(rtInput, 6));
        rwInput.addTextChangedListener(new DigitFormatWatcher(rwInput, 6));
        streetNameInput.addTextChangedListener(new DigitFormatWatcher(streetNameInput, 6));

        // findViewById returns null when the inflated layout has no view with this id, so the
        // postal code field is treated as optional.
        if (postalCodeInput != null) {
            postalCodeInput.addTextChangedListener(new DigitFormatWatcher(postalCodeInput, 6));
        }

        submitButton = findViewById(R.id.button);

        // For the non-default source the second radio is preselected and the button reads "save";
        // every other source checks the qris radio.
        if (source.equals("flip")) {
            typeGroup.check(R.id.flip);
            submitButton.setText(getString(R.string.save));
        } else {
            typeGroup.check(R.id.qris);
        }

        // Visibility of the type selector has a fixed precedence: a custom option JSON wins, then
        // the select_type extra ("on" shows it, any other value hides it), then the source, and
        // otherwise it is hidden.
        String show_select_input = getIntent().getStringExtra("select_type");
        String custom_select_input = getIntent().getStringExtra("option");

        // option format: {"title": ..., "items": [{"id": ..., "label": ..., "checked": ...}]}

        if (custom_select_input != null && !custom_select_input.isEmpty()) {
            try {
                JSONObject json = new JSONObject(custom_select_input);

                // The layout's own radio buttons are removed and replaced by the JSON items, so
                // R.id.qris and R.id.flip no longer exist in the group after this.
                typeGroup.removeAllViews();
                TextView label = findViewById(R.id.label);
                label.setText(json.getString("title"));
                JSONArray items = json.getJSONArray("items");

                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    MaterialRadioButton button = new MaterialRadioButton(this, null);
                    button.setText(item.getString("label"));
                    // Each radio takes its view id from the JSON, so checked-id lookups on
                    // typeGroup return those numbers.
                    button.setId(item.getInt("id"));
                    button.setChecked(item.getBoolean("checked"));
                    button.setTypeface(getTypeface(), Typeface.BOLD);
                    button.setMaxLines(1);
                    button.setEllipsize(TextUtils.TruncateAt.END);
                    // Fixed row height of 36dp converted to pixels; at density 2.0 this is 72 px.
                    int px = (int) (36 * getResources().getDisplayMetrics().density);
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, px);
                    button.setLayoutParams(params);
                    typeGroup.addView(button);
                }

                findViewById(R.id.selectType).setVisibility(View.VISIBLE);
            } catch (JSONException ignored) {
                // A parse error hides the selector, though radios added before the failing item,
                // and the title, stay in the hidden group.
                findViewById(R.id.selectType).setVisibility(View.GONE);
            }
        } else if (show_select_input != null) {
            if (show_select_input.equals("on")) {
                findViewById(R.id.selectType).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.selectType).setVisibility(View.GONE);
            }
        } else if (source.equals("flip")) {
            findViewById(R.id.selectType).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.selectType).setVisibility(View.GONE);
        }

        submitButton.setOnClickListener(new RegisterSubmitListener(this, 1));

        // The progress dialog shown here is the same one the fetch methods reuse, so it must exist
        // before any region request.
        if (progressDialog == null) {
            ProgressDialogBuilder dialogBuilder = new ProgressDialogBuilder(activity);
            dialogBuilder.message = getString(R.string.please_wait_);
            dialogBuilder.cancelable = false;
            progressDialog = new ProgressDialog(dialogBuilder);
        }

        progressDialog.show();

        HashMap<String, String> request = prefs.getRequestHeaders();
        // The first request asks for the registration terms of this source; its response goes to
        // the dispatcher with code 26.
        request.put("requests[qris_register_terms][source]", source);

        requester.postForm(AppStore.apiUrl("get"), request, new app.dispatch3.CallbackDispatcher((Object) this, 26));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        // Keeps the menu so code outside this method can change its items later.
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows the terms in a non-cancelable bottom sheet. The agree button starts disabled and this
     * method never enables it; its click is handed to DialogDismissListener2 together with the
     * sheet.
     */
    public static void showTermsDialog(RegisterActivity act, String terms) {

        View view = View.inflate(act.activity, R.layout.tos_bottomsheetdialog, null);

        TextView title = view.findViewById(R.id.title);
        title.setText(R.string.terms_and_conditions);
        WebView webView = view.findViewById(R.id.webView);

        View agreeButton = view.findViewById(R.id.agree);
        agreeButton.setEnabled(false);
        BottomSheetDialog dialog = new BottomSheetDialog(act.activity);
        agreeButton.setOnClickListener(new DialogDismissListener2(dialog, 7));

        view.findViewById(R.id.progressLayout).setVisibility(View.GONE);
        webView.setWebViewClient(new AgreementWebViewClient(view, webView));
        webView.getSettings().setUserAgentString("WebView");

        // Terms text is shown only when non-empty and not the literal text "null"; it is wrapped
        // in a small HTML page with a mobile viewport and a stylesheet and loaded with no base
        // URL. Otherwise the page at the resolved "tos" URL is loaded instead.
        if (!terms.isEmpty() && !terms.equals("null")) {
            webView.loadDataWithBaseURL(null, ViewUtils.wrapHtml(
                    "<!DOCTYPE html><html><head>" +
                            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/>" +
                            "<link rel=\"stylesheet\" href=\"https://stackpath.bootstrapcdn.com/bootstrap/3.4.1/css/bootstrap.min.css\" integrity=\"sha384-HSMxcRTRxnN+Bdg0JdbxYKrThecOKuH5zCYotlSAcp1+c8xmyTe9GYg1l9a69psu\" crossorigin=\"anonymous\">" +
                            "</head><body>",
                    terms,
                    "</body></html>"), "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(AppStore.resolveUrl("tos"));
        }

        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setOnShowListener(new DialogShowListener(act, view, 20));
        dialog.show();
    }
}
