/*
 * Loads the user's preferences when the settings screen opens. The reply must pass two checks, the
 * outer success flag and the nested preferences success flag. On success its results object
 * replaces the fragment's settingsJson, and applyPreferenceValues fills the preferences from it.
 * Any failure, network or parse, shows a toast and backs out, so the screen is left instead of
 * being shown without loaded values.
 */
package com.w38s;

import app.network.AppToast;
import app.network.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.progress.ProgressDialog;

public final class PreferencesLoadCallback implements ResultCallback {
    public final ProgressDialog dialog;
    public final SettingsActivity.SettingsFragment parent;

    public PreferencesLoadCallback(SettingsActivity.SettingsFragment settingsFragment, ProgressDialog progressDialog) {
        this.dialog = progressDialog;
        this.parent = settingsFragment;
    }

    @Override
    public final void onError(String response) {
        this.dialog.dismiss();
        SettingsActivity.SettingsFragment settingsFragment = this.parent;
        AppToast.showError(settingsFragment.getContext(), response);
        // Leaves the settings screen because there is no data to show.
        settingsFragment.context.onBackPressed();
    }

    @Override
    public final void onResponse(String s) {
        SettingsActivity.SettingsFragment settingsFragment = this.parent;
        this.dialog.dismiss();
        try {
            JSONObject jSONObject = new JSONObject(s);
            if (!jSONObject.getBoolean("success")) {
                AppToast.showError(settingsFragment.getContext(), jSONObject.getString("message"));
                settingsFragment.context.onBackPressed();
                return;
            }
            if (!jSONObject.getJSONObject("preferences").getBoolean("success")) {
                AppToast.showError(settingsFragment.getContext(), jSONObject.getJSONObject("preferences").getString("message"));
                settingsFragment.context.onBackPressed();
                return;
            }
            // Replaces rather than merges, so keys missing from this reply are no longer in
            // settingsJson.
            settingsFragment.settingsJson = jSONObject.getJSONObject("preferences").getJSONObject("results");
            settingsFragment.applyPreferenceValues();
        } catch (JSONException e) {
            AppToast.showError(settingsFragment.getContext(), e.getMessage());
            settingsFragment.context.onBackPressed();
        }
    }

}
