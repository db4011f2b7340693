/*
 * Adjusts an AlertDialog once it is shown, with mode selecting the change. Modes 0, 1, 2 and any
 * value other than 3 add FLAG_KEEP_SCREEN_ON and raise the window's screenBrightness to 1.0, the
 * top of its range. Mode 3 only turns off all-caps text on the positive and negative buttons.
 */
package app.listeners;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.w38s.HomeActivity;
import com.w38s.TransferActivity;
import com.w38s.qris.MainActivity;


import java.util.Objects;

public final class DialogWindowOnShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;

    public final int mode;

    public DialogWindowOnShowListener(AlertDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    /**
     * Keeps the screen on and sets full brightness, or turns off all-caps on the dialog buttons.
     */
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int mode = this.mode;
        AlertDialog dialog = this.dialog;
        switch (mode) {
            case 0:
                // Modes 0 and 1 wrap getWindow() in requireNonNull, so a dialog without a window
                // throws NullPointerException here, whereas mode 2 and the default branch skip the
                // change silently.
                Objects.requireNonNull(dialog.getWindow()).addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // The brightness edit only takes effect once the attributes are passed back
                // through setAttributes, which is why every window branch ends with that call.
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                layoutParams.screenBrightness = 1.0f;
                dialog.getWindow().setAttributes(layoutParams);
                return;
            case 1:
                int defaultInt = HomeActivity.defaultInt;
                Objects.requireNonNull(dialog.getWindow()).addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                WindowManager.LayoutParams layoutParams2 = dialog.getWindow().getAttributes();
                layoutParams2.screenBrightness = 1.0f;
                dialog.getWindow().setAttributes(layoutParams2);
                return;
            case 2:
                int defaultIndex = TransferActivity.DEFAULT_INDEX;
                if (dialog.getWindow() != null) {
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    WindowManager.LayoutParams layoutParams3 = dialog.getWindow().getAttributes();
                    layoutParams3.screenBrightness = 1.0f;
                    dialog.getWindow().setAttributes(layoutParams3);
                    return;
                }
                return;
            case 3:
                int defaultValue = MainActivity.DEFAULT_VALUE;
                try {
                    // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE; any
                    // exception, such as an absent button, is swallowed so the dialog still shows
                    // with its default caps.
                    dialog.getButton(-1).setAllCaps(false);
                    dialog.getButton(-2).setAllCaps(false);
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                int defaultValue2 = MainActivity.DEFAULT_VALUE;
                if (dialog.getWindow() != null) {
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    WindowManager.LayoutParams layoutParams4 = dialog.getWindow().getAttributes();
                    layoutParams4.screenBrightness = 1.0f;
                    dialog.getWindow().setAttributes(layoutParams4);
                    return;
                }
                return;
        }
    }
}
