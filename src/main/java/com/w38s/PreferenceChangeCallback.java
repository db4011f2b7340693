/*
 * Applies the server's answer to a single preference change, identified by its key and new value.
 * The preference widget is re-enabled first in every case. The value is written to the cached
 * settingsJson only when both the outer reply and its nested preferences object report success,
 * after which settings are fetched again. Every other outcome, including unparsable replies,
 * leaves the cached value untouched and calls syncPreference for the key.
 */
package com.w38s;

import androidx.preference.Preference;

import app.network.AppToast;
import app.network.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.biometric.BiometricManager;

public final class PreferenceChangeCallback implements ResultCallback {
    public final Preference preference;
    public final String key;
    public final Object value;
    public final SettingsActivity.SettingsFragment parent;

    public PreferenceChangeCallback(SettingsActivity.SettingsFragment settingsFragment, Preference preference, String str, Object obj) {
        this.preference = preference;
        this.key = str;
        this.value = obj;
        this.parent = settingsFragment;
    }

    /**
     * Also reached from onResponse after a JSON error, so a parse failure ends the same way as a
     * network error.
     */
    @Override
    public final void onError(String s) {
        Preference preference = this.preference;
        preference.setEnabled(true);
        try {
            SettingsActivity.SettingsFragment.syncPreference(this.parent, this.key, preference);
        } catch (JSONException ex) {
        }
    }

    @Override
    public final void onResponse(String s) {
        Object obj = this.value;
        SettingsActivity.SettingsFragment settingsFragment = this.parent;
        String[] otpOptions = settingsFragment.otpOptions;
        Preference preference = this.preference;
        preference.setEnabled(true);
        try {
            JSONObject jSONObject = new JSONObject(s);
            boolean z = jSONObject.getBoolean("success");
            String str = this.key;
            try {
                if (z) {
                    if (jSONObject.getJSONObject("preferences").getBoolean("success")) {
                        settingsFragment.requestHelper.prefs.edit().putBoolean("user_preference_updated", true).apply();
                        settingsFragment.settingsJson.put(str, obj);
                        if (str.equals("otp_source")) {
                            // Any value other than "email" selects the summary of the second OTP
                            // option.
                            if (obj.equals("email")) {
                                settingsFragment.otpSourcePref.setSummary(settingsFragment.styleSummary(otpOptions[0]));
                            } else {
                                settingsFragment.otpSourcePref.setSummary(settingsFragment.styleSummary(otpOptions[1]));
                            }
                        } else if (str.equals("use_pin_app")) {
                            // Fingerprint stays usable only while the app PIN is on and the
                            // biometric check returns 0 (success). Otherwise the stored
                            // pref_fingerprint flag is cleared and the switch is unchecked and
                            // disabled.
                            if (settingsFragment.settingsJson.getBoolean("use_pin_app") && BiometricManager.from(settingsFragment.context).canAuthenticate() == 0) {
                                settingsFragment.fingerprintPref.setEnabled(true);
                            } else {
                                settingsFragment.requestHelper.prefs.edit().putBoolean("pref_fingerprint", false).apply();
                                settingsFragment.fingerprintPref.setChecked(false);
                                settingsFragment.fingerprintPref.setEnabled(false);
                            }
                        }
                        SettingsActivity.SettingsFragment.fetchSettings(settingsFragment);
                        return;
                    }
                    AppToast.showError(settingsFragment.context, jSONObject.getJSONObject("preferences").getString("message"));
                    SettingsActivity.SettingsFragment.syncPreference(settingsFragment, str, preference);
                    return;
                }
                // The outer success flag was false: no toast is shown here, only a resync.
                SettingsActivity.SettingsFragment.syncPreference(settingsFragment, str, preference);
            } catch (JSONException ex) {
                AppToast.showError(settingsFragment.context, ex.getMessage());
                onError(ex.getMessage());
            }
        } catch (JSONException ex) {
            AppToast.showError(settingsFragment.context, ex.getMessage());
            onError(ex.getMessage());
        }
    }
}
