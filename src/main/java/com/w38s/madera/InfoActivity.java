/*
 * Sets up a toolbar with up navigation and a ViewPager2 holding two InformationFragment pages,
 * "account-info" and "card-info". Each page learns which one it is from its "id" argument.
 * TabLayoutMediator with TabSetupListener kind 1 links the tabs to the pages.
 */
package com.w38s.madera;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.orderkuota.app.R;

import app.callbacks.ClickHandler;
import app.listeners.BaseActivity;
import app.listing.FragmentHost;
import app.ui.TabSetupListener;
import app.web2.InformationFragment;

/**
 * E-wallet account information (route /in-app/madera/account-info): one tab per server page
 * (madera_redirect actions account-info and card-info), each shown by app.web2.InformationFragment.
 */
public class InfoActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    private static InformationFragment page(String id) {
        // The arguments are set before the fragment reaches the host, so the fragment can read
        // "id" as soon as it is created.
        Bundle args = new Bundle();
        args.putString("id", id);
        InformationFragment fragment = new InformationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.madera_info_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new ClickHandler(this, 4));
        ViewPager2 viewPager = findViewById(R.id.pager);
        TabLayout tabLayout = findViewById(R.id.tabs);
        FragmentHost fragmentHost = new FragmentHost(getSupportFragmentManager(), getLifecycle());
        fragmentHost.addFragment(page("account-info"), "Info Akun");
        fragmentHost.addFragment(page("card-info"), "Info Kartu");
        // A limit equal to the page count (2) keeps both pages alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(fragmentHost.fragments.size());
        viewPager.setAdapter(fragmentHost);
        // attach() follows setAdapter, because the mediator throws IllegalStateException when the
        // pager has no adapter.
        new TabLayoutMediator(tabLayout, viewPager, new TabSetupListener(fragmentHost, 1)).attach();
    }
}
