/*
 * Shows one QRIS transaction. The transaction is loaded either by posting its numeric id to the
 * API or from a serialized TransactionDetail passed in the intent. With neither, the screen backs
 * out at once. The activity also holds a Bluetooth printer manager and closes that printer's
 * socket when destroyed. buildReceiptJson reads the activity's transaction field, so that field
 * must be set before a receipt is built.
 */
package com.w38s.qris;

import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import app.callbacks5.CallbackDispatcher;
import app.listeners.ActivityCallback;
import app.listeners.BaseActivity;
import app.listeners.MultiCallback;
import app.model3.AppStore;
import app.model3.TransactionDetail;
import app.network.ApiClient;
import app.bluetooth.BluetoothPrinterManager;
import app.qris.register.NavigationClickListener;
import app.ui.ScrollVisibilityListener;

import com.google.android.material.textfield.TextInputEditText;
import com.orderkuota.app.R;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    public TextInputEditText noteInput;

    public JSONObject receipt;
    public TransactionDetail transaction;

    public static final int NO_ID = 0;

    public BluetoothPrinterManager printer;
    public ApiClient apiClient;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(new ActivityCallback(this, 19));
        setContentView(R.layout.qris_details_activity);
        apiClient = new ApiClient(this);
        printer = new BluetoothPrinterManager(this);
        printer.connectionCallback = new app.callback.MultiCallback(this, 26);

        // getIntExtra returns NO_ID when the extra is absent, so an id of 0 is treated as missing
        // and is never requested. Note also that the id path takes priority over any "trx" extra.
        if (getIntent().getIntExtra("id", NO_ID) != NO_ID) {
            HashMap params = prefs.defaultParams();

            // The id is sent as a string under a nested form key, alongside the default parameters
            // taken from prefs.
            params.put("requests[qris_details][id]", String.valueOf(getIntent().getIntExtra("id", NO_ID)));
            apiClient.postForm(AppStore.apiUrl("get"), params, new CallbackDispatcher(new MultiCallback(this, 6), 25));
        } else if (getIntent().getSerializableExtra("trx") == null) {
            // This triggers back handling, but onCreate still continues and sets up the toolbar
            // and scroll listener below.
            getOnBackPressedDispatcher().onBackPressed();
        } else {
            new MultiCallback(this, 6).showDetails((TransactionDetail) getIntent().getSerializableExtra("trx"));
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 0));

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Passing zero for both animations turns off the transition for this screen.
        overridePendingTransition(0, 0);

        LinearLayout statusLayout = findViewById(R.id.statusLayout);
        NestedScrollView scrollView = findViewById(R.id.nestedScrollView);
        scrollView.setOnScrollChangeListener(new ScrollVisibilityListener(statusLayout, 4));
    }

    @Override
    public final void onDestroy() {
        if (printer != null) {
            BluetoothSocket socket = printer.socket;
            // The socket is closed only when it is non-null and still connected.
            if (socket != null && socket.isConnected()) {
                try {
                    // An IOException on close is ignored, so super.onDestroy always runs.
                    socket.close();
                } catch (IOException ignored) {}
            }
        }
        super.onDestroy();
    }

    /**
     * Each body row is a two-element JSONArray of label and value, with header and footer stored
     * as plain strings.
     */
    public static JSONObject buildReceiptJson(DetailsActivity activity) throws JSONException {
        // build json receipt from transaction details
        JSONObject json = new JSONObject();

        // header
        json.put("header", "BUKTI PEMBAYARAN QRIS");

        // body
        JSONArray body = new JSONArray();

        // id
        body.put(new JSONArray().put(activity.getString(R.string.id)).put(String.valueOf(activity.transaction.id)));
        // no ref
        body.put(new JSONArray().put("No. Ref").put(String.valueOf(activity.transaction.issuerRef)));
        // asal 
        String sourceText = activity.transaction.brandName + " - " + activity.transaction.buyerRef;
        body.put(new JSONArray().put(activity.getString(R.string.issuer)).put(sourceText));
        // jenis
        body.put(new JSONArray().put("Jenis Trx").put(activity.transaction.type));
        // nominal
        String nominal;
        // The type is compared with "kredit" regardless of case. For an amount of "Rp 10.000", a
        // credit gives "Rp10.000" and any other type gives "-Rp10.000".
        if (activity.transaction.type.equalsIgnoreCase("kredit")) { // credit
            nominal = activity.transaction.amount.replace("Rp ", "Rp");
        } else { // debit
            nominal = "-" + activity.transaction.amount.replace("Rp ", "Rp");
        }
        // The same signed nominal is reused for the final amount row, and the description row
        // carries the literal text "{KETERANGAN}".
        body.put(new JSONArray().put(activity.getString(R.string.nominal)).put(nominal));
        // administration fee
        body.put(new JSONArray().put("Biaya Admin").put(activity.transaction.fee.replace("Rp ", "Rp")));
        // keterangan
        body.put(new JSONArray().put(activity.getString(R.string.keterangan)).put("{KETERANGAN}"));
        // amount
        body.put(new JSONArray().put(activity.getString(R.string.amount)).put(nominal));

        json.put("body", body);
        json.put("footer", activity.getString(R.string.print_footer));

        return json;
    }
}
