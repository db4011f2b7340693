/*
 * Routes list events from the cash-out history screen: an item action goes to the host
 * CashOutActivity, and a swipe-to-refresh calls the fragment's reloadHistory.
 */
package cashout;

import com.w38s.CashOutActivity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model3.Transaction;

import app.listing.OnItemActionListener;

public final class CashOutHistoryCallbacks implements OnItemActionListener, SwipeRefreshLayout.OnRefreshListener {
    public final CashOutHistoryFragment historyFragment;

    public CashOutHistoryCallbacks(CashOutHistoryFragment historyFragment) {
        this.historyFragment = historyFragment;
    }

    /**
     * Casts the host, so this throws unless the fragment is attached to a CashOutActivity.
     */
    @Override
    public void onItemAction(int position, Transaction transaction) {
        ((CashOutActivity) this.historyFragment.requireActivity()).onItemAction(position, transaction);
    }

    @Override
    public void onRefresh() {
        this.historyFragment.reloadHistory();
    }
}
