package app.adapter;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.orderkuota.app.R;
import com.w38s.FavoritesActivity;
import com.w38s.RekapTransaksiActivity;
import com.w38s.ShippingAddressActivity;

import java.util.ArrayList;

import app.bluetooth.ContactListDialog;
import app.bluetooth.MaterialAlertBuilder;
import app.bluetooth.PaymentForm;
import app.dispatch3.CallbackDispatcher;
import app.listeners.BaseActivity;
import app.listeners.SellingPriceSaveListener;
import app.listeners.SwipeDeleteCallback;
import app.listing.ProductAdapter;
import app.listing.RekapAdapter;
import app.model3.Banner;
import app.model3.Profile;
import app.model3.PromoInfo;
import app.ui.DialogDismissListener2;
import app.util.ViewUtils;

/**
 * Row click and undo listener keyed by (owner, position, kind, item):
 * 1 and 2 undo removing a favorite product, 4 undo removing a shipping address, 6 undo removing a
 * favorite contact (the item goes back to its old position); 3 opens the link of a home banner.
 * 7 picks the courier of a shipping cost row for the adapter's order flow and goes on with the order.
 * 5 (recap edit button) opens the row's selling-price dialog, saved by SellingPriceSaveListener.
 * Kind 0 (amount option card) is bound by its adapter; its owner holds no action for the click, so it does nothing.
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
            case 5: {
                RekapTransaksiActivity activity = (RekapTransaksiActivity) ((RekapAdapter) owner).host;
                PromoInfo row = (PromoInfo) item;
                View dialogView = View.inflate(activity, R.layout.print_share_dialog, null);
                ((TextView) dialogView.findViewById(R.id.title)).setText(R.string.selling_price);
                ViewUtils.setVisibilities(dialogView, R.id.paperSize, View.GONE, R.id.header, View.GONE);
                ViewUtils.setVisibilities(dialogView, R.id.footer, View.GONE, R.id.more, View.GONE);
                TextInputEditText price = dialogView.findViewById(R.id.price);
                price.setText(String.valueOf(row.sellingPrice));
                MaterialCheckBox checkBox = dialogView.findViewById(R.id.checkbox);
                checkBox.setText(activity.getString(R.string.xyz_save_sp).replace("{CODE}", row.voucherCode));
                checkBox.setVisibility(View.VISIBLE);
                MaterialAlertBuilder builder = new MaterialAlertBuilder(activity);
                builder.setView(dialogView);
                builder.setNegativeButton(R.string.cancel, new DialogDismissListener2(12));
                builder.setPositiveButton(R.string.save, new SellingPriceSaveListener(activity, price, checkBox, position, row));
                builder.show();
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
