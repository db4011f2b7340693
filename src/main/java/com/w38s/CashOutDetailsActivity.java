/*
 * Shows one cash-out as a receipt. A JSON template from preferences, or the built-in default,
 * defines head rows, body rows and a foot pair. Each row is a label and a token that
 * resolvePlaceholder fills from transaction. The transaction comes from the "trx" extra or from a
 * request by "id". While it is "proses" with no payment code, a Timer polls every 5 seconds and a
 * Handler post fires after 3 minutes. onResume can restart polling, and onDestroy cancels the
 * timer and the pending post and closes the printer socket. buildReceiptJson turns the same data
 * into a print layout.
 */
package com.w38s;

import app.callbacks.ActivityCallback;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import app.callbacks2.CallbackDispatcher;
import app.callbacks3.CallbackHandler;
import app.dispatch.MenuActionListener;
import app.listeners.BaseActivity;
import app.listeners.CashOutClickListener;
import app.listeners.CashOutPollTask;
import app.listeners.CashOutTimerTask;
import app.model3.AppStore;
import app.model3.Transaction;
import app.network.ApiClient;
import app.network.AppToast;
import app.bluetooth.BluetoothPrinterManager;
import app.ui.ScrollVisibilityListener;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashOutDetailsActivity extends BaseActivity {
    public static final int NO_VALUE = 0;
    public static final int DEFAULT_CODE = NO_VALUE, DEFAULT_FLAG = NO_VALUE;

    public ApiClient apiClient;
    public JSONObject details, layoutJson;
    /**
     * onCreate clears it. fetchDetails sets it and then does nothing while it stays set, so two
     * overlapping requests cannot start from that method.
     */
    public boolean loading;
    public Timer pollTimer;
    /**
     * Cleared when polling starts. Once it is true, onResume no longer restarts polling.
     */
    public boolean timeoutReached;
    /**
     * Created when the activity is constructed, so it posts to that thread's looper. onDestroy
     * removes everything pending on it.
     */
    private final Handler timeoutHandler = new Handler();

    public BluetoothPrinterManager printer;
    public Transaction transaction;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getOnBackPressedDispatcher()
            .addCallback(new MenuActionListener(this, 16));

        loading = false;

        setContentView(R.layout.cash_out_details_activity);

        apiClient = new ApiClient(this);

        try {
            // The template has "head" and "body" arrays of [label, token] pairs and a "foot" pair.
            // The first renderDetails runs while transaction is still null, so every value shows
            // the dot3 string. A template that fails to parse shows a toast, backs out and returns
            // before the toolbar is set up.
            layoutJson = new JSONObject(
                prefs.prefs.getString(
                    "cashout_details_template",
                    "{\"head\":[[\"Tanggal\",\"{DATE}\"],[\"ID Transaksi\",\"{ID}\"]],\"body\":[[\"Jenis Transaksi\",\"Tarik Tunai\"],[\"Sumber Dana\",\"Saldo Akun\"],[\"Outlet\",\"Indomaret\"],[\"Name\",\"{CUSTOMER_NAME}\"],[\"Nomor HP\",\"{CUSTOMER_PHONE}\"],[\"Kode Penarikan\",\"{PAYMENT_CODE}\"],[\"Berlaku s\\/d\",\"{EXPIRED_DATE}\"],[\"Jumlah\",\"{AMOUNT}\"],[\"Biaya Layanan\",\"{FEE}\"]],\"foot\":[\"Total\",\"{TOTAL_AMOUNT}\"]}"
                )
            );
            renderDetails();
        } catch (JSONException ignored) {
            AppToast.showError(activity, "Tidak ada template");
            getOnBackPressedDispatcher().onBackPressed();
            return;
        }

        // A nonzero long id wins over "trx". The request goes out asynchronously with
        // ActivityCallback code 18 wrapped in CallbackHandler code 13.
        if (getIntent().getLongExtra("id", 0) != 0) {
            long id = getIntent().getLongExtra("id", 0);
            ActivityCallback callback = new ActivityCallback(this, 18);
            HashMap<String, String> param = prefs.getRequestHeaders();
            param.put("requests[cashout_details][id]", String.valueOf(id));
            apiClient.postForm(prefs.getApiUrl("get"), param, new CallbackHandler(this, callback, 13));
        } else if (getIntent().getSerializableExtra("trx") != null) {
            transaction = (Transaction) getIntent().getSerializableExtra("trx");
            try {
                // renders again now that transaction is set. renderDetails clears the rows first,
                // so the placeholder rows are replaced rather than duplicated.
                renderDetails();
            } catch (JSONException ignored) {
                AppToast.showError(activity, ignored.getMessage());
                getOnBackPressedDispatcher().onBackPressed();
            }
        } else {
            // With neither extra the screen backs out, but the code below still runs.
            getOnBackPressedDispatcher().onBackPressed();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new CashOutClickListener(this, NO_VALUE));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        LinearLayout status = findViewById(R.id.statusLayout);
        NestedScrollView scroll = findViewById(R.id.nestedScrollView);
        // The status bar's visibility follows the scroll position through
        // ScrollVisibilityListener.
        scroll.setOnScrollChangeListener(new ScrollVisibilityListener(status, 1));

        printer = new BluetoothPrinterManager(this);
        printer.connectionCallback = new app.dispatch3.CallbackDispatcher((Object) this, 14);
    }

    public static void fetchDetails(CashOutDetailsActivity activity, long id) {
        if (activity.loading) return;

        activity.loading = true;
        HashMap<String, String> param = activity.prefs.getRequestHeaders();

        param.put(
            "requests[cashout_details][id]",
            String.valueOf(id)
        );

        // The response is handled by CallbackDispatcher with code 12.
        activity.apiClient.postForm(activity.prefs.getApiUrl("get"), param, new CallbackDispatcher(activity, 12));
    }

    /**
     * Needs a non-null transaction. Produces a "header" string, a "body" array of [label, value]
     * pairs, an "sn" array holding the cash-out code label, the payment code and the fixed value
     * "2wh", and a "footer" string. The total reuses the {TOTAL_AMOUNT} calculation.
     */
    public static JSONObject buildReceiptJson(CashOutDetailsActivity activity) throws JSONException {
        JSONObject j = new JSONObject();

        j.put("header", "BUKTI PENARIKAN");

        JSONArray b = new JSONArray();
        JSONArray it = new JSONArray().put(activity.getString(R.string.date)).put(String.valueOf(activity.transaction.date));
        b.put(it);
        it = new JSONArray().put(activity.getString(R.string.transaction_id)).put(String.valueOf(activity.transaction.id));
        b.put(it);
        it = new JSONArray().put(activity.getString(R.string.outlet)).put(activity.transaction.outletName);
        b.put(it);
        it = new JSONArray().put(activity.getString(R.string.amount)).put(activity.transaction.amount);
        b.put(it);
        it = new JSONArray().put(activity.getString(R.string.fee)).put(activity.transaction.fee);
        b.put(it);
        it = new JSONArray().put(activity.getString(R.string.cashout_total)).put(activity.resolvePlaceholder("{TOTAL_AMOUNT}"));
        b.put(it);
        it = new JSONArray().put(activity.getString(R.string.status)).put(AppStore.toTitleCase(activity.transaction.status));
        b.put(it);

        j.put("body", b);

        it = new JSONArray().put(activity.getString(R.string.cashout_code)).put(activity.transaction.paymentCode).put("2wh");
        j.put("sn", it);

        j.put("footer", activity.getString(R.string.print_footer));

        return j;
    }

    /**
     * With no transaction, every key, known or not, gives the dot3 string. Unknown keys are
     * returned unchanged, so a template can hold literal text in the value position.
     */
    public final String resolvePlaceholder(String key) {
        if (transaction == null) {
            return getString(R.string.dot3);
        }

        switch (key) {
            case "{DATE}":
                return transaction.date;
            case "{ID}":
                return String.valueOf(transaction.id);
            case "{CUSTOMER_NAME}":
                return transaction.name;
            case "{CUSTOMER_PHONE}":
                return transaction.phone;
            case "{PAYMENT_CODE}":
                return transaction.paymentCode;
            case "{EXPIRED_DATE}":
                return transaction.expired;
            case "{AMOUNT}":
                return transaction.amount;
            case "{FEE}":
                return transaction.fee;
            case "{TOTAL_AMOUNT}":
                // Non-digits are stripped before summing. For example, amount "Rp 10.000" gives
                // 10000 and fee "Rp 2.500" gives 2500, so formatRupiah receives 12500.
                long a = Long.parseLong(transaction.amount.replaceAll("\\D", ""));
                long b = Long.parseLong(transaction.fee.replaceAll("\\D", ""));
                return prefs.formatRupiah(a + b);
            default:
                return key;
        }
    }

    /**
     * Throws JSONException if the template lacks "head", "body" or "foot", or if a row is not an
     * array. Both containers are emptied first, so it can be called again after transaction
     * changes.
     */
    public final void renderDetails() throws JSONException {
        LinearLayout head = findViewById(R.id.head);
        LinearLayout body = findViewById(R.id.body);

        head.removeAllViews();
        body.removeAllViews();

        for (int i = 0; i < layoutJson.getJSONArray("head").length(); i++) {
            JSONArray item = layoutJson.getJSONArray("head").getJSONArray(i);

            View v = View.inflate(this, R.layout.cash_out_details_item, null);

            ((TextView) v.findViewById(R.id.text)).setText(item.getString(NO_VALUE));
            ((TextView) v.findViewById(R.id.text2)).setText(resolvePlaceholder(item.getString(NO_VALUE|1)));

            head.addView(v);

            // A spacer goes only between rows. For example, two head rows become row, spacer, row.
            if (i < layoutJson.getJSONArray("head").length() - 1) {
                View s = View.inflate(this, R.layout.cash_out_details_item_space, null);
                head.addView(s);
            }
        }

        for (int j = 0; j < layoutJson.getJSONArray("body").length(); j++) {
            JSONArray item = layoutJson.getJSONArray("body").getJSONArray(j);

            LinearLayout v = (LinearLayout) View.inflate(this, R.layout.cash_out_details_item, null);

            ((TextView) v.findViewById(R.id.text)).setText(item.getString(NO_VALUE));
            ((TextView) v.findViewById(R.id.text2)).setText(resolvePlaceholder(item.getString(NO_VALUE|1)));

            body.addView(v);

            if (j < layoutJson.getJSONArray("body").length() - 1) {
                View s = View.inflate(this, R.layout.cash_out_details_item_space, null);
                body.addView(s);
            }
        }

        ((TextView) findViewById(R.id.totalLabel)).setText(layoutJson.getJSONArray("foot").getString(NO_VALUE));
        ((TextView) findViewById(R.id.total)).setText(resolvePlaceholder(layoutJson.getJSONArray("foot").getString(NO_VALUE|1)));

        // The status block is filled only once a transaction exists. Before that, it keeps its
        // layout defaults.
        if (transaction != null) {
            findViewById(R.id.statusLayout).setVisibility(View.VISIBLE);

            MaterialButton payButton = findViewById(R.id.payButton);
            payButton.setVisibility(View.GONE);
            // The pay button starts hidden with listener 1. Only the pending case below shows it,
            // with a different icon, text and listener.
            payButton.setOnClickListener(new CashOutClickListener(this, 1));


            ImageView i = findViewById(R.id.imageView);
            TextView t = findViewById(R.id.status);

            // "sukses" means success and "proses" means in progress. Any other status, including
            // an unknown one, is shown as canceled.
            if (transaction.status.equals("sukses")) {
                i.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                i.setImageResource(R.drawable.ic_check_white_24dp);
                t.setText(R.string.cash_out_success);
            } else if (transaction.status.equals("proses")) {
                i.setBackgroundColor(getResources().getColor(R.color.warning));
                // In progress without a payment code shows a spinning sync icon. With a code, it
                // shows pending and reveals the guide button. performClick fires listener 2 at
                // once, as if the user had tapped it.
                if (transaction.paymentCode.isEmpty()) {
                    i.setImageResource(R.drawable.ic_baseline_sync_24);
                    t.setText(R.string.cash_out_proses);
                    i.startAnimation(prefs.createSpinAnimation());
                } else {
                    i.setImageResource(R.drawable.ic_more_horiz_white_24dp);
                    t.setText(R.string.cash_out_pending);

                    payButton.setIconResource(R.drawable.baseline_help_outline_24_white);
                    payButton.setText(R.string.cashout_guide);
                    payButton.setOnClickListener(new CashOutClickListener(this, 2));
                    payButton.setVisibility(View.VISIBLE);
                    payButton.performClick();
                }
            } else {
                i.setBackgroundColor(getResources().getColor(R.color.danger));
                i.setImageResource(R.drawable.ic_baseline_priority_high_24);
                t.setText(R.string.cash_out_canceled);
            }
            i.setVisibility(View.VISIBLE);

            ((ShimmerFrameLayout) findViewById(R.id.shimmer)).setShimmer(null);
            ((ShimmerFrameLayout) findViewById(R.id.shimmer3)).setShimmer(null);
            ((ShimmerFrameLayout) findViewById(R.id.shimmer4)).setShimmer(null);

            // Poll every 5 seconds while the cash-out has no payment code yet, for at most 3 minutes
            if (transaction.status.equals("proses") && transaction.paymentCode.isEmpty()) {
                pollTimer = new Timer();
                // TimerTask runs on the Timer's own background thread. The first run comes after
                // 5000 ms and then every 5000 ms. The 180000 ms Handler post is the 3-minute
                // limit.
                pollTimer.scheduleAtFixedRate(
                    new CashOutPollTask(this, 0),
                    5000,
                    5000);

                timeoutReached = false;
                timeoutHandler.postDelayed(new CashOutTimerTask(this, 1), 180000);
            }
        }
    }

    @Override
    public final void onDestroy() {
        // The socket is closed only when the printer, its socket and the connection all exist. A
        // failure to close is ignored because the activity is going away.
        if (printer != null && printer.socket != null && printer.socket.isConnected()) {
            try {
                printer.socket.close();
            } catch (IOException ignored) {
            }
        }
        if (pollTimer != null) {
            pollTimer.cancel();
            // Set to null so no later code sees a cancelled Timer as still running.
            pollTimer = null;
        }
        timeoutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (transaction != null && transaction.status.equals("proses") && transaction.paymentCode.isEmpty()) {
            // Polling restarts only when no timer exists and the 3-minute timeout has not fired.
            // The task uses code 1 here, while renderDetails uses code 0.
            if (!timeoutReached && pollTimer == null) {
                pollTimer = new Timer();
                pollTimer.scheduleAtFixedRate(
                    new CashOutPollTask(this, 1),
                    5000,
                    5000);
            }
        }
    }
}
