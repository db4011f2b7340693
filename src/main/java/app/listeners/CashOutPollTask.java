/*
 * Refreshes a cash-out details screen on a timer: each run calls the activity's fetchDetails with
 * the current transaction id. In mode 0 the task also stops the polling once the activity holds no
 * transaction. As a TimerTask, run executes on the Timer's own thread, not the UI thread.
 */
package app.listeners;

import com.w38s.CashOutDetailsActivity;

import app.model3.Transaction;

import java.util.Timer;
import java.util.TimerTask;

public final class CashOutPollTask extends TimerTask {
    /**
     * 0 selects the self-stopping poll; any other value fetches on every tick.
     */
    public final int mode;
    public final CashOutDetailsActivity activity;

    public CashOutPollTask(CashOutDetailsActivity cashOutDetailsActivity, int i6) {
        super();
        mode = i6;
        activity = cashOutDetailsActivity;
    }

    @Override
    public final void run() {
        int i6 = mode;
        CashOutDetailsActivity cashOutDetailsActivity = activity;
        switch (i6) {
            case 0:
                Transaction transaction = cashOutDetailsActivity.transaction;
                // Mode 0 checks transaction on every tick. When it is null, the timer is cancelled
                // and purged, and the timer reference is cleared.
                if (transaction != null) {
                    CashOutDetailsActivity.fetchDetails(cashOutDetailsActivity, transaction.id);
                    return;
                }
                Timer timer = cashOutDetailsActivity.pollTimer;
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    cashOutDetailsActivity.pollTimer = null;
                    return;
                }
                return;
            // Reads transaction without a null check, so this mode needs a transaction set before
            // the first tick.
            default:
                CashOutDetailsActivity.fetchDetails(cashOutDetailsActivity, cashOutDetailsActivity.transaction.id);
                return;
        }
    }
}
