/*
 * Saves the server's config after a settings request. A successful reply that carries a config
 * object has its results saved as a JSON string under the "config" preference. A successful reply
 * without one removes that preference. Failed replies, errors and unparsable bodies leave the
 * stored value as it is.
 */
package com.w38s;

import app.network.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigSaveCallback implements ResultCallback {
    public final SettingsActivity.SettingsFragment parent;

    public ConfigSaveCallback(SettingsActivity.SettingsFragment settingsFragment) {
        this.parent = settingsFragment;
    }

    @Override
    public final void onError(String response) {
    }

    @Override
    public final void onResponse(String s) {
        try {
            JSONObject jSONObject = new JSONObject(s);
            if (!jSONObject.getBoolean("success")) {
                return;
            }
            SettingsActivity.SettingsFragment settingsFragment = this.parent;
            if (jSONObject.has("config")) {
                // Throws, and so saves nothing, if config has no results object.
                JSONObject jSONObject2 = jSONObject.getJSONObject("config").getJSONObject("results");
                settingsFragment.requestHelper.prefs.edit().putString("config", jSONObject2.toString()).apply();
            } else {
                settingsFragment.requestHelper.prefs.edit().remove("config").apply();
            }
        } catch (JSONException ex) {
        }
    }
}
