/*
 * Runs one UI action for the bridge, chosen by the int given at construction;
 * PermissionResultHandler posts instances through runOnUiThread. Actions show toasts, set or clear
 * FLAG_SECURE, open alert dialogs whose buttons are DialogClickListener instances, open the
 * contact list, or launch the bridge's scanner, camera-crop or permission launchers. Actions 16
 * and default set permissionRequestCode before launching, and PermissionResultHandler reads that
 * code back to route the result. Each launcher is a nullable bridge field, and a launch is skipped
 * when its launcher is null.
 */
package app.network;

import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.bluetooth.ContactListDialog;
import app.bluetooth.MaterialAlertBuilder;
import app.callback3.MultiCallbackHandler;
import app.callback3.ResponseHandler;
import app.listeners.BaseActivity;
import app.model3.AppStore;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.canhub.cropper.CropImageContractOptions;
import app.ui.DialogDismissListener2;

import com.orderkuota.app.R;

import java.io.File;
import java.util.Date;
import androidx.activity.result.ActivityResultLauncher;

public final class UiTask implements Runnable {

    public final JsBridge host;
    /**
     * Values 0 to 16 each select a case; any other value runs the default camera-permission
     * request.
     */
    public final int action;

    public UiTask(JsBridge jsBridge, int i) {
        this.action = i;
        this.host = jsBridge;
    }

