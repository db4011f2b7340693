/*
 * Shows a paged, filterable list of transaction recaps and fetches each page from the server's
 * "get" endpoint. onCreate first checks that a username and token are stored; if not, it closes
 * this screen and opens LoginActivity, and no view or client setup runs. Otherwise it builds the
 * list, the filter and the client, then calls loadPage, which posts the filter dates, the
 * unsettled flag and the current page. reload clears the paging state and the adapter before
 * asking for page 1 again. fetchSummary sends the same filter but is fixed to page 1 and uses a
 * different response callback. parseDateMillis turns the filter's text dates into epoch
 * milliseconds.
 */
package com.w38s;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import androidx.recyclerview.widget.DefaultItemAnimator;
import app.callbacks2.CallbackDispatcher;

import com.google.android.material.datepicker.k_2;
import com.orderkuota.app.R;

import java.util.Objects;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import app.model3.BalanceSearchModel;

import app.listeners.ActivityCallback;
import app.listeners.RekapClickListener;

import app.listing.RekapAdapter;

import app.network.ApiClient;
import app.listeners.BaseActivity;

import app.callback.ResponseCallback;

public class RekapTransaksiActivity extends BaseActivity {

    //region access declaration
    public static final int DEFAULT_VALUE = 0;

    /**
     * Created in onCreate only on the logged-in path, so loadPage and fetchSummary must not run
     * before that setup.
     */
    public ApiClient apiRequester;
    /** The same client under the name the selling-price listener reads. */
    public ApiClient apiClient;
    public RekapAdapter adapter;
    public BalanceSearchModel filter;
    /**
     * One-based page number, sent as requests[rekap_trx][page]; reload sets it back to 1.
     */
    public int page = 1;
    public RecyclerView recyclerView;
    public int itemCount = 0;
    /**
     * reload sets both to null before it fetches the first page again.
     */
    public String pagingKey, cursor;
    public String downloadUrl;
    /**
     * loadPage sets this to true when it sends a request, so readers can tell that a fetch is in
     * flight.
     */
    public boolean loading = false;

    //endregion

    //region loading
    public final void loadPage() {
        // Set before the request is sent, so it is already true by the time any response arrives.
        this.loading = true;
        findViewById(R.id.layoutInfo).setVisibility(View.GONE);
        // The request parameters are added into the same map that carries the stored request
        // headers, so they go out in one form post.
        HashMap<String, String> requests = prefs.getRequestHeaders();
        requests.put("requests[rekap_trx][from_date]", filter.getFromDate());
        requests.put("requests[rekap_trx][to_date]", filter.getToDate());
        // The boolean goes out as text, for example false becomes "0" and true becomes "1".
        requests.put("requests[rekap_trx][unsettled_only]", filter.unsettledOnly ? "1" : "0");
        requests.put("requests[rekap_trx][page]", String.valueOf(page));
        this.apiRequester.postForm(prefs.apiUrl("get"), requests, new CallbackDispatcher(this, 18));
    }

    //endregion

    //region public methods
    public final void reload() {
        // Paging state is reset before the list is cleared, so the next loadPage asks for page 1
        // with no leftover key or cursor.
        page = 1;
        itemCount = 0;
        pagingKey = null;
        cursor = null;
        adapter.items.clear();
        // Tells the adapter that its whole data set changed, so the screen empties before the new
        // page arrives.
        adapter.notifyDataSetChanged();
        findViewById(R.id.progressLayout).setVisibility(View.VISIBLE);
        loadPage();
    }
    //endregion

    //region ovveride methods

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rekap_trx_activity);

        getOnBackPressedDispatcher().addCallback(new ActivityCallback(this, 6));

        if (!prefs.getUsername().isEmpty() && !prefs.getToken().isEmpty()) {
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new RekapClickListener(this, 0));
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            apiRequester = new ApiClient(this);
            // Both fields point to the same client instance.
            apiClient = apiRequester;
            filter = new BalanceSearchModel();
            // The filter starts with empty from and to dates, and loadPage sends whatever
            // getFromDate and getToDate return for them.
            filter.fromDate = "";
            filter.toDate = "";
            filter.unsettledOnly = false; // default: semua transaksi
            recyclerView = findViewById(R.id.recyclerView);
            adapter = new RekapAdapter(this, new app.callbacks.ActivityCallback(this, 29));

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            findViewById(R.id.filter).setOnClickListener(new RekapClickListener(this, 1));
            findViewById(R.id.download).setOnClickListener(new RekapClickListener(this, 2));
            // The scroll listener gets the layout manager so it can see the list's position, which
            // paging depends on.
            recyclerView.addOnScrollListener(new k_2(this, mLayoutManager, 4));
            loadPage();
        } else {
            // finish comes before the login screen starts, so this screen does not stay on the
            // back stack behind it.
            finish();
            startActivity(new Intent(this, LoginActivity.class));
        }
    }
    //endregion

    //region utils
    public static void fetchSummary(RekapTransaksiActivity self) {
        HashMap<String, String> req = self.prefs.getRequestHeaders();
        req.put("requests[rekap_trx][from_date]", self.filter.getFromDate());
        req.put("requests[rekap_trx][to_date]", self.filter.getToDate());
        req.put("requests[rekap_trx][unsettled_only]", self.filter.unsettledOnly ? "1" : "0");
        // Always page 1, whatever the current page field holds.
        req.put("requests[rekap_trx][page]", "1");
        self.apiRequester.postForm(self.prefs.apiUrl("get"), req, new ResponseCallback(self, 19));
    }

    /**
     * Parses a day-month-year string split by hyphens, for example "05-11-2023", into epoch
     * milliseconds; any input that fails to parse returns 0.
     */
    public static long parseDateMillis(RekapTransaksiActivity self, String str) {
        // The format uses the locale from the current resource configuration.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", self.getResources().getConfiguration().locale);
        try {
            Date date = format.parse(str);
            Objects.requireNonNull(date);
            return date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
    //endregion

}
