/*
 * Configures each tab that a TabLayoutMediator creates: the variant picks a custom tab layout, and
 * the title always comes from the FragmentHost for the tab's position. Several variants share a
 * layout: 0, 2 and 3 use tab_madera_topup; 4, 5 and the default use tab_textview2_all_caps; 7 and
 * 9 use tab_trx_all_caps. Variant 8 sets no custom view, so its tabs keep TabLayout's default
 * view.
 */
package app.ui;

import app.listing.FragmentHost;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.material.tabs.TabLayout;
import com.orderkuota.app.R;
import com.w38s.AccountActivity;
import com.w38s.BalanceActivity;
import com.w38s.DepositActivity;
import com.w38s.SendMoneyActivity;
import com.w38s.TransactionsActivity;
import com.w38s.madera.CashOutActivity;
import com.w38s.madera.InfoActivity;
import com.w38s.madera.TopUpMaderaActivity;
import com.w38s.madera.TopUpOKActivity;
import com.w38s.qris.HistoryActivity;

public final class TabSetupListener implements TabLayoutMediator.TabConfigurationStrategy {
    public final int variant;
    public final FragmentHost adapter;

    public TabSetupListener(FragmentHost fragmentAdapter, int variant) {
        this.variant = variant;
        this.adapter = fragmentAdapter;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        FragmentHost fragmentAdapter = this.adapter;
        switch (this.variant) {
            case 0:
                int i2 = CashOutActivity.DEFAULT_FLAG;
                // The custom view is set before the text. TabLayout shows the tab text in a
                // TextView with id android.R.id.text1 inside a custom view, if the layout has one.
                tab.setCustomView(R.layout.tab_madera_topup);
                tab.setText(fragmentAdapter.getTitle(i));
                return;
            case 1:
                int i3 = InfoActivity.DEFAULT_FLAG;
                tab.setCustomView(R.layout.tab_madera_account);
                tab.setText(fragmentAdapter.getTitle(i));
                return;
            case 2:
                int i4 = TopUpMaderaActivity.DEFAULT_CODE;
                tab.setCustomView(R.layout.tab_madera_topup);
                tab.setText(fragmentAdapter.getTitle(i));
                return;
            case 3:
                int i5 = TopUpOKActivity.DEFAULT_VALUE;
                tab.setCustomView(R.layout.tab_madera_topup);
                tab.setText(fragmentAdapter.getTitle(i));
                return;
            case 4:
                int i6 = AccountActivity.DEFAULT_FLAG;
                tab.setCustomView(R.layout.tab_textview2_all_caps);
                tab.setText(fragmentAdapter.getTitle(i));
                return;
            case 5:
                int i7 = BalanceActivity.DEFAULT_FLAG;
                tab.setCustomView(R.layout.tab_textview2_all_caps);
                tab.setText(fragmentAdapter.getTitle(i));
                return;
            case 6:
                int i8 = DepositActivity.defaultCode;
                // custom_tab_icon still receives the title; whether the title appears depends on
                // that layout having a text1 view.
                tab.setCustomView(R.layout.custom_tab_icon);
                tab.setText(fragmentAdapter.getTitle(i));
                return;
            case 7:
                int i9 = com.w38s.InfoActivity.INITIAL_TAB;
                tab.setCustomView(R.layout.tab_trx_all_caps);
                tab.setText(fragmentAdapter.getTitle(i));
                return;
            case 8:
                // With no custom view set, the text appears in TabLayout's default tab view.
                int i10 = SendMoneyActivity.DEFAULT_INDEX;
                tab.setText(fragmentAdapter.getTitle(i));
                return;
            case 9:
                boolean z = TransactionsActivity.isReloadPending;
                tab.setCustomView(R.layout.tab_trx_all_caps);
                tab.setText(fragmentAdapter.getTitle(i));
                return;
            default:
                int i11 = HistoryActivity.NO_FILTER;
                tab.setCustomView(R.layout.tab_textview2_all_caps);
                tab.setText(fragmentAdapter.getTitle(i));
                return;
        }
    }
}
