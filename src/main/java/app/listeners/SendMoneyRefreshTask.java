package app.listeners;

import com.w38s.SendMoneyDetailsActivity;

import java.util.TimerTask;

/**
 * Polls a pending send-money transfer (every 5 s while the details screen shows it): asks for the
 * history entry again on the UI thread. Kind 0 is started from showStatus, 1 from onResume.
 */
public final class SendMoneyRefreshTask extends TimerTask {
    public final SendMoneyDetailsActivity activity;
    public final int kind;

    public SendMoneyRefreshTask(SendMoneyDetailsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> SendMoneyDetailsActivity.loadHistory(activity, activity.transaction.id));
    }
}
