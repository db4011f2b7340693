/*
 * Shows a grid of products whose ids come in the "product" extra as one bracketed, comma-and-space
 * separated string. loadNextPage sends those ids in slices of at most pageSize per API request,
 * using lastIndex to remember where the previous slice ended. The first slice is sent from
 * onCreate, and later slices from pull-to-refresh. A scroll listener and the adapter's click
 * listener are also given the activity. The options menu switches between showing and hiding
 * product images.
 */
package com.w38s;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.orderkuota.app.R;

import androidx.recyclerview.widget.DefaultItemAnimator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.model3.AppStore;

import app.listeners.GridListMenuListener;
import app.listeners.ActivityCallback;

import app.listing.ProductAdapter;

import app.network.ApiClient;

import app.dispatch3.CallbackDispatcher;


import fb.ui.MultiTypeCallback;

public class ProductChoicesActivity extends RequestContactActivity {

	public RecyclerView recyclerView;
	public ProductAdapter adapter;
	public ApiClient apiClient;

	/**
	 * Number of ids placed in the current request; reset at the start of each loadNextPage.
	 */
	public int loadedCount = 0;
	/**
	 * Index of the last id sent so far; 0 before the first request.
	 */
	public int lastIndex = 0;

	public final int pageSize = 10;
	public int currentPage = 1;
	public int pageCount = 0;

	public boolean loading = false;
	public final int firstPage = 1;
	public List productIds;

	public int offset = 0;

	public static final int initialValue = 0;
    public static final int DEFAULT_FLAG = initialValue;

	public GridLayoutManager gridLayoutManager;
	/** Store, layout manager and page size under the names the helper classes use. */
	public AppStore settings, voucherNames;
	public GridLayoutManager layoutManager;
	public final int limit = pageSize;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = voucherNames = prefs;

		getOnBackPressedDispatcher().addCallback(new ActivityCallback(this, 1));

		// Leaves through the back dispatcher, before any layout is set, when either extra is
		// missing.
		if (getIntent().getStringExtra("title") == null || getIntent().getStringExtra("product") == null) {
			getOnBackPressedDispatcher().onBackPressed();
			return;
		}

		setContentView(R.layout.product_choices_activity);

		// Setup toolbar.
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getIntent().getStringExtra("title"));
		setSupportActionBar(toolbar);

		// Setup the back button on the top left of the action bar.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// Paging.
		String carrierId = getIntent().getStringExtra("product");
		if (carrierId == null) {
			getOnBackPressedDispatcher().onBackPressed();
			return;
		}
		// Strips the first and last character and splits on ", ", e.g. "[12, 34, 56]" becomes
		// ["12", "34", "56"]. The string must have at least the two bracket characters. "[]" gives
		// a one-element list holding an empty string, not an empty list.
		productIds = Arrays.asList(carrierId.substring(1, carrierId.length() - 1).split(", "));
		// Rounds up, so 25 ids with pageSize 10 give ceil(2.5) = 3 pages.
		pageCount = (int) Math.ceil((double) productIds.size() / pageSize);

		apiClient = new ApiClient(this);

		// Setup pull to refresh.
		SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// lastIndex is not reset here, so a pull asks for the slice after the last one
				// sent, not the first slice again.
				loadNextPage();
			}
		});

		final NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
		// Initializes recycler view and set adapter.
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		// The layout manager depends on whether images are shown. The same object is stored under
		// both field names.
		layoutManager = prefs.createProductLayoutManager(prefs.showImages());
		gridLayoutManager = layoutManager;
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		// Initializes adapter.
	    adapter = new ProductAdapter(activity);
		// Item events go to a dispatcher holding this activity, with selector 19.
		adapter.listener = new app.callbacks5.CallbackDispatcher(this, 19);
		recyclerView.setAdapter(adapter);

		nestedScrollView.setOnScrollChangeListener(new MultiTypeCallback(this, nestedScrollView, 10));
		loadNextPage();
	}

	/**
	 * With 25 ids, the first call starts at index 0 and sends ids 0–9, leaving lastIndex at 9. The
	 * next call starts at 10 and sends 10–19. The third starts at 20 and stops at the list end
	 * after 5 ids, with lastIndex 24. A fourth call starts at 25, adds nothing, and posts an empty
	 * id value.
	 */
	public final void loadNextPage() {
		loadedCount = 0;

		if (productIds.isEmpty()) {
			return;
		}

		int skip = 0;

		if (lastIndex > 0) {
			skip = lastIndex + 1;
		}

		HashMap<String, String> data = prefs.getRequestHeaders();
		int listSize = productIds.size();
		StringBuilder id = new StringBuilder();

		for (int i = skip; i < skip + pageSize; i++) {
			// Stops at the end of the list or once a full page has been added, whichever comes
			// first.
			if (i >= listSize || loadedCount >= pageSize) {
				break;
			}
			loadedCount += 1;
			lastIndex = i;
			// Each id gets a leading comma, so ids "12" and "34" give ",12,34".
			id.append(",").append((String) productIds.get(i));
		}

		data.put("requests[vouchers_by_id][id]", id.toString());
		// The response goes to a CallbackDispatcher holding this activity, with selector 19.
		apiClient.postForm(AppStore.getApiUrl("get"), data, new CallbackDispatcher((Object) this, 19));
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Both items are added but only one stays visible, the one that would switch away from the
		// current setting. Each listener gets the other item first, so it can swap which item is
		// visible.
		if (prefs.shouldHideImages()) {
			MenuItem showImages = menu.add(getString(R.string.show_images));
			showImages.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
			MenuItem hideImages = menu.add(getString(R.string.hide_images));
			hideImages.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);

			if (prefs.showImages()) {
				showImages.setVisible(false);
			} else {
				hideImages.setVisible(false);
			}

			showImages.setOnMenuItemClickListener(new GridListMenuListener(this, hideImages, showImages, 0));

			hideImages.setOnMenuItemClickListener(new GridListMenuListener(this, showImages, hideImages, 1));
		}

		return super.onCreateOptionsMenu(menu);
	}


}
