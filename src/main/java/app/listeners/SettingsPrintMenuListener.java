/*
 * Applies a choice from the print-logo menu. Mode 0 deletes the stored logo and its settings, mode
 * 1 turns logo printing on, and any other mode turns it off while keeping the logo. Each branch
 * then closes the dialog and refreshes the logo preference's summary.
 */
package app.listeners;

import androidx.appcompat.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.MenuItem;

import com.orderkuota.app.R;
import com.w38s.SettingsActivity;

import app.util.ViewUtils;

public final class SettingsPrintMenuListener
        implements MenuItem.OnMenuItemClickListener {

    public final int mode;
    public final SettingsActivity.SettingsFragment settings;
    public final AlertDialog dialog;

    public SettingsPrintMenuListener(SettingsActivity.SettingsFragment settingsFragment, AlertDialog alertDialog, int n) {
        this.mode = n;
        this.settings = settingsFragment;
        this.dialog = alertDialog;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.mode) {
            case 0: {
                SettingsActivity.SettingsFragment settingsFragment = this.settings;
                SharedPreferences sharedPreferences = settingsFragment.getPreferenceManager().getSharedPreferences();
                // Preference writes are skipped when no SharedPreferences is available, but the
                // dialog and summary are still updated.
                if (sharedPreferences != null) {
                    // Removes print_logo, logo and print_use_logo in one apply, clearing the whole
                    // logo setup. The preview image is reset below.
                    sharedPreferences.edit().remove("print_logo").remove("logo").remove("print_use_logo").apply();
                }
                this.dialog.dismiss();
                settingsFragment.logoPref.updateSummary(settingsFragment.styleSummary(settingsFragment.getString(R.string.not_used)));
                settingsFragment.logoPref.setImage(null);
                break;
            }
            case 1: {
                SettingsActivity.SettingsFragment settingsFragment = this.settings;
                SharedPreferences sharedPreferences = settingsFragment.getPreferenceManager().getSharedPreferences();
                if (sharedPreferences != null) {
                    ViewUtils.putBoolean(sharedPreferences, "print_use_logo", true);
                }
                this.dialog.dismiss();
                settingsFragment.logoPref.updateSummary(settingsFragment.styleSummary(settingsFragment.getString(R.string.used)));
                break;
            }
            default: {
                SettingsActivity.SettingsFragment settingsFragment = this.settings;
                SharedPreferences sharedPreferences = settingsFragment.getPreferenceManager().getSharedPreferences();
                if (sharedPreferences != null) {
                    // Only the use flag is removed here and the saved logo data stays, so mode 1
                    // can set the flag again later.
                    sharedPreferences.edit().remove("print_use_logo").apply();
                }
                this.dialog.dismiss();
                settingsFragment.logoPref.updateSummary(settingsFragment.styleSummary(settingsFragment.getString(R.string.not_used)));
            }
        }
        // The menu click is always consumed.
        return true;
    }
}
