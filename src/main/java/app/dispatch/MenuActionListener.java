package app.dispatch;

import android.app.Activity;

import app.listeners.ActivityCallback;

/**
 * The back-press callback of a second group of screens (balance, blog post, cash-out, contact us,
 * deposit details, edit profile, home, order, top-up and transfer details); it behaves as
 * ActivityCallback.
 */
public class MenuActionListener extends ActivityCallback {
    public final Activity host;

    public MenuActionListener(Activity owner, int kind) {
        super(owner, kind);
        this.host = owner;
    }
}
