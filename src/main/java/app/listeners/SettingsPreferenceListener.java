/*
 * One listener type serves several settings entries, and the mode fixed at construction picks the
 * behaviour. As a change listener it refreshes the summary, opens a PIN check instead of accepting
 * the change, or sends the new value to the server. As a click listener it opens the password
 * screen, applies a theme choice, or starts the PIN flow. As an activity-result callback it turns
 * a picked image into the stored print logo. Every path works through the host settings fragment's
 * context, helpers and fields.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import app.model3.AppStore;
import app.util.ViewUtils;
import com.orderkuota.app.R;
import com.w38s.PreferenceChangeCallback;
import com.w38s.SettingsActivity;
import com.w38s.passcodeview.PassCodeView;
import com.w38s.settings.PasswordActivity;

import androidx.activity.result.ActivityResultCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;

public final class SettingsPreferenceListener implements ActivityResultCallback, Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * onPreferenceChange handles 0, 1 and a default; onPreferenceClick handles 4 to 7 and a
     * default; onActivityResult does not read it.
     */
    public final int mode;
    public final SettingsActivity.SettingsFragment host;

    public SettingsPreferenceListener(SettingsActivity.SettingsFragment settingsFragment, int i6) {
        mode = i6;
        host = settingsFragment;
    }

    public boolean onPreferenceChange(Preference preference, Object obj) {
        int i6 = mode;
        SettingsActivity.SettingsFragment settingsFragment = host;
        switch (i6) {
            case 0:
                String value = obj.toString();
                if (preference instanceof ListPreference) {
                    ListPreference listPreference = (ListPreference) preference;
                    // findIndexOfValue gives -1 for a value not among the entries, and the summary
                    // then becomes empty text.
                    int index = listPreference.findIndexOfValue(value);
                    String label = "";
                    if (index >= 0) {
                        label = listPreference.getEntries()[index].toString();
                    }
                    preference.setSummary(settingsFragment.styleSummary(label));
                } else if (preference instanceof EditTextPreference) {
                    preference.setSummary(settingsFragment.styleSummary(value));
                }
                // True lets the preference store the new value.
                return true;
            case 1:
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(settingsFragment.context);
                View inflate = View.inflate(settingsFragment.context, R.layout.otp_dialog, null);
                ((TextView) inflate.findViewById(R.id.title)).setText(R.string.pin_verification);
                ((TextView) inflate.findViewById(R.id.message)).setText(R.string.pin_verification_help);
                PassCodeView passCodeView = (PassCodeView) inflate.findViewById(R.id.pass_code_view);
                // Four-digit code; PassCodeListener mode 0 receives the typed digits and
                // PassCodeDismissListener handles the close button.
                passCodeView.setDigitLength(4);
                passCodeView.setTypeFace(Typeface.createFromAsset(settingsFragment.context.getAssets(), settingsFragment.context.getString(R.string.font)));
                passCodeView.setOnTextChangeListener(new PassCodeListener(settingsFragment, passCodeView, bottomSheetDialog, 0));
                inflate.findViewById(R.id.close).setOnClickListener(new PassCodeDismissListener(passCodeView, bottomSheetDialog, 0));
                bottomSheetDialog.setContentView(inflate);
                bottomSheetDialog.setOnShowListener(new SheetShowListener2(inflate, 2));
                bottomSheetDialog.show();
                // False rejects the change, so the stored value stays as it was while the PIN
                // sheet is open.
                return false;
            default:
                // The preference is disabled before the request goes out; nothing here enables it
                // again.
                preference.setEnabled(false);
                // Only the first pref_ is removed, so pref_sound becomes sound, the key sent in
                // the request.
                String replaceFirst = preference.getKey().replaceFirst("pref_", "");
                HashMap params = ViewUtils.buildParams(settingsFragment.requestHelper, "requests[preferences][action]", "set", "requests[preferences][key]", replaceFirst);
                params.put("requests[preferences][value]", obj.toString());
                // Returning true saves the value locally at once, before PreferenceChangeCallback
                // sees the server's answer.
                settingsFragment.requestClient.postForm(AppStore.apiUrl("get"), params, new PreferenceChangeCallback(settingsFragment, preference, replaceFirst, obj));
                return true;
        }
    }

    // Stores the picked image as the print logo.
    @Override
    public void onActivityResult(Object obj) {
        SettingsActivity.SettingsFragment settingsFragment = host;
        // A null result leaves the logo and its preference untouched.
        Uri uri = (Uri) obj;
        if (uri != null) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(settingsFragment.context.getContentResolver(), uri);
                // Width over height, kept by both copies: a 1000x500 image gives 2.0, so a 252x126
                // preview and a 320x160 stored logo.
                float width = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
                int round = Math.round(((float) 252) / width);
                // The 252-wide copy is only shown in the preference row; the 320-wide copy is the
                // one saved.
                Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, 252, round, false);
                Bitmap createScaledBitmap2 = Bitmap.createScaledBitmap(bitmap, 320, Math.round(((float) 320) / width), false);
                SharedPreferences preferences = settingsFragment.getPreferenceManager().getSharedPreferences();
                if (preferences != null) {
                    // Turns logo printing on and removes print_logo before the new image is
                    // written under logo.
                    SharedPreferences.Editor edit = preferences.edit().putBoolean("print_use_logo", true).remove("print_logo");
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument of 100 has no effect.
                    createScaledBitmap2.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    // Flag 0 is Base64.DEFAULT, which inserts line breaks; apply writes to disk in
                    // the background.
                    edit.putString("logo", Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0)).apply();
                }
                // The preview is updated even when there are no shared preferences and nothing was
                // saved.
                settingsFragment.logoPref.updateSummary(settingsFragment.styleSummary(settingsFragment.getString(R.string.used)));
                settingsFragment.logoPref.setImage(createScaledBitmap);
            } catch (IOException e) {
                // A failed bitmap read shows its message as a toast and changes nothing.
                Toast.makeText(settingsFragment.context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String str;
        switch (mode) {
            case 4:
                SettingsActivity.SettingsFragment settingsFragment = host;
                settingsFragment.startActivity(new Intent(settingsFragment.context, PasswordActivity.class));
                // False leaves the click to the preference's normal handling.
                return false;
            case 5:
                // Modes 5, 6 and 7 map a checked box to default_system, light or dark; an
                // unchecked box passes null.
                if (((CheckBoxPreference) preference).isChecked()) {
                    str = "default_system";
                } else {
                    str = null;
                }
                host.applyThemeSelection(str);
                return false;
            case 6:
                if (((CheckBoxPreference) preference).isChecked()) {
                    str = "light";
                } else {
                    str = null;
                }
                host.applyThemeSelection(str);
                return false;
            case 7:
                if (((CheckBoxPreference) preference).isChecked()) {
                    str = "dark";
                } else {
                    str = null;
                }
                host.applyThemeSelection(str);
                return false;
            default:
                SettingsActivity.SettingsFragment settingsFragment2 = host;
                try {
                    // getBoolean throws JSONException when pin_exists is missing or not readable
                    // as a boolean; the catch below then returns without showing anything.
                    if (settingsFragment2.settingsJson.getBoolean("pin_exists")) {
                        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(settingsFragment2.context);
                        View inflate = View.inflate(settingsFragment2.context, R.layout.otp_dialog, null);
                        ((TextView) inflate.findViewById(R.id.title)).setText(R.string.current_pin);
                        ((TextView) inflate.findViewById(R.id.message)).setText(R.string.current_pin_help);
                        PassCodeView passCodeView = (PassCodeView) inflate.findViewById(R.id.pass_code_view);
                        passCodeView.setDigitLength(4);
                        passCodeView.setTypeFace(Typeface.createFromAsset(settingsFragment2.context.getAssets(), settingsFragment2.context.getString(R.string.font)));
                        // With a PIN already set, the user first enters the current one, and
                        // PassCodeListener mode 1 receives it.
                        passCodeView.setOnTextChangeListener(new PassCodeListener(settingsFragment2, passCodeView, bottomSheetDialog, 1));
                        inflate.findViewById(R.id.close).setOnClickListener(new PassCodeDismissListener(passCodeView, bottomSheetDialog, 1));
                        bottomSheetDialog.setContentView(inflate);
                        bottomSheetDialog.setOnShowListener(new SheetShowListener2(inflate, 3));
                        bottomSheetDialog.show();
                        return false;
                    }
                    // With no PIN, showPinDialog is called at once with false instead of asking
                    // for a current code.
                    settingsFragment2.showPinDialog(false);
                    return false;
                } catch (JSONException e) {
                    return false;
                }
        }
    }
}
