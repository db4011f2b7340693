/*
 * Dispatches clicks on the verification screen through one integer action. Action 0 goes back; 1
 * to 6 forward to a slot's camera button; 7 to 9 open a slot's preview dialog; 10 to 12 start the
 * camera for a slot or ask for permission. Action 13, 14 and any other value upload the ktp, selfi
 * or konter photo. Within each group the order is ktp, selfi, then konter.
 */
package app.qris.register;

import android.view.View;

import com.orderkuota.app.R;
import com.w38s.qris.VerificationActivity;

import app.model3.AppStore;
import app.network.AppToast;

import androidx.core.app.ActivityCompat;

public final class VerificationClickListener implements View.OnClickListener {

    public final VerificationActivity activity;

    public final int action;

    public VerificationClickListener(VerificationActivity view, int action) {
        this.action = action;
        this.activity = view;
    }

    @Override
    public final void onClick(View view) {
        VerificationActivity act = activity;

        switch (action) {
            case 0:
                act.getOnBackPressedDispatcher().onBackPressed();
                break;
            // The pairs 1 and 2, 3 and 4, and 5 and 6 behave the same; going through performClick
            // reuses whatever listener the camera button carries.
            case 1:
                act.ktpCameraButton.performClick();
                break;
            case 2:
                act.ktpCameraButton.performClick();
                break;
            case 3:
                act.selfiCameraButton.performClick();
                break;
            case 4:
                act.selfiCameraButton.performClick();
                break;
            case 5:
                act.konterCameraButton.performClick();
                break;
            case 6:
                act.konterCameraButton.performClick();
                break;
            case 7:
                act.showPreviewDialog("ktp");
                break;
            case 8:
                act.showPreviewDialog("selfi");
                break;
            case 9:
                act.showPreviewDialog("konter");
                break;
            case 10:
                // open the camera when the permissions are granted, otherwise ask for them
                boolean hasPermissions = AppStore.hasPermissions(act.activity, act.cameraPermissions);

                if (hasPermissions) {
                    act.ktpCameraLauncher.launch(act.ktpImageUri);
                } else {
                    // Request codes 1, 2 and 3 tell the ktp, selfi and konter permission results
                    // apart when they come back to the activity.
                    ActivityCompat.requestPermissions(act, act.cameraPermissions, 1);
                }
                break;
            case 11:
                hasPermissions = AppStore.hasPermissions(act.activity, act.cameraPermissions);

                if (hasPermissions) {
                    act.selfiCameraLauncher.launch(act.selfiImageUri);
                } else {
                    ActivityCompat.requestPermissions(act, act.cameraPermissions, 2);
                }
                break;
            case 12:
                hasPermissions = AppStore.hasPermissions(act.activity, act.cameraPermissions);

                if (hasPermissions) {
                    act.konterCameraLauncher.launch(act.konterImageUri);
                } else {
                    ActivityCompat.requestPermissions(act, act.cameraPermissions, 3);
                }
                break;
            case 13:
                // No upload starts without a photo; a null bitmap, which is also the state
                // PhotoDialogClickListener leaves after clearing a slot, shows the empty-photo
                // error instead.
                if (act.ktpBitmap == null) {
                    AppToast.showError(act.activity, act.getString(R.string.error_empty_photo));
                } else {
                    act.uploadImage("ktp");
                }
                break;
            case 14:
                if (act.selfiBitmap == null) {
                    AppToast.showError(act.activity, act.getString(R.string.error_empty_photo));
                } else {
                    act.uploadImage("selfi");
                }
                break;
            // Every action not matched above, including 15 and any higher value, uploads the
            // konter photo.
            default:
                if (act.konterBitmap == null) {
                    AppToast.showError(act.activity, act.getString(R.string.error_empty_photo));
                } else {
                    act.uploadImage("konter");
                }
        }
    }
}
