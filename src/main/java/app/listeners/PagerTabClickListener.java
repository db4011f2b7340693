/*
 * Switches a two-page ViewPager2 when a tab button is tapped, shared by three screens whose modes
 * come in pairs: 0 and 1, 2 and 3, 4 and the rest. Modes 0, 2 and 4 select page 0. Modes 1, 3 and
 * every other value select page 1.
 */
package app.listeners;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.w38s.CashOutActivity;
import com.w38s.NorroTroActivity;
import com.w38s.qris.QRISMerchantActivity;

public final class PagerTabClickListener implements View.OnClickListener {

    private final ViewPager2 pager;
    private final int mode;

    public PagerTabClickListener(ViewPager2 pager, int mode) {
        this.mode = mode;
        this.pager = pager;
    }

    @Override
    public final void onClick(View v) {

        final ViewPager2 local = pager;
        final int action = mode;

        switch (action) {
            case 0:
                int DEFAULT_INDEX = CashOutActivity.NO_VALUE;
                // Moves only when the pager sits on the other page, so tapping the tab of the
                // current page does nothing.
                if (local.getCurrentItem() == 1) {
                    local.setCurrentItem(0);
                }
                return;

            case 1:
                DEFAULT_INDEX = CashOutActivity.NO_VALUE;
                if (local.getCurrentItem() == 0) {
                    local.setCurrentItem(1);
                }
                return;

            case 2:
                int DEFAULT_INDEX_Q = NorroTroActivity.DEFAULT_VALUE;
                if (local.getCurrentItem() == 1) {
                    local.setCurrentItem(0);
                }
                return;

            case 3:
                DEFAULT_INDEX_Q = NorroTroActivity.DEFAULT_VALUE;
                if (local.getCurrentItem() == 0) {
                    local.setCurrentItem(1);
                }
                return;

            case 4:
                int DEFAULT_INDEX_M = QRISMerchantActivity.DEFAULT_INDEX;
                if (local.getCurrentItem() == 1) {
                    local.setCurrentItem(0);
                }
                return;

            // Every unlisted mode, including negatives and values above 5, lands here and selects
            // page 1.
            default:
                DEFAULT_INDEX_M = QRISMerchantActivity.DEFAULT_INDEX;
                if (local.getCurrentItem() == 0) {
                    local.setCurrentItem(1);
                }
                return;
        }
    }
}
