package app.qris.register;

import com.w38s.qris.MainActivity;

import app.network.AppToast;

/** Shows a message on the QRIS home from another thread (as information, or as an error). */
public final class ShowMessageRunnable implements Runnable {
    public final MainActivity activity;
    public final String message;
    public final boolean info;

    public ShowMessageRunnable(MainActivity activity, String message, boolean info) {
        this.activity = activity;
        this.message = message;
        this.info = info;
    }

    @Override
    public void run() {
        if (info) {
            AppToast.showInfo(activity, message);
        } else {
            AppToast.showError(activity, message);
        }
    }
}
