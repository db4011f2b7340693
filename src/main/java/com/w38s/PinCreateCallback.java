/*
 * Handles the reply to the change-pin request started by PinConfirmListener. The progress dialog
 * is dismissed on every outcome, and errors and unsuccessful replies are shown as error toasts.
 * Success records that a PIN now exists and refreshes the settings.
 */
package com.w38s;

import app.network.AppToast;
import app.network.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.progress.ProgressDialog;

public final class PinCreateCallback implements ResultCallback {
    public final ProgressDialog dialog;
    public final SettingsActivity.SettingsFragment parent;

    public PinCreateCallback(SettingsActivity.SettingsFragment settingsFragment, ProgressDialog progressDialog) {
        this.dialog = progressDialog;
        this.parent = settingsFragment;
    }

    @Override
    public final void onError(String str) {
        this.dialog.dismiss();
        AppToast.showError(this.parent.getContext(), str);
    }

    @Override
    public final void onResponse(String str) {
        SettingsActivity.SettingsFragment settingsFragment = this.parent;
        this.dialog.dismiss();
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (!jSONObject.getBoolean("success")) {
                AppToast.showError(settingsFragment.context, jSONObject.getString("message"));
                return;
            }
            // Marks pin_exists in the cached settings and enables both PIN switches; the
            // transaction-PIN switch was disabled when the request was sent.
            settingsFragment.settingsJson.put("pin_exists", true);
            settingsFragment.usePinTrxPref.setEnabled(true);
            settingsFragment.usePinAppPref.setEnabled(true);
            AppToast.showSuccess(settingsFragment.context, jSONObject.getString("message"));
            // Reloads settings from the server after local state is updated.
            SettingsActivity.SettingsFragment.fetchSettings(settingsFragment);
        } catch (JSONException e) {
            AppToast.showError(settingsFragment.context, e.getMessage());
        }
    }

}
