/*
 * Shows the details screen for one transaction and lets the user print, share, price, confirm or
 * comment on it. onCreate checks the "id" extra and calls loadTransaction, which posts one batched
 * form request. The static accessors at the end let request callbacks fill the shared fields
 * (transaction, details, voucherData, testimonialData, bankAccount and others) and then call
 * renderTransactionView, which rebuilds detailsLayout from the sections of the details JSON and
 * sets the footer, menu and payment controls from the transaction's status flags. While a
 * transaction is processing, onResume starts a 15-second repeating Timer, and onPause, onStop and
 * onDestroy cancel it. Receipts are built as text in 44-column or 32-column form and printed over
 * a Bluetooth socket, or sent to ShareActivity as an image.
 */
package com.w38s;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.common.api.internal.g0_2;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;

import app.callbacks2.CallbackDispatcher;
import app.callbacks2.ChoiceDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import app.callbacks3.CallbackHandler;
import app.callback.MultiCallback;
import app.callback.ResponseCallback;
import app.bluetooth.BluetoothPrinterManager;
import app.bluetooth.EscPosCommands;
import app.bluetooth.MaterialAlertBuilder;
import androidx.appcompat.app.AlertDialog;
import app.flow.ActionDispatcher;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.handler.ResponseHandler;
import com.squareup.picasso.Picasso;
import app.listeners.ActivityCallback;
import app.listeners.ActivityListener;
import app.listeners.ActivityTimerTask;
import app.listeners.BottomSheetShowListener;
import app.listeners.ButtonCountdownTimer;
import app.listeners.DateFieldFocusListener;
import app.listeners.GroupedListAdapter;
import app.listeners.LogoPrintRunnable;
import app.listeners.SwitchClickListener;
import app.listeners.TransactionClickListener;
import app.listeners.TransactionClickListener2;
import app.listeners.TransactionMenuListener;
import app.listeners.TransactionPrintTask;
import app.listeners.TransactionResponseHandler;
import app.listeners.TransactionSaveListener;
import app.listeners.TransactionSaveListener2;
import app.model3.AppStore;
import app.model3.CategoryItem;
import app.model3.Notification2;
import app.model3.OrderRequest;
import app.model3.PaymentInfo;
import app.model3.Product;
import app.model3.ProductDetail;
import app.model3.Testimonial;
import app.model3.TransactionDetail2;
import app.network.ApiClient;
import app.network.AppDatabaseHelper;
import app.network.AppToast;
import app.payment.BankAccountInfo;
import androidx.core.content.ContextCompat;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;
import app.ui.AppReceiver;
import app.ui.DialogDismissListener2;
import app.ui.DialogShowListener;
import app.ui.DigitFormatWatcher;
import app.ui.MultiActionClickListener;
import app.util.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inflation, preferences and URLs go through the inherited context and appStore members rather
 * than fields declared here.
 */
public class TransactionDetailsActivity extends RequestContactActivity {
    /**
     * Passed by onCreate as the second argument of loadTransaction, which hands it to
     * ResponseHandler unchanged.
     */
    public static final int DEFAULT_FLAG = 0;
    /**
     * Its status flags (success, processing, waitingPayment, failed, cancelled, refunded) decide
     * nearly every visibility choice in renderTransactionView and the section builders. It must be
     * non-null before any of them run.
     */
    public ProductDetail transaction;

    /**
     * When true, both price dialogs hide the checkbox that offers to save the selling price.
     */
    public boolean priceEdited = false;
    /**
     * updateSellingPrice resets this to false on every call and sets it to true only when it
     * actually sends a request.
     */
    public boolean sellingPriceUpdated = false;
    public CategoryItem confirmation;
    public AppReceiver receiver;
    /**
     * When non-null, the success footer is replaced by a pay button showing its priceStr, and the
     * print and share menu items are not added.
     */
    public Product payment;
    /**
     * The repeating poll timer. Null means nothing is scheduled, and onResume relies on that to
     * avoid scheduling a second timer.
     */
    public Timer countdownTimer;
    /**
     * printReceipt compares its d field with "58mm" to pick the print task mode, and passes e and
     * f to the task as strings.
     */
    public g0_2 printSettings;
    /**
     * renderTransactionView reads index 0 as the footer label and index 2, when present, as an
     * image URL. A null value selects the plain testimonial footer instead.
     */
    public JSONArray testimonialData;
    /**
     * Assigned by addBottomSection or addNewBottomSection, whichever runs last in the key loop, so
     * only one selling-price view is live at a time.
     */
    public TextView sellingPriceView;
    /**
     * Replaces {HARGA} in two-column receipt rows and is sent as the "harga" extra when sharing.
     * showSharePdfDialog resets it to the transaction price.
     */
    public String sellingPrice;
    public AlertDialog helpDialog;
    /**
     * Owns its own socket, which onDestroy closes separately from printerSocket.
     */
    public BluetoothPrinterManager printerHelper;
    /**
     * Used by printReceipt. A reconnect replaces it with a new socket object.
     */
    public BluetoothSocket printerSocket;
    public ImageView arrowView;
    /**
     * Starts true and is forwarded to ShareActivity as the "print_logo" extra.
     */
    public boolean printLogo = true;
    public ShimmerFrameLayout loadingShimmer;
    public OrderRequest storeInfo;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout detailsLayout;
    /**
     * While true, onResume does not start the poll timer.
     */
    public boolean isLoading;
    /**
     * Guard for refreshTransaction. It stays true until clearRequesting resets it, so overlapping
     * refreshes are dropped.
     */
    public boolean isRequesting;
    /**
     * onPause and onStop dismiss and null its progressDialog. Its data JSON supplies the label of
     * the "show list" button after a successful transaction.
     */
    public ChoiceDialog paymentDialog;
    public ApiClient requestClient;
    public String reference;
    public Notification2 voucherData;
    public Testimonial testimonial;
    /**
     * Captured in onCreateOptionsMenu. renderTransactionView clears it and adds items to it only
     * when it is already set, so a render that runs before the menu exists adds no menu items.
     */
    public Menu optionsMenu;
    public BankAccountInfo bankAccount;
    public MaterialButton confirmButton;
    /**
     * Rows for the help dialog. When it is null or empty, showHelpDialog does nothing.
     */
    public ArrayList helpItems;
    public TransactionDetail2 receiptData;
    /**
     * The server's details object. Its keys top, body, bottom, new_bottom, button and info each
     * produce one section in renderTransactionView.
     */
    public JSONObject details;
    /**
     * The "download PDF" menu item is added only when this is non-null and non-empty.
     */
    public String pdfUrl;

    /**
     * Set to 1 just before ShareActivity is launched through shareLauncher.
     */
    public int shareRequestCode = 0;
    public int retryCount = 0;
    /**
     * Both launchers are registered in onCreate; shareLauncher starts ShareActivity and
     * pdfLauncher requests multiple permissions.
     */
    public ActivityResultLauncher shareLauncher;
    public ActivityResultLauncher pdfLauncher;

    /**
     * Reads the "info" array as [title, HTML text]. renderTransactionView calls this only when the
     * array has exactly two entries, so indexes 0 and 1 exist.
     */
    public final void addInfoSection() throws JSONException {
        View appViewBuilderImpl = View.inflate(this.context, R.layout.transaction_details_content_info, null);
        TextView textView = (TextView) appViewBuilderImpl.findViewById(R.id.text);
        TextView textView2 = (TextView) appViewBuilderImpl.findViewById(R.id.text2);
        textView.setText(this.details.getJSONArray("info").getString(0));
        // Uses the two-argument Html.fromHtml on API 24 and newer, where the one-argument form is
        // deprecated, and the older form below that.
        textView2.setText(Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(this.details.getJSONArray("info").getString(1), 0) : Html.fromHtml(this.details.getJSONArray("info").getString(1)));
        // LinkMovementMethod makes links in the rendered HTML tappable; without it they display
        // but cannot be clicked.
        textView2.setMovementMethod(LinkMovementMethod.getInstance());
        this.detailsLayout.addView(appViewBuilderImpl);
    }

