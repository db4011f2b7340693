/*
 * Hosts the send-money screen, with three tabs (send, history and info) in a ViewPager2, and holds
 * the state those tabs share with this activity. transferState carries the history filter, and
 * updateBadge shows a dot on a menu item's action view while any filter field is non-empty.
 * limitsJson and bankListJson are pushed into the InfoFragment by applyLimits, which stops
 * refilling once the fragment reports success. showBankDialog and showContactMenu let a text field
 * be filled either from a searchable bottom sheet of operational banks or from a phone-book or
 * favorites popup.
 */
package com.w38s;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.callbacks.ClickHandler;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.orderkuota.app.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import fb.ui.MultiTypeCallback;

import java.util.Objects;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import androidx.appcompat.view.ContextThemeWrapper;

import app.listeners.ActivityCallback;
import app.listeners.RequestContactListener;
import app.listeners.RequestContactMenuListener;

import app.listing.ContactAdapter;
import app.listing.FragmentHost;


import app.model3.Account2;
import app.model3.BalanceSearchModel;

import androidx.appcompat.widget.PopupMenu;

import org.json.JSONException;
import org.json.JSONObject;

import app.sendmoney.HistoryFragment;
import app.sendmoney.InfoFragment;
import app.sendmoney.SendMoneyFragment;

import app.ui.DialogShowListener2;
import app.ui.FilterTextWatcher;
import app.ui.HomeTabMediator;
import app.ui.MenuStateListener;
import app.ui.TabSetupListener;

public class SendMoneyActivity extends RequestContactActivity {
    public MenuItem balanceMenuItem;
    public static final int DEFAULT_INDEX = 0;
    public InfoFragment infoFragment;
    public TabLayout tabLayout;
    /**
     * History filter state; any non-empty value among bankName, accountNumber, fromDate and toDate
     * makes updateBadge show the dot. A new instance is created on each onCreate.
     */
    public BalanceSearchModel transferState;
    public HistoryFragment historyFragment;
    public MenuItem badgeMenuItem;
    /**
     * Set in onCreateOptionsMenu to the same Menu as the menu field.
     */
    public Menu optionsMenu;
    /** Menu and items under the names the tab listener uses; filterMenuItem is the badge item. */
    public Menu menu;
    public MenuItem actionMenuItem, filterMenuItem;

    /**
     * Points badgeMenuItem at filterMenuItem and then refreshes the dot, so filterMenuItem must
     * already be non-null or updateBadge throws.
     */
    public final void updateFilterIndicator() {
        badgeMenuItem = filterMenuItem;
        updateBadge();
    }

    /**
     * Delegates to applyLimits, so calling it again after a successful fill does nothing.
     */
    public final void loadInfo() {
        applyLimits();
    }
    /**
     * Turns true only when InfoFragment.fillInfo returns true, and from then on applyLimits
     * returns at once.
     */
    public boolean limitsLoaded = false;
    /**
     * Expected keys: min, max and fee read as longs, amount_limit and account_limit as strings,
     * and operational_time and tos as objects.
     */
    public JSONObject limitsJson;
    /**
     * Keyed by bank id. Each value that is a JSONObject with status OPERATIONAL becomes a bank
     * dialog row, and the whole object is also handed to infoFragment.banks.
     */
    public JSONObject bankListJson;
    public BottomSheetDialog bankDialog;

