/*
 * Runnable that acts on a CashOutDetailsActivity in one of two ways chosen by mode: 0 shows an
 * error toast through the activity's activity field, and any other value ends polling by flagging
 * the timeout and tearing down the poll timer.
 */
package app.listeners;

import app.network.AppToast;

import com.w38s.CashOutDetailsActivity;

import java.util.Timer;

public final class CashOutTimerTask implements Runnable {
    public final int mode;
    public final CashOutDetailsActivity activity;

    public CashOutTimerTask(CashOutDetailsActivity cashOutDetailsActivity, int mode) {
        this.mode = mode;
        this.activity = cashOutDetailsActivity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        CashOutDetailsActivity cashOutDetailsActivity = this.activity;
        switch (mode) {
            case 0:
                AppToast.showError(cashOutDetailsActivity.activity, "Logo tidak dapat dicetak!");
                return;
            default:
                // The flag is set before the timer check, so the timeout is recorded even when no
                // timer exists; nulling the field afterwards makes a repeat run skip the cancel.
                cashOutDetailsActivity.timeoutReached = true;
                Timer timer = cashOutDetailsActivity.pollTimer;
                if (timer != null) {
                    timer.cancel();
                    cashOutDetailsActivity.pollTimer.purge();
                    cashOutDetailsActivity.pollTimer = null;
                    return;
                }
                return;
        }
    }
}
