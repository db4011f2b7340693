/*
 * Shows the details of a single send-money transfer, taken either from a Serializable trx extra or
 * fetched by its int id extra through the API. showStatus fills the status card and detail rows.
 * While the status is pending or proses, it starts a Timer that fires SendMoneyRefreshTask every 5
 * seconds and posts a runnable due after 3 minutes. The Timer is stopped in onPause, onStop and
 * onDestroy, and onResume restarts it unless pollingTimedOut is set or a Timer already runs. Menu
 * items depend on both the menu and the transaction being ready, so updateMenu is called from both
 * sides and runs once. The file also builds the printable receipt JSON and posts fee updates.
 */
package com.w38s;

import android.bluetooth.BluetoothSocket;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import app.callbacks.DispatchRunnable;

import app.bluetooth.BluetoothPrinterManager;

import app.callback.ResponseCallback;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;

import app.callbacks2.CallbackDispatcher;

import java.io.IOException;
import java.util.Map;

import app.listeners.ActivityCallback;
import app.listeners.BaseActivity;
import app.listeners.MultiCallback;
import app.listeners.SendMoneyClickListener;
import app.listeners.SendMoneyMenuListener;
import app.listeners.SendMoneyRefreshTask;
import app.listeners.ShareReceiptListener;

import app.model3.AppStore;
import app.model3.WithdrawalRecord;

import app.network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


import responses.EmptyCallback;

import app.support.MultiPurposeTask;

import app.ui.ScrollVisibilityListener;

import app.util.ViewUtils;

public class SendMoneyDetailsActivity extends BaseActivity {

    /**
     * Default for the id extra, so an id equal to 0 is treated as absent.
     */
    public static final int NO_ID = 0;

    public WithdrawalRecord transaction;
    public ApiClient apiClient;
    public TextInputLayout inputLayout;
    public TextInputEditText amountInput;
    /**
     * Non-null only while polling runs; onResume uses null to decide whether to start a new Timer.
     */
    public java.util.Timer pollTimer;
    /**
     * Set to false whenever showStatus starts polling; while it is true, onResume does not restart
     * polling.
     */
    public boolean pollingTimedOut;
    public Menu optionsMenu;
    public MultiPurposeTask printer;
    public BluetoothPrinterManager bluetoothPrinter;
    public JSONObject receiptJson;
    public String receiptUrl;
    public String pendingId;
    /**
     * While true, loadHistory returns without sending another request.
     */
    public boolean requestInFlight;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(new ActivityCallback(this, 9));
        setContentView(R.layout.send_money_details_activity);
        bluetoothPrinter = new BluetoothPrinterManager(this);
        bluetoothPrinter.connectionCallback = new app.dispatch3.CallbackDispatcher((Object) this, 21);
        apiClient = new ApiClient(this);
        // An id extra wins over a trx extra. In that case transaction stays null until the
        // response callback fills it, so showStatus is not called here.
        if (getIntent().getIntExtra("id", NO_ID) != NO_ID) {
            int id = getIntent().getIntExtra("id", NO_ID);
            MultiCallback callback = new MultiCallback(this, 1);
            // The request is a form post whose fields use bracketed keys under send_money, with
            // action history and the transfer id.
            Map<String , String> headers = prefs.getRequestHeaders();
            headers.put("requests[send_money][action]", "history");
            headers.put("requests[send_money][id]", String.valueOf(id));
            apiClient.postForm(AppStore.apiUrl("get"), headers, new CallbackDispatcher(callback, 19));
        } else if (getIntent().getSerializableExtra("trx") == null) {
            // With neither extra present, the activity leaves through the back dispatcher, but
            // execution still continues with the toolbar setup below.
            getOnBackPressedDispatcher().onBackPressed();
        } else {
            transaction = (WithdrawalRecord) getIntent().getSerializableExtra("trx");
            showStatus();
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new SendMoneyClickListener(this, 1));

