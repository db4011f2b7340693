/*
 * Connects the history fragment's swipe-to-refresh gesture and its row actions: refresh restarts
 * the fragment's list, and each row action is passed on to the host activity together with its
 * Transaction.
 */
package norrotro;

import app.listing.OnItemActionListener;
import app.model3.Transaction;

import com.w38s.NorroTroActivity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class QrisHistoryListener implements SwipeRefreshLayout.OnRefreshListener, OnItemActionListener {
    public final QrisHistoryFragment fragment;

    public QrisHistoryListener(QrisHistoryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only works while the fragment is hosted by NorroTroActivity; any other host throws
     * ClassCastException.
     */
    @Override
    public void onItemAction(final int id, final Transaction transaction) {
        ((NorroTroActivity) fragment.requireActivity()).handleQrisResult(id, transaction);
    }

    @Override
    public void onRefresh() {
        // Also stops any polling timer, because refresh cancels it.
        fragment.refresh();
    }
}
