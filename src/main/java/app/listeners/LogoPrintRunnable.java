/*
 * A deferred task for the transaction details screen, picked by an action code. Code 0 starts the
 * arrow view's slide-in animation. Code 1 and every other code show the same error toast on the
 * activity.
 */
package app.listeners;

import com.w38s.TransactionDetailsActivity;

import app.network.AppToast;

public final class LogoPrintRunnable implements Runnable {
    public final int action;
    public final TransactionDetailsActivity activity;

    public LogoPrintRunnable(TransactionDetailsActivity transactionDetailsActivity, int i) {
        this.action = i;
        this.activity = transactionDetailsActivity;
    }

    @Override
    public final void run() {
        int i = this.action;
        TransactionDetailsActivity transactionDetailsActivity2 = this.activity;
        switch (i) {
            case 0:
                // Slides the arrow down by exactly its current height while fading it to full
                // opacity over 600 ms. The same height goes to the animation listener (mode 1).
                int measuredHeight = transactionDetailsActivity2.arrowView.getHeight();
                transactionDetailsActivity2.arrowView.animate().translationY(measuredHeight).alpha(1.0f).setDuration(600L).setListener(new SlideAnimationListener(transactionDetailsActivity2, measuredHeight, 1));
                return;
            case 1:
                final int i2 = TransactionDetailsActivity.DEFAULT_FLAG;
                // Code 1 and the default branch behave identically, so any nonzero code ends up
                // here.
                AppToast.showError(transactionDetailsActivity2.activity, "Logo tidak dapat dicetak!");
                return;
            default:
                final int i3 = TransactionDetailsActivity.DEFAULT_FLAG;
                AppToast.showError(transactionDetailsActivity2.activity, "Logo tidak dapat dicetak!");
                return;
        }
    }
}
