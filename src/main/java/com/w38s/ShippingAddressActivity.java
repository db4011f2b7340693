/*
 * Lists the rows of the local shipping_address table, highest id first, or shows the empty view
 * when the table has no rows. onCreate reads each row into an Address and adds it to the adapter's
 * items list. A swipe callback is attached to the same RecyclerView. The options menu adds a
 * delete-all action that a MenuItemHandler handles.
 */
package com.w38s;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DetailListAdapter;
import app.listeners.BaseActivity;
import app.listeners.SwipeDeleteCallback;
import app.model3.Address;
import app.network.AppDatabaseHelper;
import app.ui.MenuItemHandler;

import com.orderkuota.app.R;

import java.util.ArrayList;

public class ShippingAddressActivity extends BaseActivity {
    public static final int initialValue = 0;
    public DetailListAdapter adapter;
    public int itemCount = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shipping_address_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // try-with-resources closes the helper when onCreate leaves, including on the early return
        // for an empty table.
        try (AppDatabaseHelper db = new AppDatabaseHelper(activity)) {
            SQLiteDatabase _db = db.getReadableDatabase();

            // An empty table returns before the RecyclerView and adapter are set up, so adapter
            // stays null in that case.
            if (DatabaseUtils.queryNumEntries(_db, "shipping_address") == 0) {
                findViewById(R.id.empty).setVisibility(View.VISIBLE);
                return;
            }

            RecyclerView rv = findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            rv.setLayoutManager(layoutManager);
            rv.setItemAnimator(new DefaultItemAnimator());

            adapter = new DetailListAdapter(1);
            // The list starts empty and rows are appended one by one below, each followed by its
            // own insert notification.
            adapter.items = new ArrayList<>();
            rv.setAdapter(adapter);

            SwipeDeleteCallback swipe = new SwipeDeleteCallback(this, 1);
            new ItemTouchHelper(swipe).attachToRecyclerView(rv);

            // Descending id order puts the highest id first: ids 1, 3, 2 are listed as 3, 2, 1.
            Cursor cursor = _db.rawQuery("select * from shipping_address order by id desc", null);
            int count = cursor.getCount();

            cursor.moveToFirst();

            // The loop runs getCount times and advances the cursor once per pass after the single
            // moveToFirst, so each row becomes exactly one Address.
            for (int i = 0; i < count; i++) {
                Address address = new Address(0);
                address.id = cursor.getInt(cursor.getColumnIndex("id"));
                address.name = cursor.getString(cursor.getColumnIndex("name"));
                address.phone = cursor.getString(cursor.getColumnIndex("phone"));
                address.provinceId = cursor.getInt(cursor.getColumnIndex("province_id"));
                address.province = cursor.getString(cursor.getColumnIndex("province"));
                address.cityId = cursor.getInt(cursor.getColumnIndex("city_id"));
                address.city = cursor.getString(cursor.getColumnIndex("city"));
                address.postalCode = cursor.getString(cursor.getColumnIndex("postal_code"));
                address.address = cursor.getString(cursor.getColumnIndex("address"));

                adapter.items.add(address);
                // The new item sits at the last index, size - 1, so the first row is announced at
                // position 0, the second at 1, and so on.
                adapter.notifyItemInserted(adapter.items.size() - 1);
                cursor.moveToNext();
            }

            cursor.close();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuItem delete = menu.add(R.string.delete_all);
        // 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, which keeps the delete icon in the toolbar instead
        // of the overflow menu.
        delete.setShowAsActionFlags(2);
        delete.setIcon(R.drawable.ic_delete_forever_white_24dp);
        delete.setOnMenuItemClickListener(new MenuItemHandler(this, 5));

        return super.onCreateOptionsMenu(menu);
    }


}
