/*
 * Reacts to tab selections in several screens through one TabLayout listener whose kind picks what
 * happens. Depending on kind, it stores the selected position, shows or hides menu items by the
 * tab's text, toggles a view's visibility, or moves a ViewPager2 to the tab's position. Only
 * onTabSelected() acts; the unselect and reselect callbacks change nothing. The target is held as
 * KeyEvent.Callback, a type both activities and views implement, and is cast per kind when a tab
 * is chosen.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.orderkuota.app.R;
import com.w38s.InfoActivity;
import com.w38s.SendMoneyActivity;
import com.w38s.madera.CashOutActivity;
import com.w38s.madera.TopUpMaderaActivity;
import com.w38s.madera.TopUpOKActivity;

import app.listeners.CategoryClickHandler;
import app.listing.FragmentHost;
import com.google.android.material.tabs.TabLayout;

/**
 * Tab selection listener; the kind selects which screen is updated.
 */
public final class MenuStateListener implements TabLayout.OnTabSelectedListener {
    /**
     * Picks which screen onTabSelected() updates; kind 6 and above expect a ViewPager2 target.
     */
    public final int kind;
    /**
     * Screen or pager this listener updates. It is typed broadly so that both activities and a
     * ViewPager2 fit.
     */
    public final KeyEvent.Callback target;

    /**
     * The kind must match the target's runtime type, since onTabSelected() casts target per kind.
     */
    public MenuStateListener(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tabItem) {
        int kind = this.kind;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tabItem) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tabItem) {
        switch (kind) {
            case 0:
                ((CashOutActivity) target).selectedTab = tabItem.getPosition();
                return;
            case 1:
            {
                TopUpMaderaActivity topUpMaderaActivity;
                topUpMaderaActivity = (TopUpMaderaActivity) target;
                // The filter item is shown only for a tab whose text is exactly "Riwayat Topup";
                // tabs with null or other text hide it. A null menu item is skipped in both cases.
                if (tabItem.getText() != null && tabItem.getText().equals("Riwayat Topup")) {
                    MenuItem menuItem = topUpMaderaActivity.filterMenuItem;
                    if (menuItem != null) {
                        menuItem.setVisible(true);
                        return;
                    }
                    return;
                }
                MenuItem menuItem2 = topUpMaderaActivity.filterMenuItem;
                if (menuItem2 != null) {
                    menuItem2.setVisible(false);
                    return;
                }
                return;
            }
            case 2:
            {
                TopUpOKActivity topUpOKActivity;
                topUpOKActivity = (TopUpOKActivity) target;
                // Same rule as kind 1, applied to the second top-up screen.
                if (tabItem.getText() != null && tabItem.getText().equals("Riwayat Topup")) {
                    MenuItem menuItem = topUpOKActivity.filterMenuItem;
                    if (menuItem != null) {
                        menuItem.setVisible(true);
                        return;
                    }
                    return;
                }
                MenuItem menuItem2 = topUpOKActivity.filterMenuItem;
                if (menuItem2 != null) {
                    menuItem2.setVisible(false);
                    return;
                }
                return;
            }
            case 3:
                InfoActivity infoActivity;
                infoActivity = (InfoActivity) target;
                // tabItem.getPosition() equal to 1 hides tabActionView (8); any other value shows it (0).
                if (tabItem.getPosition() == 1) {
                    infoActivity.tabActionView.setVisibility(View.GONE);
                    return;
                } else {
                    infoActivity.tabActionView.setVisibility(View.VISIBLE);
                    return;
                }
            case 4:
                SendMoneyActivity sendMoneyActivity = (SendMoneyActivity) target;
                // Kind 4 compares the tab text with string resources. The history tab hides the
                // action item and shows the filter item, and every other tab does the reverse.
                if (tabItem.getText() != null && tabItem.getText().equals(sendMoneyActivity.getString(R.string.history))) {
                    MenuItem menuItem = sendMoneyActivity.actionMenuItem;
                    if (menuItem != null) {
                        menuItem.setVisible(false);
                    }
                    // The filter menu item is created the first time the history tab is shown
                    if (sendMoneyActivity.filterMenuItem == null) {
                        if (sendMoneyActivity.menu != null) {
                            // The item is created only when the menu exists. Flag 2 is
                            // MenuItem.SHOW_AS_ACTION_ALWAYS, and the custom view forwards clicks
                            // to CategoryClickHandler kind 0 with this listener.
                            MenuItem menuProvider = sendMoneyActivity.menu.add(sendMoneyActivity.getString(R.string.filter));
                            sendMoneyActivity.filterMenuItem = menuProvider;
                            sendMoneyActivity.filterMenuItem.setShowAsActionFlags(2);
                            final View menuItemLayout = View.inflate(sendMoneyActivity.activity, R.layout.filter_menu_item, null);
                            sendMoneyActivity.filterMenuItem.setActionView(menuItemLayout);
                            sendMoneyActivity.updateFilterIndicator();
                            menuItemLayout.setOnClickListener(new CategoryClickHandler(this, 0));
                        }
                    }
                    MenuItem menuItem2 = sendMoneyActivity.filterMenuItem;
                    if (menuItem2 != null) {
                        menuItem2.setVisible(true);
                        return;
                    }
                    return;
                }
                // The info tab also calls loadInfo() before the menu items are switched back.
                if (tabItem.getText() != null && tabItem.getText().equals(sendMoneyActivity.getString(R.string.info))) {
                    sendMoneyActivity.loadInfo();
                }
                MenuItem menuItem3 = sendMoneyActivity.actionMenuItem;
                if (menuItem3 != null) {
                    menuItem3.setVisible(true);
                }
                MenuItem menuItem4 = sendMoneyActivity.filterMenuItem;
                if (menuItem4 != null) {
                    menuItem4.setVisible(false);
                    return;
                }
                return;
            case 5:
                ((ViewPager2) target).setCurrentItem(tabItem.getPosition());
                return;
            default:
                ViewPager2 viewPager = (ViewPager2) target;
                viewPager.setCurrentItem(tabItem.getPosition(), true);
                return;
        }
    }

    /**
     * Always builds a kind 0 listener bound to the cash-out screen, so onTabSelected() only stores the tab's
     * value into selectedTab.
     */
    public MenuStateListener(CashOutActivity cashOutActivity, FragmentHost fragmentHost, ViewPager2 viewPager2) {
        kind = 0;
        target = cashOutActivity;
    }

    private final void onItemChangedC(TabLayout.Tab tabItem) {
    }

    private final void onPageChangedD(TabLayout.Tab tabItem) {
    }

    private final void onSelectionChangedE(TabLayout.Tab tabItem) {
    }

    private final void onScrollChangedF(TabLayout.Tab tabItem) {
    }

    private final void onStateChangedG(TabLayout.Tab tabItem) {
    }

    private final void onSizeChangedH(TabLayout.Tab tabItem) {
    }

    private final void onFocusChangedI(TabLayout.Tab tabItem) {
    }
}
