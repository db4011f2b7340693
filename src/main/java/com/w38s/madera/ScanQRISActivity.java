/*
 * Lets the user pay a merchant by QRIS. It takes a QR payload either from the launching intent's
 * qr_data extra or from a barcode scanner started through scanLauncher, and parseQris turns that
 * payload into a field map. A valid code fills in the merchant name and address and prefills the
 * amount and tip inputs, based on the code's initiation method and tip indicator. An invalid code
 * shows an error and leaves the screen. Transfer limits come from the mpq_terms config, and the
 * text watchers attached in onCreate react to every value parseQris writes into the inputs.
 */
package com.w38s.madera;

import com.journeyapps.barcodescanner.ScanContract;

import app.callbacks.ActivityCallback;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.dispatch.h0_2;

import app.ui.ClickDispatcher;
import app.ui.MenuItemHandler;
import app.ui.ScanQRISClickListener;
import app.ui.AmountTextWatcher2;

import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;

import androidx.activity.result.ActivityResultLauncher;


import app.model2.TransferLimit;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import app.model3.AppStore;

import app.listeners.BaseActivity;

import org.json.JSONObject;

import app.network.QrisTagParser;
import app.network.AppToast;

import app.web.InputTextWatcher;

/**
 * Scan QRIS Madera.
 */

