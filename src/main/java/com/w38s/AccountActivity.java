/*
 * Runs the account screen. onCreate builds the header, the optional bottom navigation, a two-tab
 * pager with menu and profile fragments, and the QR image. It then calls loadAccount, which posts
 * one form request for account details, account menu, bottom menu and preferences. showSummary and
 * showAccount copy the loaded summary, account and accountData fields into updateData and
 * profileResponse, then call applyBalanceUpdate and bindProfile. Both of those return early until
 * their fragment field and their data are set, so a call made before the fragment exists changes
 * nothing. accountHelper is set only by showAccount and decides whether the edit-profile action
 * opens the editor.
 */
package com.w38s;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.HomeTabMediator;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.orderkuota.app.R;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import app.model3.AppStore;

import app.listing.FragmentHost;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import listener.EtollListener;

import app.network.ApiClient;

import app.listeners.BaseActivity;

import app.model3.OrderRequest;

import app.account2.AccountMenuFragment;
import app.account2.AccountProfileFragment;
import app.account2.ActionClickListener;

import app.listing.MenuItem2;

import app.callbacks.ClickHandler;

import app.callbacks2.CallbackDispatcher;

import app.ui.ClickDispatcher;
import app.ui.ResponseCallback;
import app.ui.TabSetupListener;

import app.util.ViewUtils;

import response.AccountResponse;
import app.account.AccountSummary;
import app.holders.ValueHolder;

import app.network.AppUtils;
import app.network.BottomMenuHelper;

