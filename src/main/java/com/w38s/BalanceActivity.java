/*
 * Shows balance history. onCreate sends users with no stored username or token to login; otherwise
 * it sets up the toolbar, the balance text, an add-balance button, and three history tabs (all,
 * debit, credit) fed from one filter model built from intent extras. A "transfer" extra opens the
 * send-balance screen at once. The options menu adds a send action and a filter action whose badge
 * hides when neither date filter is set. parseDateToMillis turns dd-MM-yyyy text into epoch
 * milliseconds using the resources' locale.
 */
package com.w38s;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import app.dispatch.MenuActionListener;

import app.ui.HomeTabMediator;
import app.ui.MenuItemHandler;
import app.ui.TabSetupListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.orderkuota.app.R;

import java.util.Objects;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.listing.FragmentHost;

import app.listeners.BaseActivity;
import app.listeners.BalanceClickListener;

import app.model3.BalanceSearchModel;

import app.transaction.BalanceHistoryFragment;

public class BalanceActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Built in onCreate from intent extras, handed to every tab, and read again by
     * onCreateOptionsMenu for the badge.
     */
    public BalanceSearchModel filterParams;

    /**
     * Returns midnight of the parsed day in the default time zone as epoch milliseconds; text that
     * does not parse returns 0, which callers cannot tell apart from the epoch itself.
     */
    public static long parseDateToMillis(BalanceActivity balance, String date) {
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", balance.getResources().getConfiguration().locale);

        try {
            Date parsedDate = dateFormat.parse(date);
            return Objects.requireNonNull(parsedDate).getTime();
        } catch (ParseException ignored) {
            return 0;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_activity);

        // Either value empty means no session: the activity finishes and login opens, and none of
        // the setup below runs.
        if (prefs.getUsername().isEmpty() || prefs.getToken().isEmpty()) {
            finish();
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            getOnBackPressedDispatcher().addCallback(new MenuActionListener(this, 13));

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new BalanceClickListener(this, 1));
            if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            TextView balanceView = findViewById(R.id.accountBalance);
            balanceView.setText(prefs.preferences.getString("balance_str", getString(R.string.dot3)));

            // The send screen starts on top right away, and this screen stays underneath it.
            if (getIntent().getBooleanExtra("transfer", false)) {
                Intent transferIntent = new Intent(this, SendBalanceActivity.class);
                startActivity(transferIntent);
            }

            FloatingActionButton fab = findViewById(R.id.addBalance);
            fab.setColorFilter(-1);
            fab.setOnClickListener(new BalanceClickListener(this, 2));

            filterParams = new BalanceSearchModel();
            // Each extra is null when the intent lacks it.
            filterParams.fromDate = getIntent().getStringExtra("s_from_date");
            filterParams.toDate = getIntent().getStringExtra("s_to_date");
            filterParams.description = getIntent().getStringExtra("s_note");

            ViewPager2 viewPager = findViewById(R.id.pager);
            TabLayout tabLayout = findViewById(R.id.tabs);
            FragmentHost adapter = new FragmentHost(this);

            // All three tabs share the filter model and differ only in the type key: "all",
            // "debet" or "kredit".
            adapter.addFragment(BalanceHistoryFragment.newInstance("all", filterParams), getString(R.string.all));
            adapter.addFragment(BalanceHistoryFragment.newInstance("debet", filterParams), getString(R.string.debit));
            adapter.addFragment(BalanceHistoryFragment.newInstance("kredit", filterParams), getString(R.string.credit));

            viewPager.setAdapter(adapter);
            (new HomeTabMediator(tabLayout, viewPager, new TabSetupListener(adapter, 5))).attach();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuItem sendMenuItem = menu.add(getString(R.string.send_balance));
        sendMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        sendMenuItem.setIcon(R.drawable.ic_send_white);
        sendMenuItem.setOnMenuItemClickListener(new MenuItemHandler(this, 3));

        // A custom action view is used so the filter item can carry a badge; it is inflated
        // without a parent.
        View filterActionView = View.inflate(activity, R.layout.filter_menu_item, null);
        MenuItem filterMenuItem = menu.add(getString(R.string.filter));
        filterMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // The badge hides only when both dates are empty, so setting either date alone keeps it
        // visible.
        if (
                filterParams.getFromDate().isEmpty() &&
                        filterParams.getToDate().isEmpty()
        ) {
            filterActionView.findViewById(R.id.badge).setVisibility(View.GONE);
        }

        filterMenuItem.setActionView(filterActionView);
        // The listener goes on the action view itself, since that view replaces the item's default
        // one and receives the taps.
        filterActionView.setOnClickListener(new BalanceClickListener(this, 0));

        return true;
    }

}
