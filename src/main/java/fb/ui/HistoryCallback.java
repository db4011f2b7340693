package fb.ui;

import app.adapter.OnHistoryItemClickListener;
import app.model2.Transaction;

import com.w38s.madera.CashOutActivity;

import g2.j_2;

/**
 * One object serves as both the history item click listener and the j_2 callback that reloads the
 * list.
 */
public final class HistoryCallback implements OnHistoryItemClickListener, j_2 {

    public final HistoryFragment fragment;

    public HistoryCallback(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(Transaction tx) {
        ((CashOutActivity) fragment.Q()).showHistoryDetail(tx);
    }

    /**
     * Resets the list and fetches history again from the start.
     */
    @Override
    public void e() {
        fragment.reloadHistory();
    }
}
