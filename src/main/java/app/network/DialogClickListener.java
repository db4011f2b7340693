/*
 * Handles a button tap in the alert dialogs that UiTask builds, and each instance is tied to one
 * action chosen when it is constructed. Actions 0 and 1 serve the location-services prompt, and 2
 * and 3 serve the location-permission prompt. Action 2, action 4, action 5 and any other value
 * open the app's settings screen through the bridge.
 */
package app.network;

import android.content.DialogInterface;
import android.content.Intent;
import androidx.activity.result.ActivityResultLauncher;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final JsBridge host;
    public final int action;

    public DialogClickListener(JsBridge jsBridge, int i) {
        this.action = i;
        this.host = jsBridge;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        JsBridge jsBridge = this.host;
        // The dialog's which argument is not read. Only the stored action picks the branch, so the
        // positive and negative buttons each need their own instance.
        switch (this.action) {
            case 0:
                // Records code 2 on the bridge before opening the system location settings. If
                // contactLauncher is null, nothing opens, but the code has still changed.
                jsBridge.permissionRequestCode = 2;
                ActivityResultLauncher imageCaptureLauncher = jsBridge.contactLauncher;
                if (imageCaptureLauncher != null) {
                    imageCaptureLauncher.launch(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                    return;
                }
                return;
            case 1:
                AppToast.showError(jsBridge.activity, "Layanan lokasi tidak diaktifkan");
                // Actions 1, 2 and 3 all dismiss the bridge activity's progress dialog, whether
                // the user gives up or goes to settings.
                jsBridge.activity.getProgressDialog().dismiss();
                return;
            case 2:
                jsBridge.activity.getProgressDialog().dismiss();
                jsBridge.startActivitySafely(jsBridge.repository.createAppSettingsIntent());
                return;
            case 3:
                jsBridge.activity.getProgressDialog().dismiss();
                return;
            case 4:
                jsBridge.startActivitySafely(jsBridge.repository.createAppSettingsIntent());
                return;
            case 5:
                jsBridge.startActivitySafely(jsBridge.repository.createAppSettingsIntent());
                return;
            default:
                jsBridge.startActivitySafely(jsBridge.repository.createAppSettingsIntent());
                return;
        }
    }
}
