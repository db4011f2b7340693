/*
 * Lists the signed-in user's transactions under five status tabs, each a TransactionsFragment
 * built from the same search filter taken from the launching intent. A user without a stored
 * username and token is sent to LoginActivity instead. The bottom navigation is either styled,
 * with an optional custom menu from prefs, or hidden, in which case the toolbar gets an up button.
 * The options menu adds a search action whose badge shows when any filter value is set, plus a
 * show/hide images toggle. The static isReloadPending flag is cleared in onCreate and in every
 * lifecycle callback shown.
 */
package com.w38s;

import androidx.core.view.ViewCompat;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.TabSetupListener;

import com.google.android.material.tabs.TabLayoutMediator;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.orderkuota.app.R;

import java.util.Objects;

import app.flow.InsetsListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import app.model3.TextPair;

import app.listeners.TransactionsClickListener;
import app.listeners.TransactionsMenuClickListener;
import app.listeners.TransactionsScrollListener;
import app.listeners.ActivityCallback;
import app.listeners.BaseActivity;

import app.listing.FragmentHost;

import app.network.AppUtils;
import app.network.BottomMenuHelper;

import app.transaction.TransactionsFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionsActivity extends BaseActivity {
    public int tabIndex = 0;
    public boolean isLoading = false;
    /**
     * Search filter read from the intent extras in onCreate. It is shared by all five tab
     * fragments and is also read by onCreateOptionsMenu to decide on the badge.
     */
    public TextPair filterParams;
    /**
     * Raw list taken from prefs.getProducts() when the activity is created.
     */
    public ArrayList transactions;
    public BottomNavigationView bottomNav;
    /** Pager and adapter of the status tabs, for the fragment of the tab shown. */
    public ViewPager2 listingPager;
    /**
     * Adapter that holds the tab fragments; its fragments list is indexed by pager position.
     */
    public FragmentHost listingHost;

    /**
     * Looks up the visible tab's fragment by the pager's current position. It depends on the
     * fragments list order matching the tab order added in onCreate, and it only works after
     * onCreate has assigned listingPager and listingHost, which happens for signed-in users only.
     */
    public final TransactionsFragment getListingFragment() {
        return (TransactionsFragment) listingHost.fragments.get(listingPager.getCurrentItem());
    }
    /**
     * Static, so it is shared across instances. It is reset to false in onCreate, onStart,
     * onRestart, onResume and onStop.
     */
    public static boolean isReloadPending = false;

    /**
     * @param savedInstanceState If the activity is being re-initialized after
     *                           previously being shut down then this Bundle contains the data it most
     *                           recently supplied in onSaveInstanceState(Bundle). <b><i>Note:
     *                           Otherwise it is null.</i></b>
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactions_activity);

        // Window insets are applied to the content view only if the layout has one.
        View view = findViewById(R.id.content);
        if (view != null) {
            ViewCompat.setOnApplyWindowInsetsListener(view, new InsetsListener(view, true));
        }

        getOnBackPressedDispatcher().addCallback(new ActivityCallback(this, 15));

        isReloadPending = false;
        // Both stored credentials must be non-empty. Otherwise the else branch closes this screen
        // and opens LoginActivity.
        if (!prefs.getUsername().isEmpty() && !prefs.getToken().isEmpty()) {

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            transactions = prefs.getProducts();

            filterParams = new TextPair();
            // Search extras map onto TextPair fields: s_key to primary, s_name to secondary, s_sid
            // to label, and s_from_date and s_to_date to first and second. Missing extras leave
            // these fields null.
            filterParams.primary = getIntent().getStringExtra("s_key");
            filterParams.secondary = getIntent().getStringExtra("s_name");
            filterParams.label = getIntent().getStringExtra("s_sid");

            filterParams.first = getIntent().getStringExtra("s_from_date");
            filterParams.second = getIntent().getStringExtra("s_to_date");

            bottomNav = findViewById(R.id.navigation_bottom);
            // The hide_bottom_menu config defaults to false, so the bottom menu stays visible
            // unless the config explicitly hides it.
            if (!((boolean) prefs.getConfig(false, "hide_bottom_menu"))) {

                Menu menu = bottomNav.getMenu();
                menu.findItem(R.id.navb_transaksi).setChecked(true);

                // A custom bottom menu is applied only when one is stored. Malformed JSON is
                // ignored and leaves the default menu in place.
                if (prefs.prefs.getString("custom_bottom_menu", null) != null) {
                    try {
                        BottomMenuHelper.setupBottomNav(this, bottomNav, new JSONObject(prefs.prefs.getString("custom_bottom_menu", "{}")));
                    } catch (JSONException ignored) {
                    }
                }

                // Runs after any custom menu is applied, so every item in the final menu gets a
                // bold title.
                int count = menu.size();
                for (int i = 0; i < count; i++) {
                    MenuItem menuItem = menu.getItem(i);
                    boldMenuTitle(menuItem);
                }
            } else {
                // With no bottom menu, the toolbar's up button becomes the way to leave this
                // screen.
                toolbar.setNavigationOnClickListener(new TransactionsClickListener(this, 1));
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }

                // Removes the padding the layout reserves for the hidden bottom bar.
                findViewById(R.id.constraint).setPadding(0, 0, 0, 0);
                bottomNav.setVisibility(View.GONE);
            }

            ViewPager2 pager = findViewById(R.id.pager);
            TabLayout tabs = findViewById(R.id.tabs);

            // The order of addFragment calls fixes the tab positions 0 to 4 as all, ok, ip, cl and
            // cp. getListingFragment relies on this order.
            FragmentHost adapter = new FragmentHost(this);
            adapter.addFragment(TransactionsFragment.newInstance("all", filterParams), getString(R.string.all));
            adapter.addFragment(TransactionsFragment.newInstance("ok", filterParams), getString(R.string.status_ok));
            adapter.addFragment(TransactionsFragment.newInstance("ip", filterParams), getString(R.string.status_ip));
            adapter.addFragment(TransactionsFragment.newInstance("cl", filterParams), getString(R.string.status_cl));
            adapter.addFragment(TransactionsFragment.newInstance("cp", filterParams), getString(R.string.status_cp));

            pager.setAdapter(adapter);
            listingPager = pager;
            listingHost = adapter;
            // Keeps one page on each side of the current tab alive, so neighbouring status lists
            // are not rebuilt on every swipe.
            pager.setOffscreenPageLimit(1);

            TabLayoutMediator mediator = new TabLayoutMediator(tabs, pager, new TabSetupListener(adapter, 9));
            mediator.attach();

            // Tab selection events get a listener that holds both this activity and the adapter.
            tabs.addOnTabSelectedListener(new TransactionsScrollListener(this, adapter));
        } else {
            // Finishing first and then starting LoginActivity leaves no transactions screen in the
            // back stack behind the login screen.
            finish();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Bottom navigation clicks are routed to the shared AppUtils handler with this activity as
     * context.
     */
    public void menuClickListener(final MenuItem menuItem) {
        AppUtils.handleBottomNavigation(this, menuItem);
    }

    //**************************************************************************
    //* utility functions
    //**************************************************************************
    public static long parseDate(final TransactionsActivity activity, String inputDate) {

        // Parses dates in day-month-year form using the device's configured locale and returns
        // epoch milliseconds. A string that does not fit the pattern, such as "abc", makes parse
        // throw ParseException, and the method returns 0.
        SimpleDateFormat fromUser = new SimpleDateFormat("dd-MM-yyyy", activity.getResources().getConfiguration().locale);
        try {
            return Objects.requireNonNull(fromUser.parse(inputDate)).getTime();
        } catch (ParseException parseException) {
            return 0;
        }
    }

    /**
     * Builds the menu from the current filter and image setting. It therefore reflects the state
     * at the time the menu is created.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        MenuItem menuItem = menu.add(R.string.search);
        menuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        View actionView = View.inflate(activity, R.layout.search_menu_item, null);

        // The badge counts s_name, s_sid and both dates, but not s_key. For example, an intent
        // carrying only s_key leaves isFiltered false and the badge hidden.
        boolean isFiltered =
                !(filterParams.secondary == null ? "" : filterParams.secondary).isEmpty() ||
                        !(filterParams.label == null ? "" : filterParams.label).isEmpty() ||
                        !filterParams.getFirst().isEmpty() ||
                        !filterParams.getSecond().isEmpty();

        if (!isFiltered) {
            actionView.findViewById(R.id.badge).setVisibility(View.GONE);
        }

        menuItem.setActionView(actionView);
        // The search entry uses a custom action view, so its clicks are handled by the view's
        // listener and not by onOptionsItemSelected.
        actionView.setOnClickListener(new TransactionsClickListener(this, 0));

        // The images toggle is added only when prefs allow hiding images. Its label and listener
        // variant, 0 or 1, depend on whether images are currently shown.
        if (prefs.shouldHideImages()) {

            if (prefs.showImages()) {
                MenuItem item = menu.add(getString(R.string.hide_images));
                item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
                item.setOnMenuItemClickListener(new TransactionsMenuClickListener(this, 0));
            } else {
                MenuItem item = menu.add(getString(R.string.show_images));
                item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
                item.setOnMenuItemClickListener(new TransactionsMenuClickListener(this, 1));
            }
        }
        return true;
    }

    //************************** App life cycle *******************************
    @Override
    public final void onRestart() {
        // Each lifecycle callback clears the static reload flag after the superclass call.
        super.onRestart();
        isReloadPending = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        isReloadPending = false;
    }

    @Override
    public final void onStart() {
        super.onStart();
        isReloadPending = false;
    }

    @Override
    public final void onStop() {
        super.onStop();
        isReloadPending = false;
    }
}
