/*
 * Hosts two pager tabs, a top-up fragment and a history fragment, and keeps the history filter,
 * whose non-default state is shown by a badge on a toolbar action. onCreate starts the filter with
 * the first status choice, passes it to the history fragment as an argument and connects the tabs
 * to the pager. onCreateOptionsMenu builds the action item whose custom view holds the badge that
 * updateBadge reads.
 */
package com.w38s.madera;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import app.dispatch.MenuActionListener;

import app.listeners.BaseActivity;

import app.listing.FragmentHost;

import app.callback2.BaseFragment;

import app.topup2.TopUpHistoryFragment;
import app.topup2.TopUpOkFragment;

import app.model2.TextQuad;

import app.ui.HomeTabMediator;
import app.ui.MenuStateListener;
import app.ui.TabSetupListener;
import app.ui.TopUpOKClickListener;

import com.google.android.material.tabs.TabLayout;
import com.orderkuota.app.R;

public class TopUpOKActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Index 0 is the default status choice: it seeds the filter's fourth field and is the value
     * updateBadge treats as unfiltered.
     */
    public final String[] statusFilters = {"-- Semua --", "Berhasil", "Dalam Proses", "Gagal"};
    public TopUpHistoryFragment historyFragment;
    /**
     * Filter state: first, second and third count as default when null or empty, while fourth
     * holds a status from statusFilters.
     */
    public TextQuad filter;
    /**
     * filterMenuItem is assigned this same item, so both fields refer to one MenuItem.
     */
    public MenuItem searchMenuItem;
    public MenuItem filterMenuItem;

    @Override 
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.madera_topup_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getOnBackPressedDispatcher().addCallback(new MenuActionListener(this, 9));
        toolbar.setNavigationOnClickListener(new TopUpOKClickListener(this, 0));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        TextQuad textQuad = new TextQuad();
        this.filter = textQuad;
        textQuad.fourth = this.statusFilters[0];
        ViewPager2 viewPager2 = (ViewPager2) findViewById(R.id.pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        FragmentHost fragmentHost = new FragmentHost(getSupportFragmentManager(), getLifecycle());
        fragmentHost.addFragment(new TopUpOkFragment(), "Topup Saldo");
        TextQuad currentFilter = this.filter;
        Bundle bundle = new Bundle();
        // The history fragment receives the filter object as its "filter" argument.
        bundle.putSerializable("filter", currentFilter);
        BaseFragment topUpHistoryFragment = new TopUpHistoryFragment();
        topUpHistoryFragment.setArguments(bundle);
        fragmentHost.addFragment(topUpHistoryFragment, "Riwayat Topup");
        // Uses the fragment count, two here, as the offscreen limit so neither page is torn down
        // when the user switches tabs.
        viewPager2.setOffscreenPageLimit(fragmentHost.fragments.size());
        viewPager2.setAdapter(fragmentHost);
        new HomeTabMediator(tabLayout, viewPager2, new TabSetupListener(fragmentHost, 3)).attach();
        tabLayout.addOnTabSelectedListener(new MenuStateListener(this, 2));
    }

    @Override 
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.searchMenuItem = menu.add(getString(R.string.search));
        this.filterMenuItem = this.searchMenuItem;
        this.searchMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Added hidden, but the badge state is still computed right away below.
        this.searchMenuItem.setVisible(false);
        View inflate = View.inflate(this.activity, R.layout.search_menu_item, null);
        this.searchMenuItem.setActionView(inflate);
        // Called after setActionView so the badge lookup finds the inflated layout instead of
        // returning early on a null action view.
        updateBadge();
        inflate.setOnClickListener(new TopUpOKClickListener(this, 1));
        return true;
    }

    public final void updateBadge() {
        View actionView = this.searchMenuItem.getActionView();
        if (actionView == null) {
            return;
        }
        // The badge is hidden only while every filter is at its default
        String str = this.filter.first;
        // Example: with first, second and third empty and fourth "Berhasil", the fourth test fails
        // and the badge shows; setting fourth back to statusFilters[0] hides it. The fourth field
        // is compared with equals, so an empty status string also shows the badge.
        if ((str == null || str.isEmpty()) && (((str = this.filter.second) == null || str.isEmpty()) && (((str = this.filter.fourth) == null || str.equals(this.statusFilters[0])) && ((str = this.filter.third) == null || str.isEmpty())))) {
            actionView.findViewById(R.id.badge).setVisibility(View.GONE);
        } else {
            actionView.findViewById(R.id.badge).setVisibility(View.VISIBLE);
        }
    }
}