        // get a support ActionBar corresponding to this toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        LinearLayout status = findViewById(R.id.statusLayout);
        NestedScrollView nsv = findViewById(R.id.nestedScrollView);
        nsv.setOnScrollChangeListener(new ScrollVisibilityListener(status, 3));
    }

    /**
     * Whichever comes later, menu creation or showStatus, finds both optionsMenu and transaction
     * set and fills the menu.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        updateMenu();
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        stopPolling();
    }

    @Override
    public final void onStop() {
        super.onStop();
        stopPolling();
    }

    /**
     * Cancels the Timer, purges it and drops the reference, so repeated calls after the first do
     * nothing.
     */
    public final void stopPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer.purge();
            pollTimer = null;
        }
    }

    /**
     * Needs transaction and its status to be non-null. Statuses are matched case-insensitively in
     * three groups; any other status leaves the card's colour, icon and text as laid out. For
     * pending or proses, the first refresh runs after 5000 ms and then every 5000 ms, and the
     * delayed runnable fires after 3 × 60 × 1000 = 180000 ms.
     */
    public final void showStatus() {
        findViewById(R.id.statusLayout).setVisibility(View.VISIBLE);
        MaterialCardView card = findViewById(R.id.materialCardView);
        ImageView imageView = findViewById(R.id.imageView);
        TextView textView = findViewById(R.id.status);
        if (transaction.status.equalsIgnoreCase("sukses") || transaction.status.equalsIgnoreCase("done")) {
            card.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
            imageView.setImageResource(R.drawable.ic_check_white_24dp);
            textView.setText(R.string.transfer_success);
        } else if (transaction.status.equalsIgnoreCase("pending") || transaction.status.equalsIgnoreCase("proses")) {
            card.setCardBackgroundColor(getResources().getColor(R.color.info));
            imageView.setImageResource(R.drawable.ic_baseline_sync_24);
            textView.setText(R.string.in_progress);
            pollTimer = new java.util.Timer();
            pollTimer.scheduleAtFixedRate(new SendMoneyRefreshTask(this, 0), 5000L, 5000L);
            pollingTimedOut = false;
            android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new DispatchRunnable(this, 29), 3 * 60 * 1000L);
            Animation animation = prefs.createSpinAnimation();
            imageView.startAnimation(animation);
        } else if (transaction.status.equalsIgnoreCase("canceled") || transaction.status.equalsIgnoreCase("gagal")) {
            card.setCardBackgroundColor(getResources().getColor(R.color.danger));
            imageView.setImageResource(R.drawable.ic_baseline_priority_high_24);
            textView.setText(R.string.transfer_error);
        }
        imageView.setVisibility(View.VISIBLE);
        TextView messageView = findViewById(R.id.date);
        messageView.setText(transaction.date);
        TextView idView = findViewById(R.id.trx_id);
        idView.setText(String.valueOf(transaction.id));
        TextView bankView = findViewById(R.id.bank);
        bankView.setText(transaction.bankName);
        if (transaction.branch != null && !transaction.branch.isEmpty()) {
            TextView branchView = findViewById(R.id.branch);
            branchView.setText(transaction.branch);
        } else {
            findViewById(R.id.branchLayout).setVisibility(View.GONE);
        }
        TextView accnView = findViewById(R.id.accountNumber);
        accnView.setText(transaction.accountNumber);
        TextView accView = findViewById(R.id.accountName);
        accView.setText(transaction.accountName);
        updateNoteRow(transaction.note);
        TextView amountView = findViewById(R.id.amount);
        amountView.setText(prefs.formatRupiah(transaction.amount));
        TextView feeView = findViewById(R.id.fee);
        // The fee shown is the sum of both fees. For example, amount 100000, fee 2500 and extraFee
        // 500 show a fee of 3000 and a total of 103000.
        feeView.setText(prefs.formatRupiah(transaction.extraFee + transaction.fee));
        TextView totalView = findViewById(R.id.total);
        totalView.setText(prefs.formatRupiah(transaction.amount + transaction.extraFee + transaction.fee));
        // Clearing each shimmer stops the loading placeholder effect once real values are in
        // place.
        updateMenu();
        ((ShimmerFrameLayout) findViewById(R.id.shimmer)).setShimmer(null);
        ((ShimmerFrameLayout) findViewById(R.id.shimmer2)).setShimmer(null);
        ((ShimmerFrameLayout) findViewById(R.id.shimmer3)).setShimmer(null);
        ((ShimmerFrameLayout) findViewById(R.id.shimmer4)).setShimmer(null);
    }

    /**
     * Acts only when both the transaction and the menu exist, then sets optionsMenu to null so
     * later calls add nothing and items are not duplicated. Success statuses get edit, receipt and
     * share items plus a visible pay button. Any other status has the scroll view's bottom margin
     * set to 0 on its current params and the pay button hidden.
     */
    public final void updateMenu() {
        if (transaction != null && optionsMenu != null) {
            if (transaction.status.equalsIgnoreCase("sukses") || transaction.status.equalsIgnoreCase("done")) {
                MenuItem editMenu = optionsMenu.add(getString(R.string.edit));
                editMenu.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
                editMenu.setIcon(R.drawable.ic_edit_white_24dp);
                editMenu.setOnMenuItemClickListener(new SendMoneyMenuListener(this, 0));
                MenuItem receiptMenu = optionsMenu.add(getString(R.string.receipt));
                receiptMenu.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
                receiptMenu.setIcon(R.drawable.ic_baseline_receipt_white_24);
                receiptMenu.setOnMenuItemClickListener(new SendMoneyMenuListener(this, 1));
                MenuItem shareMenu = optionsMenu.add(getString(R.string.share));
                shareMenu.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenu.setIcon(R.drawable.ic_share_white_24dp);
                MaterialButton payButton = findViewById(R.id.payButton);
                payButton.setVisibility(View.VISIBLE);
                payButton.setOnClickListener(new SendMoneyClickListener(this, 0));
                CoordinatorLayout coordinatorLayout = findViewById(R.id.layout);
                shareMenu.setOnMenuItemClickListener(new ShareReceiptListener(this, shareMenu, receiptMenu, editMenu, payButton, coordinatorLayout));
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (((NestedScrollView) findViewById(R.id.nestedScrollView)).getLayoutParams());
                params.bottomMargin = 0;
                findViewById(R.id.payButton).setVisibility(View.GONE);
            }
            optionsMenu = null;
        }
    }

    /**
     * The three rows' parents must be LinearLayouts with LinearLayout.LayoutParams, or the casts
     * throw. With a note, the account-name row takes the account-number row's bottom margin and
     * the note row is shown. Without one, it takes the note row's bottom margin and the note row
     * is hidden, so the spacing after the last visible row stays the same.
     */
    public final void updateNoteRow(String note) {
        LinearLayout account = (LinearLayout) findViewById(R.id.accountNumber).getParent();
        LinearLayout bnk = (LinearLayout) findViewById(R.id.accountName).getParent();
        LinearLayout keterangan = (LinearLayout) findViewById (R.id.keterangan).getParent();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)account.getLayoutParams();
        LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams)bnk.getLayoutParams();
        LinearLayout.LayoutParams linearParams3 = (LinearLayout.LayoutParams)keterangan.getLayoutParams();

        if (note != null && !note.isEmpty()) {
            linearParams2.setMargins(0,0,0,linearParams.bottomMargin);
            bnk.setLayoutParams(linearParams2);

            TextView ket = findViewById(R.id.keterangan);
            ket.setText(note);
            keterangan.setVisibility(View.VISIBLE);
        } else {
            linearParams2.setMargins(0,0,0,linearParams3.bottomMargin);
            bnk.setLayoutParams(linearParams2);
            keterangan.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts polling after onPause or onStop stopped it, but only for a pending or proses
     * transfer that has not timed out and has no running Timer.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (transaction != null && (transaction.status.equalsIgnoreCase("pending") || transaction.status.equalsIgnoreCase("proses")) && !pollingTimedOut && pollTimer == null) {
            pollTimer = new java.util.Timer();
            pollTimer.scheduleAtFixedRate(new SendMoneyRefreshTask(this, 1), 5000L, 5000L);
        }
    }

    /**
     * A connected printer socket is closed before super.onDestroy; an IOException while closing is
     * ignored.
     */
    @Override
    public final void onDestroy() {
        stopPolling();
        if (bluetoothPrinter != null) {
            BluetoothSocket socket = bluetoothPrinter.socket;
            if (socket != null && socket.isConnected()) {
                try { socket.close(); } catch (IOException ignored) {}
            }
        }
        super.onDestroy();
    }

