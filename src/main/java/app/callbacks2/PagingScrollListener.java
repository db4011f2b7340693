package app.callbacks2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.TaskRunnable;
import app.notify.NotificationsFragment;
import app.transaction.TransactionsFragment;

/**
 * Load-more scroll listener of the notification list (kind 7) and the transaction list (kind 6):
 * when the last rows come into view and no page is loading, the next page is requested.
 */
public final class PagingScrollListener extends RecyclerView.OnScrollListener {
    public final Object fragment;
    public final int kind;

    public PagingScrollListener(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (manager == null) {
            return;
        }
        int lastVisible = manager.findLastVisibleItemPosition();
        int itemCount = manager.getItemCount();
        if (kind == 7) {
            NotificationsFragment owner = (NotificationsFragment) fragment;
            owner.lastVisible = lastVisible;
            if (!owner.loading && owner.page < owner.pageCount && itemCount <= lastVisible + owner.threshold) {
                owner.loading = true;
                // Scrolls down, shows the progress bar, steps the page and loads it.
                recyclerView.post(new TaskRunnable(owner, 21));
            }
            return;
        }
        TransactionsFragment owner = (TransactionsFragment) fragment;
        // hasMore is cleared while a page loads and set again from the reply.
        if (owner.hasMore && lastVisible >= itemCount - 1) {
            owner.page++;
            owner.loadTransactions();
        }
    }
}
