package app.common;

import android.content.Context;

import app.bluetooth.ErrorDialog;

/**
 * Message shown to the user from a server reply (madera profile screen); the same dialog as
 * ErrorDialog.
 */
public final class Messages {
    private Messages() {
    }

    public static void show(Context context, String message) {
        ErrorDialog.show(context, message);
    }
}
