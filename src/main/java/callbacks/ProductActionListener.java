/*
 * Handles the row callbacks of the product list on the order screen, each resolving the row
 * through the activity's productAdapter by position. Details pass the product to
 * ProductDetailsActivity in an intent extra, the cancel callback opens the order dialog for that
 * position, and the remove callback toggles the favorite flag, mirrors it in the favorites table
 * and redraws the row.
 */
package callbacks;

import android.content.ContentValues;
import android.content.Intent;

import com.orderkuota.app.R;
import com.w38s.OrderActivity;
import com.w38s.ProductDetailsActivity;

import app.listing.OnRowActionListener;
import app.model3.Product;
import app.network.AppDatabaseHelper;
import app.network.AppToast;

/**
 * Row actions of the products on the order screen: details open ProductDetailsActivity, a buy
 * button opens the order sheet, and the star adds or removes the product from the favorites.
 */
public final class ProductActionListener implements OnRowActionListener {
    public final OrderActivity activity;
    public final int kind;

    public ProductActionListener(OrderActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onDetail(int position) {
        Intent intent = new Intent(activity, ProductDetailsActivity.class);
        // The product travels as an intent extra, so it must be Serializable or Parcelable for
        // this putExtra overload to accept it.
        intent.putExtra("productModel", activity.productAdapter.getItem(position));
        activity.startActivity(intent);
    }

    @Override
    public void onCancel(int position) {
        OrderActivity.showOrderDialog(activity, position);
    }

    @Override
    public void onRemove(int position) {
        Product product = activity.productAdapter.getItem(position);
        // try-with-resources closes the database helper after each toggle, whichever branch ran.
        try (AppDatabaseHelper database = new AppDatabaseHelper(activity)) {
            if (product.favorite) {
                product.favorite = false;
                // Rows are matched by voucher_id = product.id, the same value the insert below
                // writes, so toggling twice removes the row that was added.
                database.getReadableDatabase().delete("favorites", "voucher_id=?", new String[]{String.valueOf(product.id)});
                AppToast.info(activity, activity.getString(R.string.deleted_from_favorites));
            } else {
                product.favorite = true;
                ContentValues values = new ContentValues();
                values.put("product_id", product.productId);
                values.put("provider_id", product.providerId);
                values.put("voucher_id", product.id);
                database.getReadableDatabase().insert("favorites", null, values);
                AppToast.info(activity, activity.getString(R.string.added_to_favorites));
            }
            // The in-memory flag was already flipped, so the adapter redraws the row with the new
            // star state.
            activity.productAdapter.updateItem(position, product);
        }
    }
}
