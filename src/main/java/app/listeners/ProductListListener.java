/*
 * Handles row actions from a horizontal product list on the home screen, each resolving the
 * product by position through the adapter. onDetail opens ProductDetailsActivity with the product
 * as the productModel extra, and onCancel starts an order through PaymentForm. onRemove flips the
 * product's favorite flag, mirrors it in the favorites table, shows a toast and writes the item
 * back to the adapter so its row redraws.
 */
package app.listeners;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.orderkuota.app.R;
import com.w38s.HomeActivity;
import com.w38s.ProductDetailsActivity;

import java.util.ArrayList;

import app.callbacks5.CallbackDispatcher;
import app.listing.HorizontalProductAdapter;
import app.listing.OnRowActionListener;
import app.listing.ProductAdapter;
import app.model3.Product;
import app.network.AppDatabaseHelper;
import app.network.AppToast;
import app.bluetooth.PaymentForm;

public final class ProductListListener implements OnRowActionListener {
    public final String category;

    public final ArrayList items;

    public final HomeActivity activity;

    public final HorizontalProductAdapter adapter;

    public ProductListListener(HomeActivity activity, String category, ArrayList items, HorizontalProductAdapter adapter) {
        this.category = category;
        this.items = items;
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public final void onDetail(int itemPosition) {
        HomeActivity activity = this.activity;
        Intent intent = new Intent(activity.activity, ProductDetailsActivity.class);
        intent.putExtra("productModel", this.adapter.getItem(itemPosition));
        activity.startActivity(intent);
    }

    @Override
    public final void onCancel(int itemPosition) {
        // This opens a new order for the product: the form gets the product, a cleared phone
        // number and customer id, inputSkipped false, and a CallbackDispatcher tagged 16 that
        // reports back to this listener.
        PaymentForm orderFlow = new PaymentForm(this.activity);
        orderFlow.setProduct(this.adapter.getItem(itemPosition));
        orderFlow.inputSkipped = false;
        orderFlow.setPhoneNumber(null);
        orderFlow.setCustomerId(null);
        orderFlow.listener = new CallbackDispatcher(this, 16);
        orderFlow.showOrderDialog();
    }

    /**
     * Toggles the favorite state of the product at the given position.
     */
    @Override
    public final void onRemove(int itemPosition) {
        ProductAdapter productAdapter = this.adapter;
        Product item = productAdapter.getItem(itemPosition);
        // try-with-resources closes the helper after the write, so each toggle opens and closes
        // its own helper.
        try (SQLiteOpenHelper helper = new AppDatabaseHelper(this.activity.activity)) {
            if (item.favorite) {
                item.favorite = false;
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                // Rows are matched on voucher_id, the same column filled from item.id on insert,
                // so removing deletes every favorites row with that id.
                String str = "voucher_id=" + item.id;
                writableDatabase.delete("favorites", str, null);
                AppToast.showInfo(this.activity.activity, this.activity.getString(R.string.deleted_from_favorites));
            } else {
                item.favorite = true;
                ContentValues contentValues = new ContentValues();
                contentValues.put("product_id", item.productId);
                contentValues.put("provider_id", Integer.valueOf(item.providerId));
                contentValues.put("voucher_id", Integer.valueOf(item.id));
                helper.getReadableDatabase().insert("favorites", null, contentValues);
                AppToast.showInfo(this.activity.activity, this.activity.getString(R.string.added_to_favorites));
            }
            // replaceItem runs after either branch so the row shows the new favorite state.
            productAdapter.replaceItem(itemPosition, item);
        }
    }
}
