package app.qris.register;

import android.content.DialogInterface;
import android.view.MenuItem;

import com.orderkuota.app.R;
import com.w38s.qris.MainActivity;

/**
 * Confirm button of the "speak the QRIS amount" question: turns the setting to the other state
 * and shows it on the menu icon.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final boolean enabled;
    public final MenuItem item;

    public DialogButtonListener(MainActivity activity, boolean enabled, MenuItem item) {
        this.activity = activity;
        this.enabled = enabled;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.prefs.prefs.edit().putBoolean("qris_amount_sound", !enabled).apply();
        item.setIcon(enabled ? R.drawable.outline_volume_off_24w : R.drawable.outline_volume_up_24w);
    }
}