public class AccountActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    public ApiClient apiClient;
    /**
     * Preferences JSON, balance text, transaction text and menu array, staged by showSummary for
     * applyBalanceUpdate to read.
     */
    public AccountResponse updateData;
    /**
     * Carries the profile data that bindProfile casts to JSONObject.
     */
    public EtollListener profileResponse;
    /**
     * Stays null until showAccount runs, and while it is null the options item falls through to
     * the superclass.
     */
    public OrderRequest accountHelper;
    public AccountProfileFragment profileFragment;
    public AccountMenuFragment menuFragment;
    public Toolbar toolbar;
    public TextView headerNameView, headerPhoneView;
    public CollapsingToolbarLayout collapsingToolbar;
    public ImageView avatarView;
    public BottomNavigationView bottomMenu;
    /** The same views and the loaded data under the names the response callback uses. */
    public BottomNavigationView bottomNavigation;
    public CollapsingToolbarLayout toolbarLayout;
    public TextView nameText, phoneText;
    public ImageView qrCodeView;
    public OrderRequest account;
    public AccountSummary summary;
    public ValueHolder accountData;

    /**
     * Copies every field of summary into a fresh AccountResponse and applies it; summary must be
     * non-null or this throws NullPointerException.
     */
    public final void showSummary() {
        updateData = new AccountResponse();
        updateData.menuJson = summary.preferences;
        updateData.balanceText = summary.balance;
        updateData.transactionText = summary.totalTransactions;
        updateData.menuItems = summary.menu;
        applyBalanceUpdate();
    }

    /**
     * Publishes account as accountHelper, which enables the edit action, and wraps
     * accountData.value as the profile data before binding it.
     */
    public final void showAccount() {
        accountHelper = account;
        profileResponse = new EtollListener();
        profileResponse.data = accountData.value;
        bindProfile();
    }

    /**
     * Fills the profile tab's views from the stored JSON, and does nothing while the fragment, the
     * data or the fragment's root view is missing.
     */
    public final void bindProfile() {
        if (profileFragment == null || profileResponse == null) return;
        // The data must be a JSONObject; any other type fails here with ClassCastException.
        JSONObject data = (JSONObject) profileResponse.data;

        if (profileFragment.rootView != null) {
            View v = profileFragment.getProfileView();
            // A missing key throws JSONException, which ends the binding at that key: views set
            // before it keep the new values, and later views keep whatever they showed.
            try {
                ((TextView) v.findViewById(R.id.namaLengkap)).setText(data.getString("name"));
                ((TextView) v.findViewById(R.id.username)).setText(data.getString("username"));

                String gender = data.getString("gender");
                // Only the exact text "Perempuan" swaps in the female icon; any other value leaves
                // the layout's own icon.
                if (gender.equals("Perempuan")) {
                    ((ImageView) v.findViewById(R.id.jenisKelaminIkon)).setImageResource(R.drawable.ic_female);
                }
                ((TextView) v.findViewById(R.id.jenisKelamin)).setText(gender);
                ((TextView) v.findViewById(R.id.nomorHP)).setText(data.getString("phone"));
                ((TextView) v.findViewById(R.id.email)).setText(data.getString("email"));
                ((TextView) v.findViewById(R.id.alamat)).setText(data.getString("address"));

                String status = data.getString("status");
                // Any status other than exactly "Terverifikasi" gets the close icon, including an
                // empty string.
                if (!status.equals("Terverifikasi")) {
                    ((ImageView) v.findViewById(R.id.statusAkunIkon)).setImageResource(R.drawable.ic_close_black_24dp);
                }
                ((TextView) v.findViewById(R.id.statusAkun)).setText(status);
                v.findViewById(R.id.statusAkunLayout).setOnClickListener(new ActionClickListener(profileFragment, 1));

                String type = data.getString("type");
                // Both "Reseller" and "Mitra" get the reseller icon; other types keep the default.
                if (type.equals("Reseller") || type.equals("Mitra")) {
                    ((ImageView) v.findViewById(R.id.icon6)).setImageResource(R.drawable.ic_reseller);
                }
                ((TextView) v.findViewById(R.id.jenisAkun)).setText(type);
                ((TextView) v.findViewById(R.id.tanggalMendaftar)).setText(data.getString("reg_date"));

            } catch (JSONException e) {
            }
        }
    }

    /**
     * Delegates bottom-navigation selection to AppUtils with this activity as the context.
     */
    public void menuClickListener(MenuItem menuItem) {
        AppUtils.handleBottomNavigation(this, menuItem);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity);
        // Created before loadAccount, which is the last step of onCreate and needs it.
        apiClient = new ApiClient(this);

        avatarView = findViewById(R.id.image);
        headerNameView = findViewById(R.id.header);
        headerPhoneView = findViewById(R.id.header2);
        bottomMenu = findViewById(R.id.navigation_bottom);
        // Aliases so the second set of field names refers to the very same views.
        bottomNavigation = bottomMenu;
        nameText = headerNameView;
        phoneText = headerPhoneView;
        qrCodeView = avatarView;

        // The config defaults to false, so the bar is shown unless hide_bottom_menu is explicitly
        // true.
        if (!(Boolean) prefs.getConfig(false, "hide_bottom_menu")) {
            Menu menu = bottomMenu.getMenu();
            menu.findItem(R.id.navb_akun).setChecked(true);

            // The custom layout is applied only when the preference exists; a JSONException skips
            // the customisation and keeps going.
            if (prefs.preferences.getString("custom_bottom_menu", null) != null) {
                try {
                    JSONObject menuConfig = new JSONObject(prefs.preferences.getString("custom_bottom_menu", "{}"));
                    BottomMenuHelper.setupBottomNav(this, bottomMenu, menuConfig);
                } catch (JSONException e) {
                }
            }

            // Runs after customisation, so the bolding covers the menu as it stands after
            // setupBottomNav.
            for (int i = 0; i < menu.size(); i++) {
                boldMenuTitle(menu.getItem(i));
            }
        } else {
            findViewById(R.id.nestedScrollView).setPadding(0, 0, 0, 0);
            bottomMenu.setVisibility(View.GONE);
        }

        ViewPager2 viewPager = findViewById(R.id.pager);
        TabLayout tabLayout = findViewById(R.id.tabs);
        FragmentHost adapter = new FragmentHost(this);

        // Order matters for tabs: the menu is position 0 and the profile is position 1.
        adapter.addFragment(new AccountMenuFragment(), getResources().getString(R.string.menu));
        adapter.addFragment(new AccountProfileFragment(), getResources().getString(R.string.profile));

        viewPager.setAdapter(adapter);
        (new HomeTabMediator(tabLayout, viewPager, new TabSetupListener(adapter, 4))).attach();

        // user_name and user_phone fall back to the dot3 string when nothing is stored.
        headerNameView.setText(prefs.preferences.getString("user_name", getString(R.string.dot3)));
        headerPhoneView.setText(prefs.preferences.getString("user_phone", getString(R.string.dot3)));
        ((TextView) findViewById(R.id.username)).setText("(" + prefs.getUsername() + ")");

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(prefs.preferences.getString("user_name", getString(R.string.dot3)));
        setSupportActionBar(toolbar);

        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button is made visible only when the clipboard service is available.
        if (clipboard != null) {
            MaterialButton copyButton = findViewById(R.id.copy);
            copyButton.setVisibility(View.VISIBLE);
            copyButton.setOnClickListener(new ClickDispatcher(this, clipboard, 11));
        }

        collapsingToolbar = findViewById(R.id.toolbar_layout);
        toolbarLayout = collapsingToolbar;
        collapsingToolbar.setTitle(prefs.preferences.getString("user_name", getString(R.string.dot3)));
        collapsingToolbar.setCollapsedTitleTypeface(getBoldTypeface());
        collapsingToolbar.setExpandedTitleTypeface(getBoldTypeface());
        // With the expanded title transparent, the name appears as a title only once the toolbar
        // collapses.
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));

        String qrUrl = prefs.preferences.getString("qrcode_url", null);
        // With a stored QR URL, the image is loaded with the QR drawable as placeholder and made
        // clickable, and loadAccount gets false; without one it gets true.
        if (qrUrl != null) {
            avatarView.setOnClickListener(new ClickHandler(this, 16));

            RequestCreator imgRequest = Picasso.get().load(qrUrl);
            imgRequest.placeholder(R.drawable.ic_qrcode);
            imgRequest.into(avatarView, new CallbackDispatcher(this, 11));

            loadAccount(false);
        } else {
            loadAccount(true);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Adds one edit-profile item that always shows as an action.
        MenuItem editItem = menu.add(getString(R.string.edit_profile));
        editItem.setIcon(R.drawable.ic_edit_white_24dp);
        editItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The selected item is not checked, so any item opens the editor once the account has
        // loaded.
        if (accountHelper != null) {
            Intent intent = new Intent(activity, EditProfileActivity.class);
            intent.putExtra("account", accountHelper);
            startActivity(intent);
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Sends three indexed request names plus a preferences "get" action in one POST to the "get"
     * endpoint; refresh is only handed on to the ResponseCallback.
     */
    public final void loadAccount(boolean refresh) {
        HashMap<String, String> params = ViewUtils.buildParams(prefs,
                "requests[0]", "account_details",
                "requests[1]", "account_menu");
        params.put("requests[2]", "bottom_menu");

        params.put("requests[preferences][action]", "get");
        apiClient.postForm(AppStore.apiUrl("get"), params,
                new ResponseCallback(this, refresh, 4));
    }

    // Writes the balance and transaction subtitles into the menu list, then refreshes the menu
    public final void applyBalanceUpdate() {
        // Returns until both the menu fragment and staged data exist.
        if (menuFragment == null || updateData == null) return;
        String menuJson = updateData.menuJson;
        String balance = updateData.balanceText;
        String transaction = updateData.transactionText;
        JSONArray menu = updateData.menuItems;

        menuFragment.cachedMenuJson = menuJson;
        ArrayList<MenuItem2> items = (ArrayList<MenuItem2>) menuFragment.adapter.source;

        // If no item has action "balance", the index stays 0 and the first row gets the balance
        // subtitle; an empty list throws IndexOutOfBoundsException at get.
        int balanceIndex = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).action.equals("balance")) {
                balanceIndex = i;
                break;
            }
        }
        MenuItem2 balanceItem = ((ArrayList<MenuItem2>) menuFragment.adapter.source).get(balanceIndex);
        // balanceItem is the list's own element, so set stores the same object back, and
        // notifyItemChanged redraws just that row.
        balanceItem.subtitle = balance;
        ((ArrayList<MenuItem2>) menuFragment.adapter.source).set(balanceIndex, balanceItem);
        menuFragment.adapter.notifyItemChanged(balanceIndex);

        // Same search for "transaction", with the same fallback to index 0.
        int transactionIndex = 0;
        for (int i = 0; i < ((ArrayList<MenuItem2>) menuFragment.adapter.source).size(); i++) {
            if (((ArrayList<MenuItem2>) menuFragment.adapter.source).get(i).action.equals("transaction")) {
                transactionIndex = i;
                break;
            }
        }
        MenuItem2 transactionItem = ((ArrayList<MenuItem2>) menuFragment.adapter.source).get(transactionIndex);
        transactionItem.subtitle = transaction;
        ((ArrayList<MenuItem2>) menuFragment.adapter.source).set(transactionIndex, transactionItem);
        menuFragment.adapter.notifyItemChanged(transactionIndex);

        // Last, the fragment rebuilds its menu from the JSON array.
        menuFragment.refreshMenu(menu);
    }

}
