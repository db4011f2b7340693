package app.adapter;

import android.view.View;

import com.w38s.FavoritesActivity;
import com.w38s.ShippingAddressActivity;

import java.util.ArrayList;

import app.bluetooth.ContactListDialog;
import app.bluetooth.PaymentForm;
import app.dispatch3.CallbackDispatcher;
import app.listeners.BaseActivity;
import app.listeners.SwipeDeleteCallback;
import app.listing.ProductAdapter;
import app.model3.Banner;
import app.model3.Profile;

/**
 * Row click and undo listener keyed by (owner, position, kind, item):
 * 1 and 2 undo removing a favorite product, 4 undo removing a shipping address, 6 undo removing a
 * favorite contact (the item goes back to its old position); 3 opens the link of a home banner.
 * 7 picks the courier of a shipping cost row for the adapter's order flow and goes on with the order.
 * Kinds 0 (amount option card) and 5 (recap edit button) are bound by their adapters; their owners
 * hold no action for the click, so it does nothing.
 */
public final class RowClickListener implements View.OnClickListener {
    public final Object owner;
    public final int position;
    public final int kind;
    public final Object item;

    public RowClickListener(Object owner, int position, int kind, Object item) {
        this.owner = owner;
        this.position = position;
        this.kind = kind;
        this.item = item;
    }

    /** Row of a list: item is the list, position the row in it. */
    public RowClickListener(Object owner, ArrayList items, int position, int kind) {
        this(owner, position, kind, items);
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1:
                restoreFavorite((FavoritesActivity) ((CallbackDispatcher) owner).target);
                return;
            case 2:
                restoreFavorite((FavoritesActivity) ((SwipeDeleteCallback) owner).owner);
                return;
            case 3: {
                Banner banner = (Banner) ((ArrayList) item).get(position);
                ((BaseActivity) owner).prefs.openUrl(banner.url);
                return;
            }
            case 4: {
                ShippingAddressActivity activity = (ShippingAddressActivity) ((SwipeDeleteCallback) owner).owner;
                activity.adapter.items.add(position, item);
                activity.adapter.notifyItemInserted(position);
                return;
            }
            case 6: {
                ContactListDialog dialog = (ContactListDialog) owner;
                dialog.adapter.allContacts.add(Math.min(position, dialog.adapter.allContacts.size()), item);
                dialog.adapter.displayedContacts.add(position, item);
                dialog.adapter.notifyItemInserted(position);
                return;
            }
            case 7: {
                PaymentForm form = (PaymentForm) ((MultiViewAdapter) owner).callback;
                form.courier = (Profile) ((ArrayList) item).get(position);
                form.alertDialog.dismiss();
                form.reopen();
                return;
            }
            default:
                return;
        }
    }

    private void restoreFavorite(FavoritesActivity activity) {
        ProductAdapter adapter = activity.adapter;
        adapter.items.add(position, item);
        // allItems may be shorter than items; the product then goes at its end.
        adapter.allItems.add(Math.min(position, adapter.allItems.size()), item);
        adapter.notifyItemInserted(position);
    }
}
