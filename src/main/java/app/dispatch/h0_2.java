package app.dispatch;

import android.app.Activity;

import app.listeners.ActivityCallback;

/**
 * The back-press callback of a third group of screens (phone verification, favorites, info, PWA,
 * password, KTP, profile, top-up, QRIS payment and scan); it behaves as ActivityCallback.
 */
public class h0_2 extends ActivityCallback {

    public h0_2(Activity owner, int kind) {
        super(owner, kind);
    }
}
