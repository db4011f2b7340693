/*
 * Finishes a PIN-protected toggle of the transaction-PIN switch once the request sent from the PIN
 * sheet returns. A fully successful reply flips the switch and its cached value and closes the
 * sheet. A rejected preference update instead marks the entered passcode as wrong and waits for
 * another try in the same sheet. The progress dialog is dismissed and the switch re-enabled
 * whatever the outcome.
 */
package com.w38s;

import com.w38s.passcodeview.PassCodeView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import androidx.appcompat.app.AppCompatDialog;

import app.network.AppToast;
import app.network.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.progress.ProgressDialog;

public final class PreferenceUpdateCallback implements ResultCallback {
    public final ProgressDialog dialog;
    /**
     * Used as the settingsJson key whose boolean is flipped, not as a PIN value.
     */
    public final String pin;
    public final BottomSheetDialog callbackListener;
    public final PassCodeView passCodeView;
    public final SettingsActivity.SettingsFragment parent;

    public PreferenceUpdateCallback(SettingsActivity.SettingsFragment settingsFragment, ProgressDialog progressDialog, String str, BottomSheetDialog bottomSheetDialog, PassCodeView passCodeView) {
        this.dialog = progressDialog;
        this.pin = str;
        this.callbackListener = bottomSheetDialog;
        this.passCodeView = passCodeView;
        this.parent = settingsFragment;
    }

    @Override
    public final void onError(String str) {
        dialog.dismiss();
        SettingsActivity.SettingsFragment settingsFragment = this.parent;
        settingsFragment.usePinTrxPref.setEnabled(true);
        AppToast.showError(settingsFragment.getContext(), str);
    }

    @Override
    public final void onResponse(String str) {
        String str2 = this.pin;
        AppCompatDialog pinDialog = this.callbackListener;
        PassCodeView passCodeView = this.passCodeView;
        dialog.dismiss();
        SettingsActivity.SettingsFragment settingsFragment = this.parent;
        settingsFragment.usePinTrxPref.setEnabled(true);
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.getBoolean("success")) {
                boolean z = jSONObject.getJSONObject("preferences").getBoolean("success");
                if (z) {
                    settingsFragment.requestHelper.prefs.edit().putBoolean("user_preference_updated", true).apply();
                    // The new value is the inverse of the switch's current state: a checked switch
                    // stores false and is then unchecked.
                    settingsFragment.settingsJson.put(str2, !settingsFragment.usePinTrxPref.isChecked());
                    settingsFragment.usePinTrxPref.setChecked(settingsFragment.settingsJson.getBoolean(str2));
                    pinDialog.dismiss();
                    SettingsActivity.SettingsFragment.fetchSettings(settingsFragment);
                    return;
                }
                // Nested failure: the sheet stays open, the passcode is cleared and marked as an
                // error, and a new text-change listener is attached for the next entry.
                AppToast.showError(settingsFragment.context, jSONObject.getJSONObject("preferences").getString("message"));
                passCodeView.setError(true);
                passCodeView.reset();
                passCodeView.setOnTextChangeListener(new androidx.credentials.playservices.controllers.GetRestoreCredential.RestoreCredentialDispatcher(this, passCodeView, pinDialog, 8));
                return;
            }
            // An outer failure shows the top-level message only and leaves the sheet as it is.
            AppToast.showError(settingsFragment.context, jSONObject.getString("message"));
        } catch (JSONException e2) {
            AppToast.showError(settingsFragment.context, e2.getMessage());
        }
    }

}
