/*
 * Toggles whether images are shown on the product details screen from a menu item: kind 0 hides
 * them, and any other kind shows them. The setting is saved to the store, then the activity
 * relaunches itself with its own intent, so the screen is rebuilt with the new setting.
 */
package app.listeners;

import android.content.Intent;
import android.view.MenuItem;

import com.w38s.ProductDetailsActivity;

/**
 * Listener for product menu item clicks.
 */
public final class ProductMenuClickListener implements MenuItem.OnMenuItemClickListener {
    public final int kind;
    public final ProductDetailsActivity activity;

    public ProductMenuClickListener(ProductDetailsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ProductDetailsActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                int defaultId = ProductDetailsActivity.defaultId;
                activity.store.setImagesVisible(false);
                Intent intent = activity.getIntent();
                // An empty "animation" extra goes on the reused intent before the relaunch.
                // finish() follows, so this instance closes once the new one is started.
                intent.putExtra("animation", "");
                activity.startActivity(intent);
                activity.finish();
                // Returning true marks the menu click as consumed.
                return true;
            default:
                int defaultValue = ProductDetailsActivity.defaultId;
                activity.store.setImagesVisible(true);
                Intent intent2 = activity.getIntent();
                intent2.putExtra("animation", "");
                activity.startActivity(intent2);
                activity.finish();
                return true;
        }
    }
}