    @Override 
    public final void run() {
        int i = this.action;
        JsBridge jsBridge = this.host;
        switch (i) {
            case 0:
                Toast.makeText(jsBridge.activity, "URL tidak benar", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                // FLAG_SECURE keeps the window out of screenshots and non-secure displays until
                // action 3 clears it.
                jsBridge.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                return;
            case 2:
                // Creates a MultiCallbackHandler with 7 and routes its result to ResponseHandler
                // action 3 on this bridge. The handler instance is not stored.
                new MultiCallbackHandler(jsBridge.activity, 7).setOnResult(new ResponseHandler(jsBridge, 3));
                return;
            case 3:
                jsBridge.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                return;
            case 4:
                BaseActivity dispatchActivity2 = jsBridge.activity;
                AppToast.showError(dispatchActivity2, dispatchActivity2.getString(R.string.fiture_not_available));
                return;
            case 5:
                BaseActivity dispatchActivity3 = jsBridge.activity;
                LocationManager locationManager = (LocationManager) dispatchActivity3.getSystemService("location");
                // A null LocationManager or an enabled GPS provider ends the action with nothing
                // shown; only a disabled GPS shows the prompt.
                if (locationManager != null && !locationManager.isProviderEnabled("gps")) {
                    MaterialAlertBuilder materialAlertBuilder = new MaterialAlertBuilder(dispatchActivity3);
                    materialAlertBuilder.setIcon(R.drawable.ic_location_on_black_24dp);
                    materialAlertBuilder.setTitle("Layanan Lokasi");
                    materialAlertBuilder.setMessageWithFont("Untuk melanjutkan silakan aktifkan layanan lokasi");
                    // The positive button is DialogClickListener action 0, which opens location
                    // settings. The negative button is action 1, which shows an error toast and
                    // dismisses the progress dialog. The dialog cannot be cancelled, so the user
                    // must pick one of the two.
                    materialAlertBuilder.applyPositiveButton("Aktifkan", new DialogClickListener(jsBridge, 0));
                    materialAlertBuilder.setNegativeButtonResource(R.string.cancel, new DialogClickListener(jsBridge, 1));
                    materialAlertBuilder.setCancelable(false);
                    materialAlertBuilder.create().show();
                    return;
                }
                return;
            case 6:
                ActivityResultLauncher imageCaptureLauncher = jsBridge.scannerLauncher;
                if (imageCaptureLauncher != null) {
                    // The getClass() call only throws when repository is null. scannerParams is
                    // called statically and receives false here and true in action 7.
                    jsBridge.repository.getClass();
                    imageCaptureLauncher.launch(AppStore.scannerParams(false));
                    return;
                }
                return;
            case 7:
                ActivityResultLauncher imageCaptureLauncher2 = jsBridge.scannerLauncher;
                if (imageCaptureLauncher2 != null) {
                    jsBridge.repository.getClass();
                    imageCaptureLauncher2.launch(AppStore.scannerParams(true));
                    return;
                }
                return;
            case 8:
                // Actions 8 to 11 each show a rejected-permission dialog for camera, location,
                // contact and storage in that order. Their settings buttons use
                // DialogClickListener 4, 2, 6 and 5. Only action 9's back button uses action 3,
                // which dismisses the progress dialog, and only dialog 8 stays cancelable.
                MaterialAlertBuilder materialAlertBuilder2 = new MaterialAlertBuilder(jsBridge.activity);
                materialAlertBuilder2.setTitleResource(R.string.request_permission);
                materialAlertBuilder2.setMessageWithFont(jsBridge.activity.getString(R.string.permission_camera_rejected_message));
                materialAlertBuilder2.setPositiveButtonResource(R.string.settings, new DialogClickListener(jsBridge, 4));
                materialAlertBuilder2.setNegativeButtonResource(R.string.close, new DialogDismissListener2(9));
                materialAlertBuilder2.show();
                return;
            case 9:
                MaterialAlertBuilder materialAlertBuilder3 = new MaterialAlertBuilder(jsBridge.activity);
                materialAlertBuilder3.setTitleResource(R.string.request_permission);
                materialAlertBuilder3.setCancelable(false);
                materialAlertBuilder3.setMessageWithFont(jsBridge.activity.getString(R.string.permission_location_rejected_message));
                materialAlertBuilder3.setPositiveButtonResource(R.string.settings, new DialogClickListener(jsBridge, 2));
                materialAlertBuilder3.setNegativeButtonResource(R.string.back, new DialogClickListener(jsBridge, 3));
                materialAlertBuilder3.show();
                return;
            case 10:
                MaterialAlertBuilder materialAlertBuilder4 = new MaterialAlertBuilder(jsBridge.activity);
                materialAlertBuilder4.setTitleResource(R.string.request_permission);
                materialAlertBuilder4.setCancelable(false);
                materialAlertBuilder4.setMessageWithFont(jsBridge.activity.getString(R.string.permission_contact_rejected_message));
                materialAlertBuilder4.setPositiveButtonResource(R.string.settings, new DialogClickListener(jsBridge, 6));
                materialAlertBuilder4.setNegativeButtonResource(R.string.close, new DialogDismissListener2(9));
                materialAlertBuilder4.show();
                return;
            case 11:
                MaterialAlertBuilder materialAlertBuilder5 = new MaterialAlertBuilder(jsBridge.activity);
                materialAlertBuilder5.setTitleResource(R.string.request_permission);
                materialAlertBuilder5.setCancelable(false);
                materialAlertBuilder5.setMessageWithFont(jsBridge.activity.getString(R.string.permission_storage_rejected_message));
                materialAlertBuilder5.setPositiveButtonResource(R.string.settings, new DialogClickListener(jsBridge, 5));
                materialAlertBuilder5.setNegativeButtonResource(R.string.close, new DialogDismissListener2(9));
                materialAlertBuilder5.show();
                return;
            case 12:
                jsBridge.showToast("error", "JSON data tidak benar");
                return;
            case 13:
                BaseActivity dispatchActivity4 = jsBridge.activity;
                // The authority is the package name plus ".provider". FileProvider.getUriForFile
                // throws if no provider with that authority covers the cache directory.
                String str = dispatchActivity4.getPackageName() + ".provider";
                String path = dispatchActivity4.getCacheDir().getPath();
                // Example: with currentTimeMillis 123456 the target is the cache directory's
                // Take-Picture-123456.jpg. If that file exists and cannot be deleted, the name
                // becomes Take-Picture-123456-<current time>.jpg.
                String name = "Take-Picture-" + System.currentTimeMillis();
                File file = new File(path + File.separator + name + ".jpg");
                if (file.exists()) {
                    if (!file.delete()) {
                        file = new File(path + File.separator + name + "-" + new Date().getTime() + ".jpg");
                    }
                }
                Uri uriForFile = FileProvider.getUriForFile(dispatchActivity4, str, file);
                // The constructor gets neutral defaults. Only the fields assigned below shape this
                // capture.
                // android-image-cropper's CropImageOptions, library defaults; the earlier options took: (null, null, 0.0F, 0.0F, 0.0F, null, null, false, false, false, false, false,
                CropImageOptions pickerConfig = new CropImageOptions(/*
                        false, 0, 0.0F, false, 0, 0, 0.0F, 0, 0.0F, 0.0F, 0.0F, 0, 0, 0.0F, 0, 0, 0, 0, 0, 0, 0, 0,
                        false, false, 0.0F, 0, null, -1, -1*/);
                // The camera is the only source, guidelines are shown, and the output is JPEG
                // written to the FileProvider Uri above. As a color int, -1 is opaque white for
                // the menu icon and text.
                pickerConfig.guidelines = CropImageView.Guidelines.ON;
                pickerConfig.imageSourceIncludeGallery = false;
                pickerConfig.imageSourceIncludeCamera = true;
                pickerConfig.activityMenuIconColor = -1;
                pickerConfig.activityMenuTextColor = -1;
                pickerConfig.outputCompressFormat = Bitmap.CompressFormat.JPEG;
                pickerConfig.cropMenuCropButtonIcon = R.drawable.ic_check_white_24dp;
                pickerConfig.autoZoomEnabled = true;
                pickerConfig.showProgressBar = true;
                pickerConfig.customOutputUri = uriForFile;
                ActivityResultLauncher imageCaptureLauncher3 = jsBridge.cameraLauncher;
                // If cameraLauncher was never set, the file Uri is built but nothing is launched.
                if (imageCaptureLauncher3 != null) {
                    // The image Uri argument is null; the source comes from the options above.
                    imageCaptureLauncher3.launch(new CropImageContractOptions(null, pickerConfig));
                    return;
                }
                return;
            case 14:
                BaseActivity dispatchActivity = jsBridge.activity;
                AppToast.showError(dispatchActivity, dispatchActivity.getString(R.string.no_app_found));
                return;
            case 15:
                // The contact dialog's listener is a FormFillHandler on this bridge, set before
                // show().
                ContactListDialog contactListDialog = new ContactListDialog(jsBridge.activity);
                contactListDialog.listener = new FormFillHandler(jsBridge);
                contactListDialog.show();
                return;
            case 16:
                // Code 9 is set before the request so that PermissionResultHandler posts UiTask 7
                // when the camera is granted. The chain is action 16, then code 9, then CAMERA
                // granted, then the scanner launched with true. A denial makes that handler call
                // requestPermissionFor("camera").
                jsBridge.permissionRequestCode = 9;
                ActivityResultLauncher imageCaptureLauncher4 = jsBridge.permissionLauncher;
                if (imageCaptureLauncher4 != null) {
                    imageCaptureLauncher4.launch(new String[]{"android.permission.CAMERA"});
                    return;
                }
                return;
            default:
                // Default mirrors action 16 but sets code 8, so a grant leads to UiTask 6 and the
                // scanner launched with false.
                jsBridge.permissionRequestCode = 8;
                ActivityResultLauncher imageCaptureLauncher5 = jsBridge.permissionLauncher;
                if (imageCaptureLauncher5 != null) {
                    imageCaptureLauncher5.launch(new String[]{"android.permission.CAMERA"});
                    return;
                }
                return;
        }
    }
}
