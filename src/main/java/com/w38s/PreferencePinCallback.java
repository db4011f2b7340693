package com.w38s;

import androidx.preference.Preference;

import app.network.AppToast;
import app.network.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import progress.ProgressDialog;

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
        this.preference.v(true);
        AppToast.showError(this.parent.n(), str);
    }

    @Override
    public final void onResponse(String str) {
        SettingsActivity.SettingsFragment settingsFragment = this.parent;
        this.dialog.dismiss();
        this.preference.v(true);
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (!jSONObject.getBoolean("success")) {
                AppToast.showError(settingsFragment.n(), jSONObject.getString("message"));
                return;
            }
            AppToast.showSuccess(settingsFragment.n(), jSONObject.getString("message"));
            settingsFragment.settingsJson.put("pin_exists", true);
            settingsFragment.usePinTrxPref.v(true);
            settingsFragment.usePinAppPref.v(true);
            SettingsActivity.SettingsFragment.fetchSettings(settingsFragment);
        } catch (JSONException e) {
            AppToast.showError(settingsFragment.n(), e.getMessage());
        }
    }

}
