/*
 * Shows the details of one top-up transaction from a second top-up channel. Details are rendered
 * at once from a status-keyed template cached in preferences or, when the passed transaction has
 * no uid or only an id string is given, requested from the server by loadDetails. The cached path
 * calls showDetails directly, while the server response goes to the CallbackDispatcher built over
 * this activity. showDetails fills three header texts, the detail row list and a footer of buttons
 * and HTML text. While the status is "dalam_proses", it also registers a receiver that the
 * lifecycle methods remove on pause and destroy and add back on resume.
 */
package com.w38s.madera;

import app.callbacks.ActivityCallback;
import app.callbacks.ClickHandler;
import app.callbacks3.CallbackHandler;
import app.callbacks2.CallbackDispatcher;
import app.dispatch.ActionRunnable;
import app.dispatch.MenuActionListener;
import app.flow.ActionDispatcher;
import app.adapter.DetailListAdapter;
import app.listeners.BaseActivity;
import app.model2.ItemRecord;
import app.model2.MessageStyle;
import app.model2.Transaction;
import app.model3.AppStore;
import app.network.ApiClient;
import app.network.AppToast;
import androidx.core.content.ContextCompat;
import app.ui.AppReceiver;
import app.ui.ClickDispatcher;
import app.ui.LinkTouchListener;

