/*
 * Handles the reply to a PIN request made from a settings preference. The progress dialog is
 * dismissed and the preference re-enabled on every outcome. Failures are shown as error toasts
 * with the server's message or the exception text. Success marks that a PIN exists, enables both
 * PIN switches and reloads settings.
 */
package com.w38s;

import androidx.preference.Preference;

import app.network.AppToast;
import app.network.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.progress.ProgressDialog;

public final class PreferencePinCallback implements ResultCallback {
    public final ProgressDialog dialog;
    public final Preference preference;
    public final SettingsActivity.SettingsFragment parent;

    public PreferencePinCallback(SettingsActivity.SettingsFragment settingsFragment, ProgressDialog progressDialog, Preference preference) {
        this.dialog = progressDialog;
        this.preference = preference;
        this.parent = settingsFragment;
    }

    @Override
    public final void onError(String str) {
        this.dialog.dismiss();
        this.preference.setEnabled(true);
        AppToast.showError(this.parent.getContext(), str);
    }

    @Override
    public final void onResponse(String str) {
        SettingsActivity.SettingsFragment settingsFragment = this.parent;
        this.dialog.dismiss();
        // Re-enabled before parsing, so the preference is usable again even when the body is not
        // valid JSON.
        this.preference.setEnabled(true);
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (!jSONObject.getBoolean("success")) {
                AppToast.showError(settingsFragment.getContext(), jSONObject.getString("message"));
                return;
            }
            // The success toast uses the server's message; a missing message field lands in the
            // catch below.
            AppToast.showSuccess(settingsFragment.getContext(), jSONObject.getString("message"));
            settingsFragment.settingsJson.put("pin_exists", true);
            settingsFragment.usePinTrxPref.setEnabled(true);
            settingsFragment.usePinAppPref.setEnabled(true);
            SettingsActivity.SettingsFragment.fetchSettings(settingsFragment);
        } catch (JSONException e) {
            AppToast.showError(settingsFragment.getContext(), e.getMessage());
        }
    }

}