public class ScanQRISActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;
    public static final int DEFAULT_FLAG = 0;
    public boolean termsAccepted = false;
    public EditText tipPercentInput;
    public EditText amountInput;
    public EditText tipInput;
    public ProgressBar progressBar;
    public TextView merchantNameView;
    public TextView merchantAddressView;
    /**
     * Parsed from the mpq_terms config. amountLimits points to the same object, so both names read
     * the same limits.
     */
    public TransferLimit transferLimit;
    /**
     * Raw payload of the last code passed to parseQris, stored even when parsing fails.
     */
    public String qrData;
    /**
     * Parser output keyed by field name, such as merchant_name or tip_indicator, and replaced as a
     * whole on each parse.
     */
    public HashMap qrFields;
    public ActivityResultLauncher scanLauncher;
    // Set while the balance request runs or after it succeeded; progressBar shows it.
    public boolean accountLoaded;
    public ProgressBar loadingView;
    public TransferLimit amountLimits;

    /**
     * Replaces the dot3 placeholder wherever it currently is: in the tag if the tag holds it,
     * otherwise in the visible text. A view showing any other value is left alone. The tag must be
     * a String, because it is cast without a check.
     */
    public static void setPendingText(ScanQRISActivity self, TextView textView, String replacement) {
        if (((String) textView.getTag()).equals(self.getString(R.string.dot3))) {
            textView.setTag(replacement);
        } else if (textView.getText().toString().equals(self.getString(R.string.dot3))) {
            textView.setText(replacement);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.madera_scan_qris_activity);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        getOnBackPressedDispatcher().addCallback(new h0_2(this, 6));
        transferLimit = TransferLimit.fromJson((JSONObject) prefs.getConfig(new JSONObject(), "mpq_terms"));
        amountLimits = transferLimit;

        ScanContract contract = new ScanContract();
        // registerForActivityResult must be called before the activity is started, so the launcher
        // is created here rather than when a scan is requested. ActivityCallback receives the scan
        // result.
        scanLauncher = registerForActivityResult(contract, new ActivityCallback(this, 2));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new ScanQRISClickListener(this, 0));
        }

        ImageView iconView = findViewById(R.id.icon);
        TextView balanceView = findViewById(R.id.balance);
        progressBar = findViewById(R.id.progressBar);
        loadingView = progressBar;
        merchantNameView = findViewById(R.id.name);
        merchantAddressView = findViewById(R.id.alamat);
        amountInput = findViewById(R.id.amount);
        tipInput = findViewById(R.id.tip);
        tipPercentInput = findViewById(R.id.tip_percent);
        MaterialButton scanButton = findViewById(R.id.button);
        balanceView.setOnClickListener(new ClickDispatcher(this, balanceView, 3));
        // The watchers are attached before parseQris runs below, so the amounts it prefills pass
        // through them as if they had been typed.
        amountInput.addTextChangedListener(new InputTextWatcher(this, scanButton, 2, false));
        tipInput.addTextChangedListener(new AmountTextWatcher2(this, 0));

        Picasso.get()
                .load("https://cdn.example/assets/nobu/image/dompet.png")
                .into(iconView, null);

        // A payload from the caller skips the scanner. Otherwise the scanner opens right away with
        // scannerParams(true).
        String qrDataFromIntent = getIntent().getStringExtra("qr_data");
        if (qrDataFromIntent != null) {
            parseQris(qrDataFromIntent);
        } else {
            scanLauncher.launch(AppStore.scannerParams(true));
        }

        scanButton.setOnClickListener(new ScanQRISClickListener(this, 1));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuItem scanItem = menu.add(R.string.scan_qris);
        scanItem.setVisible(true);
        scanItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        scanItem.setIcon(R.drawable.baseline_qr_code_scanner_24);
        scanItem.setOnMenuItemClickListener(new MenuItemHandler(this, 1));

        return true;
    }

    /**
     * Parsing errors are swallowed, so a partly filled map is still checked. A code counts as
     * valid only when merchant_name, merchant_city, merchant_postal_code and country_code are all
     * present; otherwise an error toast shows and the screen is left through the back dispatcher.
     */
    public final void parseQris(String qrString) {
        qrData = qrString;
        ArrayList tags = QrisTagParser.tags;
        HashMap map = new HashMap<>();
        try {
            QrisTagParser.parseTags(QrisTagParser.tags, qrString, map, null);
        } catch (Exception ignored) {
        }
        qrFields = map;

        if (qrFields.containsKey("merchant_name") && qrFields.containsKey("merchant_city") &&
                qrFields.containsKey("merchant_postal_code") && qrFields.containsKey("country_code")) {
            merchantNameView.setText((String) qrFields.get("merchant_name"));
            merchantAddressView.setText(String.format("%s, %s, %s", qrFields.get("merchant_city"), qrFields.get("merchant_postal_code"), qrFields.get("country_code")));

            // Inputs are cleared first, so a second scan does not keep the amounts from the
            // previous code.
            amountInput.setText("");
            tipInput.setText("");
            tipPercentInput.setText("");

            String transactionAmount = (String) qrFields.get("transaction_amount");
            if (transactionAmount != null && !transactionAmount.isEmpty()) {
                try {
                    // Amounts are cut to whole units: "15000.00" parses to 15000.0 and shows as
                    // "15000". A non-numeric value leaves the field empty.
                    String formattedAmount = String.valueOf(Double.valueOf(transactionAmount).intValue());
                    amountInput.setText(formattedAmount);
                } catch (NumberFormatException ignored) {
                }
            }

            String initiationMethod = (String) qrFields.get("point_of_initiation_method");
            // A DYNAMIC code carries its own amount, so editing is locked. A missing or any other
            // initiation method leaves the amount editable.
            amountInput.setEnabled(initiationMethod == null || !initiationMethod.equals("DYNAMIC"));

            String tipIndicator = (String) qrFields.get("tip_indicator");
            if (tipIndicator != null) {
                // INPUT_TIP and FIXED_TIP both show the tip row and prefill fixed_tip_amount when
                // it is present; "12.50" becomes "12". Only FIXED_TIP locks the field, so with
                // INPUT_TIP the user can change the prefilled tip.
                if (tipIndicator.equals("INPUT_TIP") || tipIndicator.equals("FIXED_TIP")) {
                    String fixedTipAmount = (String) qrFields.get("fixed_tip_amount");
                    if (fixedTipAmount != null) {
                        try {
                            tipInput.setText(String.valueOf(Double.valueOf(fixedTipAmount).intValue()));
                        } catch (NumberFormatException ignored) {
                        }
                        tipInput.setEnabled(!tipIndicator.equals("FIXED_TIP"));
                    }
                    findViewById(R.id.konterLayout1).setVisibility(View.VISIBLE);
                }
                // FIXED_TIP_PERCENTAGE shows the percentage row instead, with the percentage
                // prefilled and locked when the code supplies one.
                if (tipIndicator.equals("FIXED_TIP_PERCENTAGE")) {
                    String percentageTipAmount = (String) qrFields.get("percentage_tip_amount");
                    if (percentageTipAmount != null) {
                        try {
                            tipPercentInput.setText(String.valueOf(Double.valueOf(percentageTipAmount).intValue()));
                        } catch (NumberFormatException ignored) {
                        }
                        tipPercentInput.setEnabled(false);
                    }
                    findViewById(R.id.konterLayout2).setVisibility(View.VISIBLE);
                }
            }
        } else {
            AppToast.showError(this, "Gambar QRIS tidak valid");
            getOnBackPressedDispatcher().onBackPressed();
        }
    }
}
