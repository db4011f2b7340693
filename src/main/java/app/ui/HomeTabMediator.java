/*
 * Serves two roles over the same four untyped fields. Built with the three-argument constructor,
 * it links a TabLayout to a ViewPager2: attach checks its state, records the pager's adapter and
 * hands the pair and the tab configuration strategy to the library TabLayoutMediator, and
 * populateTabs rebuilds the tabs from that adapter. As an ItemActionListener the fields instead
 * hold a HomeActivity, a CategoryAdapter, a title string and a category list. In that role its
 * callbacks open a tapped category or show every category in a bottom sheet.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.orderkuota.app.R;
import com.w38s.HomeActivity;

import app.listeners.BottomSheetShowListener2;
import app.listing.CategoryAdapter;
import app.listing.ItemActionListener;
import app.model3.MenuCategory;
import app.network.AppUtils;

import java.util.ArrayList;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.google.android.material.tabs.TabLayoutMediator;

public final class HomeTabMediator implements ItemActionListener {
    /**
     * Holds the pager adapter after attach in the tab role, or the HomeActivity in the listener
     * role, as the casts in each method show.
     */
    public Object adapter;
    public Object tabConfigurator;
    public Object tabLayout;
    public Object viewPager;
    /**
     * Guards against a second attach in the tab role; in the listener role it is only a flag
     * passed on to AppUtils.openCategory and CategoryAdapter.
     */
    public boolean attached;

    @Override
    public void onItemSelected(final int position) {
        // Any failure, such as a position outside shownItems or a field holding another type, is
        // swallowed, and the tap then does nothing.
        try {
            final HomeActivity homeActivity = (HomeActivity) this.adapter;
            AppUtils.openCategory(homeActivity, attached, (MenuCategory) ((CategoryAdapter) this.viewPager).shownItems.get(position));
        }
        catch (Exception ignored) {
        }
    }

    public void attach() {
        final TabLayout tabLayout = (TabLayout) this.tabLayout;
        final ViewPager2 viewPager = (ViewPager2) this.viewPager;
        // Checked before the adapter is read, so a second call throws even if the pager has a new
        // adapter.
        if (this.attached) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        this.adapter = viewPager.getAdapter();
        if (this.adapter != null) {
            this.attached = true;

            // The library mediator forwards page changes to the tabs and tab selections to the
            // pager, observes the adapter data and builds the tabs (as populateTabs does) once the
            // callbacks are registered.
            new TabLayoutMediator(tabLayout, viewPager, (TabLayoutMediator.TabConfigurationStrategy) this.tabConfigurator).attach();
        }
        else {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
    }

    public void populateTabs() {
        final TabLayout tabLayout = (TabLayout) this.tabLayout;
        // Tabs are rebuilt from scratch on every call: one per adapter item, each configured by
        // the strategy and added without being selected.
        tabLayout.removeAllTabs();
        final RecyclerView.Adapter pagerAdapter = (RecyclerView.Adapter) this.adapter;
        if (pagerAdapter != null) {
            final int count = pagerAdapter.getItemCount();
            for (int j = 0; j < count; ++j) {
                final TabLayout.Tab tab = tabLayout.newTab();
                ((TabLayoutMediator.TabConfigurationStrategy) this.tabConfigurator).onConfigureTab(tab, j);
                tabLayout.addTab(tab, false);
            }
            // Selection then follows the pager, clamped to the last tab. With 3 tabs and current
            // item 5, lastIndex is 2 and tab 2 is selected; if that tab is already selected,
            // nothing is reselected.
            if (count > 0) {
                final int lastIndex = tabLayout.getTabCount() - 1;
                final int currentItem = Math.min(((ViewPager2) this.viewPager).getCurrentItem(), lastIndex);
                if (currentItem != tabLayout.getSelectedTabPosition()) {
                    tabLayout.selectTab(tabLayout.getTabAt(currentItem), true);
                }
            }
        }
    }

    @Override
    public void onMoreSelected(int position) {
        HomeActivity homeActivity = (HomeActivity) this.adapter;
        String title = (String) this.tabLayout;
        ArrayList<MenuCategory> list = (ArrayList<MenuCategory>) this.tabConfigurator;
        boolean attached = this.attached;
        int defaultCode = HomeActivity.DEFAULT_CODE;
        // Builds a bottom sheet that shows the title from the tabLayout field and every category
        // from the tabConfigurator list in a four-column grid.
        View view = View.inflate(homeActivity.activity, R.layout.all_category_dialog, null);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        CategoryAdapter categoryAdapter = new CategoryAdapter(list, 0, attached, false);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(categoryAdapter);
        BottomSheetDialog dialog = new BottomSheetDialog(homeActivity.activity);
        dialog.setContentView(view);
        // The show listener receives the activity, the sheet view and the same adapter, and it is
        // registered before show() so it runs when the sheet opens.
        dialog.setOnShowListener(new BottomSheetShowListener2(homeActivity, view, categoryAdapter, attached, 0));
        dialog.show();
    }

    /**
     * Leaves attached false and adapter null until attach runs, and attach requires the pager to
     * already have an adapter.
     */
    public HomeTabMediator(TabLayout tabLayout, ViewPager2 viewPager, TabLayoutMediator.TabConfigurationStrategy tabConfigurator) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.tabConfigurator = tabConfigurator;
    }

    public HomeTabMediator() {}
}
