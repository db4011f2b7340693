package app.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.w38s.StartupActivity;

import app.callback.MultiCallback;

/**
 * Buttons of the startup error dialogs. When the config request failed (codes 0 and 1): exit
 * closes the app screen, "keep logged in" goes on with the cached data. When the server refused
 * the session (codes 2 and 3): exit closes the screen, "re-login" signs out and opens the login
 * screen.
 */
public final class DialogButtonClickListener implements View.OnClickListener {
    public final MultiCallback callback;
    public final DialogInterface dialog;
    public final int code;

    public DialogButtonClickListener(MultiCallback callback, DialogInterface dialog, int code) {
        this.callback = callback;
        this.dialog = dialog;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        StartupActivity startup = (StartupActivity) callback.target;
        switch (code) {
            case 1:
                dialog.dismiss();
                startup.proceedAfterSplash(null);
                return;
            case 3:
                // The sign-out clears the stored session and starts the login screen.
                new DialogActionListener(startup, 12).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                return;
            default:
                dialog.dismiss();
                startup.finish();
                return;
        }
    }
}
