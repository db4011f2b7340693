/*
 * Result callback for requests started from InfoActivity; mode 0 belongs to deleting all
 * notifications and any other mode to marking them all read. Each callback first dismisses the
 * progress dialog it was given. onSuccess2 shows its string in an error dialog for both modes.
 * onFailure2 parses its string as a JSON object and, when "success" is true, shows a success toast
 * and reloads the notifications fragment.
 */
package app.listeners;

import com.orderkuota.app.R;
import com.w38s.InfoActivity;

import app.network.AppToast;
import app.network.ResultCallback;
import app.bluetooth.ErrorDialog;
import app.notify.NotificationsFragment;
import app.progress.ProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseHandler implements ResultCallback {

    private final int mode;
    private final ProgressDialog dialog;
    private final InfoActivity activity;

    public ResponseHandler(InfoActivity activity, ProgressDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onSuccess2(String message) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                ErrorDialog.show(activity.activity, message);
                return;
            default:
                dialog.dismiss();
                ErrorDialog.show(activity.activity, message);
                return;
        }
    }

    @Override
    public final void onFailure2(String body) {
        switch (mode) {
            case 0:
                InfoActivity info = activity;
                dialog.dismiss();
                try {
                    // A body that is not a JSON object, or lacks a boolean "success" (or a
                    // "message" when success is false), raises JSONException, whose message is
                    // shown in the error dialog instead.
                    JSONObject response = new JSONObject(body);
                    if (response.getBoolean("success")) {
                        AppToast.showSuccess(info.activity, info.getString(R.string.all_notifications_deleted));
                        // The fragment field may be null, in which case only the toast appears.
                        NotificationsFragment fragment = info.notificationsFragment;
                        if (fragment != null) {
                            fragment.reload();
                        }
                    } else {
                        String message = response.getString("message");
                        ErrorDialog.show(info.activity, message);
                    }
                } catch (JSONException e) {
                    ErrorDialog.show(info.activity, e.getMessage());
                }
                return;
            // Same flow as mode 0, differing only in the success toast text.
            default:
                InfoActivity info2 = activity;
                dialog.dismiss();
                try {
                    JSONObject response = new JSONObject(body);
                    if (response.getBoolean("success")) {
                        AppToast.showSuccess(info2.activity, info2.getString(R.string.all_notifications_mark_as_read));
                        NotificationsFragment fragment = info2.notificationsFragment;
                        if (fragment != null) {
                            fragment.reload();
                        }
                    } else {
                        String message = response.getString("message");
                        ErrorDialog.show(info2.activity, message);
                    }
                } catch (JSONException e) {
                    ErrorDialog.show(info2.activity, e.getMessage());
                }
                return;
        }
    }
}
