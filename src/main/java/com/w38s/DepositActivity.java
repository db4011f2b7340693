/*
 * Shows a two-page tabbed screen, a top-up page and an e-wallet information page, in a ViewPager2
 * linked to a TabLayout. The options menu gets one extra item whose action view is a balance
 * badge, and that item starts hidden and disabled.
 */
package com.w38s;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;

import app.ui.TabSetupListener;

import com.google.android.material.tabs.TabLayout;
import com.orderkuota.app.R;

import java.util.Objects;

import app.listing.FragmentHost;

import deposit.DepositFragment;
import deposit.InformationFragment;

import app.listeners.BaseActivity;

public class DepositActivity extends BaseActivity {
    public static final int defaultCode = 0;

    public TabLayout tabLayout;
    public MenuItem balanceMenuItem;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deposit_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager2 viewPager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tabs);
        // Pages are registered in order, so index 0 is the top-up fragment and index 1 the
        // e-wallet one. The titles given here are what the tab setup listener gets from the
        // adapter.
        FragmentHost adapter = new FragmentHost(getSupportFragmentManager(), getLifecycle());
        adapter.addFragment(new DepositFragment(), "Isi Saldo");
        adapter.addFragment(new InformationFragment(), "E-Wallet");
        viewPager.setAdapter(adapter);
        // attach() creates the tabs from the adapter. getTabAt below returns them only after this
        // call, so the icon setup must stay after it.
        new TabLayoutMediator(tabLayout, viewPager, new TabSetupListener(adapter, 6)).attach();
        // A limit of 2 keeps both pages alive while switching, so neither fragment is rebuilt when
        // its tab is reselected.
        viewPager.setOffscreenPageLimit(2);
        TabLayout.Tab product = tabLayout.getTabAt(0);
        // requireNonNull throws if the adapter produced fewer tabs than the two icons expect.
        Objects.requireNonNull(product).setIcon(R.drawable.deposit_tab1);
        TabLayout.Tab history = tabLayout.getTabAt(1);
        Objects.requireNonNull(history).setIcon(R.drawable.deposit_tab2);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The item shows the badge layout as its action view rather than a plain title, and is
        // always placed in the action bar once made visible.
        balanceMenuItem = menu.add(R.string.dot3);
        balanceMenuItem.setActionView(R.layout.badge_balance);
        balanceMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        balanceMenuItem.setEnabled(false);
        balanceMenuItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

}