/**
 * Recomputes the fee and total from the transaction with the same sums showStatus uses, so it is
 * meant for after the fee fields change.
 */
public final void refreshTotals() {
    TextView feeView = findViewById(R.id.fee);
    feeView.setText(prefs.formatRupiah(transaction.fee + transaction.extraFee));
    TextView totalView = findViewById(R.id.total);
    totalView.setText(prefs.formatRupiah(transaction.amount + transaction.extraFee + transaction.fee));
}

    /**
     * Sets the reload_send_money_history preference to true, then posts an update_fee request. The
     * request sends only transaction.fee, not extraFee, and sends the note as info, or an empty
     * string when the note is null. EmptyCallback receives the response.
     */
    public final void sendFeeUpdate() {
        ViewUtils.putBoolean(prefs.prefs, "reload_send_money_history", true);
        Map<String, String> headers = prefs.getRequestHeaders();
        headers.put("requests[send_money][action]", "update_fee");
        headers.put("requests[send_money][id]", String.valueOf(transaction.id));
        headers.put("requests[send_money][fee]", String.valueOf(transaction.fee));
        String note = transaction.note;
        headers.put("requests[send_money][info]", note == null ? "" : note);
        ApiClient client = new ApiClient(this);
        client.postForm(AppStore.apiUrl("get"), headers, new EmptyCallback());
    }

    // Requests the transaction history entry once at a time
    public static void loadHistory(SendMoneyDetailsActivity activity, int id) {
        // A call made while a request is still flagged as in flight is dropped rather than queued.
        if (activity.requestInFlight) {
            return;
        }
        activity.requestInFlight = true;
        Map<String, String> headers = activity.prefs.getRequestHeaders();
        headers.put("requests[send_money][action]", "history");
        headers.put("requests[send_money][id]", String.valueOf(id));
        // The reply goes to ResponseCallback.
        activity.apiClient.postForm(AppStore.apiUrl("get"), headers, new ResponseCallback(activity, 20));
    }

    /**
     * Strips every non-digit before parsing, so Rp 1.250.000 becomes 1250000. A text with no
     * digits, or a number above the int range, makes parseInt throw NumberFormatException. It
     * returns 0 only when the field or its text is null.
     */
    public static int parseAmount(SendMoneyDetailsActivity activity) {
        return (activity.amountInput != null && activity.amountInput.getText() != null) ?
        Integer.parseInt(activity.amountInput.getText().toString().replaceAll("\\D", "")) :
        0;
    }

