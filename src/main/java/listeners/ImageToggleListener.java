package listeners;

import android.view.MenuItem;

import com.orderkuota.app.R;
import com.w38s.FavoritesActivity;

import app.network.AppToast;

/**
 * The "show images" (kind 0) and "hide images" (kind 1) menu items of the favorites screen: the
 * stored preference, the list's layout and the adapter's grid mode change together, and the
 * tapped item gives way to the other one.
 */
public final class ImageToggleListener implements MenuItem.OnMenuItemClickListener {
    public final FavoritesActivity activity;
    public final MenuItem item;
    public final MenuItem otherItem;
    public final int kind;

    public ImageToggleListener(FavoritesActivity activity, MenuItem item, MenuItem otherItem, int kind) {
        this.activity = activity;
        this.item = item;
        this.otherItem = otherItem;
        this.kind = kind;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        boolean show = kind == 0;
        activity.prefs.setShowImages(show);
        activity.layoutManager = activity.prefs.createProductLayoutManager(show);
        activity.recyclerView.setLayoutManager(activity.layoutManager);
        activity.adapter.setGridMode(show);
        item.setVisible(false);
        otherItem.setVisible(true);
        AppToast.showInfo(activity.activity, activity.getString(show ? R.string.image_showing : R.string.image_hidden));
        return true;
    }
}
