package app.dispatch;

import norrotro.QrisHistoryFragment;

/**
 * Removes a transaction's row from the timed-QR history list on the UI thread (the row shown at
 * child index position when it was found).
 */
public final class RemoveItemRunnable implements Runnable {
    public final QrisHistoryFragment fragment;
    public final Object transaction;
    public final int position;
    public final int kind;

    public RemoveItemRunnable(QrisHistoryFragment fragment, Object transaction, int position, int kind) {
        this.fragment = fragment;
        this.transaction = transaction;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        int index = fragment.adapter.items.indexOf(transaction);
        if (index >= 0) {
            fragment.adapter.items.remove(index);
            fragment.adapter.notifyItemRemoved(index);
        }
    }
}