/**
 * Builds a receipt object with a fixed header, a body array of label and value pairs in display
 * order, and a footer string. The amount, fee and total rows carry the placeholder tokens
 * {AMOUNT}, {FEE} and {TOTAL_AMOUNT} instead of numbers. Needs transaction to be non-null.
 */
public static JSONObject buildReceipt(SendMoneyDetailsActivity activity) throws JSONException {
    JSONObject root = new JSONObject();
    root.put("header", "BUKTI KIRIM UANG");
    JSONArray body = new JSONArray();
    body.put(new JSONArray().put(activity.getString(R.string.id)).put(String.valueOf(activity.transaction.id)));
    body.put(new JSONArray().put(activity.getString(R.string.destination_bank)).put(activity.transaction.bankName));
    body.put(new JSONArray().put("No. Rek").put(activity.transaction.accountNumber));
    body.put(new JSONArray().put(activity.getString(R.string.account_name2)).put(activity.transaction.accountName));
    body.put(new JSONArray().put("Jumlah Trf").put("{AMOUNT}"));
    body.put(new JSONArray().put("Biaya Admin").put("{FEE}"));
    body.put(new JSONArray().put("Total Biaya").put("{TOTAL_AMOUNT}"));
    root.put("body", body);
    root.put("footer", activity.getString(R.string.print_footer));
    return root;
}

    /**
     * Only request code 1 is handled. If the first result is granted, printer.downloadFile runs
     * when printer is set; an empty or denied result shows a toast. Other codes are passed to
     * super and otherwise ignored.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (printer != null) {
                        printer.downloadFile();
                    }
                } else {
                    Toast.makeText(activity, R.string.Permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
