/*
 * Handles the boolean result of a camera permission or capture request for one photo slot of
 * VerificationActivity. When the result is true it shows a non-cancelable progress dialog. It then
 * runs a CropOptions task on the file, with an ImageCaptureCallback that later dismisses that
 * dialog and fills the slot. The action given at construction fixes both the angle handed to
 * CropOptions and the slot the callback updates; a false result does nothing.
 */
package app.qris.register;

import com.orderkuota.app.R;
import com.w38s.qris.VerificationActivity;

import java.io.File;

import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;
import app.util.ViewUtils;

import androidx.activity.result.ActivityResultCallback;

public final class CameraPermissionListener implements ActivityResultCallback {

    public final int action;
    public final VerificationActivity activity;
    public final File file;

    public CameraPermissionListener(VerificationActivity activity, File file, int action) {
        this.action = action;
        this.activity = activity;
        this.file = file;
    }

    @Override
    final public void onActivityResult(Object o) {
        VerificationActivity act = activity;
        // The result is cast to Boolean and unboxed in every branch, so it must be a non-null
        // Boolean.
        Boolean b = (Boolean) o;
        ProgressDialogBuilder progress;
        switch (action) {
            // Action 0 maps to callback action 2, which ImageCaptureCallback treats as the ktp
            // slot; it is the only branch that passes 270 instead of 0.
            case 0:
                if (b) {
                    progress = new ProgressDialogBuilder(act.activity);
                    progress.message = act.getString(R.string.please_wait_);
                    progress.cancelable = false;

                    ProgressDialog dialog = ViewUtils.createProgressDialog(progress);
                    new CropOptions(file, 270.0F, new ImageCaptureCallback(act, dialog, 2)).execute();
                }
                break;
            case 1:
                if (b) {
                    progress = new ProgressDialogBuilder(act.activity);
                    progress.message = act.getString(R.string.please_wait_);
                    progress.cancelable = false;

                    ProgressDialog dialog2 = ViewUtils.createProgressDialog(progress);
                    new CropOptions(file, 0.0F, new ImageCaptureCallback(act, dialog2, 1)).execute();
                }
                break;
            // Any action other than 0 or 1 ends up in the konter slot through callback action 0.
            default:
                if (b) {
                    progress = new ProgressDialogBuilder(act.activity);
                    progress.message = act.getString(R.string.please_wait_);
                    progress.cancelable = false;

                    ProgressDialog dialog3 = ViewUtils.createProgressDialog(progress);
                    new CropOptions(file, 0.0F, new ImageCaptureCallback(act, dialog3, 0)).execute();
                }
        }
    }
}
