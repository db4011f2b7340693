/*
 * Lists the user's favorite vouchers from the local "favorites" table and fetches their details
 * from the server ten at a time. onCreate sends a user with no stored username or token to
 * LoginActivity. Otherwise it counts the rows to size the pages and toggle the empty view, and
 * wires the grid, swipe handling, pull-to-refresh and scroll listeners. It then reads every
 * voucher_id into voucherIds in query order. loadNextPage walks that list using loadedVoucherIds
 * as its position marker, so voucherIds must be filled before the first call.
 */
package com.w38s;

import actions.ItemActionListener;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dispatch.h0_2;

import androidx.recyclerview.widget.DefaultItemAnimator;
import app.callbacks2.l0_2;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.orderkuota.app.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.listeners.FavoritesScrollListener;
import listeners.ImageToggleListener;
import app.listeners.SwipeDeleteCallback;

import app.listing.ProductAdapter;

import app.network.ApiClient;
import app.network.AppDatabaseHelper;

import app.bluetooth.PaymentForm;

import app.callback.ResponseCallback;

import app.ui.MenuItemHandler;

public class FavoritesActivity extends RequestContactActivity {
    public GridLayoutManager layoutManager;
    /**
     * Number of vouchers requested per call to loadNextPage; it also divides the row count into
     * pageCount.
     */
    public final int pageSize = 10;
    public int currentPage = 1;
    /**
     * Page count rounded up: 23 favorites with pageSize 10 give ceil(2.3) = 3.
     */
    public int pageCount = 0;

    public ApiClient apiClient;
    public boolean isLoading = false;
    public final int initialPage = 1;
    public int loadOffset = 0;
    public static final int START_INDEX = 0;
    /**
     * Every favorite voucher id, boxed as Integer, in the order the favorites query returns them.
     */
    public final ArrayList voucherIds = new ArrayList();
    /**
     * Ids sent in the most recent request; its last entry marks where the next page starts.
     */
    public final ArrayList loadedVoucherIds = new ArrayList();

