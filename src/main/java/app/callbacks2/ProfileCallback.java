package app.callbacks2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh receiver of the history and list screens. Implementers override either
 * onRefresh or refresh; each one leads to the other.
 */
public interface ProfileCallback extends SwipeRefreshLayout.OnRefreshListener {

    @Override
    default void onRefresh() {
        refresh();
    }

    default void refresh() {
    }

    /** The order screen's refresh: clears its saved vouchers and reloads. */
    default void onVouchersCleared() {
    }
}
