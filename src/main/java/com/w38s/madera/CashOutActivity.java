/*
 * Hosts two tabs in a ViewPager2 through FragmentHost: the cash-out form and a HistoryFragment
 * that receives the filter object as its "filter" argument. updateBadge reads that filter's four
 * fields to show or hide the badge on the search action. The toolbar navigation, balance text and
 * search action each hand clicks to CashOutClickListener, each with its own kind. An "id" extra
 * builds a Transaction carrying only that uid and opens its details on start.
 */
package com.w38s.madera;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.orderkuota.app.R;

import java.util.ArrayList;

import app.listeners.BaseActivity;
import app.listing.FragmentHost;
import app.model2.TextQuad;
import app.model2.Transaction;
import app.model3.Account2;
import app.ui.CashOutClickListener;
import app.ui.MenuStateListener;
import app.ui.TabSetupListener;
import db.ActionClickListener;
import fb.ui.CashOutFormFragment;
import fb.ui.HistoryFragment;

/**
 * E-wallet cash withdrawal (routes /akun/nobu/tarik_tunai[/id]): a form tab that issues a
 * withdrawal token and a history tab of the tokens, with a filter sheet (first = from date,
 * second = to date, third = number, fourth = bank). An id in the intent opens that token's details.
 */
public class CashOutActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;
    public static final int DEFAULT_FLAG = 0;
    public TextQuad filter;
    public ArrayList<Account2> bankList = new ArrayList<>();
    public int selectedTab;
    public HistoryFragment historyFragment;
    public TextView balanceText;
    public MenuItem searchItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.madera_cashout_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new CashOutClickListener(this, 1));
        balanceText = findViewById(R.id.balance);
        // The balance starts with the dot3 string as its text and "******" as its tag, both set
        // before its click listener is attached.
        balanceText.setText(R.string.dot3);
        balanceText.setTag("******");
        balanceText.setOnClickListener(new CashOutClickListener(this, 2));

        filter = new TextQuad();
        ViewPager2 viewPager = findViewById(R.id.pager);
        TabLayout tabLayout = findViewById(R.id.tabs);
        FragmentHost fragmentHost = new FragmentHost(getSupportFragmentManager(), getLifecycle());
        fragmentHost.addFragment(new CashOutFormFragment(), "Tarik Tunai");
        Bundle args = new Bundle();
        args.putSerializable("filter", filter);
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(args);
        fragmentHost.addFragment(fragment, "Riwayat");
        // A limit equal to the page count (2) keeps both pages alive, so switching tabs does not
        // recreate either.
        viewPager.setOffscreenPageLimit(fragmentHost.fragments.size());
        viewPager.setAdapter(fragmentHost);
        // attach() has to come after setAdapter, since TabLayoutMediator throws
        // IllegalStateException when the pager has no adapter.
        new TabLayoutMediator(tabLayout, viewPager, new TabSetupListener(fragmentHost, 0)).attach();
        tabLayout.addOnTabSelectedListener(new MenuStateListener(this, fragmentHost, viewPager));

        String id = getIntent().getStringExtra("id");
        // A null or empty id skips the details sheet and just shows the tabs.
        if (id != null && !id.isEmpty()) {
            Transaction transaction = new Transaction();
            transaction.uid = id;
            showHistoryDetail(transaction);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        searchItem = menu.add(getString(R.string.search));
        searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        View view = View.inflate(activity, R.layout.search_menu_item, null);
        searchItem.setActionView(view);
        // Runs after setActionView because updateBadge returns early without an action view. With
        // no filter set, the badge starts hidden.
        updateBadge();
        // Clicks on a custom action view do not reach the menu item's own click handling, so the
        // view gets its own listener.
        view.setOnClickListener(new CashOutClickListener(this, 0));
        return true;
    }

    /** Shows the filter badge while any filter field is set. */
    public final void updateBadge() {
        if (searchItem == null || searchItem.getActionView() == null) {
            return;
        }
        // Example: only fourth (the bank) set means filtered is true and the badge is visible. All
        // four empty hides it with GONE.
        boolean filtered = !filter.first.isEmpty() || !filter.second.isEmpty()
                || !filter.third.isEmpty() || !filter.fourth.isEmpty();
        searchItem.getActionView().findViewById(R.id.badge).setVisibility(filtered ? View.VISIBLE : View.GONE);
    }

    /** Opens the details sheet of a token from the history. */
    public final void showHistoryDetail(Transaction transaction) {
        // The details sheet comes from ActionClickListener's constructor; the object is not kept.
        new ActionClickListener(this, transaction);
    }
}
