package app.listeners;

import android.content.DialogInterface;

import com.w38s.NorroTroActivity;

import app.ui.DismissHandler;

/** Closing a live QRIS dialog stops its countdown and its status receiver and puts the screen back. */
public final class QrisDismissListener implements DialogInterface.OnDismissListener {
    public final NorroTroActivity activity;
    public final CountdownTimer timer;
    public final QrisStatusReceiver receiver;

    public QrisDismissListener(NorroTroActivity activity, CountdownTimer timer, QrisStatusReceiver receiver) {
        this.activity = activity;
        this.timer = timer;
        this.receiver = receiver;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        timer.cancel();
        // The receiver unregisters itself after its first match.
        try {
            activity.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
        }
        new DismissHandler(activity, 1).onDismiss(dialog);
    }
}
