/*
 * Switches a product list between grid and list layouts from an options-menu item. Mode 0 applies
 * grid mode and any other mode list mode. Each branch stores the choice in activity.settings,
 * builds a matching GridLayoutManager, installs it on both activity.layoutManager and the
 * RecyclerView, and tells the adapter. Both branches then show gridItem and hide listItem.
 */
package app.listeners;

import android.view.MenuItem;

import androidx.recyclerview.widget.GridLayoutManager;

import com.w38s.ProductChoicesActivity;

public final class GridListMenuListener implements MenuItem.OnMenuItemClickListener {
    public final MenuItem gridItem;

    public final MenuItem listItem;

    public final ProductChoicesActivity activity;

    public final int mode;

    public GridListMenuListener(ProductChoicesActivity activity, MenuItem gridItem, MenuItem listItem, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.gridItem = gridItem;
        this.listItem = listItem;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int mode = this.mode;
        MenuItem gridItem = this.gridItem;
        MenuItem listItem = this.listItem;
        ProductChoicesActivity activity = this.activity;
        switch (mode) {
            case 0:
                int initialValue = ProductChoicesActivity.initialValue;
                activity.settings.setGridMode(true);
                // The new manager is kept in activity.layoutManager as well as set on the
                // RecyclerView, so the activity holds the manager now in use.
                GridLayoutManager layoutManager = activity.layoutManager = activity.settings.createLayoutManager(true);
                activity.recyclerView.setLayoutManager(layoutManager);
                activity.adapter.setGridMode(true);
                gridItem.setVisible(true);
                listItem.setVisible(false);
                // Returning true marks the menu click as consumed.
                return true;
            default:
                int initialValue2 = ProductChoicesActivity.initialValue;
                activity.settings.setGridMode(false);
                GridLayoutManager layoutManager2 = activity.layoutManager = activity.settings.createLayoutManager(false);
                activity.recyclerView.setLayoutManager(layoutManager2);
                activity.adapter.setGridMode(false);
                gridItem.setVisible(true);
                listItem.setVisible(false);
                return true;
        }
    }
}
