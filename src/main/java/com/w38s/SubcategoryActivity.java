/*
 * Shows a category's subcategories in a non-swipeable ViewPager2 with tabs. It builds either one
 * CategoryListFragment from the categories extra, or one page per MenuCategory from the tabs
 * extra. Each tab page is a subcategory list or an InformationFragment loading the tab's link.
 * SubcategoryTabBinder connects the TabLayout to the pager, and one JsBridge per distinct link is
 * kept in bridges. Without a title, or without either extra, the activity sets get_new_category,
 * shows an error toast and goes back.
 */
package com.w38s;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.orderkuota.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import app.listeners.ActivityCallback;
import app.listeners.BaseActivity;
import app.listeners.SubcategoryClickListener;
import app.listeners.SubcategoryTabBinder;
import app.listing.FragmentHost;
import app.model3.MenuCategory;
import app.network.AppToast;
import app.network.JsBridge;
import app.ui.MenuItemHandler;
import app.util.ViewUtils;
import app.web.CategoryListFragment;
import app.web.InformationFragment;

public class SubcategoryActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0, DEFAULT_INDEX = 0, NO_ID = 0;
    public ViewPager2 pager;
    public FragmentHost fragmentHost;
    /** The same pager and adapter under the names the tab binder reads. */
    public ViewPager2 viewPager;
    public FragmentHost pagerAdapter;
    /**
     * Keyed by link, so tabs sharing the same link share one JsBridge, the first one created.
     */
    public final HashMap<String, JsBridge> bridges = new HashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String animation = getIntent().getStringExtra("animation");

        // A missing animation extra counts as none; only left gets a custom enter transition.
        if (animation == null) {
            animation = "none";
        }

        if (animation.equals("left")) {
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        }

        OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();

        dispatcher.addCallback(new ActivityCallback(this, 11));

        Serializable list = getIntent().getSerializableExtra("categories");
        Serializable tabs = getIntent().getSerializableExtra("tabs");

        // Validation happens before setContentView, so the failure path never inflates the layout.
        if (getIntent().getStringExtra("title") == null || (list == null && tabs == null)) {
            ViewUtils.savePreference(prefs.prefs, "get_new_category", true);

            AppToast.showError(activity, getString(R.string.category_empty));

            getOnBackPressedDispatcher().onBackPressed();
            return;
        }

        String mode = getIntent().getStringExtra("type");
        // When both extras are present, tabs takes precedence and categories is not used.
        ArrayList categories = list != null ? (ArrayList) list : null;
        ArrayList<MenuCategory> arrayList = tabs != null ? (ArrayList<MenuCategory>) tabs : null;
        boolean circleIcon = getIntent().getBooleanExtra("circle_icon", true);

        setContentView(R.layout.subcategory_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle(getIntent().getStringExtra("title"));
        toolbar.setNavigationOnClickListener(new SubcategoryClickListener(this, 0));

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // With an action bar present, this listener replaces the one set above.
            toolbar.setNavigationOnClickListener(new SubcategoryClickListener(this, 1));
        }

        pager = findViewById(R.id.pager);
        // User swipes are off, so page changes come from tab selection or from code.
        pager.setUserInputEnabled(false);
        viewPager = pager;

        TabLayout tabLayout = findViewById(R.id.tabs);

        fragmentHost = new FragmentHost(getSupportFragmentManager(), getLifecycle());
        pagerAdapter = fragmentHost;

        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                MenuCategory category = arrayList.get(i);

                // A tab with subcategories becomes a list page and one with a non-empty link
                // becomes a web page; a tab with neither adds no page, so page count can be lower
                // than tab count.
                if (category.subCategories != null) {
                    fragmentHost.addFragment(CategoryListFragment.newInstance(category.subCategories, category.title, mode, circleIcon), category.title);
                } else if (!category.link.isEmpty()) {
                    Bundle args = new Bundle();

                    args.putString("url", category.link);

                    Fragment fragment = new InformationFragment();
                    fragment.setArguments(args);

                    if (!bridges.containsKey(category.link)) {
                        bridges.put(category.link, new JsBridge(this, new SubcategoryTabBinder(this), true));
                    }

                    fragmentHost.addFragment(fragment, category.title);
                }
            }
        } else {
            fragmentHost.addFragment(CategoryListFragment.newInstance(categories, getIntent().getStringExtra("title"), mode, circleIcon), getIntent().getStringExtra("title"));
        }

        pager.setAdapter(fragmentHost);

        if (arrayList != null) {
            // A single tab hides the tab strip, but the mediator is still attached below.
            if (arrayList.size() == 1) {
                tabLayout.setVisibility(View.GONE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
            }

            new TabLayoutMediator(tabLayout, pager, new SubcategoryTabBinder(this)).attach();
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        // Pages up to two positions away from the current one are kept alive by the pager.
        pager.setOffscreenPageLimit(2);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(R.string.home);

        item.setIcon(R.drawable.ic_baseline_home_24_w);
        item.setShowAsActionFlags(2);
        item.setOnMenuItemClickListener(new MenuItemHandler(this, 6));

        // Returns true without calling super, so only this home item is added.
        return true;
    }


}
