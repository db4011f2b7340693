/*
 * Lists mutations in a TransactionHistoryAdapter in detailed mode, with swipe-to-refresh, a filter
 * button, an export button and a search field. loadHistory switches the screen to its loading
 * state, empties the adapter and posts a batched "get" request for madera_history with the two
 * dates; MultiCallback receives the reply. Each edit of the search field runs DispatchRunnable
 * kind 6. showErrorDialog is a static helper for a message dialog with an optional title.
 */
package com.w38s.madera;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;

import java.util.HashMap;

import app.adapter.TransactionHistoryAdapter;
import app.bluetooth.MaterialAlertBuilder;
import app.callback.MultiCallback;
import app.callbacks.DispatchRunnable;
import app.listeners.BaseActivity;
import app.model3.AppStore;
import app.network.ApiClient;
import app.ui.HistoryCallback;
import app.ui.HistoryClickListener;

/**
 * E-wallet mutation history (route /akun/nobu/histori): the mutations between fromDate and toDate,
 * a date filter sheet and a search over the loaded rows. The reply is read by MultiCallback kind 3.
 */
public class HistoryActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Both dates start empty, so the first load leaves the period to the server.
     */
    public String fromDate = "";
    public String toDate = "";
    public SwipeRefreshLayout swipeRefresh;
    public ShimmerFrameLayout shimmerLayout;
    public MaterialButton exportButton;
    public View contentView;
    public View footerView;
    public View emptyView;
    public EditText searchInput;
    public TransactionHistoryAdapter adapter;

    public static void showErrorDialog(HistoryActivity activity, String title, String message) {
        MaterialAlertBuilder builder = new MaterialAlertBuilder(activity.activity);
        // A null title leaves the dialog untitled. The only button is close, and it has no
        // listener.
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessageWithFont(message);
        builder.setPositiveButtonResource(R.string.close, null);
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.madera_history_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new HistoryClickListener(this, 0));
        findViewById(R.id.filter).setOnClickListener(new HistoryClickListener(this, 1));
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        shimmerLayout = findViewById(R.id.shimmer);
        exportButton = findViewById(R.id.export);
        contentView = findViewById(R.id.content);
        footerView = findViewById(R.id.footer);
        emptyView = findViewById(R.id.empty);
        searchInput = findViewById(R.id.search);
        adapter = new TransactionHistoryAdapter();
        // Set before the adapter is attached, so the first bind already uses detailed mode.
        adapter.detailedMode = true;
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The refresh gesture goes to a HistoryCallback created once here and bound through a
        // method reference.
        swipeRefresh.setOnRefreshListener(new HistoryCallback(this)::onRefresh);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including text set from code, not only user typing.
                new DispatchRunnable(HistoryActivity.this, 6).run();
            }
        });
        // Initial load, with whatever dates are set at this point (empty on a fresh start).
        loadHistory();
    }

    /**
     * Asks for the mutations of the chosen dates; empty dates leave the period to the server,
     * which answers the period it used.
     */
    public final void loadHistory() {
        // Loading state: the spinner and shimmer show, while content, the empty view and export
        // stay unavailable until the reply handling changes them.
        swipeRefresh.setRefreshing(true);
        exportButton.setEnabled(false);
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        // The filteredItems count is read before both lists are cleared, so the removal covers the
        // rows that were there. Example: 12 filtered rows means positions 0 to 11 are removed.
        int count = adapter.filteredItems.size();
        adapter.items.clear();
        adapter.filteredItems.clear();
        adapter.notifyItemRangeRemoved(0, count);
        HashMap<String, String> params = prefs.getRequestHeaders();
        // Null dates are sent as empty strings, never omitted.
        params.put("requests[madera_history][from_date]", fromDate != null ? fromDate : "");
        params.put("requests[madera_history][to_date]", toDate != null ? toDate : "");
        // The bracketed keys nest this query under requests[madera_history] in the form body. A
        // new ApiClient is made for each load.
        new ApiClient(this).postForm(AppStore.apiUrl("get"), params, new MultiCallback(this, 3));
    }
}
