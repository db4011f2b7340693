/*
 * Hosts a two-page top-up screen, with a top-up form and a history list, in a ViewPager2 linked to
 * tabs. onCreate builds a filter object whose fourth field holds a status label from tabTitles,
 * passes it to the history fragment as the serialized "filter" argument, and keeps both pages
 * created. The options menu adds a hidden search action view, and updateBadge shows its badge
 * whenever any filter field differs from its default.
 */
package com.w38s.madera;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import app.dispatch.h0_2;

import app.ui.TabSetupListener;
import app.ui.MenuStateListener;
import app.ui.HomeTabMediator;
import app.ui.TopUpMaderaClickListener;

import com.google.android.material.tabs.TabLayout;
import com.orderkuota.app.R;

import app.topup.TopUpHistoryFragment;
import app.topup.TopUpMaderaFragment;

import app.model2.TextQuad;

import app.listeners.BaseActivity;

import app.listing.FragmentHost;

/**
 * Topup Madera.
 */

public class TopUpMaderaActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;
    /**
     * Status filter labels. Index 0 is the unfiltered default that updateBadge compares against.
     */
    public final String[] tabTitles = {"-- Semua --", "Berhasil", "Dalam Proses", "Gagal"};
    public TabLayout tabLayout;
    public TopUpHistoryFragment historyFragment;
    /**
     * Filter state: fourth holds the selected status label, and first to third are text fields
     * that count as active when non-empty.
     */
    public TextQuad filter;
    public MenuItem searchItem;
    public MenuItem filterMenuItem;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.madera_topup_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getOnBackPressedDispatcher().addCallback(new h0_2(this, 7));
        toolbar.setNavigationOnClickListener(new TopUpMaderaClickListener(this, 1));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        filter = new TextQuad();
        // Starting from the unfiltered label keeps the badge hidden at first.
        filter.fourth = tabTitles[0];
        ViewPager2 viewPager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tabs);
        FragmentHost fragmentHost = new FragmentHost(getSupportFragmentManager(), getLifecycle());
        fragmentHost.addFragment(new TopUpMaderaFragment(), "Topup Saldo");
        TextQuad propagatedFilter = filter;
        Bundle args = new Bundle();
        args.putSerializable("filter", propagatedFilter);
        TopUpHistoryFragment fragment = new TopUpHistoryFragment();
        fragment.setArguments(args);
        fragmentHost.addFragment(fragment, "Riwayat Topup");
        // The offscreen limit equals the page count, two here, so both pages stay created while
        // the user moves between tabs.
        viewPager.setOffscreenPageLimit(fragmentHost.fragments.size());
        viewPager.setAdapter(fragmentHost);
        new HomeTabMediator(tabLayout, viewPager, new TabSetupListener(fragmentHost, 2)).attach();
        tabLayout.addOnTabSelectedListener(new MenuStateListener(this, 1));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // searchItem and filterMenuItem refer to the same item. It starts hidden, and its action
        // view carries the badge.
        searchItem = menu.add(getString(R.string.search));
        filterMenuItem = searchItem;
        searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        searchItem.setVisible(false);
        View view = View.inflate(activity, R.layout.search_menu_item, null);
        searchItem.setActionView(view);
        // Called only after setActionView, because updateBadge reads the action view.
        updateBadge();
        view.setOnClickListener(new TopUpMaderaClickListener(this, 0));

        return true;
    }

    /**
     * Needs searchItem, so it must run only after onCreateOptionsMenu. The badge appears when
     * first, second or third is non-empty, or when fourth is not tabTitles[0]. For example, fourth
     * "Gagal" with the rest empty shows it, and fourth "-- Semua --" with empty text hides it. A
     * null action view leaves the badge unchanged.
     */
    public final void updateBadge() {
        View actionView = searchItem.getActionView();
        if (actionView != null) {
            if ((filter.first != null && !filter.first.isEmpty()) ||
                    (filter.second != null && !filter.second.isEmpty()) ||
                    (filter.fourth != null && !filter.fourth.equals(tabTitles[0])) ||
                    ((filter.third != null && !filter.third.isEmpty()))) {
                actionView.findViewById(R.id.badge).setVisibility(View.VISIBLE);
            } else {
                actionView.findViewById(R.id.badge).setVisibility(View.GONE);
            }
        }
    }
}
