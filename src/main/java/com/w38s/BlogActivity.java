/*
 * Shows a paged list of blog posts. onCreate sets up the toolbar, pull-to-refresh, and a
 * RecyclerView inside a NestedScrollView, puts scroll listeners on both, then calls loadPosts for
 * the first page. loadPosts posts once to the "get" endpoint with the current page, asks for
 * categories only while the adapter has no data, and sends an intent slug once. The paging fields
 * are shared state for the scroll and response callbacks.
 */
package com.w38s;

import app.callbacks.ActivityCallback;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.orderkuota.app.R;

import androidx.recyclerview.widget.DefaultItemAnimator;
import handlers.CityInfo;

import java.util.ArrayList;
import java.util.HashMap;

import app.model3.AppStore;

import app.qris.register.MultiTypeAdapter;

import app.network.ApiClient;

import app.listeners.BaseActivity;

import fb.ui.MultiTypeCallback;

import app.callback.ResponseCallback;

public class BlogActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    public ApiClient apiClient;
    /**
     * currentPage is what loadPosts sends as requests[blog][page]; it starts at 1.
     */
    public int currentPage = 1, lastPosition = 0, loadedCount = 0;
    public final int startPage = 1;
    /** How many rows before the end the next page is asked for. */
    public int threshold = 1;
    public boolean isLoading = false;
    public NestedScrollView scrollView;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public MultiTypeAdapter postAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blog_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        apiClient = new ApiClient(this);

        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new ActivityCallback(this, 17));

        scrollView = findViewById(R.id.nestedScrollView);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        postAdapter = new MultiTypeAdapter();
        recyclerView.setAdapter(postAdapter);
        // Both the outer scroll view, given the layout manager, and the RecyclerView get scroll
        // listeners.
        scrollView.setOnScrollChangeListener(new MultiTypeCallback(this, linearLayoutManager, 7));
        recyclerView.addOnScrollListener(new CityInfo(this, 1));

        loadPosts();
    }

    public final void loadPosts() {
        HashMap<String, String> params = prefs.getRequestHeaders();
        // Categories are only requested until the adapter holds them
        if ((ArrayList) postAdapter.data == null) {
            params.put("requests[0]", "blog_category");
        }
        params.put("requests[blog][page]", String.valueOf(currentPage));
        // The slug is removed right after use, so later page loads and refreshes do not request
        // the same post again.
        if (getIntent().getStringExtra("slug") != null) {
            params.put("requests[blog_post][slug]", getIntent().getStringExtra("slug"));
            getIntent().removeExtra("slug");
        }
        apiClient.postForm(AppStore.apiUrl("get"), params,
                new ResponseCallback(this, 12));
    }
}
