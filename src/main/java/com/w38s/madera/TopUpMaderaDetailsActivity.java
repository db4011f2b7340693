/*
 * Shows the details of one top-up transaction, either rendered at once from a status-keyed
 * template cached in preferences or, when the passed transaction lacks an account name or uid or
 * only an id is given, requested from the server by loadDetails. The cached path calls showDetails
 * directly, while the server response goes to the CallbackDispatcher built over this activity.
 * showDetails fills the header views, the detail row list and a footer of buttons and HTML text,
 * all taken from the parsed template. While the status is "dalam_proses", showDetails registers a
 * broadcast receiver. The pause, resume and destroy methods then remove it and add it back through
 * the shared notificationReceiver field.
 */
package com.w38s.madera;

import app.callbacks.ActivityCallback;
import app.callbacks.ClickHandler;
import app.callbacks3.CallbackHandler;
import app.dispatch.ActionRunnable;
import app.dispatch.MenuActionListener;
import app.dispatch3.CallbackDispatcher;
import app.flow.ActionDispatcher;
import app.adapter.DetailListAdapter;
import com.squareup.picasso.Picasso;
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
import app.ui.ImageLoadCallback2;
import app.ui.LinkTouchListener;

import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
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

public class TopUpMaderaDetailsActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public Toolbar toolbar;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Non-null only after showDetails has seen a "dalam_proses" status. The lifecycle methods use
     * it to decide whether there is anything to unregister or re-register. It is never reset to
     * null, so once set it is registered again on every resume.
     */
    public AppReceiver notificationReceiver;
    public ImageView iconView;
    public TextView titleView;
    public TextView dateView;
    /**
     * Set only on the cached-template path in onCreate; when details are requested from the
     * server, this class leaves it at 0.
     */
    public long transactionId = 0;
    /**
     * Stamped when the screen is created and again each time showDetails renders, so it holds the
     * time content was last drawn.
     */
    public long lastRefreshTime = 0;

    /**
     * Looks the view up on every call instead of keeping it in a field.
     */
    public final com.facebook.shimmer.ShimmerFrameLayout getShimmer() {
        return findViewById(R.id.shimmer);
    }

    /**
     * Adds the id as one form field to the header map taken from preferences and posts it to the
     * "get" endpoint. The call returns at once, and the response is handled by the
     * CallbackDispatcher, not here. For id 42 the form carries
     * requests[madera_topup_details][id]=42.
     */
    public final void loadDetails(long id) {
        HashMap<String, String> requestHeaders = this.prefs.getRequestHeaders();
        requestHeaders.put("requests[madera_topup_details][id]", String.valueOf(id));
        ApiClient apiClient = new ApiClient(this);
        apiClient.postForm(AppStore.apiUrl("get"), requestHeaders, new CallbackDispatcher((Object) this, 3));
    }

    @Override 
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.madera_topup_details_activity);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Registered before any of the early onBackPressed calls below, so those error exits go
        // through this custom back callback.
        getOnBackPressedDispatcher().addCallback(new MenuActionListener(this, 8));
        this.titleView = (TextView) findViewById(R.id.title);
        this.dateView = (TextView) findViewById(R.id.date);
        this.iconView = (ImageView) findViewById(R.id.icon);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setTitle("");
        setSupportActionBar(this.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.toolbar.setNavigationOnClickListener(new ClickHandler(this, 6));
        }
        this.lastRefreshTime = System.currentTimeMillis();
        this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Starts in the refreshing state so a spinner shows until showDetails turns it off.
        this.swipeRefreshLayout.setRefreshing(true);
        this.swipeRefreshLayout.setOnRefreshListener(new ActivityCallback(this, 3));
        // Three entry modes: a serialized Transaction under "trx", a numeric id under "id", or
        // neither, which shows an error and closes the screen.
        if (getIntent().getSerializableExtra("trx") != null) {
            Transaction transaction = (Transaction) getIntent().getSerializableExtra("trx");
            if (transaction == null) {
                AppToast.showError(this.activity, "Transaksi tidak ditemukan!");
                getOnBackPressedDispatcher().onBackPressed();
            } else if (transaction.accountName.isEmpty() || transaction.uid.isEmpty()) {
                // Without account name or uid, fetch the details from the server
                loadDetails(transaction.id);
            } else {
                this.transactionId = transaction.id;
                // Templates are stored as one JSON object keyed by transaction status. For status
                // "dalam_proses", the object under that key is combined with the transaction's own
                // JSON by parseTemplate.
                String string = this.prefs.prefs.getString("madera_topup_details_templates", "");
                // An absent preference yields the "" default, which is treated the same as a
                // missing template.
                if (string.isEmpty()) {
                    AppToast.showError(this.activity, "Template tidak ditemukan!");
                    getOnBackPressedDispatcher().onBackPressed();
                    return;
                }
                try {
                    JSONObject jSONObject = new JSONObject(string);
                    if (jSONObject.has(transaction.status)) {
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
        } else if (getIntent().getLongExtra("id", 0) != 0) {
            loadDetails(getIntent().getLongExtra("id", 0));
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
                // unregisterReceiver throws IllegalArgumentException when the receiver is not
                // registered, for example after onPause already removed it. The empty catch makes
                // repeated calls harmless.
                unregisterReceiver(appReceiver);
            } catch (Exception unused) {
            }
        }
        super.onDestroy();
    }

    @Override 
    public final void onPause() {
        // Paired with onResume, so the receiver only listens while the screen is in the
        // foreground.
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
            // Unregistering first keeps the receiver from being registered twice when showDetails
            // already registered it while the activity was resumed.
            try {
                unregisterReceiver(appReceiver);
            } catch (Exception unused) {
            }
            try {
                ContextCompat.registerReceiver(this.activity, this.notificationReceiver, new IntentFilter("com.orderkuota.app.MADERA_TOPUP_NOTIFICATION"), ContextCompat.RECEIVER_EXPORTED);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Colors must be strings that Color.parseColor accepts, such as "#RRGGBB"; a malformed value
     * throws IllegalArgumentException. The text color comes from the style's icon field, and
     * clicks go to a ClickDispatcher carrying this style.
     */
    public final void bindButton(MaterialButton materialButton, MessageStyle messageStyle) {
        materialButton.setText(messageStyle.text);
        materialButton.setStrokeColor(ColorStateList.valueOf(Color.parseColor(messageStyle.borderColor)));
        materialButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(messageStyle.backgroundColor)));
        materialButton.setTextColor(ColorStateList.valueOf(Color.parseColor(messageStyle.icon)));
        materialButton.setOnClickListener(new ClickDispatcher(this, messageStyle, 5));
    }

    /**
     * Unpacks the parsed template: second is the header ItemRecord, third a CallbackHandler whose
     * owner is an optional trailing row and whose target is the detail row list, and fourth the
     * footer content list. It can run again after a refresh, so it replaces the receiver and the
     * adapter rather than adding new ones.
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
            // Any earlier receiver was unregistered just above, so at most one receiver created
            // here stays registered.
            AppReceiver appReceiver = new AppReceiver(this, 0);
            this.notificationReceiver = appReceiver;
            ContextCompat.registerReceiver(this.activity, appReceiver, new IntentFilter("com.orderkuota.app.MADERA_TOPUP_NOTIFICATION"), ContextCompat.RECEIVER_EXPORTED);
        }
        ItemRecord itemRecord = (ItemRecord) template.second;
        ArrayList arrayList = (ArrayList) template.fourth;
        CallbackHandler callbackHandler = (CallbackHandler) template.third;
        // The title field holds the icon's image location for Picasso; an empty value hides the
        // icon instead of loading it.
        if (!itemRecord.title.isEmpty()) {
            Picasso.get().load(itemRecord.title).into(new ImageLoadCallback2(this, 0));
        } else {
            this.iconView.setVisibility(View.GONE);
        }
        this.titleView.setText(itemRecord.subtitle);
        this.dateView.setText(itemRecord.note);
        // Posting defers the ActionRunnable until the current message on this thread's looper
        // finishes, so it runs after this method returns rather than inline.
        new Handler().post(new ActionRunnable(this, template, 3));
        MessageStyle footerItemModel = (MessageStyle) callbackHandler.owner;
        ArrayList arrayList2 = (ArrayList) callbackHandler.target;
        // The trailing row is appended only when its label is non-null and non-empty. It is added
        // to the template's own list, which then becomes the adapter's data.
        if (footerItemModel.label != null && !footerItemModel.label.isEmpty()) {
            arrayList2.add((MessageStyle) callbackHandler.owner);
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(new DetailListAdapter(arrayList2));
        // The shimmer placeholder is swapped for the real list once the adapter is set.
        findViewById(R.id.shimmer).setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // With no footer content the method stops here and leaves the footer layout as it was.
        if (arrayList.isEmpty()) {
            return;
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.footer);
        linearLayout.removeAllViews();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            // Each footer element chooses its view by type. A MessageStyle becomes one button, a
            // String an HTML text block, and an ArrayList a two-button row only if it holds
            // exactly two MessageStyle items; anything else is skipped. For [A, "<b>Note</b>", [B,
            // C], [D]], the footer gets button A, the text, a B|C row, and nothing for [D].
            Object next = it.next();
            if (next instanceof MessageStyle) {
                MessageStyle messageStyle = (MessageStyle) next;
                View inflate = View.inflate(this.activity, R.layout.madera_topup_details_content_item_button, null);
                bindButton((MaterialButton) inflate.findViewById(R.id.button), messageStyle);
                linearLayout.addView(inflate);
            } else if (next instanceof String) {
                String str = (String) next;
                View inflate2 = View.inflate(this.activity, R.layout.madera_topup_details_content_item_text, null);
                TextView textView = (TextView) inflate2.findViewById(R.id.text);
                // From API 24 the overload with flags is used, where 0 is the legacy mode; older
                // versions only have the one-argument form.
                textView.setText(Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(str, 0) : Html.fromHtml(str));
                textView.setOnTouchListener(new LinkTouchListener(this, textView, 0));
                linearLayout.addView(inflate2);
            } else if (next instanceof ArrayList) {
                ArrayList arrayList3 = (ArrayList) next;
                if (arrayList3.size() == 2 && (arrayList3.get(0) instanceof MessageStyle) && (arrayList3.get(1) instanceof MessageStyle)) {
                    View inflate3 = View.inflate(this.activity, R.layout.madera_topup_details_content_item_buttons, null);
                    bindButton((MaterialButton) inflate3.findViewById(R.id.button), (MessageStyle) arrayList3.get(0));
                    bindButton((MaterialButton) inflate3.findViewById(R.id.button2), (MessageStyle) arrayList3.get(1));
                    linearLayout.addView(inflate3);
                }
            }
        }
        // Made visible only after at least one footer element was processed, since an empty list
        // returned earlier.
        linearLayout.setVisibility(View.VISIBLE);
    }
}
