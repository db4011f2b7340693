package app.listeners;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.material.snackbar.Snackbar;
import com.w38s.FavoritesActivity;
import com.w38s.ShippingAddressActivity;

import org.json.JSONArray;
import org.json.JSONException;

import app.bluetooth.ContactListDialog;
import app.model3.Account2;
import app.model3.Address;
import app.model3.Product;
import app.network.AppDatabaseHelper;

/**
 * Snackbar callback of an "undo" delete: the row is already gone from the list, and the undo
 * action (RowClickListener) only puts it back in memory. When the snackbar goes away any other way
 * the delete is made permanent. Kind 0: a favorite removed through the favorites dispatcher
 * (second = app.dispatch3.CallbackDispatcher); kind 1: a favorite swiped away; kind 2: a shipping
 * address swiped away; kind 3: a favorite contact swiped away in the contact list.
 */
public final class ValueHolder extends Snackbar.Callback {

    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The constructor takes second before first; pass arguments in that order.
     */
    public ValueHolder(Object second, Object first, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        // The undo action put the row back; nothing is deleted.
        if (event == DISMISS_EVENT_ACTION) {
            return;
        }
        switch (kind) {
            case 0:
            case 1: {
                FavoritesActivity activity = kind == 0
                        ? (FavoritesActivity) ((app.dispatch3.CallbackDispatcher) second).target
                        : (FavoritesActivity) ((SwipeDeleteCallback) second).owner;
                deleteRow(activity, "favorites", "voucher_id=?", String.valueOf(((Product) first).id));
                return;
            }
            case 2: {
                ShippingAddressActivity activity = (ShippingAddressActivity) ((SwipeDeleteCallback) second).owner;
                deleteRow(activity, "shipping_address", "id=?", String.valueOf(((Address) first).id));
                return;
            }
            default: {
                // Same bookkeeping as the multi-select delete of the contact list: a removed row's
                // number is added to favorite_contacts_deleted for the next backup sync.
                ContactListDialog dialog = (ContactListDialog) second;
                Account2 contact = (Account2) first;
                if (deleteRow(dialog.activity, "favorite_contacts", "id=?", contact.id) > 0) {
                    JSONArray deleted;
                    try {
                        deleted = new JSONArray(dialog.api.prefs.getString("favorite_contacts_deleted", "[]"));
                    } catch (JSONException e) {
                        deleted = new JSONArray();
                    }
                    deleted.put(contact.phoneNumber);
                    dialog.api.prefs.edit().putString("favorite_contacts_deleted", deleted.toString()).apply();
                }
                return;
            }
        }
    }

    private static int deleteRow(Context context, String table, String where, String value) {
        try (AppDatabaseHelper helper = new AppDatabaseHelper(context)) {
            SQLiteDatabase db = helper.getWritableDatabase();
            return db.delete(table, where, new String[]{value});
        }
    }
}
