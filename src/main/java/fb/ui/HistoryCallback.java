package fb.ui;

import app.adapter.OnHistoryItemClickListener;
import app.model2.Transaction;

import com.w38s.madera.CashOutActivity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * One object serves as both the history item click listener and the SwipeRefreshLayout.OnRefreshListener callback that reloads the
 * list.
 */
public final class HistoryCallback implements OnHistoryItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    public final HistoryFragment fragment;

    public HistoryCallback(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(Transaction tx) {
        ((CashOutActivity) fragment.requireActivity()).showHistoryDetail(tx);
    }

    /**
     * Resets the list and fetches history again from the start.
     */
    @Override
    public void onRefresh() {
        fragment.reloadHistory();
    }
}
