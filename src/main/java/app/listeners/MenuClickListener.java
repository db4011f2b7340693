/*
 * Handles menu item clicks for several screens, with the action code deciding what the stored
 * target and argument are. The branches launch an image picker from a dialog, offer to toggle the
 * spoken QRIS amount setting, open links, or show terms of service. Each branch casts both fields
 * to its own types, so a mismatched code fails with ClassCastException on click. The return value
 * tells the menu whether the click was consumed, and only the link branch for a JSON object can
 * report false.
 */
package app.listeners;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.view.MenuItem;

import com.orderkuota.app.R;
import com.w38s.qris.MainActivity;
import com.w38s.qris.RegisterActivity;

import app.bluetooth.MaterialAlertBuilder;
/* Library stand-in names, replaced by androidx.activity / AppCompat classes:
import app.callback2.ResultCallback;
import app.common.PickerSupport;
import app.compat.AlertDialog2;
import app.compat.AlertParams;
import app.constants.AuthConstants;
import app.constants.PaymentConstants;
import app.constants.TransferConstants;
*/
import app.qris.register.DialogButtonListener;
import app.dispatch3.CallbackDispatcher;
import app.ui.DialogDismissListener2;
import app.ui.ResponseCallback;
import app.model3.AppStore;

import org.json.JSONException;
import org.json.JSONObject;

public final class MenuClickListener implements MenuItem.OnMenuItemClickListener {

    /**
     * Codes 0 to 3 have their own branches; any other value treats the target as a Context and the
     * argument as a JSON object holding a "url".
     */
    public final int action;
    public final Object target;
    public final Object argument;

    public MenuClickListener(Object obj, Object obj2, int i) {
        this.action = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int i = this.action;
        boolean z = true;
        Object obj = this.argument;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                AlertDialog alertDialog = (AlertDialog) obj2;
                ActivityResultLauncher callback = (ActivityResultLauncher) obj;
                // The dialog hosting the menu is closed before the picker starts, so it is not
                // left open behind the picker.
                alertDialog.dismiss();
                /* androidx.activity PickVisualMediaRequest internals, replaced by PickVisualMediaRequest.Builder:
                PickerSupport.ensureReady();
                Request2 request2 = new Request2();
                request2.type = TransferConstants.INSTANCE;
                PickerSupport.ensureReady();
                request2.type = PaymentConstants.INSTANCE;
                request2.mode = AuthConstants.INSTANCE;
                callback.onResult(request2);
                */
                // Images only, opened on the photos tab (the picker's default tab).
                PickVisualMediaRequest request2 = new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build();
                // The launcher's registered callback receives the picked image, or nothing if the
                // user backs out.
                callback.launch(request2);
                return true;
            case 1:
                MainActivity mainActivity = (MainActivity) obj2;
                String str2 = (String) obj;
                // The setting defaults to on, so a missing preference counts as enabled and the
                // dialog offers to turn it off.
                boolean z1 = mainActivity.appStore.preferences.getBoolean("qris_amount_sound", true);
                String str3 = (String) mainActivity.appStore.getLabel("Nominal QRIS masuk akan diputar dengan suara ketika ada notifikasi masuk.\n", "qris_a_m1");
                String message;
                String str;
                // Both message variants share the explanation text and differ only in the closing
                // question and the button label, each fetched from getLabel with its own key.
                if (!z1) {
                    message = new StringBuilder(str3)
                            .append((String) mainActivity.appStore.getLabel("Apakah kamu ingin mengaktifkan fitur ini?", "qris_a_m2"))
                            .toString();
                    str = (String) mainActivity.appStore.getLabel("Ya, Aktifkan", "qris_a_b1");
                } else {
                    message = new StringBuilder(str3)
                            .append((String) mainActivity.appStore.getLabel("Apakah kamu ingin menonaktifkan fitur ini?", "qris_a_m3"))
                            .toString();
                    str = (String) mainActivity.appStore.getLabel("Ya, Nonaktifkan", "qris_a_b2");
                }
                MaterialAlertBuilder materialAlertBuilder = new MaterialAlertBuilder(mainActivity.context);
                materialAlertBuilder.setTitle(str2);
                materialAlertBuilder.setMessage(message);
                // The button listener gets the state as it was when the dialog opened, plus the
                // clicked item, so nothing changes unless the user confirms.
                materialAlertBuilder.setPositiveButton(str, new DialogButtonListener(mainActivity, z1, item));
                materialAlertBuilder.setNegativeButton(mainActivity.getString(R.string.cancel), new DialogDismissListener2(13));
                AlertDialog alertDialog2 = materialAlertBuilder.create();
                alertDialog2.setOnShowListener(new DialogWindowOnShowListener(alertDialog2, 3));
                alertDialog2.show();
                return true;
            case 2:
                ResponseCallback responseCallback = (ResponseCallback) obj2;
                String str5 = (String) obj;
                // The callback's target must be the MainActivity, whose store opens the link.
                MainActivity mainActivity2 = (MainActivity) responseCallback.target;
                mainActivity2.appStore.openUrl(str5);
                return true;
            case 3:
                CallbackDispatcher registerHandler = (CallbackDispatcher) obj2;
                JSONObject jSONObject = (JSONObject) obj;
                try {
                    // The dispatcher's target must be a RegisterActivity; the terms text comes
                    // from the "tos" key.
                    RegisterActivity.showTermsDialog((RegisterActivity) registerHandler.target, jSONObject.getString("tos"));
                } catch (JSONException jSONException) {
                    // Menu data without terms text: nothing to show
                }
                // Returns true even when no dialog was shown, so the click still counts as
                // handled.
                return true;
            default:
                Context context = (Context) obj2;
                JSONObject jSONObject2 = (JSONObject) obj;
                try {
                    // A missing "url" key makes the method return false, letting the menu treat
                    // the click as unhandled.
                    AppStore.instanceFromContext(context).openUrl(jSONObject2.getString("url"));
                } catch (JSONException e2) {
                    z = false;
                }
                return z;
        }
    }
}