    /**
     * Parses a two-digit day, two-digit month and four-digit year joined by dashes, in the device
     * configuration's locale, and returns epoch milliseconds. Text that fails to parse yields 0,
     * so callers cannot tell a bad string from the epoch itself.
     */
    public static long parseDate (SendMoneyActivity s, String date) {
        DateFormat format = new SimpleDateFormat("dd-MM-yyyy", s.getResources().getConfiguration().locale);
        try {
            Date date1 = format.parse(date);
            Objects.requireNonNull(date1);
            return date1.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Builds a themed popup anchored at v with two entries that share one RequestContactListener
     * bound to input. The entries differ only in the index handed to RequestContactMenuListener: 0
     * for the phone book and 1 for favorites.
     */
    public final void showContactMenu(View v, TextInputEditText input) {
        RequestContactListener menuListener = new RequestContactListener(this, input, 12);
        Context wrapper = new ContextThemeWrapper(activity, R.style.AppTheme_PopupOverlay);
        PopupMenu popupMenu = new PopupMenu(wrapper, v);
        Menu menu = popupMenu.getMenu();
        MenuItem phoneBook = menu.add(R.string.phone_book);
        phoneBook.setIcon(R.drawable.ic_contacts_primary_24dp);
        phoneBook.setOnMenuItemClickListener(new RequestContactMenuListener(this, menuListener, 0));

        MenuItem favoriteContacts = menu.add(R.string.favorite_contacts);
        favoriteContacts.setIcon(R.drawable.ic_favorite_primary_24dp);
        favoriteContacts.setOnMenuItemClickListener(new RequestContactMenuListener(this, menuListener, 1));

        // Show the item icons in the popup
        popupMenu.setForceShowIcon(true);

        // Anchor and Show
        popupMenu.show();
    }

    /**
     * Needs bankListJson to be non-null. Each call inflates a fresh view and replaces bankDialog
     * with a new bottom sheet. A qualifying entry with no name, or an object entry with no status,
     * makes getString throw JSONException, and that exception propagates to the caller.
     */
    public final void showBankDialog(TextInputEditText input) throws JSONException {
        View view = View.inflate(activity, R.layout.contact_list_dialog, null);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        // The tint is applied only when the navigation icon drawable is present.
        if (toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon().setTint(getResources().getColor(R.color.black2white));
        }
        EditText search = view.findViewById(R.id.search);
        search.setHint(R.string.search_bank);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        ArrayList<Account2> accounts = new ArrayList<>();
        Iterator<String> keys = bankListJson.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            // The instanceof test short-circuits, so non-object values are skipped before
            // getJSONObject could throw. The status comparison is case-sensitive, so a value such
            // as operational in lower case is left out.
            if (!(bankListJson.get(k) instanceof JSONObject && bankListJson.getJSONObject(k).getString("status").equals("OPERATIONAL"))) {
                continue;
            }
            Account2 a = new Account2();
            a.id = k;
            a.name = bankListJson.getJSONObject(k).getString("name");
            a.description = "";
            accounts.add(a);
        }
        ContactAdapter adapter = new ContactAdapter(accounts, new MultiTypeCallback(this, input, 14));
        // Typing in the search box filters the adapter's bank list.
        search.addTextChangedListener(new FilterTextWatcher(adapter, 3));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        bankDialog = new BottomSheetDialog(activity);
        bankDialog.setContentView(view);
        bankDialog.setCancelable(true);
        bankDialog.setOnShowListener(new DialogShowListener2(view, toolbar, 3));
        bankDialog.show();
    }

    /**
     * Requires badgeMenuItem and transferState to be non-null; a menu item without an action view
     * is left untouched. For example, with only toDate filled the dot becomes VISIBLE, and with
     * all four fields null or empty it becomes GONE.
     */
    public final void updateBadge() {
        final View menuItemView = badgeMenuItem.getActionView();

        if (menuItemView != null) {
            if (((transferState.bankName != null && !transferState.bankName.isEmpty()) ||
                    (transferState.accountNumber != null && !transferState.accountNumber.isEmpty())) ||
                    (transferState.fromDate != null && !transferState.fromDate.isEmpty()) ||
                    (transferState.toDate != null && !transferState.toDate.isEmpty()))
                menuItemView.findViewById(R.id.badge).setVisibility(View.VISIBLE);
            else
                menuItemView.findViewById(R.id.badge).setVisibility(View.GONE);
        }
    }

    /**
     * Returns early while the fragment or the limits are missing, so it can be called again when
     * either one arrives. If any key is missing, the JSONException is swallowed with limitsLoaded
     * still false, so a later call retries; fields assigned before the failing key keep their new
     * values.
     */
    public final void applyLimits() {
        if (limitsLoaded) return;
        if (infoFragment == null) return;
        if (limitsJson == null) return;
        try {
            infoFragment.minAmount =
                    limitsJson.getLong("min");
            infoFragment.maxAmount =
                    limitsJson.getLong("max");
            infoFragment.fee =
                    limitsJson.getLong("fee");
            infoFragment.amountLimit =
                    limitsJson.getString("amount_limit");
            infoFragment.accountLimit =
                    limitsJson.getString("account_limit");
            infoFragment.operationalTime =
                    limitsJson.getJSONObject("operational_time");
            infoFragment.terms =
                    limitsJson.getJSONObject("tos");
            // bankListJson may still be null at this point; it is passed on as is.
            infoFragment.banks = bankListJson;
            if (infoFragment.fillInfo()) {
                limitsLoaded = true;
            }
        } catch (JSONException ignored) {}
    }

    /**
     * setContentView must run before the findViewById calls. Fragments are added in the order
     * send, history, info, which fixes the tab positions 0, 1 and 2 that the icon lines below
     * address by index.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_money_activity);
        getOnBackPressedDispatcher().addCallback(new ActivityCallback(this, 8));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ClickHandler(this, 29));

        // get a support ActionBar corresponding to this toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        ViewPager2 viewPager2 = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tabs);
        transferState = new BalanceSearchModel();
        FragmentHost tabsPagerAdapter = new FragmentHost(getSupportFragmentManager(), getLifecycle());
        tabsPagerAdapter.addFragment(new SendMoneyFragment(), getString(R.string.send));
        tabsPagerAdapter.addFragment(new HistoryFragment(), getString(R.string.history));
        tabsPagerAdapter.addFragment(new InfoFragment(), getString(R.string.info));
        viewPager2.setAdapter(tabsPagerAdapter);
        // The getTabAt calls below rely on the tabs existing after this attach; requireNonNull
        // throws if any of the three is absent.
        new HomeTabMediator(tabLayout, viewPager2, new TabSetupListener(tabsPagerAdapter, 8)).attach();
        tabLayout.addOnTabSelectedListener(new MenuStateListener(this, 4));
        Objects.requireNonNull(tabLayout.getTabAt(0)).setIcon(R.drawable.ic_send);
        Objects.requireNonNull(tabLayout.getTabAt(1)).setIcon(R.drawable.ic_bottom_transaction);
        Objects.requireNonNull(tabLayout.getTabAt(2)).setIcon(R.drawable.ic_bottom_balance);
        // Custom tab views are applied after the icons are set, to every tab present.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tab_with_icon);
            }
        }
    }

    /**
     * Adds one hidden item that is always shown as an action and carries the badge_balance view.
     * The Menu and the item are each stored under two names, so the tab listener can reach them as
     * menu and actionMenuItem.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        balanceMenuItem = menu.add(R.string.dot3);
        balanceMenuItem.setActionView(R.layout.badge_balance);
        balanceMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        balanceMenuItem.setVisible(false);
        optionsMenu = menu;
        this.menu = menu;
        actionMenuItem = balanceMenuItem;
        return super.onCreateOptionsMenu(menu);
    }
}
