/*
 * Hosts the settings screen: the activity puts one SettingsFragment in its container and passes it
 * the JSON string from the launching intent's "preferences" extra. The fragment loads its XML,
 * then adds theme, PIN, print, security and notification entries in code to whichever of those
 * categories the XML provides. It fills the PIN, OTP and notification entries from the JSON, or,
 * when no JSON was passed, asks the server for it through ApiClient and a load callback. Later
 * changes go back to the server through the request and callback helpers, and syncPreference and
 * requestConfig bring server values back into the switches. Picking a theme goes through
 * applyThemeSelection to the activity's applyTheme, which stores the choice, switches night mode
 * and commits a fresh SettingsFragment built from the same JSON string.
 */
package com.w38s;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.CheckBoxPreference;
import androidx.preference.DialogPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import fb.ui.MultiTypeCallback;
import app.model3.AppStore;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;
import androidx.appcompat.app.AlertDialog;
import app.listeners.ActivityCallback;
import app.listeners.BaseActivity;
import app.listeners.DispatchClickListener;
import app.listeners.MenuClickListener;
import listeners.NavigationClickListener;
import app.listeners.PassCodeDismissListener;
import app.listeners.SettingsPreferenceListener;
import app.listeners.SettingsPrintMenuListener;
import app.listeners.SheetShowListener2;
import androidx.fragment.app.Fragment;
import app.network.ApiClient;
import app.network.AppToast;
import app.network.CustomTypefaceSpan;
import androidx.biometric.BiometricManager;
import app.bluetooth.MaterialAlertBuilder;
import app.util.ViewUtils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;
import com.orderkuota.app.R;
import com.w38s.passcodeview.PassCodeView;
import com.w38s.utils.ImagePreference;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * The raw JSON string from the "preferences" extra, or null when absent; applyTheme hands this
     * same string to every replacement fragment.
     */
    public String preferencesArg;
    /**
     * Read from the boolean "themeChanged" extra, and false when the extra is missing.
     */
    public boolean themeChanged = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Intent intent = getIntent();
        themeChanged = intent.getBooleanExtra("themeChanged", false);
        // An enabled callback on this dispatcher takes back presses ahead of the default handling,
        // including those the fragment triggers through onBackPressed.
        getOnBackPressedDispatcher().addCallback(new ActivityCallback(this, 10));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The toolbar's up arrow gets its own listener, separate from the back-press callback
        // registered above.
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 1));
        preferencesArg = getIntent().getStringExtra("preferences");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The argument is only put in the bundle when the extra exists, so a missing extra leaves
        // the fragment with no JSON and it fetches the values itself.
        String preference = preferencesArg;
        Bundle bundle = new Bundle();
        if (preference != null) {
            bundle.putString("preferences", preference);
        }

        Fragment f = new SettingsFragment();
        f.setArguments(bundle);

        // This runs on every onCreate, including recreation, so a new fragment always replaces
        // whatever the fragment manager restored into the container.
        transaction.replace(R.id.fragment_container, f, null);
        transaction.commit();
    }

    /**
     * Builds the preference tree and keeps references to the entries it creates, so the JSON
     * helpers below can set them later. The fields holding those entries are only assigned when
     * the matching category exists in the XML.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat {
        public String fallbackTrxMode;
        public String fallbackOtpSource;
        /**
         * Display labels, index for index with the entry values {"email", "none"} set in
         * onCreatePreferences; applyPreferenceValues shows index 0 for "email" and index 1 for
         * anything else.
         */
        public final String[] otpOptions = new String[]{
                "Kirimkan OTP via Email",
                "Jangan kirimkan OTP"
        };
        public CheckBoxPreference darkThemePref;
        public CheckBoxPreference lightThemePref;
        public CheckBoxPreference defaultThemePref;
        public SwitchPreferenceCompat emailTrxPref;
        public SwitchPreferenceCompat usePinAppPref;
        public SwitchPreferenceCompat usePinTrxPref;
        public SwitchPreferenceCompat fingerprintPref;
        public ListPreference otpSourcePref;
        public SwitchPreferenceCompat loginNotifyPref;
        public ImagePreference logoPref;
        /**
         * Source of the request headers, the config and the shared preferences (prefs) used to
         * mirror server values.
         */
        public AppStore requestHelper;
        public FragmentActivity context;
        /**
         * Stays null when the fragment got no "preferences" argument, which makes
         * onCreatePreferences request the values from the server instead.
         */
        public JSONObject settingsJson;
        public Typeface typeface;
        public ApiClient requestClient;
        /**
         * One shared instance is attached to every DialogPreference that goes through
         * initPreferenceValue.
         */
        public final SettingsPreferenceListener valueChangeListener = new SettingsPreferenceListener(this, 0);
        /**
         * One shared instance handles the app PIN switch, the OTP source list, the transaction
         * email switch and the login notify switch.
         */
        public final SettingsPreferenceListener switchChangeListener = new SettingsPreferenceListener(this, 2);

        /** Same as requestConfig: reloads the config after a PIN or preference change. */
        public static void fetchSettings(SettingsFragment fragment) {
            requestConfig(fragment);
        }

        /**
         * Adds "requests[1]" = "config" to the header map and posts it to the "get" endpoint; the
         * reply goes to ConfigSaveCallback with this fragment.
         */
        public static void requestConfig(SettingsFragment fragment) {
            HashMap<String, String> params = fragment.requestHelper.getRequestHeaders();
            params.put("requests[1]", "config");
            ApiClient apiClient = fragment.requestClient;
            apiClient.postForm(AppStore.apiUrl("get"), params, new ConfigSaveCallback(fragment));
        }

        /**
         * Copies one server value into both the local preferences and the widget. The JSON key and
         * the stored key differ: key "use_pin_app" is read from settingsJson but written under the
         * preference's own key, for example "pref_use_pin_app". A missing key, or a value
         * JSONObject cannot turn into a boolean or string, throws JSONException before anything is
         * written. Only switches and "otp_source" are handled; any other preference with another
         * key is ignored.
         */
        public static void syncPreference(SettingsFragment fragment, String key, Preference preference) throws JSONException {
            if (preference instanceof SwitchPreferenceCompat) {
                // The same boolean is written to prefs and then to the switch, so the stored value
                // and the shown state agree.
                fragment.requestHelper.prefs.edit().putBoolean(preference.getKey(), fragment.settingsJson.getBoolean(key)).apply();
                ((SwitchPreferenceCompat) preference).setChecked(fragment.settingsJson.getBoolean(key));
                if (key.equals("use_pin_app")) {
                    // Fingerprint is only available with the app PIN on and biometrics usable
                    if (fragment.settingsJson.getBoolean("use_pin_app") && BiometricManager.from(fragment.context).canAuthenticate() == 0) {
                        fragment.fingerprintPref.setEnabled(true);
                        return;
                    }
                    // In every other case the stored flag is forced to false before the switch is
                    // unchecked and disabled, so a later screen cannot read a stale true.
                    ViewUtils.savePreference(fragment.requestHelper.prefs, "pref_fingerprint", false);
                    fragment.fingerprintPref.setChecked(false);
                    fragment.fingerprintPref.setEnabled(false);
                    return;
                }
            } else if (key.equals("otp_source")) {
                // Here the preference is cast to ListPreference, so the caller must pass the OTP
                // list when the key is "otp_source".
                fragment.requestHelper.prefs.edit().putString(preference.getKey(), fragment.settingsJson.getString("otp_source")).apply();
                ((ListPreference) preference).setValue(fragment.settingsJson.getString("otp_source"));
            }
        }

        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // A malformed "preferences" string stops setup with a RuntimeException that carries
            // only the parse message.
            Bundle arguments = getArguments();
            if (arguments != null) {
                String get = arguments.getString("preferences");
                if (get != null) {
                    try {
                        settingsJson = new JSONObject(get);
                    } catch (JSONException e) {
                        throw new RuntimeException(e.getMessage());
                    }
                }
            }
            // These four fields are set before any entry is built, because styleSummary needs
            // typeface, the entries need context, and the data steps need requestHelper and
            // requestClient.
            context = requireActivity();
            typeface = ((SettingsActivity) requireActivity()).getTypeface();
            requestHelper = AppStore.instanceFromContext(requireContext());
            requestClient = new ApiClient(requireActivity());

            // Register the result launcher used by the logo picker
            ActivityResultContracts.PickVisualMedia requestMultiplePermission = new ActivityResultContracts.PickVisualMedia();
            SettingsPreferenceListener callback = new SettingsPreferenceListener(this, 3);
            // Keep this registration ahead of the rest of setup: it is only allowed before the
            // fragment is created.
            ActivityResultLauncher pickLogo = registerForActivityResult(requestMultiplePermission, callback);
            // The added entries go into categories from this XML, so it has to be loaded before
            // any findPreference call below.
            setPreferencesFromResource(R.xml.preference_fragment, rootKey);
            // Can be null; the theme and logo code below then fall back to "light" and "not used".
            SharedPreferences preferences = getPreferenceManager().getSharedPreferences();


            // The tint follows the app's base theme string: "light" gives black category icons and
            // any other value gives white.
            String defaultTheme = requireActivity().getString(R.string.theme);
            int tintColor =  defaultTheme.equals("light") ? Color.BLACK : Color.WHITE;
            PreferenceCategory themePref = (PreferenceCategory) findPreference("theme");
            // The result is unboxed, so this config lookup must return a Boolean for the screen to
            // build.
            boolean allowChangeTheme = (Boolean) requestHelper.getConfig(true, "allow_change_theme");
            if(allowChangeTheme) {
                if (themePref != null) {
                    Drawable icon = themePref.getIcon();
                    if (icon != null) {
                        icon.setTint(tintColor);
                    }

                    String selected;

                    if (preferences != null) {
                        // A missing "app_theme" counts as "light", so a first launch shows the
                        // light box checked.
                        selected = preferences.getString("app_theme", "light");
                    } else {
                        selected = "light";
                    }

                    // The theme boxes get no key, so the default value set below gives each box
                    // its first checked state rather than a stored one.
                    defaultThemePref = new CheckBoxPreference(context, null);
                    defaultThemePref.setTitle("Default Sistem");

                    // Set Checked & Enabled secara dinamis
                    // Logic: Jika value sama dengan "default_system", maka true.
                    defaultThemePref.setDefaultValue(selected.equals("default_system"));
                    // The checked box is disabled so tapping it cannot clear the selection; the
                    // choice moves only by tapping another box. With "dark" stored, dark is
                    // checked and disabled and the other two are unchecked and enabled. A stored
                    // value outside the three names leaves all three unchecked and enabled.
                    defaultThemePref.setEnabled(!selected.equals("default_system")); // Disabled jika aktif

                    defaultThemePref.setOnPreferenceClickListener(new SettingsPreferenceListener(this, 5));
                    themePref.addPreference(defaultThemePref);

                    // ----------------- LIGHT THEME -----------------
                    lightThemePref = new CheckBoxPreference(context, null);
                    lightThemePref.setTitle("Terang");

                    lightThemePref.setDefaultValue(selected.equals("light"));
                    lightThemePref.setEnabled(!selected.equals("light")); // Disabled jika aktif

                    lightThemePref.setOnPreferenceClickListener(new SettingsPreferenceListener(this, 6));
                    themePref.addPreference(lightThemePref);

                    // ----------------- DARK THEME -----------------
                    darkThemePref = new CheckBoxPreference(context, null);
                    darkThemePref.setTitle("Gelap");

                    darkThemePref.setDefaultValue(selected.equals("dark"));
                    darkThemePref.setEnabled(!selected.equals("dark")); // Disabled jika aktif

                    darkThemePref.setOnPreferenceClickListener(new SettingsPreferenceListener(this, 7));
                    themePref.addPreference(darkThemePref);
                }
            } else if (themePref != null) {
                // Remove the theme category when theme changes are not allowed
                getPreferenceScreen().removePreference(themePref);
            }

            PreferenceCategory pinPref = (PreferenceCategory) findPreference("pin");
            if (pinPref != null) {
                Drawable dr = pinPref.getIcon();
                if (dr != null) dr.setTint(tintColor);

                // Change PIN and reset PIN carry no key, so they are plain actions and store
                // nothing.
                Preference changePinPref = new Preference(context, null);
                changePinPref.setTitle(getString(R.string.change_pin));
                pinPref.addPreference(changePinPref);
                changePinPref.setOnPreferenceClickListener(new SettingsPreferenceListener(this, 8));

                Preference resetPinPref = new Preference(context, null);
                resetPinPref.setTitle(getString(R.string.reset_pin));
                resetPinPref.setSummary(styleSummary("Kirimkan PIN baru melalui Email"));
                pinPref.addPreference(resetPinPref);
                resetPinPref.setOnPreferenceClickListener(new MultiTypeCallback(this, resetPinPref, 15));

                // The key matters beyond storage: submitPin strips its "pref_" prefix to name the
                // server setting.
                usePinTrxPref = new SwitchPreferenceCompat(context, null);
                usePinTrxPref.setKey("pref_use_pin_trx");
                usePinTrxPref.setTitle(getString(R.string.pin_trx));
                usePinTrxPref.setSummary(styleSummary("Gunakan PIN saat melakukan transaksi"));
                pinPref.addPreference(usePinTrxPref);
                // The transaction PIN switch has its own listener instance, separate from the
                // shared switchChangeListener.
                usePinTrxPref.setOnPreferenceChangeListener(new SettingsPreferenceListener(this, 1));

                usePinAppPref = new SwitchPreferenceCompat(context, null);
                usePinAppPref.setKey("pref_use_pin_app");
                usePinAppPref.setTitle(getString(R.string.pin_app));
                usePinAppPref.setSummary(styleSummary("Gunakan PIN saat membuka aplikasi"));
                pinPref.addPreference(usePinAppPref);
                usePinAppPref.setOnPreferenceChangeListener(switchChangeListener);

                // No change listener is attached here; this switch's enabled and checked state is
                // set by applyPreferenceValues and syncPreference from the app PIN value and the
                // biometric check.
                fingerprintPref = new SwitchPreferenceCompat(context, null);
                fingerprintPref.setKey("pref_fingerprint");
                fingerprintPref.setTitle("Finger Print");
                fingerprintPref.setSummary(styleSummary("Gunakan Finger Print saat membuka aplikasi"));
                pinPref.addPreference(fingerprintPref);
            }

            PreferenceCategory printPref = (PreferenceCategory) findPreference("print");
            if (printPref != null) {
                Drawable dr = printPref.getIcon();
                if (dr != null) dr.setTint(tintColor);

                // Paper Size Preference
                ListPreference sizePref = new ListPreference(context, null);
                sizePref.setDialogTitle(getString(R.string.paper_size));
                sizePref.setTitle(getString(R.string.paper_size));
                // The key must be set before initPreferenceValue, which looks up the stored string
                // by getKey().
                sizePref.setKey("print_size");
                // This summary is set before initPreferenceValue runs the shared listener with the
                // stored value.
                sizePref.setSummary(styleSummary("58mm"));
                sizePref.setEntries(new CharSequence[]{"58mm", "80mm"});
                sizePref.setEntryValues(new CharSequence[]{"58mm", "80mm"});
                printPref.addPreference(sizePref);
                initPreferenceValue(sizePref);

                logoPref = new ImagePreference(context, null);
                logoPref.setTitle(getString(R.string.logo));
                // Returns null when there is no logo to show, which gives the "not used" summary
                // below.
                Bitmap bm = requestHelper.getLogo(1);
                if (bm != null) {
                    logoPref.image = bm;
                    // "Used" needs both a logo bitmap and "print_use_logo" true; a logo that
                    // exists while the flag is false still shows "not used".
                    if (preferences != null && preferences.getBoolean("print_use_logo", false)) {
                        logoPref.setSummary(styleSummary(getString(R.string.used)));
                    } else {
                        logoPref.setSummary(styleSummary(getString(R.string.not_used)));
                    }
                } else {
                    logoPref.image = null;
                    logoPref.setSummary(styleSummary(getString(R.string.not_used)));
                }

                // The navigation view serves as a menu inside one dialog; the dialog is built once
                // and the four item handlers and the logo click handler all share it.
                NavigationView view = (NavigationView) View.inflate(context, R.layout.preference_logo_menu, null);
                Menu menu = view.getMenu();
                MaterialAlertBuilder menuDialog = new MaterialAlertBuilder(context);
                menuDialog.setCancelable(true);
                menuDialog.setView(view);
                AlertDialog dialog = menuDialog.create();

                MenuItem menuItem = menu.findItem(R.id.menu1);
                // Only the first item gets the pickLogo launcher, which was registered earlier in
                // this method; the other three go to SettingsPrintMenuListener with modes 0 to 2.
                menuItem.setOnMenuItemClickListener(new MenuClickListener(dialog, pickLogo, 0));
                menuItem = menu.findItem(R.id.menu2);
                menuItem.setOnMenuItemClickListener(new SettingsPrintMenuListener(this, dialog, 0));
                menuItem = menu.findItem(R.id.menu3);
                menuItem.setOnMenuItemClickListener(new SettingsPrintMenuListener(this, dialog, 1));
                menuItem = menu.findItem(R.id.menu4);
                menuItem.setOnMenuItemClickListener(new SettingsPrintMenuListener(this, dialog, 2));

                // Tapping the logo entry gets the menu and the shared dialog, so the same dialog
                // is reused on each tap.
                logoPref.setOnPreferenceClickListener(new androidx.credentials.playservices.controllers.GetRestoreCredential.RestoreCredentialDispatcher(this, menu, dialog, 7));
                printPref.addPreference(logoPref);

                // Header
                EditTextPreference headerPref = new EditTextPreference(context, null);
                headerPref.setKey("print_header");
                headerPref.setDialogTitle(getString(R.string.header));
                headerPref.setTitle(getString(R.string.header));
                printPref.addPreference(headerPref);
                initPreferenceValue(headerPref);

                // Footer
                EditTextPreference footerPref = new EditTextPreference(context, null);
                footerPref.setKey("print_footer");
                footerPref.setDialogTitle(getString(R.string.footer));
                footerPref.setTitle(getString(R.string.footer));
                printPref.addPreference(footerPref);
                initPreferenceValue(footerPref);

                // Has a key and no change listener, so the preference framework stores its state
                // under "print_show_form" without extra handling.
                SwitchPreferenceCompat showForm = new SwitchPreferenceCompat(context, null);
                showForm.setKey("print_show_form");
                showForm.setTitle(getString(R.string.show_settings));
                showForm.setSummary(styleSummary(getString(R.string.xyz_struk)));
                printPref.addPreference(showForm);
            }

            PreferenceCategory secPref = (PreferenceCategory) findPreference("security");
            if (secPref != null) {
                Drawable dr = secPref.getIcon();
                if (dr != null) dr.setTint(tintColor);

                Preference changePassPref = new Preference(context, null);
                changePassPref.setTitle(getString(R.string.change_password));
                secPref.addPreference(changePassPref);
                changePassPref.setOnPreferenceClickListener(new SettingsPreferenceListener(this, 4));

                otpSourcePref = new ListPreference(context, null);
                otpSourcePref.setDialogTitle(getString(R.string.otp_label));
                otpSourcePref.setKey("pref_otp_source");
                otpSourcePref.setTitle(getString(R.string.otp_label));
                otpSourcePref.setEntries(otpOptions);
                // Entry values line up with otpOptions, so "email" shows the first label and
                // "none" the second.
                otpSourcePref.setEntryValues(new String[]{"email", "none"});
                otpSourcePref.setIconSpaceReserved(false);
                secPref.addPreference(otpSourcePref);
                otpSourcePref.setOnPreferenceChangeListener(switchChangeListener);

                emailTrxPref = new SwitchPreferenceCompat(context, null);
                emailTrxPref.setIconSpaceReserved(false);
                emailTrxPref.setKey("pref_email_trx");
                emailTrxPref.setTitle(getString(R.string.trx_notify));
                emailTrxPref.setSummary(styleSummary("Kirimkan pemberitahuan transaksi melalui Email, untuk produk diatas Rp50.000"));
                secPref.addPreference(emailTrxPref);
                // Shares switchChangeListener with the app PIN switch, the OTP list and the login
                // notify switch, so that listener tells them apart by the preference it receives.
                emailTrxPref.setOnPreferenceChangeListener(switchChangeListener);
            }

            PreferenceCategory notPref = (PreferenceCategory) findPreference("notification");
            if (notPref != null) {
                Drawable dr = notPref.getIcon();
                if (dr != null) dr.setTint(tintColor);

                loginNotifyPref = new SwitchPreferenceCompat(context, null);
                loginNotifyPref.setKey("pref_login_notify");
                loginNotifyPref.setTitle(getString(R.string.login_notify));
                loginNotifyPref.setSummary(styleSummary("Kirimkan pemberitahuan masuk melalui Email"));
                loginNotifyPref.setIconSpaceReserved(false);
                notPref.addPreference(loginNotifyPref);
                loginNotifyPref.setOnPreferenceChangeListener(switchChangeListener);
                notPref.setIconSpaceReserved(false);
            }

            // With no JSON, a non-cancelable progress dialog is built and handed to
            // PreferencesLoadCallback together with this fragment, so the load reply is handled
            // there.
            if (settingsJson == null) {
                ProgressDialogBuilder showProgress = new ProgressDialogBuilder(getContext());
                ProgressDialogBuilder progress = showProgress;
                progress.message = getString(R.string.processing);
                progress.cancelable = false;
                ProgressDialog dialog = ViewUtils.createProgressDialog(progress);
                HashMap<String, String> params = requestHelper.getRequestHeaders();
                // Asks for the preferences block, unlike requestConfig, which asks for the config
                // block.
                params.put("requests[preferences][action]", "get");
                ApiClient apiClient = requestClient;
                apiClient.postForm(AppStore.apiUrl("get"), params, new PreferencesLoadCallback(this, dialog));
            } else {
                try {
                    // Throws when a key is missing or has the wrong type; the toast then shows the
                    // message and the back press goes through the callback the activity
                    // registered.
                    applyPreferenceValues();
                } catch (JSONException e) {
                    AppToast.showError(context, e.getMessage());
                    context.onBackPressed();
                }
            }
        }

        /**
         * Attaches valueChangeListener and feeds it the stored string for pref.getKey(), read from
         * "<package>_preferences" in private mode; a missing key gives "". Callers set the key
         * with setKey(...) before calling this.
         */
        public final void initPreferenceValue(DialogPreference pref) {
            pref.setOnPreferenceChangeListener(valueChangeListener);
            valueChangeListener.onPreferenceChange(pref,
                    context.getSharedPreferences(context.getPackageName() + "_preferences", 0)
                            .getString(pref.getKey(), "")
            );
        }

        /**
         * Needs every field set in the PIN, security and notification categories, and the keys
         * use_pin_trx, use_pin_app, pin_exists, otp_source, login_notify and email_trx. A missing
         * key throws JSONException where it is read, and the setters before that point stay
         * applied.
         */
        public final void applyPreferenceValues() throws JSONException {
            usePinTrxPref.setChecked(settingsJson.getBoolean("use_pin_trx"));
            usePinAppPref.setChecked(settingsJson.getBoolean("use_pin_app"));

            // pin_exists false disables both PIN switches but keeps the checked state they were
            // just given from the JSON.
            if (!settingsJson.getBoolean("pin_exists")) {
                usePinTrxPref.setEnabled(false);
                usePinAppPref.setEnabled(false);
            }

            // isChecked here reflects "use_pin_app", which was set two lines above, so this branch
            // follows the server value.
            if (usePinAppPref.isChecked()) {
                fingerprintPref.setEnabled(true);
            } else {
                ViewUtils.savePreference(requestHelper.prefs, "pref_fingerprint", false);
                fingerprintPref.setChecked(false);
                fingerprintPref.setEnabled(false);
            }

            // This check must stay after the PIN-based one. When canAuthenticate() is non-zero it turns the
            // fingerprint switch off and disables it even with the app PIN on. Placed earlier, the
            // branch above would enable it again.
            if (BiometricManager.from(context).canAuthenticate() != 0) {
                ViewUtils.savePreference(requestHelper.prefs, "pref_fingerprint", false);
                fingerprintPref.setChecked(false);
                fingerprintPref.setEnabled(false);
            }

            // Only the exact string "email" selects email; any other value, such as "sms", shows
            // and stores "none".
            boolean emailOtpEnabled = settingsJson.getString("otp_source").equals("email");
            if (emailOtpEnabled) {
                otpSourcePref.setValue("email");
                otpSourcePref.setSummary(styleSummary(otpOptions[0]));
            } else {
                otpSourcePref.setValue("none");
                otpSourcePref.setSummary(styleSummary(otpOptions[1]));
            }
            loginNotifyPref.setChecked(settingsJson.getBoolean("login_notify"));
            emailTrxPref.setChecked(settingsJson.getBoolean("email_trx"));
        }

        /**
         * Exactly one theme box ends up checked and disabled, and the other two unchecked and
         * enabled. null is treated as "default_system" and any unknown string as "dark". The theme
         * boxes are only created in onCreatePreferences when changing theme is allowed.
         */
        public final void applyThemeSelection(String theme) {
            if (theme == null) {
                // Default selection -> Default Theme
                defaultThemePref.setChecked(true);
                defaultThemePref.setEnabled(false);
                lightThemePref.setChecked(false);
                lightThemePref.setEnabled(true);
                darkThemePref.setChecked(false);
                darkThemePref.setEnabled(true);
                ((SettingsActivity) context).applyTheme("default_system");
            } else if (theme.equals("default_system")) {
                defaultThemePref.setChecked(true);
                defaultThemePref.setEnabled(false);
                lightThemePref.setChecked(false);
                lightThemePref.setEnabled(true);
                darkThemePref.setChecked(false);
                darkThemePref.setEnabled(true);
                ((SettingsActivity) context).applyTheme("default_system");
            } else if (theme.equals("light")) {
                defaultThemePref.setChecked(false);
                defaultThemePref.setEnabled(true);
                lightThemePref.setChecked(true);
                lightThemePref.setEnabled(false);
                darkThemePref.setChecked(false);
                darkThemePref.setEnabled(true);
                ((SettingsActivity) context).applyTheme("light");
            } else {
                darkThemePref.setChecked(true);
                darkThemePref.setEnabled(false);
                lightThemePref.setChecked(false);
                lightThemePref.setEnabled(true);
                defaultThemePref.setChecked(false);
                defaultThemePref.setEnabled(true);
                ((SettingsActivity) context).applyTheme("dark");
            }
        }

        /**
         * The span covers the whole string, and SPAN_EXCLUSIVE_INCLUSIVE means text added at the
         * end would also take the typeface.
         */
        public final SpannableString styleSummary(String summary) {
            SpannableString span = new SpannableString(summary);
            span.setSpan(new CustomTypefaceSpan(typeface), 0, summary.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return span;
        }

        /**
         * Shows a four-digit PIN entry sheet. With useConfirmation false it asks for the new PIN;
         * with true it asks for the same PIN again, and the cancel button is relabelled and gets a
         * listener that also receives this fragment. PinConfirmListener gets the same flag, the
         * view and the sheet, so it acts on each digit change.
         */
        public final void showPinDialog(boolean useConfirmation) {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
            View content = View.inflate(context, R.layout.otp_dialog, null);
            TextView title = content.findViewById(R.id.title);
            title.setText(useConfirmation ? "Kofirmasi PIN Baru" : "PIN Baru");
            TextView message = content.findViewById(R.id.message);
            message.setText(useConfirmation ? "Silakan masukan kembali PIN baru Anda." : "Silakan masukan PIN baru.");
            PassCodeView passCodeView = content.findViewById(R.id.pass_code_view);
            passCodeView.setDigitLength(4);
            // The typeface is loaded from the asset path named by R.string.font on each call,
            // separate from the field used by styleSummary.
            passCodeView.setTypeFace(Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font)));
            passCodeView.setOnTextChangeListener(new PinConfirmListener(this, passCodeView, useConfirmation, bottomSheetDialog));
            MaterialButton cancel = content.findViewById(R.id.close);
            if (useConfirmation) {
                cancel.setText(R.string.back);
                cancel.setOnClickListener(new DispatchClickListener(this, passCodeView, bottomSheetDialog, 3));
            } else {
                cancel.setOnClickListener(new PassCodeDismissListener(passCodeView, bottomSheetDialog, 2));
            }
            bottomSheetDialog.setContentView(content);
            bottomSheetDialog.setOnShowListener(new SheetShowListener2(content, 4));
            bottomSheetDialog.show();
        }

        /**
         * Sends the typed PIN with a request to change the transaction PIN setting. The switch is
         * disabled first, so it cannot be toggled while the request is in flight;
         * PreferenceUpdateCallback gets the progress dialog, the key, the sheet and the PIN view.
         */
        public final void submitPin(BottomSheetDialog dialog, PassCodeView view) {
            usePinTrxPref.setEnabled(false);
            ProgressDialogBuilder showProgress = new ProgressDialogBuilder(getContext());
            ProgressDialogBuilder progress = showProgress;
            progress.message = getString(R.string.please_wait_);
            progress.cancelable = false;
            ProgressDialog dialog2 = ViewUtils.createProgressDialog(progress);
            // "pref_use_pin_trx" becomes "use_pin_trx". replaceFirst takes a regex, but "pref_"
            // has no special characters, so it matches literally.
            String key = usePinTrxPref.getKey().replaceFirst("pref_", "");
            HashMap<String, String> params = ViewUtils.buildRequestParams(requestHelper, "requests[preferences][action]", "set", "requests[preferences][key]", key);
            // Sends the opposite of the switch's current checked state, so the request asks the server
            // to flip the setting. The PIN typed in the sheet goes with it.
            params.put("requests[preferences][value]", usePinTrxPref.isChecked() ? "false" : "true");
            // The PIN text is read as it stands when submitPin is called.
            params.put("requests[preferences][pin]", view.getPassCodeText());
            ApiClient apiClient = requestClient;
            apiClient.postForm(AppStore.apiUrl("get"), params, new PreferenceUpdateCallback(this, dialog2, key, dialog, view));
        }
    }

    /**
     * Saves the chosen theme, applies the night mode, then rebuilds the settings screen with a
     * fresh fragment so every entry is drawn in the new theme.
     */
    public final void applyTheme(String theme) {
        SharedPreferences prefs = appStore.prefs;
        // The value is stored before the mode call, and onCreatePreferences reads it back as "app_theme". A string
        // other than the three cases is still stored but triggers no mode call.
        prefs.edit().putString("app_theme", theme).apply();

        // Apply night mode
        switch (theme) {
            // -1, 2 and 1 are AppCompatDelegate's MODE_NIGHT_FOLLOW_SYSTEM, MODE_NIGHT_YES and
            // MODE_NIGHT_NO.
            case "default_system" -> AppCompatDelegate.setDefaultNightMode(-1);
            case "dark" -> AppCompatDelegate.setDefaultNightMode(2);
            case "light" -> AppCompatDelegate.setDefaultNightMode(1);
            default -> {
            }
        }
        // Asks this activity's delegate to apply the night mode set above now.
        getDelegate().applyDayNight();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The replacement fragment gets the same JSON string the activity was started with, or no
        // argument when there was none, and then builds its entries from that.
        String preference = preferencesArg;
        Bundle bundle = new Bundle();
        if (preference != null) {
            bundle.putString("preferences", preference);
        }

        Fragment f = new SettingsFragment();
        f.setArguments(bundle);

        transaction.replace(R.id.fragment_container, f, null);
        transaction.commit();
    }
}
