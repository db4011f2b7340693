/*
 * Shows a paged list of testimonials fetched from the get API. onCreate sets up the RecyclerView
 * with a DetailListAdapter and sends refresh gestures and NestedScrollView scroll events to
 * TestimonialScrollListener instances. It then requests the first page. loadTestimonials sends the
 * current value of page, and a CallbackDispatcher handles the response.
 */
package com.w38s;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.DetailListAdapter;
import callbacks.ItemSpacingDecoration;
import app.dispatch3.CallbackDispatcher;
import app.listeners.ActivityCallback;
import app.listeners.BaseActivity;
import app.listeners.CategoryClickHandler;
import app.listeners.TestimonialScrollListener;
import app.network.ApiClient;

import com.orderkuota.app.R;

import java.util.HashMap;

public class TestimonialActivity extends BaseActivity {
    public static final int initialValue = 0;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public NestedScrollView scrollView;
    public DetailListAdapter adapter;
    public ApiClient requestHelper;
    public LinearLayoutManager layoutManager;
    /**
     * page starts at 1, so the first request made by onCreate asks for page 1.
     */
    public int page = 1, offset = 0, pendingRequests = 0;
    public final int pageSize = 1;
    public boolean isRequesting = false;
    public int totalPages;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testimonial_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();

        dispatcher.addCallback(new ActivityCallback(this, 12));

        toolbar.setNavigationOnClickListener(new CategoryClickHandler(this, 3));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        requestHelper = new ApiClient(this);

        SwipeRefreshLayout swipe = findViewById(R.id.swipeRefreshLayout);

        swipe.setOnRefreshListener(new TestimonialScrollListener(this));

        progressBar = findViewById(R.id.progressBar);
        scrollView = findViewById(R.id.nestedScrollView);
        recyclerView = findViewById(R.id.recyclerView);

        layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new DetailListAdapter(5);

        recyclerView.setAdapter(adapter);

        // The list scrolls inside a NestedScrollView, so scroll changes are observed on that view
        // as well as on the RecyclerView.
        scrollView.setOnScrollChangeListener(new TestimonialScrollListener(this));

        recyclerView.addOnScrollListener(new ItemSpacingDecoration(this, 4));

        loadTestimonials();
    }

    /**
     * Reads page at call time, so changing page before calling fetches that page; with page 3 the
     * request carries requests[testimonial][page]=3 along with the stored request headers.
     */
    public final void loadTestimonials() {
        HashMap<String, String> args = prefs.getRequestHeaders();

        args.put("requests[testimonial][page]", String.valueOf(page));

        // The cast to Object selects the CallbackDispatcher constructor that takes an Object, with
        // 22 passed as its code.
        requestHelper.postForm(prefs.apiUrl("get"), args, new CallbackDispatcher((Object) this, 22));
    }
}
