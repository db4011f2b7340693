/*
 * Builds the account menu as a vertical list. Three fixed rows come first: transaction, balance,
 * and favorites, whose value is the row count of the favorites table. After them come rows built
 * from a JSON array of label/url objects, then settings and logout. A JSON array cached under
 * "account_menu_items" is shown as soon as the view exists. refreshMenu swaps in a new array only
 * when its text differs, and populateMenu writes each array it receives back to that cache. The
 * fragment registers itself on AccountActivity, which is then asked to apply the balance update.
 */
package app.account2;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import androidx.fragment.app.Fragment;

import com.orderkuota.app.R;
import com.w38s.AccountActivity;

import java.util.ArrayList;

import app.model3.AppStore;

import app.listeners.MultiCallback;

import app.qris.register.MultiTypeAdapter;

import app.listing.MenuItem2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.BottomMenuHelper;
import app.network.AppDatabaseHelper;

public class AccountMenuFragment extends Fragment {

    public Context context;
    public AppStore prefs;
    public MultiTypeAdapter adapter;
    /**
     * In this file it is only ever assigned null, in onResume, when the "user_preference_updated"
     * preference is true.
     */
    public String cachedMenuJson;

    /**
     * Last array rendered; null means no dynamic rows exist yet, which makes refreshMenu remove
     * the placeholder instead of trimming rows.
     */
    public JSONArray menuItems;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        prefs = AppStore.instanceFromContext(requireContext());
        new ArrayList<>();
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.account_menu_fragment, viewGroup, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (prefs.preferences.getBoolean("user_preference_updated", false)) {
            cachedMenuJson = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView rv = view.findViewById(R.id.recyclerView);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        rv.setLayoutManager(mLinearLayoutManager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        rv.setItemAnimator(itemAnimator);
        rv.setAdapter(adapter = new MultiTypeAdapter(getContext(), new MultiCallback(this, 16)));
        MenuItem2 transaction = new MenuItem2();
        transaction.title = context.getResources().getString(R.string.transaction);
        transaction.iconRes = R.drawable.ic_transfer;
        transaction.action = "transaction";
        adapter.addItem(transaction);
        MenuItem2 balance = new MenuItem2();
        balance.title = context.getResources().getString(R.string.balance);
        balance.iconRes = R.drawable.ic_account_balance_wallet_black_24dp;
        balance.action = "balance";
        adapter.addItem(balance);
        // try-with-resources closes the helper once the count is read; with three rows in
        // favorites the row shows "3".
        try (AppDatabaseHelper dbHelper = new AppDatabaseHelper(context)) {
            MenuItem2 favorite = new MenuItem2();
            favorite.title = context.getResources().getString(R.string.favorite_products);
            favorite.iconRes = R.drawable.ic_favorite_black_18dp;
            favorite.value = String.valueOf(DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "favorites"));
            favorite.action = "favorite";
            adapter.addItem(favorite);
        }
        adapter.addItem(null); // placeholder until the menu items are loaded
        String cached = prefs.preferences.getString("account_menu_items", "");
        if (!cached.isEmpty()) {
            try {
                JSONArray items = new JSONArray(cached);
                // menuItems is still null here, so refreshMenu takes its first-time path and
                // removes the placeholder; if the cached JSON fails to parse, the placeholder
                // stays until a later refreshMenu call.
                refreshMenu(items);
                menuItems = items;
            } catch (JSONException ignored) {}
        }
        // The host must be an AccountActivity, or this cast throws ClassCastException.
        AccountActivity activity = (AccountActivity) requireActivity();
        activity.menuFragment = this;
        activity.applyBalanceUpdate();
    }

    public final void refreshMenu(JSONArray data) {
        // Before onViewCreated the adapter is null, so the call is dropped and menuItems is not
        // updated.
        if (adapter == null) return;
        if (menuItems == null) { // first time
            ArrayList items = (ArrayList) adapter.source;
            // With rows [transaction, balance, favorite, null] the size is 4, and index 3 holds
            // the placeholder that gets removed.
            if(items.size() > 1) {
                int lastIndex = items.size() - 1;
                if(items.get(lastIndex) == null) { // placeholder
                    items.remove(lastIndex);
                    adapter.notifyItemRemoved(lastIndex);
                }
            }
            populateMenu(data);
        } else if(!menuItems.toString().equals(data.toString())) {
            // keep the fixed items (transaction, balance, favorite) and drop the rest
            for (int i = ((ArrayList) adapter.source).size()-1; i > 2; i--) {
                ((ArrayList) adapter.source).remove(i);
                adapter.notifyDataSetChanged();
            }
            // Example: 3 fixed, 2 dynamic, settings and logout make 7 rows; the loop removes
            // indices 6 down to 3, and the rebuild re-adds dynamic rows, settings and logout.
            // Arrays with equal text leave rows untouched.
            populateMenu(data);
        }
        menuItems = data;
    }

    public final void populateMenu(JSONArray items) {
        if (items == null) return;
        // The cache is written before the adapter check, so data is kept even when no view exists.
        prefs.preferences.edit().putString("account_menu_items", items.toString()).apply();
        if (adapter == null) return;

        // A JSON error stops at the failing item; rows already added stay and settings and logout
        // are still appended.
        if (items.length() > 0) {
            try {
                BottomMenuHelper bottomMenu = new BottomMenuHelper(getContext(), 0);
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    MenuItem2 menuItem = new MenuItem2();
                    menuItem.title = item.getString("label");
                    menuItem.icon = bottomMenu.iconForLabel(item.getString("label"), false);
                    menuItem.action = item.getString("url");
                    adapter.addItem(menuItem);
                }
            } catch (JSONException ignored) {}
        }

        // Settings and logout always close the list, after any dynamic rows.
        MenuItem2 settings = new MenuItem2();
        settings.title = context.getResources().getString(R.string.settings);
        settings.iconRes = R.drawable.ic_settings_black_24dp;
        settings.action = "settings";
        adapter.addItem(settings);
        MenuItem2 logout = new MenuItem2();
        logout.title = context.getResources().getString(R.string.exit);
        logout.iconRes = R.drawable.ic_exit_to_app_black_24dp;
        logout.action = "logout";
        adapter.addItem(logout);
    }
}
