package app.bluetooth;

import android.content.Context;

/**
 * Message popup for server replies (account and QRIS screens); the same dialog as ErrorDialog.
 */
public final class MessagePopup {
    private MessagePopup() {
    }

    public static void show(Context context, String message) {
        ErrorDialog.show(context, message);
    }
}