    /**
     * Builds the "new_bottom" card from its title, its items array of [label, value] pairs and an
     * optional message. A value equal to {HARGA_JUAL} marks the editable selling-price row.
     */
    public final void addNewBottomSection() throws JSONException {
        View appViewBuilderImpl = View.inflate(this.context, R.layout.transaction_details_content_new_bottom, null);
        JSONObject jSONObject = this.details.getJSONObject("new_bottom");
        ((TextView) appViewBuilderImpl.findViewById(R.id.title)).setText(jSONObject.getString("title"));
        // Every inflated row is kept in this list, even one that is not added, so that index i - 1
        // still reaches the previous row when the marker appears.
        ArrayList arrayList = new ArrayList();
        LinearLayout linearLayout = (LinearLayout) appViewBuilderImpl.findViewById(R.id.content);
        JSONArray jSONArray = jSONObject.getJSONArray("items");
        for (int i = 0; i < jSONArray.length(); i++) {
            arrayList.add(View.inflate(this.context, R.layout.transaction_details_content_list_bottom, null));
            View view = (View) arrayList.get(i);
            ((TextView) view.findViewById(R.id.text)).setText(jSONArray.getJSONArray(i).getString(0));
            // Only an exact match of the whole value triggers the selling-price row. Any other
            // value is shown as plain text.
            if (jSONArray.getJSONArray(i).getString(1).equals("{HARGA_JUAL}")) {
                // The row just before the marker is hidden, and the header ImageButton toggles it
                // through SwitchClickListener mode 2.
                View view2 = (View) arrayList.get(i - 1);
                // When there is no selling-price URL the marker row is not added at all and the
                // row before it stays visible.
                if (!this.voucherData.sellingPriceUrl.isEmpty()) {
                    ImageButton findViewById = (ImageButton) appViewBuilderImpl.findViewById(R.id.button);
                    findViewById.setVisibility(View.VISIBLE);
                    findViewById.setOnClickListener(new SwitchClickListener(view2, findViewById, 2));
                    view2.setVisibility(View.GONE);
                    // Styled as a tappable primary-colored value with a leading edit icon. Tapping
                    // the text uses TransactionClickListener mode 10 and the edit button uses mode
                    // 11.
                    this.sellingPriceView = (TextView) view.findViewById(R.id.text2);
                    this.sellingPriceView.setClickable(true);
                    this.sellingPriceView.setFocusable(true);
                    this.sellingPriceView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this.context, R.drawable.ic_baseline_edit_24), (Drawable) null, (Drawable) null, (Drawable) null);
                    this.sellingPriceView.setTextColor(getResources().getColor(R.color.colorPrimary));
                    this.sellingPriceView.setText(this.sellingPrice);
                    this.sellingPriceView.setOnClickListener(new TransactionClickListener(this, 10));
                    ((ImageButton) view.findViewById(R.id.edit)).setOnClickListener(new TransactionClickListener(this, 11));
                    linearLayout.addView(view);
                }
            } else {
                ((TextView) view.findViewById(R.id.text2)).setText(jSONArray.getJSONArray(i).getString(1));
                linearLayout.addView(view);
            }
        }
        // An empty message hides the message view, so the card ends with its rows.
        if (!jSONObject.getString("message").isEmpty()) {
            ((TextView) appViewBuilderImpl.findViewById(R.id.message)).setText(jSONObject.getString("message"));
        } else {
            appViewBuilderImpl.findViewById(R.id.message).setVisibility(View.GONE);
        }
        this.detailsLayout.addView(appViewBuilderImpl);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the id check, so the early-exit path below also goes back through this
        // callback.
        this.getOnBackPressedDispatcher().addCallback(new app.listeners.ActivityCallback(this, 14));
        // getIntExtra returns the default 0 when the extra is missing, so a missing id and an id
        // of 0 are both treated as "not found".
        if (this.getIntent().getIntExtra("id", 0) == 0) {
            AppToast.showError(this.context, getString(R.string.transaction_not_found));
            this.getOnBackPressedDispatcher().onBackPressed();
        } else {
            this.reference = this.getIntent().getStringExtra("ref");
            // Fades this screen in instead of using the default transition.
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            this.setContentView(R.layout.transaction_details_activity);
            this.setSupportActionBar(findViewById(R.id.toolbar));
            this.printerHelper = new BluetoothPrinterManager(this);
            // MultiCallback mode 24 receives the printer manager's connection events.
            printerHelper.connectionCallback = new MultiCallback(this, 24);
            if (this.getSupportActionBar() != null) {
                this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            this.requestClient = new ApiClient(this);
            this.loadingShimmer = (ShimmerFrameLayout) this.findViewById(R.id.shimmer);
            this.swipeRefresh = (SwipeRefreshLayout) this.findViewById(R.id.swipeRefreshLayout);
            // A pull-to-refresh runs ActivityListener mode 0.
            this.swipeRefresh.setOnRefreshListener(new app.listeners.ActivityListener(this, 0));

            this.detailsLayout = (LinearLayout) this.findViewById(R.id.details);
            // Starts as an empty object, so code that reads voucherData fields before server data
            // arrives does not dereference null.
            voucherData = new Notification2();
            ActivityResultContracts.StartActivityForResult activityResultContractshare = new ActivityResultContracts.StartActivityForResult();
            // Activity result launchers must be registered before the activity is started, which
            // is why both are created here in onCreate.
            this.shareLauncher = this.registerForActivityResult(activityResultContractshare, new app.listeners.ActivityListener(this, 1));
            ActivityResultContracts.RequestMultiplePermissions activityResultContractpdf = new ActivityResultContracts.RequestMultiplePermissions();
            this.pdfLauncher = this.registerForActivityResult(activityResultContractpdf, new app.listeners.ActivityListener(this, 2));
            // Starts the first load using the same id that was checked above.
            this.loadTransaction(this.getIntent().getIntExtra("id", 0), DEFAULT_FLAG);
        }
    }

    /**
     * Disables the confirm button and starts ButtonCountdownTimer mode 4 for the given number of
     * seconds. For example, 20 becomes 20000 ms.
     */
    public final void startConfirmCountdown(int seconds) {
        this.confirmButton.setEnabled(false);
        new app.listeners.ButtonCountdownTimer(this,
                seconds * 1000L, 4).start();
    }

    /**
     * Stops the repeating poll timer, not the confirm-button countdown. Nulling the field lets a
     * later onResume schedule a fresh timer.
     */
    public final void cancelCountdown() {
        Timer timer = this.countdownTimer;
        if (timer != null) {
            timer.cancel();
            // purge drops the cancelled tasks from the timer's queue.
            timer.purge();
            this.countdownTimer = null;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.optionsMenu = menu;
        return true;
    }

    @Override
    public final void onDestroy() {
        if (this.printerHelper != null) {
            // Closes the printer manager's socket only if it is still connected, and ignores close
            // errors because the activity is going away anyway.
            BluetoothSocket printerSocket = this.printerHelper.socket;
            if (printerSocket != null && printerSocket.isConnected()) {
                try {
                    printerSocket.close();
                } catch (IOException e) {
                }
            }
        }
        // The second close is skipped when printerSocket is the same object as the manager's
        // socket, so that one socket is not closed twice. After a reconnect in printReceipt the
        // two differ.
        if (this.printerSocket != null && (this.printerHelper == null || this.printerSocket != this.printerHelper.socket)) {
            try {
                this.printerSocket.close();
            } catch (IOException e) {
            }
        }
        this.cancelCountdown();
        // onStop usually unregisters and nulls the receiver first. The catch absorbs the
        // IllegalArgumentException that unregisterReceiver throws when the receiver is no longer
        // registered.
        if (this.receiver != null) {
            try {
                this.unregisterReceiver(this.receiver);
                this.receiver = null;
            } catch (Exception e) {
            }
        }
        // super.onDestroy runs last, after all local resources have been released.
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Dismisses any progress dialog left open by the choice dialog, so it does not outlive the
        // visible activity, and nulls it so it is not dismissed twice.
        if (this.paymentDialog != null) {
            Dialog dialog = (ProgressDialog) this.paymentDialog.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
                this.paymentDialog.progressDialog = null;
            }
        }
        // Polling stops while the screen is in the background; onResume starts it again.
        this.cancelCountdown();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ProductDetail transaction = this.transaction;
        // Polling runs only for a loaded transaction that is still processing and is not being
        // loaded right now.
        if (transaction != null && transaction.processing && !this.isLoading) {
            if (this.countdownTimer == null) {
                this.countdownTimer = new Timer();
                // The first tick comes 15000 ms after resuming and then repeats every 15000 ms.
                // For example, resuming at t=0 runs ActivityTimerTask mode 2 at 15 s, 30 s, 45 s
                // and so on, until cancelCountdown.
                this.countdownTimer.scheduleAtFixedRate(
                        new ActivityTimerTask(this, 2),
                        15000L, 15000L);
            }
        }
    }

    @Override
    public final void onStop() {
        // Mirrors onPause and also unregisters the receiver. It is nulled only after a successful
        // unregister, so onDestroy tries again if this call throws.
        if (this.paymentDialog != null) {
            Dialog dialog = (ProgressDialog) this.paymentDialog.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
                this.paymentDialog.progressDialog = null;
            }
        }
        if (this.receiver != null) {
            try {
                this.unregisterReceiver(this.receiver);
                this.receiver = null;
            } catch (Exception e) {
            }
        }
        this.cancelCountdown();
        super.onStop();
    }

    /**
     * The "button" array is [label, value]. The value is captured before the click and handed to
     * TransactionClickListener2 mode 1. The caller checks for exactly two entries.
     */
    public final void addButtonSection() throws JSONException {
        View appViewBuilderImpl = View.inflate(this.context, R.layout.transaction_details_content_button, null);
        MaterialButton materialButton = (MaterialButton) appViewBuilderImpl.findViewById(R.id.button);
        String string = this.details.getJSONArray("button").getString(1);
        materialButton.setText(this.details.getJSONArray("button").getString(0));
        materialButton.setOnClickListener(new TransactionClickListener2(this, string, 1));
        this.detailsLayout.addView(appViewBuilderImpl);
    }

    /**
     * Takes the transaction id and a flag for ResponseHandler. It shows the shimmer and hides the
     * content until rendering swaps them back.
     */
    public final void loadTransaction(int i, int i2) {
        this.loadingShimmer.startShimmer();
        this.loadingShimmer.setVisibility(View.VISIBLE);
        this.findViewById(R.id.content).setVisibility(View.GONE);
        // buildParams is called with alternating keys and values, so requests[0] and requests[1]
        // name the first two batched sub-requests. The lines below add requests[2], the
        // testimonial and transaction_details entries keyed by the same id.
        HashMap l2 = ViewUtils.buildParams(appStore, "requests[0]", "recaptcha_key", "requests[1]", "account");
        l2.put("requests[2]", "print_logo");
        l2.put("requests[testimonial][transaction_id]", String.valueOf(i));
        l2.put("requests[transaction_details][id]", String.valueOf(i));
        // Asks for the transaction details with product choice support flagged as "1".
        l2.put("requests[transaction_details][product_choices_support]", "1");
        ApiClient requestClient = this.requestClient;
        this.appStore.getClass();
        String a2 = AppStore.apiUrl("get");
        // ResponseHandler mode 6 receives the flag and handles the reply.
        ResponseHandler responseHandler = new ResponseHandler(this, i2, 6);
        requestClient.postForm(a2, l2, responseHandler);
    }

    /**
     * Refetches only transaction_details for the id, with the default parameters. Calls made while
     * a refresh is in flight return at once, because isRequesting stays true until clearRequesting
     * runs.
     */
    public final void refreshTransaction(int id) {
        if (this.isRequesting) {
            return;
        }
        this.isRequesting = true;
        HashMap params = this.appStore.defaultParams();
        params.put("requests[transaction_details][id]", String.valueOf(id));
        ApiClient requestClient = this.requestClient;
        this.appStore.getClass();
        requestClient.postForm(AppStore.apiUrl("get"), params, new CallbackDispatcher(this, 20));
    }

    /**
     * Builds a RecyclerView dialog backed by GroupedListAdapter and keeps a reference to it in
     * helpDialog. The show listener receives the inflated view.
     */
    public final void showHelpDialog() {
        if (this.helpItems == null || this.helpItems.isEmpty())
            return;

        View inflate = View.inflate(this.context, R.layout.transaction_help_dialog, null);
        RecyclerView recyclerView = inflate.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(new GroupedListAdapter(this));
        MaterialAlertBuilder materialAlertBuilderImpl = new MaterialAlertBuilder(this.context);
        materialAlertBuilderImpl.setView(inflate);
        AlertDialog helpDialog = materialAlertBuilderImpl.create();
        this.helpDialog = helpDialog;
        helpDialog.setOnShowListener(new DialogShowListener(this, inflate, 15));
        helpDialog.show();
    }

    /**
     * Adds one body card per key of the "body" object, in the order the object's keys iterate.
     */
    public final void addBodySections() throws JSONException {
        Iterator<String> keys = this.details.getJSONObject("body").keys();
        while (keys.hasNext()) {
            this.addBodySections(keys.next());
        }
    }

    /**
     * Renders one body card whose header is the key and whose rows are the key's [label, value]
     * pairs.
     */
    private void addBodySections(String str) throws JSONException {
        View appViewBuilderImpl = View.inflate(this.context, R.layout.transaction_details_content_body, null);
        // The copy button is set up only when the clipboard service is available. Otherwise it
        // keeps its layout default.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            MaterialButton materialButton = (MaterialButton) appViewBuilderImpl.findViewById(R.id.copy);
            // Copying is offered only in a final state (success, refunded, cancelled or failed).
            // While processing or waiting for payment the button is hidden.
            if (!this.transaction.success && !this.transaction.refunded && !this.transaction.cancelled && !this.transaction.failed) {
                materialButton.setVisibility(View.GONE);
            } else {
                materialButton.setVisibility(View.VISIBLE);
            }
            materialButton.setOnClickListener(new SwitchClickListener(this, clipboardManager, 1));
        }

        TextView label = appViewBuilderImpl.findViewById(R.id.label);
        // The status label changes only when voucherData.status is set.
        if (label != null && this.voucherData.status != null) {
            // "lunas" sets the label's text and color but leaves it hidden. Only "kasbon" makes it
            // visible; any other status hides it.
            if (this.voucherData.status.equals("lunas")) {
                label.setText(getText(R.string.lunas));
                label.setBackgroundColor(getResources().getColor(R.color.success));
                label.setVisibility(View.GONE);
            } else if (this.voucherData.status.equals("kasbon")) {
                label.setText(getText(R.string.kasbon));
                label.setBackgroundColor(getResources().getColor(R.color.danger));
                label.setVisibility(View.VISIBLE);
            } else
                label.setVisibility(View.GONE);
        }

        ((TextView) appViewBuilderImpl.findViewById(R.id.text)).setText(str);
        LinearLayout linearLayout = (LinearLayout) appViewBuilderImpl.findViewById(R.id.content);
        JSONArray jSONArray = this.details.getJSONObject("body").getJSONArray(str);
        for (int i = 0; i < jSONArray.length(); i++) {
            View appViewBuilderImpl2 = View.inflate(this.context, R.layout.transaction_details_content_list, null);
            ((TextView) appViewBuilderImpl2.findViewById(R.id.text)).setText(jSONArray.getJSONArray(i).getString(0));
            TextView textView = (TextView) appViewBuilderImpl2.findViewById(R.id.text2);
            // Values cannot be selected while the transaction is processing or waiting for
            // payment.
            if (this.transaction.processing || this.transaction.waitingPayment) {
                textView.setTextIsSelectable(false);
            }
            textView.setText(jSONArray.getJSONArray(i).getString(1));
            // The last row's margins are set to zero so no trailing gap is left under the card.
            // For example, with 3 rows only index 2 is changed.
            if (i == jSONArray.length() - 1) {
                ((LinearLayout.LayoutParams) ((RelativeLayout) appViewBuilderImpl2.findViewById(R.id.text).getParent()).getLayoutParams()).setMargins(0, 0, 0, 0);
                ((LinearLayout.LayoutParams) ((RelativeLayout) appViewBuilderImpl2.findViewById(R.id.text2).getParent()).getLayoutParams()).setMargins(0, 0, 0, 0);
            }
            linearLayout.addView(appViewBuilderImpl2);
        }
        this.detailsLayout.addView(appViewBuilderImpl);
    }

    /**
     * Builds the "bottom" card from [text, text2, optional message]. The caller checks for at
     * least two entries.
     */
    public final void addBottomSection() throws JSONException {
        View appViewBuilderImpl = View.inflate(this.context, R.layout.transaction_details_content_bottom, null);
        ((TextView) appViewBuilderImpl.findViewById(R.id.text)).setText(this.details.getJSONArray("bottom").getString(0));
        ((TextView) appViewBuilderImpl.findViewById(R.id.text2)).setText(this.details.getJSONArray("bottom").getString(1));
        // A message is shown only when a third entry exists and is non-empty. For a two-element
        // array the length check short-circuits before getString(2) is reached.
        if (this.details.getJSONArray("bottom").length() < 3 || this.details.getJSONArray("bottom").getString(2).isEmpty()) {
            appViewBuilderImpl.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            ((TextView) appViewBuilderImpl.findViewById(R.id.message)).setText(this.details.getJSONArray("bottom").getString(2));
        }

        // This makes the bottom card's sellerPrice view the live selling-price view.
        this.sellingPriceView = appViewBuilderImpl.findViewById(R.id.sellerPrice);

        // Without a selling-price URL the whole info block is hidden. Otherwise the price text
        // uses TransactionClickListener mode 8 and the edit button mode 9.
        if (this.voucherData.sellingPriceUrl == null || this.voucherData.sellingPriceUrl.isEmpty())
            appViewBuilderImpl.findViewById(R.id.layoutInfo).setVisibility(View.GONE);
        else {
            this.sellingPriceView.setText(this.sellingPrice);
            this.sellingPriceView.setOnClickListener(new TransactionClickListener(this, 8));
            appViewBuilderImpl.findViewById(R.id.edit).setOnClickListener(new TransactionClickListener(this, 9));
        }
        this.detailsLayout.addView(appViewBuilderImpl);
    }

    /**
     * Rebuilds the whole screen from the current fields. It can run more than once, for example
     * after polling, so it first clears the earlier views and menu items.
     */
    public final void renderTransactionView() {
        this.detailsLayout.removeAllViews();
        if (this.optionsMenu != null) this.optionsMenu.clear();

        String[] banks = {"bank_bca", "bank_bri", "bank_bri2", "bank_bris", "bank_bni", "bank_mandiri", "bank_bsm",
                "bank_permata", "bank_muamalat", "bank_danamon", "bank_cimb", "bank_jatim", "bank_bjb"};
        // A transaction waiting for payment whose method is not one of these bank codes is handed
        // to the web page for that transaction, and this activity finishes without rendering.
        if (this.transaction.waitingPayment && !Arrays.asList(banks).contains(this.transaction.paymentMethod)) {
            AppStore appStore = this.appStore;
            appStore.getClass();
            this.appStore.openUrl(AppStore.resolveUrl("akun/riwayat-transaksi/view/" + this.transaction.id));
            finish();
            return;
        }

        // Swaps the shimmer placeholder for the real content shown by loadTransaction.
        this.loadingShimmer.stopShimmer();
        this.loadingShimmer.setVisibility(View.GONE);
        this.findViewById(R.id.content).setVisibility(View.VISIBLE);

        // render detailsLayout
        try {
            // The top card needs "top" to have more than two entries. Entry 0 is the status row
            // and entries 1 onward are detail rows.
            if(this.details.has("top") && this.details.getJSONArray("top").length() > 2) {
                View achartEngineBuilderImpl = View.inflate(this.context, R.layout.transaction_details_content_top, null);
                ((TextView) achartEngineBuilderImpl.findViewById(R.id.text)).setText(this.details.getJSONArray("top").getJSONArray(0).getString(0));
                TextView textView = (TextView) achartEngineBuilderImpl.findViewById(R.id.text2);
                textView.setText(this.details.getJSONArray("top").getJSONArray(0).getString(1));
                String string = this.transaction.status.toLowerCase();
                // Colors come from the boolean flags or the lower-cased status code. For example,
                // status "RF" with every flag false becomes "rf", which selects the danger color,
                // while "ip" selects info and "wp" selects warning.
                if (this.transaction.success || string.equals("ok")) {
                    textView.setTextColor(this.getResources().getColor(R.color.success));
                } else if (!this.transaction.failed && !this.transaction.cancelled && !this.transaction.refunded && !string.equals("cl")
                        && !string.equals("rf")) {
                    if (this.transaction.processing || string.equals("ip")) {
                        textView.setTextColor(this.getResources().getColor(R.color.info));
                    } else if (this.transaction.waitingPayment || string.equals("wp")) {
                        textView.setTextColor(this.getResources().getColor(R.color.warning));
                    }
                } else {
                    textView.setTextColor(this.getResources().getColor(R.color.danger));
                }

                ImageButton favoriteButton = achartEngineBuilderImpl.findViewById(R.id.buttonFavorite);
                // No favorite button for products whose product or voucher name starts with "cek "
                // or "bayar ". For others it shows a filled icon when a favorites row exists for
                // this voucher id.
                if (!this.transaction.productName.toLowerCase().startsWith("cek ") && !this.transaction.productName.toLowerCase().startsWith("bayar ") && !this.transaction.voucherName.toLowerCase().startsWith("cek ") && !this.transaction.voucherName.toLowerCase().startsWith("bayar ")) {
                    // try-with-resources closes the database helper after the count query.
                    try (AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(this.context)) {
                        SQLiteDatabase writableDatabase = appDatabaseHelper.getReadableDatabase();
                        if (DatabaseUtils.queryNumEntries(writableDatabase, "favorites", "voucher_id=" + this.transaction.voucherId) != 0) {
                            favoriteButton.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_favorite_primary_18dp));
                        }
                    }
                    favoriteButton.setOnClickListener(new SwitchClickListener(this, favoriteButton, 4));
                } else {
                    favoriteButton.setVisibility(View.GONE);
                }

                ImageButton buyButton = achartEngineBuilderImpl.findViewById(R.id.button);
                // The buy button is hidden only when show_buy_button is present and false. A
                // missing key leaves it enabled, and a missing buy_button_url gives an empty
                // string.
                boolean flag = (this.details.has("show_buy_button") && !this.details.getBoolean("show_buy_button"));
                String buy_url = "";
                if(this.details.has("buy_button_url")) {
                    buy_url = this.details.getString("buy_button_url");
                }
                if(!flag) {
                    buyButton.setOnClickListener(new TransactionClickListener2(this, buy_url, 0));
                    if (this.details.getJSONArray("top").length() > 0) {
                        buyButton.setVisibility(View.VISIBLE);
                    } else {
                        buyButton.setVisibility(View.GONE);
                    }
                } else {
                    buyButton.setVisibility(View.GONE);
                }
                LinearLayout detailLayout = (LinearLayout)achartEngineBuilderImpl.findViewById(R.id.content);
                // Starts at 1 because entry 0 was used for the status row above.
                for (int i = 1; i < this.details.getJSONArray("top").length(); i++) {
                    View appViewBuilderImpl = View.inflate(this.context, R.layout.transaction_details_content_list, null);
                    ((TextView) appViewBuilderImpl.findViewById(R.id.text)).setText(this.details.getJSONArray("top").getJSONArray(i).getString(0));
                    TextView textView2 = (TextView) appViewBuilderImpl.findViewById(R.id.text2);
                    textView2.setText(this.details.getJSONArray("top").getJSONArray(i).getString(1));
                    if (this.transaction.processing || this.transaction.waitingPayment) {
                        textView2.setTextIsSelectable(false);
                    }
                    if (i == this.details.getJSONArray("top").length() - 1) {
                        ((LinearLayout.LayoutParams) ((RelativeLayout) appViewBuilderImpl.findViewById(R.id.text).getParent()).getLayoutParams()).setMargins(0, 0, 0, 0);
                        ((LinearLayout.LayoutParams) ((RelativeLayout) appViewBuilderImpl.findViewById(R.id.text2).getParent()).getLayoutParams()).setMargins(0, 0, 0, 0);
                    }
                    detailLayout.addView(appViewBuilderImpl);
                }
                this.detailsLayout.addView(achartEngineBuilderImpl);
            }
            for (Iterator<String> iterator = this.details.keys(); iterator.hasNext();) {
                String str = iterator.next();
                // Switching on the hash code only narrows the choice; each case still checks
                // equals, so a different key with the same hash adds nothing. "bottom" needs at
                // least two entries, "button" and "info" need exactly two, and "body" and
                // "new_bottom" are added without a size check.
                switch (str.hashCode()) {
                    case -1383228885:
                        if (str.equals("bottom"))
                            if (this.details.getJSONArray("bottom").length() >= 2)
                                this.addBottomSection();
                        break;
                    case -1377687758:
                        if (str.equals("button"))
                            if (this.details.getJSONArray("button").length() == 2)
                                this.addButtonSection();
                        break;
                    case 3029410:
                        if (str.equals("body"))
                            this.addBodySections();
                        break;
                    case 3237038:
                        if (str.equals("info"))
                            if (this.details.getJSONArray("info").length() == 2)
                                this.addInfoSection();
                        break;
                    case 255318442:
                        if (str.equals("new_bottom"))
                            this.addNewBottomSection();
                }
            }
        } catch (JSONException e) {
        }

        // A known delivery status makes the status row tappable through TransactionClickListener
        // mode 4. Otherwise the row's parent is hidden.
        if (this.transaction.deliveryStatus != null)
            this.findViewById(R.id.viewStatus).

            setOnClickListener(new app.listeners.TransactionClickListener(this, 4));
        else
            ((LinearLayout) this.findViewById(R.id.viewStatus).getParent()).

            setVisibility(View.GONE);

        MaterialButton materialButton2 = this.findViewById(R.id.payButton);
        ProductDetail productDetail4;
        if (this.transaction.success) {
            productDetail4 = this.transaction;
            // Print, share, optional PDF and "print via other" items are added only when no
            // pay-through product is set, the product name does not start with "cek", and the menu
            // has been captured.
            if (this.payment == null && !productDetail4.productName.toLowerCase().startsWith("cek")) {
                Menu menu = this.optionsMenu;
                if (menu != null) {
                    MenuItem add = menu.add(this.getString(R.string.print_receipt));
                    add.setIcon(R.drawable.ic_print_white_24dp);
                    add.setShowAsActionFlags(2);
                    add.setOnMenuItemClickListener(new TransactionMenuListener(this, 1));
                    final MenuItem add2 = this.optionsMenu.add(this.getString(R.string.share));
                    add2.setShowAsActionFlags(0);
                    add2.setOnMenuItemClickListener(new TransactionMenuListener(this, 2));
                    if (this.pdfUrl != null && !this.pdfUrl.isEmpty()) {
                        MenuItem add3 = this.optionsMenu.add(this.getString(R.string.download_pdf));
                        add3.setShowAsActionFlags(0);
                        add3.setOnMenuItemClickListener(new TransactionMenuListener(this, 3));
                    }
                    MenuItem addOther = menu.add("Cetak via Lainnya");
                    addOther.setShowAsActionFlags(0);
                    addOther.setOnMenuItemClickListener(new TransactionMenuListener(this, 4));
                }
            }
            this.findViewById(R.id.footerContent).

            setVisibility(View.VISIBLE);
            this.findViewById(R.id.help).

            setVisibility(View.GONE);
            this.findViewById(R.id.help2).

            setOnClickListener(new app.listeners.TransactionClickListener(this, 5));
            // Without testimonialData the footer keeps its default label. The icon becomes a
            // comment icon only when a testimonial already exists, and the click goes to mode 6.
            if (this.testimonialData == null) {
                Testimonial testimonial;
                if ((testimonial = this.testimonial) != null) {
                    ((ImageView) this.findViewById(R.id.testimonialIcon)).

                            setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_comment_black_24dp));
                }
                this.findViewById(R.id.testimonial).

                        setOnClickListener(new app.listeners.TransactionClickListener(this, 6));
            } else {
                ImageView imageView = (ImageView) this.findViewById(R.id.testimonialIcon);
                TextView textView3 = (TextView) this.findViewById(R.id.testimonialLabel);
                try {
                    textView3.setText(this.testimonialData.getString(0));
                    // The image is loaded only when a third entry exists and is neither empty nor
                    // the literal text "null". Otherwise a placeholder icon is used.
                    if (this.testimonialData.length() >= 3 && !this.testimonialData
                            .getString(2).isEmpty() && !this
                            .testimonialData.getString(2).equalsIgnoreCase("null")) {
                        Picasso.get().
                                load(this.testimonialData.getString(2)).into(imageView, null);
                    } else {
                        imageView.setImageResource(R.drawable.ic_baseline_question_answer_24);
                    }
                } catch (JSONException ignored) { }
                this.findViewById(R.id.testimonial).

                        setOnClickListener(new app.listeners.TransactionClickListener(this, 7));
            }
            // A pay-through product turns the footer into a pay button showing its amount, and
            // hides help and the testimonial footer set just above.
            if (this.payment != null) {
                materialButton2.setText(this.getString(R.string.pay_amount_btn)
                        .replace("{AMOUNT}", this.payment.priceStr));
                materialButton2.setOnClickListener(new app.listeners.TransactionClickListener(this, 13));
                materialButton2.setVisibility(View.VISIBLE);
                this.findViewById(R.id.help).setVisibility(View.GONE);
                this.findViewById(R.id.footerContent).setVisibility(View.GONE);
            }
        } else {
            // A transaction that has not succeeded keeps the help entry and sends its click to
            // mode 14.
            this.findViewById(R.id.help).

                    setOnClickListener(new app.listeners.TransactionClickListener(this, 14));
        }

        // FLAG_SECURE stops screenshots and hides the window content in the recent-apps view for
        // transactions marked secure. Clearing it otherwise undoes an earlier render.
        if (this.transaction.secure) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Waiting for payment adds a cancel menu item, shows the bank transfer details when
        // bankAccount is set, and fills the {DATE} placeholder with the payment deadline.
        if (this.transaction.waitingPayment) {
            Menu menu2 = this.optionsMenu;
            if (menu2 != null) {
                MenuItem add4 = menu2.add(this.getString(R.string.cancel_transaction));
                add4.setShowAsActionFlags(0);
                add4.setOnMenuItemClickListener(new TransactionMenuListener(this, 0));
            }
            if (this.bankAccount != null) {
                TextView textView5 = (TextView) this.findViewById(R.id.paymentName);
                textView5.setText(this.transaction.paymentName);
                if (!this.transaction.paymentLogo.isEmpty()) {
                    ImageView imageView2 = (ImageView) this.findViewById(R.id.paymentLogo);
                    // CallbackHandler mode 28 receives the logo view and the payment name view for
                    // when the logo loads or fails.
                    Picasso.get().
                            load(this.transaction.paymentLogo).into(imageView2, new app.callbacks3.CallbackHandler(imageView2, textView5, 28, false));
                }
                ((TextView) this.findViewById(R.id.account)).

                        setText((CharSequence) this.bankAccount.get("account"));
                ((TextView) this.findViewById(R.id.accountName)).

                        setText((CharSequence) this.bankAccount.get("name"));
                ((TextView) this.findViewById(R.id.paymentAmount)).

                        setText(this.transaction.price);
                ((TextView) this.findViewById(R.id.transfer_help)).

                        setText(this.getResources().getString(R.string.transfer_help)
                                .replace("{DATE}", this.transaction.paymentDeadline));
                this.findViewById(R.id.bankAccount).

                        setVisibility(View.VISIBLE);
            } else {
                this.findViewById(R.id.bankAccount).

                        setVisibility(View.GONE);
            }
            String s = this.transaction.paymentMethod;
            ArrayList paymentInfo = this.appStore.getPayments();

            boolean flag = false;
            // The confirm block appears only when the transaction's payment method matches a
            // payment entry whose enabled flag is true. The loop stops at the first such match.
            for (int i = 0; i < paymentInfo.size(); i++) {
                if (((PaymentInfo) paymentInfo.get(i)).id.equals(s) && ((PaymentInfo) paymentInfo.get(i)).enabled) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                this.arrowView = this.findViewById(R.id.arrow);
                this.arrowView.post(new app.listeners.LogoPrintRunnable(this, 0));
                this.confirmButton = this.findViewById(R.id.confirm_button);
                this.confirmButton.setOnClickListener(new app.listeners.TransactionClickListener(this, 0));
                long l = System.currentTimeMillis() / 1000L;
                // Keeps a 30-second gap after the last confirm. For example, now=1000 and
                // last_confirm_payment=990 gives 990 > 970, so the countdown runs for 990 - 970 =
                // 20 seconds. A stored 0 never starts it.
                if(Long.parseLong(this.appStore.prefs.getString("last_confirm_payment", "0")) > l - 30) {
                    startConfirmCountdown((int)(Long.parseLong(this.appStore.prefs.getString("last_confirm_payment", "0")) - (l - 30)));
                }

                this.findViewById(R.id.confirm_layout).setVisibility(View.VISIBLE);
            } else {
                this.findViewById(R.id.confirm_layout).
                        setVisibility(View.GONE);
            }
        }

        // After a successful transaction that came with a choice dialog, the pay button becomes a
        // "show list" button. Its label comes from the dialog data's button.show_list, with a
        // fixed default.
        if (this.paymentDialog != null && this.transaction.success && this.payment == null) {
            JSONObject json = (JSONObject) this.paymentDialog.data;
            String text = "TAMPILKAN DAFTAR";
            try {
                text = json.getJSONObject("button").getString("show_list");
            } catch (JSONException e) {
            }
            materialButton2.setText(text);
            materialButton2.setOnClickListener(new app.listeners.TransactionClickListener(this, 1));
            // performClick fires listener mode 1 at once, so the list opens without the user
            // tapping.
            materialButton2.performClick();
            this.findViewById(R.id.help).setVisibility(View.GONE);
            this.findViewById(R.id.footerContent).setVisibility(View.GONE);
            materialButton2.setVisibility(View.VISIBLE);
        }

        // Testimonial data also brings the testimonial footer to transactions that are processing
        // or waiting for payment, using modes 2 and 3 instead of 5 and 7.
        if ((this.transaction.processing || this.transaction.waitingPayment) && this.testimonialData != null) {
            this.findViewById(R.id.footerContent).setVisibility(View.VISIBLE);
            this.findViewById(R.id.help).setVisibility(View.GONE);
            this.findViewById(R.id.help2).setOnClickListener(new app.listeners.TransactionClickListener(this, 2));
            ImageView imageView3 = (ImageView) this.findViewById(R.id.testimonialIcon);
            TextView textView6 = (TextView) this.findViewById(R.id.testimonialLabel);
            try {
                textView6.setText(this.testimonialData.getString(0));
                if (this.testimonialData.length() >= 3 && !this.testimonialData
                        .getString(2).isEmpty() && !this
                        .testimonialData.getString(2).equalsIgnoreCase("null")) {
                    Picasso.get().load(this.testimonialData.getString(2))
                            .into(imageView3, null);
                } else {
                    imageView3.setImageResource(R.drawable.ic_baseline_question_answer_24);
                }
            } catch (JSONException ignored) { }

            this.findViewById(R.id.testimonial).setOnClickListener(new app.listeners.TransactionClickListener(this, 3));
        }
    }

    /**
     * Allows one feedback per 120 seconds. For example, with the last one sent at 1000 and now at
     * 1100, 1000 > 980 shows the warning and no sheet.
     */
    public final void showPaymentHelpDialog(String str) {
        if (this.appStore.getLastSendFeedback() > System.currentTimeMillis() / 1000L - 120L) {
            AppToast.showWarning(this.context, getString(R.string.send_feedback_notice));
            return;
        }

        View inflate = View.inflate(this.context, R.layout.payment_help_dialog, null);
        ((TextView) inflate.findViewById(R.id.message)).setText(str);
        AutoCompleteTextView autoCompleteTextView = inflate.findViewById(R.id.bankName);
        TextInputEditText textInputEditText = inflate.findViewById(R.id.accountName);
        TextInputEditText textInputEditText2 = inflate.findViewById(R.id.accountNumber);
        TextInputEditText textInputEditText3 = inflate.findViewById(R.id.amount);
        TextInputEditText textInputEditText4 = inflate.findViewById(R.id.date);
        MaterialButton materialButton = inflate.findViewById(R.id.button);
        String[] strArr = {"BANK BRI", "BANK MANDIRI", "BANK BCA", "BANK BNI", "BANK BTN", "BANK CIMB NIAGA", "BANK OCBC NISP", "BANK MAYBANK", "BANK DANAMON", "BANK PERMATA", "BANK BJB", "BANK HSBC", "BANK DBS", "BANK BUKOPIN", "BANK MAYAPADA", "BANK MEGA"};
        // The bank name field suggests entries from the fixed list but accepts other text.
        autoCompleteTextView.setAdapter(new ArrayAdapter<>(this.context, android.R.layout.simple_spinner_dropdown_item, strArr));
        textInputEditText4.setInputType(0);
        // The date field is filled through DateFieldFocusListener mode 1 when it gains focus.
        textInputEditText4.setOnFocusChangeListener(new DateFieldFocusListener(this, textInputEditText4, 1));
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this.context);
        bottomSheetDialog.setContentView(inflate);
        // BottomSheetShowListener mode 2 receives the button, the message and all five fields.
        bottomSheetDialog.setOnShowListener(new BottomSheetShowListener(this, inflate, materialButton, str, autoCompleteTextView, textInputEditText, textInputEditText2, textInputEditText3, textInputEditText4, 2));
        bottomSheetDialog.show();
    }

    /**
     * Builds the intent that opens ContactUsActivity with a reduced copy of the transaction as the
     * "transaction" extra.
     */
    public final Intent buildContactIntent() {
        // Only the fields needed by the contact form are copied
        ProductDetail contactTransaction = new ProductDetail(0);
        ProductDetail transaction = this.transaction;
        contactTransaction.id = transaction.id;
        contactTransaction.secure = transaction.secure;
        contactTransaction.code = transaction.code;
        contactTransaction.date = transaction.date;
        contactTransaction.voucherName = transaction.voucherName;
        contactTransaction.productName = transaction.productName;
        contactTransaction.status = transaction.status;
        Intent intent = new Intent(this.context, ContactUsActivity.class);
        intent.putExtra("transaction", contactTransaction);
        return intent;
    }

    /**
     * Launches ShareActivity with a PNG file name built from the transaction id, the receipt data
     * and the current selling price. An empty header falls back to the store name in upper case.
     */
    public final void shareReceiptImage(String header, String footer) {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("file_name", getString(R.string.transaction_details) + "-" + this.transaction.id + ".png");
        intent.putExtra("header", header.isEmpty() ? this.storeInfo.name.toUpperCase() : header);
        intent.putExtra("footer", footer);
        intent.putExtra("harga", this.sellingPrice);
        intent.putExtra("data", this.receiptData);
        intent.putExtra("print_logo", printLogo);
        shareRequestCode = 1;
        shareLauncher.launch(intent);
    }

    public final void showSharePdfDialog() {
        // Sharing starts from the transaction's own price, discarding any earlier edited selling
        // price.
        sellingPrice = this.transaction.price;
        View inflate = View.inflate(this.context, R.layout.print_share_dialog, null);
        ((TextView) inflate.findViewById(R.id.title)).setText(R.string.share);
        ((ImageView) inflate.findViewById(R.id.icon)).setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_share_white_24dp));
        TextInputEditText textInputEditText = inflate.findViewById(R.id.price);
        textInputEditText.setSelectAllOnFocus(true);
        MaterialCheckBox checkBox = inflate.findViewById(R.id.checkbox);
        checkBox.setText(getString(R.string.xyz_save_sp).replace("{CODE}", this.transaction.voucherCode));
        // The offer to save the selling price for the voucher code appears only when there is no
        // pay-through product and the price has not been edited.
        if (this.payment == null && !this.priceEdited) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        RadioGroup radioGroup = inflate.findViewById(R.id.status);
        radioGroup.setVisibility(View.VISIBLE);
        // Pre-selects "kasbon" only when that is the stored status. Null or any other status
        // selects "lunas".
        if (this.voucherData.status != null && this.voucherData.status.equals("kasbon")) {
            radioGroup.check(R.id.kasbon);
        } else {
            radioGroup.check(R.id.lunas);
        }
        TextInputEditText textInputEditText2 = inflate.findViewById(R.id.header);
        TextInputEditText textInputEditText3 = inflate.findViewById(R.id.footer);
        // When print_show_form is on (its default), the "more" button is shown and toggles the
        // header and footer inputs.
        if (this.appStore.prefs.getBoolean("print_show_form", true)) {
            TextInputLayout textInputLayout = (TextInputLayout) textInputEditText2.getParent().getParent();
            TextInputLayout textInputLayout2 = (TextInputLayout) textInputEditText3.getParent().getParent();
            MaterialButton materialButton = inflate.findViewById(R.id.more);
            materialButton.setVisibility(View.VISIBLE);
            materialButton.setOnClickListener(new MultiActionClickListener(this, textInputLayout, materialButton, textInputLayout2, 2));
            inflate.findViewById(R.id.nestedScrollView).setScrollbarFadingEnabled(false);
        }
        textInputEditText.setInputType(8194);
        textInputEditText.addTextChangedListener(new DigitFormatWatcher(textInputEditText, 4));
        // The price field starts at voucherData.price and is reformatted by DigitFormatWatcher
        // mode 4 as the user types.
        textInputEditText.setText(String.valueOf(this.voucherData.price));
        if (this.voucherData.helperText != null && !this.voucherData.helperText.isEmpty()) {
            TextInputLayout textInputLayout3 = (TextInputLayout) textInputEditText.getParent().getParent();
            textInputLayout3.setHelperText(this.voucherData.helperText);
            textInputLayout3.setHelperTextEnabled(true);
            textInputLayout3.setHelperTextTextAppearance(R.style.HelperTextAppearance);
        }
        // Header and footer are pre-filled from the saved print preferences, with empty strings as
        // defaults.
        textInputEditText2.setText(this.appStore.prefs.getString("print_header", ""));
        textInputEditText3.setText(this.appStore.prefs.getString("print_footer", ""));
        MaterialAlertBuilder materialAlertBuilderImpl2 = new MaterialAlertBuilder(this.context);
        materialAlertBuilderImpl2.setView(inflate);
        materialAlertBuilderImpl2.setNegativeButton(R.string.cancel, new DialogDismissListener2(12));
        // The positive button hands the price, status, checkbox, header and footer inputs to
        // TransactionSaveListener2.
        materialAlertBuilderImpl2.setPositiveButton(R.string.next, new TransactionSaveListener2(this, textInputEditText, radioGroup, checkBox, textInputEditText2, textInputEditText3));
        materialAlertBuilderImpl2.show();
    }

    /**
     * Reuses the print/share layout for editing the selling price alone. The four setVisibilities
     * calls hide paper size, header, footer and the "more" button.
     */
    public final void showSellingPriceDialog() {
        View inflate = View.inflate(this.context, R.layout.print_share_dialog, null);
        ((TextView) inflate.findViewById(R.id.title)).setText(R.string.selling_price);
        ((ImageView) inflate.findViewById(R.id.icon)).setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_baseline_money_24));
        TextInputEditText textInputEditText = inflate.findViewById(R.id.price);
        ViewUtils.setVisibilities(inflate, R.id.paperSize, 8, R.id.header, 8);
        ViewUtils.setVisibilities(inflate, R.id.footer, 8, R.id.more, 8);
        RadioGroup radioGroup = inflate.findViewById(R.id.status);
        radioGroup.setVisibility(View.VISIBLE);
        if (this.voucherData.status != null && this.voucherData.status.equals("kasbon")) {
            radioGroup.check(R.id.kasbon);
        } else {
            radioGroup.check(R.id.lunas);
        }
        MaterialCheckBox materialCheckBox = inflate.findViewById(R.id.checkbox);
        materialCheckBox.setText(this.getString(R.string.xyz_save_sp).replace("{CODE}", this.transaction.voucherCode));
        if (this.payment == null && !this.priceEdited) {
            materialCheckBox.setVisibility(View.VISIBLE);
        } else {
            materialCheckBox.setVisibility(View.GONE);
        }

        textInputEditText.setInputType(8194);
        textInputEditText.addTextChangedListener(new DigitFormatWatcher(textInputEditText, 4));
        textInputEditText.setText(String.valueOf(this.voucherData.price));
        textInputEditText.setSelectAllOnFocus(true);
        if (this.voucherData.helperText != null && !this.voucherData.helperText.isEmpty()) {
            TextInputLayout textInputLayout = (TextInputLayout) textInputEditText.getParent().getParent();
            textInputLayout.setHelperText(this.voucherData.helperText);
            textInputLayout.setHelperTextEnabled(true);
            textInputLayout.setHelperTextTextAppearance(R.style.HelperTextAppearance);
        }
        MaterialAlertBuilder materialAlertBuilderImpl2 = new MaterialAlertBuilder(this.context);
        materialAlertBuilderImpl2.setCancelable(true);
        materialAlertBuilderImpl2.setView(inflate);
        materialAlertBuilderImpl2.setNegativeButton(R.string.cancel, new DialogDismissListener2(12));
        // Save passes only the price, status and checkbox to TransactionSaveListener.
        materialAlertBuilderImpl2.setPositiveButton(R.string.save, new TransactionSaveListener(this, textInputEditText, radioGroup, materialCheckBox));
        materialAlertBuilderImpl2.show();
    }

    /**
     * Posts the new selling price, status and update_sp flag ("1" or "0") with the voucher and
     * transaction ids to the voucher's selling-price URL. Without a URL it only clears
     * sellingPriceUpdated.
     */
    public final void updateSellingPrice(String sellingPrice, String status, String str3, boolean updateSp) {
        this.sellingPriceUpdated = false;
        if (this.voucherData.sellingPriceUrl != null && !this.voucherData.sellingPriceUrl.isEmpty()) {
            this.sellingPriceUpdated = true;
            // A non-cancelable progress dialog blocks input until ActionDispatcher mode 13, which
            // receives the dialog, the price and the action, handles the reply.
            ProgressDialogBuilder a2 = new ProgressDialogBuilder(this.context);
            a2.message = this.getString(R.string.processing);
            a2.cancelable = false;
            ProgressDialog dialog = ViewUtils.showProgress(a2);
            HashMap l = ViewUtils.buildParams(this.appStore, "action", str3, "selling_price", sellingPrice);
            l.put("status", status);
            l.put("update_sp", updateSp ? "1" : "0");
            l.put("voucher_id", String.valueOf(this.transaction.voucherId));
            String str = this.transaction.voucherCode;
            // A null voucher code is sent as an empty string.
            if (str == null) {
                str = "";
            }
            l.put("voucher_code", str);
            l.put("transaction_id", String.valueOf(this.transaction.id));
            new ApiClient(this).postForm(this.voucherData.sellingPriceUrl, l, new ActionDispatcher(this, dialog, sellingPrice, str3, 13));
        }
    }

    /**
     * Posts the voucher id, code (empty when null) and transaction id to voucherData.actionUrl.
     * ResponseCallback mode 21 handles the reply.
     */
    public final void sendVoucherAction() {
        HashMap params = this.appStore.defaultParams();
        params.put("voucher_id", String.valueOf(this.transaction.voucherId));
        String voucherCode = this.transaction.voucherCode;
        params.put("voucher_code", voucherCode == null ? "" : voucherCode);
        params.put("transaction_id", String.valueOf(this.transaction.id));
        this.requestClient.postForm(this.voucherData.actionUrl, params, new ResponseCallback(this, 21));
    }

    public final void sendTestimonial(String message) {
        // Skip sending when the message equals the existing testimonial
        if (this.testimonial != null && this.testimonial.message.equals(message)) {
            return;
        }
        // A non-cancelable progress dialog is shown and handed to TransactionResponseHandler mode
        // 3 together with the reply.
        ProgressDialogBuilder builder = new ProgressDialogBuilder(this.context);
        builder.message = this.getString(R.string.processing);
        builder.cancelable = false;
        ProgressDialog dialog = ViewUtils.showProgress(builder);
        HashMap params = this.appStore.defaultParams();
        params.put("message", message);
        params.put("transaction_id", String.valueOf(this.transaction.id));
        ApiClient client = new ApiClient(this);
        this.appStore.getClass();
        client.postForm(AppStore.apiUrl("send-testimonial"), params, new TransactionResponseHandler(this, dialog, 3));
    }


    /**
     * With a connected socket, printing runs on a new thread through TransactionPrintTask: mode 0
     * when printSettings.d is "58mm", mode 1 otherwise. A disconnected socket with connect false
     * gets one reconnect attempt. The recursive call passes true, so a second failure ends at
     * RC005 instead of recursing again. A null socket does nothing.
     */
    public final void printReceipt(boolean connect) {
        if(this.printerSocket != null) {
            if (this.printerSocket.isConnected()) {
                if (((String) printSettings.d).equals("58mm")) {
                    new Thread(new app.listeners.TransactionPrintTask(this, (String) printSettings.e, (String) printSettings.f, false, 0)).start();
                }
                else {
                    new Thread(new app.listeners.TransactionPrintTask(this, (String) printSettings.e, (String) printSettings.f, false, 1)).start();
                }
            } else if (!connect) {
                BluetoothDevice device = this.printerSocket.getRemoteDevice();
                if (device != null) {
                    BluetoothSocket newSocket = null;
                    try {
                        // The new socket replaces printerSocket before connect, so after a failure
                        // the field holds the closed socket and a later call tries to reconnect
                        // from its device again.
                        newSocket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                        this.printerSocket = newSocket;
                        this.printerSocket.connect();
                        this.printReceipt(true);
                    } catch (Exception e) {
                        // Connection errors close the new socket before the error toast.
                        if (newSocket != null) {
                            try {
                                newSocket.close();
                            } catch (IOException ignored) {
                            }
                        }
                        AppToast.showError(this.context, "Gagal terhubung ke printer. [RC003]");
                    }
                } else {
                    AppToast.showError(this.context, "Gagal terhubung ke printer. [RC004]");
                }
            } else {
                AppToast.showError(this.context, "Gagal terhubung ke printer. [RC005]");
            }
        }
    }

    /**
     * Assembles the 44-column receipt: header, date, bold title, optional subtitle, rows, optional
     * serial block, receipt footer and user footer, ending with a centered "-----".
     */
    public final String buildTextReceipt(String str, String footer) {
        StringBuilder sb = new StringBuilder();
        sb.append(new String(EscPosCommands.ALIGN_CENTER) + "\n");
        sb.append(new String(EscPosCommands.ALIGN_LEFT));
        // An empty header uses the store name in upper case.
        if (str.isEmpty()) {
            sb.append(BluetoothPrinterManager.formatIndentedText(this.storeInfo.name.toUpperCase(), false));
        } else {
            sb.append(BluetoothPrinterManager.formatIndentedText(str, false));
        }
        sb.append("\n");
        // The date is wrapped at 44 columns. A single line is padded with two spaces on each side.
        // Several lines are each padded and then concatenated with no newline between them.
        String wrapText = AppStore.wrapText(44, this.receiptData.date);
        if (!wrapText.contains("\n")) {
            wrapText = "  " + wrapText + "  ";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (String str3 : wrapText.split("\n")) {
                stringBuilder.append("  ");
                stringBuilder.append(str3);
                stringBuilder.append("  ");
            }
            wrapText = stringBuilder.toString();
        }
        sb.append(wrapText + "\n\n");
        sb.append(new String(EscPosCommands.ALIGN_CENTER));
        sb.append(new String(EscPosCommands.FONT_MODE_BOLD));
        sb.append(BluetoothPrinterManager.formatIndentedText(this.receiptData.title, true));

        sb.append(new String(EscPosCommands.FONT_MODE_NORMAL));
        if (!this.receiptData.subtitle.isEmpty()) {
            sb.append("\n" + new String(EscPosCommands.ALIGN_CENTER));
            sb.append(BluetoothPrinterManager.formatIndentedText(this.receiptData.subtitle, true));
        }

        sb.append("\n\n" + new String(EscPosCommands.ALIGN_LEFT));
        for (int i = 0; i < this.receiptData.rows.size(); i++) {
            // Two-element rows become label/value lines with {HARGA} replaced by sellingPrice.
            // Other rows print only their first element, cut to 44 characters: a 50-character text
            // keeps characters 0 to 43.
            if (((String[]) this.receiptData.rows.get(i)).length == 2) {
                sb.append(BluetoothPrinterManager.formatWideLabeledLine(((String[]) this.receiptData.rows.get(i))[0], ((String[]) this.receiptData.rows.get(i))[1].replace("{HARGA}", this.sellingPrice)));
            } else {
                long length = (long) ((String[]) this.receiptData.rows.get(i))[0].length();
                wrapText = ((String[]) this.receiptData.rows.get(i))[0].substring(0, length > 44 ? (int) 44 : (int) length);
                sb.append(BluetoothPrinterManager.formatIndentedText(wrapText, true));
                sb.append("\n");
            }
        }

        if (!this.receiptData.snValue.isEmpty()) {
            // A print_sn_style of 1 forces "2h" and 2 forces "3h". Anything else uses the
            // receipt's own snMode.
            int snStyle = this.appStore.prefs.getInt("print_sn_style", 0);
            if (snStyle == 1) {
                wrapText = "2h";
            } else if (snStyle == 2) {
                wrapText = "3h";
            } else {
                wrapText = this.receiptData.snMode;
            }
            sb.append("\n" + new String(EscPosCommands.ALIGN_CENTER));
            sb.append(BluetoothPrinterManager.formatIndentedText(this.receiptData.snLabel, true));
            sb.append("\n");
            // "2h" selects bold, "2wh" wide, "3h" double size, and any other value normal. The
            // serial value is followed by a reset to normal so later text is not enlarged.
            switch (wrapText) {
                case "2h":
                    sb.append(new String(EscPosCommands.FONT_MODE_BOLD));
                    break;
                case "2wh":
                    sb.append(new String(EscPosCommands.FONT_MODE_WIDE));
                    break;
                case "3h":
                    sb.append(new String(EscPosCommands.SIZE_DOUBLE));
                    break;
                default:
                    sb.append(new String(EscPosCommands.FONT_MODE_NORMAL));
            }

            sb.append(new String(EscPosCommands.ALIGN_CENTER));
            sb.append(BluetoothPrinterManager.formatIndentedText(this.receiptData.snValue, true));
            sb.append(new String(EscPosCommands.FONT_MODE_NORMAL));
            sb.append("\n");
        }

        sb.append("\n");
        sb.append(new String(EscPosCommands.ALIGN_CENTER));
        sb.append(BluetoothPrinterManager.formatIndentedText(this.receiptData.footer, true));
        sb.append("\n\n");
        sb.append(new String(EscPosCommands.ALIGN_CENTER));

        // An empty user footer adds nothing between the receipt footer and the closing dashes.
        if (!footer.isEmpty()) {
            sb.append(BluetoothPrinterManager.formatIndentedText(footer, true) + "\n\n");
        }

        sb.append(new String(EscPosCommands.ALIGN_CENTER) + "-----");
        return sb.toString();
    }

    /**
     * The 32-column variant of buildTextReceipt. Header, subtitle, serial value and footers go
     * through wrapLines, the date, title and serial label are appended without wrapping, and
     * single-element rows are cut to 32 characters.
     */
    public final String buildEscPosReceipt(String str, String footer) {
        StringBuilder sb = new StringBuilder();
        sb.append(new String(EscPosCommands.ALIGN_CENTER) + "\n");
        sb.append(new String(EscPosCommands.ALIGN_LEFT));
        if (str.isEmpty()) {
            sb.append(BluetoothPrinterManager.wrapLines(this.storeInfo.name.toUpperCase()));
        } else {
            sb.append(BluetoothPrinterManager.wrapLines(str));
        }
        sb.append("\n");
        String wrapText = this.receiptData.date;
        sb.append(wrapText + "\n\n");
        sb.append(new String(EscPosCommands.ALIGN_CENTER));
        sb.append(new String(EscPosCommands.FONT_MODE_BOLD));
        wrapText = this.receiptData.title;
        sb.append(wrapText);

        sb.append(new String(EscPosCommands.FONT_MODE_NORMAL));
        if (!this.receiptData.subtitle.isEmpty()) {
            sb.append("\n" + new String(EscPosCommands.ALIGN_CENTER));
            sb.append(BluetoothPrinterManager.wrapLines(this.receiptData.subtitle));
        }

        sb.append("\n\n" + new String(EscPosCommands.ALIGN_LEFT));
        for (int i = 0; i < this.receiptData.rows.size(); i++) {
            if (((String[]) this.receiptData.rows.get(i)).length == 2) {
                // Two-element rows use formatLabeledLine instead of the wide form, again replacing
                // {HARGA} with sellingPrice.
                sb.append(BluetoothPrinterManager.formatLabeledLine(((String[]) this.receiptData.rows.get(i))[0], ((String[]) this.receiptData.rows.get(i))[1].replace("{HARGA}", this.sellingPrice)));
            } else {
                long length = (long) ((String[]) this.receiptData.rows.get(i))[0].length();
                wrapText = ((String[]) this.receiptData.rows.get(i))[0].substring(0, length > 32 ? (int) 32 : (int) length);
                sb.append(BluetoothPrinterManager.wrapLines(wrapText));
                sb.append("\n");
            }
        }
        if (!this.receiptData.snValue.isEmpty()) {
            int snStyle = this.appStore.prefs.getInt("print_sn_style", 0);
            if (snStyle == 1) {
                wrapText = "2h";
            } else if (snStyle == 2) {
                wrapText = "3h";
            } else {
                wrapText = this.receiptData.snMode;
            }

            sb.append("\n" + new String(EscPosCommands.ALIGN_CENTER));
            sb.append(this.receiptData.snLabel + "\n");

            switch (wrapText) {
                case "2h":
                    sb.append(new String(EscPosCommands.FONT_MODE_BOLD));
                    break;
                case "2wh":
                    sb.append(new String(EscPosCommands.FONT_MODE_WIDE));
                    break;
                case "3h":
                    sb.append(new String(EscPosCommands.SIZE_DOUBLE));
                    break;
                default:
                    sb.append(new String(EscPosCommands.FONT_MODE_NORMAL));
            }

            sb.append(new String(EscPosCommands.ALIGN_CENTER));
            sb.append(BluetoothPrinterManager.wrapLines(this.receiptData.snValue));
            sb.append(new String(EscPosCommands.FONT_MODE_NORMAL));
            sb.append("\n");
        }

        sb.append("\n" + new String(EscPosCommands.ALIGN_CENTER));
        wrapText = BluetoothPrinterManager.wrapLines(this.receiptData.footer);
        sb.append(wrapText + "\n\n");
        sb.append(new String(EscPosCommands.ALIGN_CENTER));

        if (!footer.isEmpty()) {
            sb.append(BluetoothPrinterManager.wrapLines(footer) + "\n\n");
        }

        sb.append(new String(EscPosCommands.ALIGN_CENTER) + "-----");
        return sb.toString();
    }

    // Accessors for the callbacks that fill and drive this screen (ResponseHandler, the polling
    // timer, the TRX receiver, the transaction response handler).
    public boolean ppob;
    public JSONArray ccButtons;

    /**
     * The static accessors below let outside callbacks read and set private screen state and
     * trigger its methods without holding extra references.
     */
    public static ProductDetail getTransaction(TransactionDetailsActivity activity) {
        return activity.transaction;
    }

    /**
     * Only replaces the reference. Nothing is redrawn until renderTransactionView runs.
     */
    public static void setTransaction(TransactionDetailsActivity activity, ProductDetail transaction) {
        activity.transaction = transaction;
    }

    public static TransactionDetail2 getReceipt(TransactionDetailsActivity activity) {
        return activity.receiptData;
    }

    public static Notification2 getSellingInfo(TransactionDetailsActivity activity) {
        return activity.voucherData;
    }

    public static void setSellingPrice(TransactionDetailsActivity activity, String sellingPrice) {
        activity.sellingPrice = sellingPrice;
    }

    /**
     * Despite the name, this sends the voucher action request through sendVoucherAction.
     */
    public static void loadSellingPrice(TransactionDetailsActivity activity) {
        activity.sendVoucherAction();
    }

    public static CategoryItem getProduct(TransactionDetailsActivity activity) {
        return activity.confirmation;
    }

    public static void setProduct(TransactionDetailsActivity activity, CategoryItem product) {
        activity.confirmation = product;
    }

    public static void setPpobProduct(TransactionDetailsActivity activity, Product product) {
        activity.payment = product;
    }

    public static void setPpob(TransactionDetailsActivity activity, boolean ppob) {
        activity.ppob = ppob;
    }

    public static OrderRequest getAccount(TransactionDetailsActivity activity) {
        return activity.storeInfo;
    }

    public static void setAccount(TransactionDetailsActivity activity, OrderRequest account) {
        activity.storeInfo = account;
    }

    public static Testimonial getTestimonial(TransactionDetailsActivity activity) {
        return activity.testimonial;
    }

    public static void setTestimonial(TransactionDetailsActivity activity, Testimonial testimonial) {
        activity.testimonial = testimonial;
    }

    public static ArrayList getHelpItems(TransactionDetailsActivity activity) {
        return activity.helpItems;
    }

    public static void setHelpItems(TransactionDetailsActivity activity, ArrayList helpItems) {
        activity.helpItems = helpItems;
    }

    public static void setChoiceDialog(TransactionDetailsActivity activity, ChoiceDialog choiceDialog) {
        activity.paymentDialog = choiceDialog;
    }

    public static void setCcButtons(TransactionDetailsActivity activity, JSONArray ccButtons) {
        activity.ccButtons = ccButtons;
    }

    /**
     * Copies the map's entries into a fresh BankAccountInfo, replacing any earlier one.
     * renderTransactionView reads its "account" and "name" keys.
     */
    public static void setBankAccount(TransactionDetailsActivity activity, java.util.Map<String, String> bankAccount) {
        activity.bankAccount = new BankAccountInfo();
        activity.bankAccount.putAll(bankAccount);
    }

    public static void setPdfUrl(TransactionDetailsActivity activity, String pdfUrl) {
        activity.pdfUrl = pdfUrl;
    }

    public static Timer getCountdownTimer(TransactionDetailsActivity activity) {
        return activity.countdownTimer;
    }

    /**
     * Setting a timer here makes onResume skip scheduling, because it checks for null.
     */
    public static void setCountdownTimer(TransactionDetailsActivity activity, Timer timer) {
        activity.countdownTimer = timer;
    }

    /**
     * Must be called after each refresh reply, or every later refreshTransaction call returns
     * early.
     */
    public static void clearRequesting(TransactionDetailsActivity activity) {
        activity.isRequesting = false;
    }

    public static void renderTransactionView(TransactionDetailsActivity activity) {
        activity.renderTransactionView();
    }

    public static void fetchTransaction(TransactionDetailsActivity activity, int id) {
        activity.refreshTransaction(id);
    }

    public static Intent createContactIntent(TransactionDetailsActivity activity) {
        return activity.buildContactIntent();
    }

    /**
     * Passes false, so printReceipt is allowed one reconnect attempt.
     */
    public static void connectPrinterAgain(TransactionDetailsActivity activity) {
        activity.printReceipt(false);
    }

    public static void shareReceipt(TransactionDetailsActivity activity, String header, String footer) {
        activity.shareReceiptImage(header, footer);
    }

    public static void showPaymentHelpDialog(TransactionDetailsActivity activity, String message) {
        activity.showPaymentHelpDialog(message);
    }
}