    public ProductAdapter adapter;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public int selectedPosition;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.favorites_activity);
        
        this.getOnBackPressedDispatcher().addCallback(new h0_2(this, 21));
        
        // This check runs before any view setup, so a user without credentials never reaches the
        // list, and the return skips the rest of onCreate.
        if(this.prefs.getUsername().isEmpty() || this.prefs.getToken().isEmpty()) {
            this.finish();
            Intent intent = new Intent(this, LoginActivity.class);
            this.startActivity(intent);
            return;
        } 
        
        this.apiClient = new ApiClient(this);
        this.overridePendingTransition(0, 0);
        this.setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        long count = 0;
        // try-with-resources closes the helper once the count has been read.
        try (AppDatabaseHelper dbHelper = new AppDatabaseHelper(this.activity)) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            count = DatabaseUtils.queryNumEntries(db, "favorites");
            this.pageCount = (int) Math.ceil((double) count / (double) this.pageSize);
        }
        // With no favorites the empty view replaces the scroll view, but setup still goes on;
        // loadNextPage then returns at once because voucherIds stays empty.
        if (count == 0) {
            findViewById(R.id.empty).setVisibility(View.VISIBLE); 
            findViewById(R.id.nestedScrollView).setVisibility(View.GONE);
        }
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);

        SwipeRefreshLayout refreshLayout = findViewById(R.id.swipeRefreshLayout);
        // A second FavoritesScrollListener also serves as the scroll-change listener set further
        // down.
        refreshLayout.setOnRefreshListener(new FavoritesScrollListener(this));

        NestedScrollView scrollView = findViewById(R.id.nestedScrollView);
        this.recyclerView = findViewById(R.id.recyclerView);
        // The grid layout comes from prefs and depends on whether product images are shown.
        this.layoutManager = this.prefs.createProductLayoutManager(this.prefs.showImages());
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.adapter = new ProductAdapter(this.activity);

        this.adapter.listener = new ItemActionListener((Object) this, 15);
        
        this.recyclerView.setAdapter(this.adapter);
        // Swipes on a row are handled by SwipeDeleteCallback, which holds this activity.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new SwipeDeleteCallback((FavoritesActivity) this, 0));
        touchHelper.attachToRecyclerView(this.recyclerView);
        
        scrollView.setOnScrollChangeListener(new FavoritesScrollListener(this));
				
		try (AppDatabaseHelper dbHelper = new AppDatabaseHelper(this.activity)) {
		    SQLiteDatabase db = dbHelper.getReadableDatabase();
		    // Rows are ordered by last_order ascending, then by id descending, and voucherIds
		    // keeps this order for paging.
		    Cursor cursor = db.rawQuery("select * from favorites order by last_order, id desc", null);

		    final int rowCount = cursor.getCount();
		    cursor.moveToFirst();

		    // moveToFirst followed by one moveToNext per row visits each of the rowCount rows
		    // once; with zero rows the loop body never runs.
		    for (int i = START_INDEX; i < rowCount; i++) {
		        this.voucherIds.add(cursor.getInt(cursor.getColumnIndex("voucher_id")));
		        cursor.moveToNext();
		    }
		    cursor.close();
		}
    	// Requests the first page of voucher details.
    	this.loadNextPage();
        
    }
    
    public final void loadNextPage() {
        // With no favorites, no request is sent at all.
        if (this.voucherIds.isEmpty()) {
            return;
        }
        
        int startIndex = START_INDEX;
        
        // continue after the last voucher of the previous page
        if (!this.loadedVoucherIds.isEmpty()) {
            // Starts one past the previous page's last id: if voucherIds is [5, 7, 9, ...] and the
            // last page ended at 7, startIndex is 2. clear() then leaves the list holding only the
            // new page.
            final int lastLoadedIndex = this.voucherIds.indexOf(this.loadedVoucherIds.get(this.loadedVoucherIds.size() - 1));
            startIndex = lastLoadedIndex + 1;
            this.loadedVoucherIds.clear();
        }
        
        final int totalItems = this.voucherIds.size();
        final StringBuilder queryBuilder = new StringBuilder();
        // Takes up to pageSize ids from startIndex and stops at the end of voucherIds. Each id is
        // recorded in loadedVoucherIds and appended with a leading comma, so ids 5, 7 and 9 give
        // ",5,7,9".
        for (int i = startIndex; i < startIndex + pageSize; i++) {
            if (i < totalItems) {
                if (this.loadedVoucherIds.size() >= pageSize) {
                    break;
                }
                this.loadedVoucherIds.add((Integer) this.voucherIds.get(i));
                queryBuilder.append(",").append(this.voucherIds.get(i));
            }
        }
        
        // The id list is sent as one form field of the "get" request, alongside the headers prefs
        // supplies; ResponseCallback receives the reply.
        final HashMap headers = this.prefs.getRequestHeaders();
        headers.put("requests[vouchers_by_id][id]", queryBuilder.toString());
        this.apiClient.postForm(this.prefs.apiUrl("get"), headers, new ResponseCallback(this, 14));
    }
    
    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        // The show/hide pair is added only when prefs allow hiding images. Only one of the two is
        // visible, depending on prefs.showImages(), and each listener receives the other item so
        // it can swap them.
        if (this.prefs.shouldHideImages()) {
            final MenuItem showItem = menu.add((CharSequence)this.getString(R.string.show_images));
            showItem.setShowAsActionFlags(0);
            final MenuItem hideItem = menu.add((CharSequence)this.getString(R.string.hide_images));
            hideItem.setShowAsActionFlags(0);
            showItem.setOnMenuItemClickListener((MenuItem.OnMenuItemClickListener)new ImageToggleListener((FavoritesActivity) this, showItem, hideItem, 0));
            hideItem.setOnMenuItemClickListener((MenuItem.OnMenuItemClickListener)new ImageToggleListener((FavoritesActivity) this, hideItem, showItem, 1));
            if (this.prefs.showImages()) {
                showItem.setVisible(false);
            }
            else {
                hideItem.setVisible(false);
            }
        }
        // The delete-all item is added whatever the image setting; returning true displays the
        // menu.
        menu.add(this.getString(R.string.delete_all)).setOnMenuItemClickListener((MenuItem.OnMenuItemClickListener)new MenuItemHandler((FavoritesActivity) this, 4));
        return true;
    }
    
    /**
     * Builds a PaymentForm for the adapter item at position, with no phone number or customer id
     * and inputSkipped false. It then gives the form an l0_2 listener on the activity and shows
     * its order dialog.
     */
    public static void showDeleteDialog(FavoritesActivity activity, final int position) {
        PaymentForm orderFlow = new PaymentForm(activity);
        orderFlow.setProduct(activity.adapter.getItem(position));
        orderFlow.inputSkipped = false;
        orderFlow.setPhoneNumber(null);
        orderFlow.setCustomerId(null);
        orderFlow.listener = new l0_2(activity, 13);
        orderFlow.showOrderDialog();
    }
}
