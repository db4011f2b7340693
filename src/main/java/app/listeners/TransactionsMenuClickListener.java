/*
 * Toggles image visibility on the transactions screen from a menu item: kind 0 hides images, and
 * any other kind shows them. Each branch saves the setting in the store and shows an info toast
 * naming the new state. It then relaunches the activity with its own intent and finishes the
 * current instance, so the list is rebuilt.
 */
package app.listeners;

import android.content.Intent;
import android.view.MenuItem;

import com.orderkuota.app.R;
import com.w38s.TransactionsActivity;

import app.network.AppToast;

/**
 * Listener for transactions menu item clicks.
 */
public final class TransactionsMenuClickListener implements MenuItem.OnMenuItemClickListener {
    public final int kind;
    public final TransactionsActivity activity;

    public TransactionsMenuClickListener(TransactionsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        TransactionsActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                boolean value = TransactionsActivity.isReloadPending;
                // The store is updated before the relaunch, so the new instance starts with the
                // changed setting.
                activity.store.setImagesVisible(false);
                AppToast.showInfo(activity.context, activity.getString(R.string.image_hidden));
                Intent intent = activity.getIntent();
                // The reused intent gets an empty "animation" extra before the relaunch, as in the
                // show branch.
                intent.putExtra("animation", "");
                activity.startActivity(intent);
                activity.finish();
                // Returning true consumes the menu click.
                return true;
            default:
                boolean defaultValue = TransactionsActivity.isReloadPending;
                activity.store.setImagesVisible(true);
                AppToast.showInfo(activity.context, activity.getString(R.string.image_showing));
                Intent intent2 = activity.getIntent();
                intent2.putExtra("animation", "");
                activity.startActivity(intent2);
                activity.finish();
                return true;
        }
    }
}
