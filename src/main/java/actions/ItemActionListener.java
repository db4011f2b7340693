/*
 * Handles the row actions of a favorites list for a FavoritesActivity that is held as an untyped
 * owner. Each callback casts owner back to FavoritesActivity and finds the row's Product in the
 * activity's adapter by position. onDetail opens the product screen, and onCancel passes the
 * position to showDeleteDialog. onRemove writes the favorite toggle to the local favorites table
 * and then puts the changed product back at the same row.
 */
package actions;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.orderkuota.app.R;
import com.w38s.FavoritesActivity;
import com.w38s.ProductDetailsActivity;

import app.listing.OnRowActionListener;
import app.listing.ProductAdapter;
import app.model3.Product;
import app.network.AppDatabaseHelper;
import app.network.AppToast;

/**
 * Row actions of the favorites list (kind 15): details opens the product, the buy button opens
 * the order dialog, the heart toggles the product's favorite row in the local database.
 */
public final class ItemActionListener implements OnRowActionListener {
    public final Object owner;
    public final int kind;

    public ItemActionListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onDetail(int position) {
        FavoritesActivity activity = (FavoritesActivity) owner;
        Intent intent = new Intent(activity.activity, ProductDetailsActivity.class);
        // The details screen receives the whole Product from the adapter, under the key
        // productModel.
        intent.putExtra("productModel", activity.adapter.getItem(position));
        activity.startActivity(intent);
    }

    @Override
    public void onCancel(int position) {
        FavoritesActivity.showDeleteDialog((FavoritesActivity) owner, position);
    }

    @Override
    public void onRemove(int position) {
        FavoritesActivity activity = (FavoritesActivity) owner;
        ProductAdapter adapter = activity.adapter;
        Product product = adapter.getItem(position);
        // Try-with-resources closes the helper when the block ends, even when a write throws.
        try (AppDatabaseHelper db = new AppDatabaseHelper(activity.activity)) {
            SQLiteDatabase database = db.getWritableDatabase();
            // The product's in-memory flag picks the direction. When it is set, the row is deleted
            // by voucher_id, which is product.id. When it is clear, a row carrying the product,
            // provider and voucher ids is inserted. The flag is flipped before the table is
            // written.
            if (product.favorite) {
                product.favorite = false;
                database.delete("favorites", "voucher_id=?", new String[]{String.valueOf(product.id)});
                AppToast.showInfo(activity.activity, activity.getString(R.string.deleted_from_favorites));
            } else {
                product.favorite = true;
                ContentValues values = new ContentValues();
                values.put("product_id", product.productId);
                values.put("provider_id", Integer.valueOf(product.providerId));
                values.put("voucher_id", Integer.valueOf(product.id));
                database.insert("favorites", null, values);
                AppToast.showInfo(activity.activity, activity.getString(R.string.added_to_favorites));
            }
            // Putting the changed product back at the same position lets the list show its new
            // favorite state.
            adapter.replaceItem(position, product);
        }
    }
}