import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUpOKDetailsActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Non-null only after showDetails has seen a "dalam_proses" status. It is never reset to null,
     * so after that it is registered again on every resume.
     */
    public AppReceiver notificationReceiver;
    public TextView titleView;
    public TextView subtitleView;
    public TextView dateView;
    public Toolbar toolbar;
    /**
     * Holds the transaction uid, set only on the cached-template path; when details are requested
     * from the server this class leaves it null.
     */
    public String transactionId;
    /**
     * Stamped at creation and on every showDetails call.
     */
    public long lastRefreshTime = 0;

    /**
     * Sends the id as one form field added to the header map from preferences, posting to the
     * "get" endpoint. The response is handled asynchronously by the CallbackDispatcher. For id
     * "42" the form carries requests[madera_ok_topup_details][id]=42.
     */
    public final void loadDetails(String id) {
        HashMap<String, String> requestHeaders = this.prefs.getRequestHeaders();
        requestHeaders.put("requests[madera_ok_topup_details][id]", id);
        ApiClient apiClient = new ApiClient(this);
        apiClient.postForm(AppStore.apiUrl("get"), requestHeaders, new CallbackDispatcher(this, 1));
    }

    @Override 
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.madera_ok_topup_details_activity);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Registered before the error paths below call onBackPressed, so those exits go through
        // this callback.
        getOnBackPressedDispatcher().addCallback(new MenuActionListener(this, 10));
        this.titleView = (TextView) findViewById(R.id.title);
        this.dateView = (TextView) findViewById(R.id.date);
        this.subtitleView = (TextView) findViewById(R.id.subtitle);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setTitle("");
        setSupportActionBar(this.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.toolbar.setNavigationOnClickListener(new ClickHandler(this, 7));
        }
        this.lastRefreshTime = System.currentTimeMillis();
        this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Starts refreshing so the spinner shows until showDetails stops it.
        this.swipeRefreshLayout.setRefreshing(true);
        this.swipeRefreshLayout.setOnRefreshListener(new ActivityCallback(this, 4));
        // Three entry modes: a serialized Transaction under "trx", an id string under "id", or
        // neither, which shows an error and closes the screen.
        if (getIntent().getSerializableExtra("trx") != null) {
            Transaction transaction = (Transaction) getIntent().getSerializableExtra("trx");
            if (transaction == null) {
                AppToast.showError(this.activity, "Transaksi tidak ditemukan!");
                getOnBackPressedDispatcher().onBackPressed();
            } else if (transaction.uid.isEmpty()) {
                loadDetails(String.valueOf(transaction.id));
            } else {
                this.transactionId = transaction.uid;
                // One JSON object keyed by status; an absent preference gives "" and is treated as
                // a missing template.
                String string = this.prefs.prefs.getString("madera_ok_topup_details_templates", "");
                if (string.isEmpty()) {
                    AppToast.showError(this.activity, "Template tidak ditemukan!");
                    getOnBackPressedDispatcher().onBackPressed();
                    return;
                }
                try {
                    JSONObject jSONObject = new JSONObject(string);
                    if (jSONObject.has(transaction.status)) {
                        // parseTemplate combines the entry for this status with the transaction's
                        // JSON. The result is drawn immediately, without a network call.
                        showDetails(transaction, ActionDispatcher.parseTemplate(jSONObject.getJSONObject(transaction.status), Transaction.toJson(transaction)));
                    } else {
                        AppToast.showError(this.activity, "Template tidak ditemukan!");
                        getOnBackPressedDispatcher().onBackPressed();
                    }
                } catch (JSONException unused) {
                    AppToast.showError(this.activity, "Template tidak ditemukan!");
                    getOnBackPressedDispatcher().onBackPressed();
                }
            }
        } else if (getIntent().hasExtra("id")) {
            loadDetails(getIntent().getStringExtra("id"));
        } else {
            AppToast.showError(this.activity, "Transaksi tidak ditemukan!");
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override 
    public final void onDestroy() {
        AppReceiver appReceiver = this.notificationReceiver;
        if (appReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, for example after onPause; the catch makes repeated calls harmless.
                unregisterReceiver(appReceiver);
            } catch (Exception unused) {
            }
        }
        super.onDestroy();
    }

    @Override 
    public final void onPause() {
        // The receiver listens only between onResume and onPause.
        AppReceiver appReceiver = this.notificationReceiver;
        if (appReceiver != null) {
            try {
                unregisterReceiver(appReceiver);
            } catch (Exception unused) {
            }
        }
        super.onPause();
    }

    @Override 
    public final void onResume() {
        super.onResume();
        AppReceiver appReceiver = this.notificationReceiver;
        if (appReceiver != null) {
            try {
                // Removing first prevents a double registration when showDetails already
                // registered the receiver during this resumed period.
                unregisterReceiver(appReceiver);
            } catch (Exception unused) {
            }
            try {
                ContextCompat.registerReceiver(this.activity, this.notificationReceiver, new IntentFilter("com.orderkuota.app.MADERA_OK_TOPUP_NOTIFICATION"), ContextCompat.RECEIVER_EXPORTED);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Each color string must be valid for Color.parseColor, which throws IllegalArgumentException
     * otherwise. Text color is read from the style's icon field, and clicks go to a
     * ClickDispatcher holding this style.
     */
    public final void bindButton(MaterialButton materialButton, MessageStyle messageStyle) {
        materialButton.setText(messageStyle.text);
        materialButton.setStrokeColor(ColorStateList.valueOf(Color.parseColor(messageStyle.borderColor)));
        materialButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(messageStyle.backgroundColor)));
        materialButton.setTextColor(ColorStateList.valueOf(Color.parseColor(messageStyle.icon)));
        materialButton.setOnClickListener(new ClickDispatcher(this, messageStyle, 7));
    }

    /**
     * Unpacks the template: second is the header ItemRecord, whose subtitle, note and footer fill
     * the title, subtitle and date views. Third is a CallbackHandler with an optional trailing row
     * as owner and the detail rows as target, and fourth is the footer content list. This screen
     * shows no icon.
     */
    public final void showDetails(Transaction transaction, ActionDispatcher template) {
        this.lastRefreshTime = System.currentTimeMillis();
        this.swipeRefreshLayout.setRefreshing(false);
        if (transaction.status.equals("dalam_proses")) {
            // Listen for status updates while the top-up is still in process
            if (this.notificationReceiver != null) {
                try {
                    unregisterReceiver(this.notificationReceiver);
                } catch (Exception unused) {
                }
            }
            // The previous receiver was unregistered above, so only one receiver from this method
            // stays registered.
            AppReceiver appReceiver = new AppReceiver(this, 1);
            this.notificationReceiver = appReceiver;
            ContextCompat.registerReceiver(this.activity, appReceiver, new IntentFilter("com.orderkuota.app.MADERA_OK_TOPUP_NOTIFICATION"), ContextCompat.RECEIVER_EXPORTED);
        }
        CallbackHandler callbackHandler = (CallbackHandler) template.third;
        this.titleView.setText(((ItemRecord) template.second).subtitle);
        this.subtitleView.setText(((ItemRecord) template.second).note);
        this.dateView.setText(((ItemRecord) template.second).footer);
        // Runs the ActionRunnable after the current message on this thread's looper has been
        // handled, not inline.
        new Handler().post(new ActionRunnable(this, template, 4));
        MessageStyle footerItemModel = (MessageStyle) callbackHandler.owner;
        ArrayList arrayList = (ArrayList) callbackHandler.target;
        // The trailing row joins the list only with a non-null, non-empty label, and it is
        // appended to the template's own list that the adapter then shows.
        if (footerItemModel.label != null && !footerItemModel.label.isEmpty()) {
            arrayList.add((MessageStyle) callbackHandler.owner);
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(new DetailListAdapter(arrayList));
        // The shimmer placeholder gives way to the filled list.
        findViewById(R.id.shimmer).setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        ArrayList arrayList2 = (ArrayList) template.fourth;
        // An empty footer list ends rendering here and leaves the footer layout untouched.
        if (arrayList2.isEmpty()) {
            return;
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.footer);
        linearLayout.removeAllViews();
        Iterator it = arrayList2.iterator();
        while (it.hasNext()) {
            // Elements are matched by type. A MessageStyle gives one button and a String gives an
            // HTML text block. An ArrayList gives a two-button row only when it holds exactly two
            // MessageStyle items, and anything else is skipped. For [A, "<i>Info</i>", [B, C],
            // "x"], the footer gets button A, a text, a B|C row and a second text.
            Object next = it.next();
            if (next instanceof MessageStyle) {
                MessageStyle messageStyle = (MessageStyle) next;
                View inflate = View.inflate(this.activity, R.layout.madera_ok_topup_details_content_item_button, null);
                bindButton((MaterialButton) inflate.findViewById(R.id.button), messageStyle);
                linearLayout.addView(inflate);
            } else if (next instanceof String) {
                String str = (String) next;
                // Text rows use the madera_topup text item layout, while the button rows use this
                // screen's own layouts.
                View inflate2 = View.inflate(this.activity, R.layout.madera_topup_details_content_item_text, null);
                TextView textView = (TextView) inflate2.findViewById(R.id.text);
                // API 24 and later take the flags overload, with 0 as the legacy mode; earlier
                // versions have only the one-argument call.
                textView.setText(Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(str, 0) : Html.fromHtml(str));
                textView.setOnTouchListener(new LinkTouchListener(this, textView, 1));
                linearLayout.addView(inflate2);
            } else if (next instanceof ArrayList) {
                ArrayList arrayList3 = (ArrayList) next;
                if (arrayList3.size() == 2 && (arrayList3.get(0) instanceof MessageStyle) && (arrayList3.get(1) instanceof MessageStyle)) {
                    View inflate3 = View.inflate(this.activity, R.layout.madera_ok_topup_details_content_item_buttons, null);
                    bindButton((MaterialButton) inflate3.findViewById(R.id.button), (MessageStyle) arrayList3.get(0));
                    bindButton((MaterialButton) inflate3.findViewById(R.id.button2), (MessageStyle) arrayList3.get(1));
                    linearLayout.addView(inflate3);
                }
            }
        }
        // Reached only after a non-empty footer list was processed.
        linearLayout.setVisibility(View.VISIBLE);
    }
}
