/*
 * Receives activity results for the bridge and branches on the action fixed at construction.
 * Action 0 gets a map from permission name to granted flag. It reads the bridge's
 * permissionRequestCode to decide which feature to continue, either by posting a UiTask to the UI
 * thread or by asking again through requestPermissionFor. Any other action treats the result as a
 * crop result for the WebView's fileCallback.
 */
package app.network;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;

import app.listeners.BaseActivity;
import app.listeners.TaskRunnable;
import com.canhub.cropper.CropImageView;
import app.support.MultiPurposeTask;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultCallback;

public final class PermissionResultHandler implements ActivityResultCallback {

    public final JsBridge host;
    public final BaseActivity activity;
    /**
     * 0 selects the permission-map branch; every other value selects the crop branch.
     */
    public final int action;

    public PermissionResultHandler(JsBridge jsBridge, BaseActivity baseActivity, int i) {
        this.action = i;
        this.host = jsBridge;
        this.activity = baseActivity;
    }

    @Override 
    public final void onActivityResult(Object result) {
        int i = this.action;
        BaseActivity baseActivity = this.activity;
        JsBridge jsBridge = this.host;
        // Every case-0 branch ends in return. A branch that fell through would reach default and
        // cast the map to CropResult, which throws.
        switch (i) {
            case 0:
                Map map = (Map) result;
                int i2 = jsBridge.permissionRequestCode;
                // Code 5 is camera capture. From API 30 up, CAMERA alone is enough; below that
                // WRITE_EXTERNAL_STORAGE must also be granted before UiTask 13 builds the capture
                // file and opens the cropper.
                if (i2 == 5) {
                    if (Boolean.TRUE.equals(map.get("android.permission.CAMERA"))) {
                        if (Build.VERSION.SDK_INT >= 30) {
                            jsBridge.permissionRequestCode = 5;
                            jsBridge.activity.runOnUiThread(new UiTask(jsBridge, 13));
                            return;
                        } else if (Boolean.TRUE.equals(map.get("android.permission.WRITE_EXTERNAL_STORAGE"))) {
                            jsBridge.permissionRequestCode = 5;
                            jsBridge.activity.runOnUiThread(new UiTask(jsBridge, 13));
                            return;
                        } else {
                            // Camera granted but storage denied also goes back to the camera
                            // request.
                            jsBridge.requestPermissionFor("camera");
                            return;
                        }
                    }
                    jsBridge.requestPermissionFor("camera");
                    return;
                } else if (i2 == 4) {
                    boolean z = true;
                    // Code 4 needs every entry granted. An empty map leaves z true, so the picker
                    // still opens, while a single false entry stops it with no further prompt.
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        if (!((Boolean) entry.getValue()).booleanValue()) {
                            z = false;
                        }
                    }
                    if (z) {
                        // The code switches to 5 before the GET_CONTENT image chooser is launched
                        // through contactLauncher.
                        jsBridge.permissionRequestCode = 5;
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction("android.intent.action.GET_CONTENT");
                        ActivityResultLauncher imageCaptureLauncher = jsBridge.contactLauncher;
                        if (imageCaptureLauncher != null) {
                            imageCaptureLauncher.launch(intent);
                            return;
                        }
                        return;
                    }
                    return;
                } else if (i2 == 6 && jsBridge.permissionRequest != null) {
                    ArrayList arrayList = new ArrayList();
                    for (Map.Entry entry2 : (Set<Map.Entry>) map.entrySet()) {
                        if (((String) entry2.getKey()).equals("android.permission.RECORD_AUDIO") && ((Boolean) entry2.getValue()).booleanValue()) {
                            arrayList.add("android.webkit.resource.AUDIO_CAPTURE");
                        } else if (((String) entry2.getKey()).equals("android.permission.CAMERA") && ((Boolean) entry2.getValue()).booleanValue()) {
                            arrayList.add("android.webkit.resource.VIDEO_CAPTURE");
                        }
                    }
                    if (!arrayList.isEmpty()) {
                        String[] strArr = new String[arrayList.size()];
                        for (int i3 = 0; i3 < arrayList.size(); i3++) {
                            strArr[i3] = (String) arrayList.get(i3);
                        }
                        jsBridge.permissionRequest.grant(strArr);
                        jsBridge.permissionRequest = null;
                        return;
                    }
                    jsBridge.permissionRequest.deny();
                    jsBridge.permissionRequest = null;
                    return;
                } else if (i2 == 8) {
                    // Codes 8 and 9 both need the camera and differ only in which UiTask is
                    // posted: 6 launches the scanner with false, 7 with true.
                    if (Boolean.TRUE.equals(map.get("android.permission.CAMERA"))) {
                        baseActivity.runOnUiThread(new UiTask(jsBridge, 6));
                        return;
                    } else {
                        jsBridge.requestPermissionFor("camera");
                        return;
                    }
                } else if (i2 == 9) {
                    if (Boolean.TRUE.equals(map.get("android.permission.CAMERA"))) {
                        baseActivity.runOnUiThread(new UiTask(jsBridge, 7));
                        return;
                    } else {
                        jsBridge.requestPermissionFor("camera");
                        return;
                    }
                } else if (i2 == 2) {
                    // Code 2: once location is granted, UiTask 5 checks whether the GPS provider
                    // is enabled.
                    if (Boolean.TRUE.equals(map.get("android.permission.ACCESS_FINE_LOCATION"))) {
                        jsBridge.activity.runOnUiThread(new UiTask(jsBridge, 5));
                        return;
                    } else {
                        jsBridge.requestPermissionFor("location");
                        return;
                    }
                } else if (i2 == 10) {
                    // Code 10 opens the contact picker once READ_CONTACTS is granted.
                    if (Boolean.TRUE.equals(map.get("android.permission.READ_CONTACTS"))) {
                        jsBridge.launchContactPicker();
                        return;
                    } else {
                        jsBridge.requestPermissionFor("contact");
                        return;
                    }
                } else if (i2 != 7) {
                    return;
                } else {
                    // Code 7 resumes the download on loader when storage write is granted; a null
                    // loader is skipped.
                    if (Boolean.TRUE.equals(map.get("android.permission.WRITE_EXTERNAL_STORAGE"))) {
                        MultiPurposeTask multiPurposeTask = jsBridge.loader;
                        if (multiPurposeTask != null) {
                            multiPurposeTask.downloadFile();
                            return;
                        }
                        return;
                    }
                    jsBridge.requestPermissionFor("write_external_storage");
                    return;
                }
            default:
                // Crop branch. With no pending fileCallback the result is discarded.
                CropImageView.CropResult pickerOutput = (CropImageView.CropResult) result;
                ValueCallback valueCallback = jsBridge.fileCallback;
                if (valueCallback != null) {
                    // Each outcome passes a value to the callback and then clears it. The content
                    // Uri goes in as a one-element array on success, and null is passed on a crop
                    // error or when no Uri came back. Only the missing-Uri case also posts
                    // TaskRunnable action 10.
                    if (pickerOutput.getError() == null) {
                        Uri uri = pickerOutput.getUriContent();
                        if (uri != null) {
                            valueCallback.onReceiveValue(new Uri[]{uri});
                            jsBridge.fileCallback = null;
                            return;
                        }
                        valueCallback.onReceiveValue(null);
                        jsBridge.fileCallback = null;
                        baseActivity.runOnUiThread(new TaskRunnable(baseActivity, 10));
                        return;
                    }
                    valueCallback.onReceiveValue(null);
                    jsBridge.fileCallback = null;
                    return;
                }
                return;
        }
    }
}
