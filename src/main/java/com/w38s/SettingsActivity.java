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

import androidx.appcompat.widget.Toolbar;
import androidx.preference.CheckBoxPreference;
import androidx.preference.DialogPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import app.callbacks2.l0_2;
import fb.ui.MultiTypeCallback;
import app.model3.AppStore;
import app.handler.i_2;
import dialogs.ProgressDialog;
import dialogs.ProgressDialogBuilder;
import g.e0_2;
import g.h;
import g.l_2;
import g.u_2;
import listeners.BackPressedCallback;
import listeners.BaseActivity;
import app.listeners.DispatchClickListener;
import app.listeners.MenuClickListener;
import listeners.NavigationClickListener;
import app.listeners.PassCodeDismissListener;
import app.listeners.SettingsPreferenceListener;
import app.listeners.SettingsPrintMenuListener;
import app.listeners.SheetShowListener2;
import app.callback2.c0_2;
import app.callback2.r0_2;
import app.callback2.s_2;
import app.callback2.v_2;
import app.callback2.z_2;
import app.network.ApiClient;
import app.network.AppToast;
import app.network.CustomTypefaceSpan;
import app.support.p_2;
import app.bluetooth.MaterialAlertBuilder;
import util.ViewUtils;
import y1.q_2;
import y1.w_2;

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
    public String preferencesArg;
    public boolean themeChanged = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        s(toolbar);
        Intent intent = getIntent();
        themeChanged = intent.getBooleanExtra("themeChanged", false);
        l().a(new BackPressedCallback(this, 10));
        if (r() != null) {
            r().n0(true);
        }
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 1));
        preferencesArg = getIntent().getStringExtra("preferences");
        r0_2 fragmentManager = o();
        n1.a_2 transaction = new n1.a_2(fragmentManager);

        String preference = preferencesArg;
        Bundle bundle = new Bundle();
        // Leaving the key out when no JSON was passed makes the fragment fetch the preferences
        // from the server instead of parsing them.
        if (preference != null) {
            bundle.putString("preferences", preference);
        }

        z_2 f = new SettingsFragment();
        f.V(bundle);

        transaction.h(R.id.fragment_container, f, null, 2);
        transaction.e();
    }

    public static class SettingsFragment extends q_2 {
        public String fallbackTrxMode;
        public String fallbackOtpSource;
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
        public AppStore requestHelper;
        public c0_2 context;
        public JSONObject settingsJson;
        public Typeface typeface;
        public ApiClient requestClient;
        public final SettingsPreferenceListener valueChangeListener = new SettingsPreferenceListener(this, 0);
        public final SettingsPreferenceListener switchChangeListener = new SettingsPreferenceListener(this, 2);

        /**
         * Asks the "get" endpoint for the config on top of the usual request headers;
         * ConfigLoadCallback handles the reply.
         */
        public static void requestConfig(SettingsFragment fragment) {
            HashMap<String, String> params = fragment.requestHelper.getRequestHeaders();
            params.put("requests[1]", "config");
            ApiClient apiClient = fragment.requestClient;
            apiClient.postForm(AppStore.apiUrl("get"), params, new ConfigLoadCallback(fragment));
        }

        /**
         * Copies one server value into local prefs under the preference's key and into the widget.
         * Only switch preferences and the "otp_source" list are handled; anything else does
         * nothing. getBoolean and getString throw JSONException if the key is missing or has the
         * wrong type.
         */
        public static void syncPreference(SettingsFragment fragment, String key, Preference preference) throws JSONException {
            if (preference instanceof SwitchPreferenceCompat) {
                fragment.requestHelper.prefs.edit().putBoolean(preference.r, fragment.settingsJson.getBoolean(key)).apply();
                ((SwitchPreferenceCompat) preference).E(fragment.settingsJson.getBoolean(key));
                if (key.equals("use_pin_app")) {
                    // Fingerprint is only available with the app PIN on and biometrics usable
                    if (fragment.settingsJson.getBoolean("use_pin_app") && p_2.k(fragment.context).f() == 0) {
                        fragment.fingerprintPref.v(true);
                        return;
                    }
                    // The stored fingerprint flag is cleared along with the switch, so it cannot
                    // stay on without the app PIN.
                    ViewUtils.savePreference(fragment.requestHelper.prefs, "pref_fingerprint", false);
                    fragment.fingerprintPref.E(false);
                    fragment.fingerprintPref.v(false);
                    return;
                }
            } else if (key.equals("otp_source")) {
                fragment.requestHelper.prefs.edit().putString(preference.r, fragment.settingsJson.getString("otp_source")).apply();
                ((ListPreference) preference).F(fragment.settingsJson.getString("otp_source"));
            }
        }

        /**
         * Parses the passed JSON, inflates the XML, adds the dynamic preferences per category,
         * then either applies the JSON or fetches it.
         */
        @Override
        public final void a0(String rootKey) {
            Bundle arguments = this.m;
            if (arguments != null) {
                String get = arguments.getString("preferences");
                if (get != null) {
                    try {
                        // A malformed "preferences" string aborts creation with a RuntimeException
                        // carrying the parse message.
                        settingsJson = new JSONObject(get);
                    } catch (JSONException e) {
                        throw new RuntimeException(e.getMessage());
                    }
                }
            }
            context = Q();
            // The host must be a SettingsActivity; this cast and the ones in applyThemeSelection
            // throw otherwise.
            typeface = ((SettingsActivity) Q()).getTypeface();
            requestHelper = AppStore.instanceFromContext(R());
            requestClient = new ApiClient(Q());

            // Register the result launcher used by the logo picker
            e.a_2 requestMultiplePermission = new e.a_2(1);
            SettingsPreferenceListener callback = new SettingsPreferenceListener(this, 3);
            l0_2 registryProvider = new l0_2(this, 26);
            // Keep this registration ahead of the rest of setup. As the message below says, it is
            // only allowed before the fragment is created.
            if (a > 1) {
                throw new IllegalStateException("Fragment " + this
                        + " is attempting to registerForActivityResult after being created. Fragments must call registerForActivityResult() before they are created (i.e. initialization, onAttach(), or onCreate()).");
            }
            // The same AtomicReference is handed to v_2 and s_2, so pickLogo works with whatever
            // v_2 places there.
            AtomicReference reference = new AtomicReference<>();
            P(new v_2(this, registryProvider, reference, requestMultiplePermission, callback));
            s_2 pickLogo = new s_2(reference);
            w_2 preferenceManager = this.g0;
            if (preferenceManager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            Context fragmentContext = R();
            // The flag stays true only across the inflation and the editor apply that follow, and
            // is reset right after.
            preferenceManager.e = true;
            y1.v_2 preferenceInflater = new y1.v_2(fragmentContext, preferenceManager);
            XmlResourceParser xmlResourceParser = fragmentContext.getResources().getXml(R.xml.preference_fragment);
            PreferenceGroup preferenceScreen;
            // The finally block closes the XML parser even when inflation throws.
            try {
                preferenceScreen = preferenceInflater.c(xmlResourceParser);
            } finally {
                xmlResourceParser.close();
            }
            Preference preference2 = (PreferenceScreen) preferenceScreen;
            preference2.l(preferenceManager);
            SharedPreferences.Editor editor = preferenceManager.d;
            if (editor != null) {
                editor.apply();
            }
            preferenceManager.e = false;
            Preference preference = preferenceScreen;
            // rootKey must name a nested PreferenceScreen, otherwise IllegalArgumentException is
            // thrown.
            if (rootKey != null) {
                preference = ((PreferenceScreen) preferenceScreen).F(rootKey);
                boolean z = preference instanceof PreferenceScreen;
                if (!z) {
                    throw new IllegalArgumentException(ViewUtils.concatMessage("Preference object with key ", rootKey, " is not a PreferenceScreen"));
                }
            }
            PreferenceScreen preferenceScreen2 = (PreferenceScreen) preference;
            w_2 preferenceManager2 = this.g0;
            PreferenceGroup preferenceGroup = preferenceManager2.g;
            // A screen is swapped in only when it differs from the current one; the old one gets
            // o() first.
            if (preferenceScreen2 != preferenceGroup) {
                if (preferenceGroup != null) {
                    preferenceGroup.o();
                }
                preferenceManager2.g = preferenceScreen2;
                this.i0 = true;
                if (j0) {
                    Handler handler = this.l0;
                    // Checking for a queued message 1 keeps repeated swaps down to a single
                    // pending message.
                    if (!handler.hasMessages(1)) {
                        handler.obtainMessage(1).sendToTarget();
                    }
                }
            }
            // May be null; the theme and logo code below fall back to defaults in that case.
            SharedPreferences preferences = this.g0.c();


            String defaultTheme = Q().getString(R.string.theme);
            // Icon tint follows the R.string.theme resource, not the user's stored theme: "light"
            // gives black, anything else white.
            int tintColor =  defaultTheme.equals("light") ? Color.BLACK : Color.WHITE;
            PreferenceCategory themePref = (PreferenceCategory) Z("theme");
            // The cast unboxes to boolean, so a null or non-Boolean config value throws here.
            boolean allowChangeTheme = (Boolean) requestHelper.getConfig(true, "allow_change_theme");
            if(allowChangeTheme) {
                if (themePref != null) {
                    Drawable icon = themePref.d();
                    if (icon != null) {
                        icon.setTint(tintColor);
                    }

                    String selected;

                    if (preferences != null) {
                        // No stored theme counts as "light". A stored value matching none of the
                        // three leaves every box unchecked and enabled.
                        selected = preferences.getString("app_theme", "light");
                    } else {
                        selected = "light";
                    }

                    defaultThemePref = new CheckBoxPreference(context, null);
                    defaultThemePref.z("Default Sistem");

                    // Set Checked & Enabled secara dinamis
                    // Logic: Jika value sama dengan "default_system", maka true.
                    defaultThemePref.A = selected.equals("default_system");
                    defaultThemePref.v(!selected.equals("default_system")); // Disabled jika aktif

                    defaultThemePref.f = new SettingsPreferenceListener(this, 5);
                    themePref.E(defaultThemePref);

                    // ----------------- LIGHT THEME -----------------
                    lightThemePref = new CheckBoxPreference(context, null);
                    lightThemePref.z("Terang");

                    lightThemePref.A = selected.equals("light");
                    lightThemePref.v(!selected.equals("light")); // Disabled jika aktif

                    lightThemePref.f = new SettingsPreferenceListener(this, 6);
                    themePref.E(lightThemePref);

                    // ----------------- DARK THEME -----------------
                    darkThemePref = new CheckBoxPreference(context, null);
                    darkThemePref.z("Gelap");

                    darkThemePref.A = selected.equals("dark");
                    darkThemePref.v(!selected.equals("dark")); // Disabled jika aktif

                    darkThemePref.f = new SettingsPreferenceListener(this, 7);
                    themePref.E(darkThemePref);
                }
            } else if (themePref != null) {
                // Remove the theme category when theme changes are not allowed
                PreferenceScreen currentScreen = this.g0.g;
                // Removal happens while holding the screen's lock. The key's c value is kept in U
                // before b0 is reposted.
                synchronized (currentScreen) {
                    themePref.D();
                    if (themePref.P == currentScreen) {
                        themePref.P = null;
                    }
                    if (currentScreen.W.remove(themePref)) {
                        String key = themePref.r;
                        if (key != null) {
                            currentScreen.U.put(key, themePref.c);
                            // Removing before posting keeps at most one b0 run pending.
                            currentScreen.V.removeCallbacks(currentScreen.b0);
                            currentScreen.V.post(currentScreen.b0);
                        }
                        if (currentScreen.Z) {
                            themePref.o();
                        }
                    }
                }
                // Refresh the adapter of the screen
                y1.u_2 adapter = currentScreen.N;
                if (adapter != null) {
                    Handler adapterHandler = adapter.n;
                    y1.r_2 refresh = adapter.o;
                    // Same remove-then-post pattern, so several refreshes collapse into one.
                    adapterHandler.removeCallbacks(refresh);
                    adapterHandler.post(refresh);
                }
            }

            // The PIN, security and notification categories must all exist when
            // applyPreferenceValues runs. It uses the switches created in these blocks without
            // null checks.
            PreferenceCategory pinPref = (PreferenceCategory) Z("pin");
            if (pinPref != null) {
                Drawable dr = pinPref.d();
                if (dr != null) dr.setTint(tintColor);

                Preference changePinPref = new Preference(context, null);
                changePinPref.z(r(R.string.change_pin));
                pinPref.E(changePinPref);
                changePinPref.f = new SettingsPreferenceListener(this, 8);

                Preference resetPinPref = new Preference(context, null);
                resetPinPref.z(r(R.string.reset_pin));
                resetPinPref.y(styleSummary("Kirimkan PIN baru melalui Email"));
                pinPref.E(resetPinPref);
                resetPinPref.f = new MultiTypeCallback(this, resetPinPref, 15);

                usePinTrxPref = new SwitchPreferenceCompat(context, null);
                usePinTrxPref.x("pref_use_pin_trx");
                usePinTrxPref.z(r(R.string.pin_trx));
                usePinTrxPref.y(styleSummary("Gunakan PIN saat melakukan transaksi"));
                pinPref.E(usePinTrxPref);
                // This switch has its own listener (mode 1). The app-PIN switch and the security
                // and notification switches share switchChangeListener, and fingerprintPref gets
                // no change listener here.
                usePinTrxPref.e = new SettingsPreferenceListener(this, 1);

                usePinAppPref = new SwitchPreferenceCompat(context, null);
                usePinAppPref.x("pref_use_pin_app");
                usePinAppPref.z(r(R.string.pin_app));
                usePinAppPref.y(styleSummary("Gunakan PIN saat membuka aplikasi"));
                pinPref.E(usePinAppPref);
                usePinAppPref.e = switchChangeListener;

                fingerprintPref = new SwitchPreferenceCompat(context, null);
                fingerprintPref.x("pref_fingerprint");
                fingerprintPref.z("Finger Print");
                fingerprintPref.y(styleSummary("Gunakan Finger Print saat membuka aplikasi"));
                pinPref.E(fingerprintPref);
            }

            PreferenceCategory printPref = (PreferenceCategory) Z("print");
            if (printPref != null) {
                Drawable dr = printPref.d();
                if (dr != null) dr.setTint(tintColor);

                // Paper Size Preference
                ListPreference sizePref = new ListPreference(context, null);
                sizePref.U = r(R.string.paper_size);
                sizePref.z(r(R.string.paper_size));
                sizePref.x("print_size");
                sizePref.y(styleSummary("58mm"));
                sizePref.a0 = new CharSequence[]{"58mm", "80mm"};
                sizePref.b0 = new CharSequence[]{"58mm", "80mm"};
                printPref.E(sizePref);
                initPreferenceValue(sizePref);

                logoPref = new ImagePreference(context, null);
                logoPref.z(r(R.string.logo));
                Bitmap bm = requestHelper.getLogo(1);
                if (bm != null) {
                    logoPref.U = bm;
                    // The "used" summary needs both a stored logo and "print_use_logo" set.
                    // Without a bitmap it always reads as not used.
                    if (preferences != null && preferences.getBoolean("print_use_logo", false)) {
                        logoPref.y(styleSummary(r(R.string.used)));
                    } else {
                        logoPref.y(styleSummary(r(R.string.not_used)));
                    }
                } else {
                    logoPref.U = null;
                    logoPref.y(styleSummary(r(R.string.not_used)));
                }

                NavigationView view = (NavigationView) View.inflate(context, R.layout.preference_logo_menu, null);
                Menu menu = view.getMenu();
                // One dialog is built and shared by the four menu items and the logo preference's
                // click handler.
                MaterialAlertBuilder menuDialog = new MaterialAlertBuilder(context);
                h p = (h) menuDialog.params;
                p.n = true;
                p.t = view;
                l_2 dialog = menuDialog.create();

                MenuItem menuItem = menu.findItem(R.id.menu1);
                menuItem.setOnMenuItemClickListener(new MenuClickListener(dialog, pickLogo, 0));
                menuItem = menu.findItem(R.id.menu2);
                menuItem.setOnMenuItemClickListener(new SettingsPrintMenuListener(this, dialog, 0));
                menuItem = menu.findItem(R.id.menu3);
                menuItem.setOnMenuItemClickListener(new SettingsPrintMenuListener(this, dialog, 1));
                menuItem = menu.findItem(R.id.menu4);
                menuItem.setOnMenuItemClickListener(new SettingsPrintMenuListener(this, dialog, 2));

                logoPref.f = new androidx.credentials.playservices.controllers.GetRestoreCredential.f_2(this, menu, dialog, 7);
                printPref.E(logoPref);

                // Header
                EditTextPreference headerPref = new EditTextPreference(context, null);
                headerPref.x("print_header");
                headerPref.U = r(R.string.header);
                headerPref.z(r(R.string.header));
                printPref.E(headerPref);
                initPreferenceValue(headerPref);

                // Footer
                EditTextPreference footerPref = new EditTextPreference(context, null);
                footerPref.x("print_footer");
                footerPref.U = r(R.string.footer);
                footerPref.z(r(R.string.footer));
                printPref.E(footerPref);
                initPreferenceValue(footerPref);

                SwitchPreferenceCompat showForm = new SwitchPreferenceCompat(context, null);
                showForm.x("print_show_form");
                showForm.z(r(R.string.show_settings));
                showForm.y(styleSummary(r(R.string.xyz_struk)));
                printPref.E(showForm);
            }

            PreferenceCategory secPref = (PreferenceCategory) Z("security");
            if (secPref != null) {
                Drawable dr = secPref.d();
                if (dr != null) dr.setTint(tintColor);

                Preference changePassPref = new Preference(context, null);
                changePassPref.z(r(R.string.change_password));
                secPref.E(changePassPref);
                changePassPref.f = new SettingsPreferenceListener(this, 4);

                otpSourcePref = new ListPreference(context, null);
                otpSourcePref.U = r(R.string.otp_label);
                otpSourcePref.x("pref_otp_source");
                otpSourcePref.z(r(R.string.otp_label));
                otpSourcePref.a0 = otpOptions;
                otpSourcePref.b0 = new String[]{"email", "none"};
                otpSourcePref.A();
                secPref.E(otpSourcePref);
                otpSourcePref.e = switchChangeListener;

                emailTrxPref = new SwitchPreferenceCompat(context, null);
                emailTrxPref.A();
                emailTrxPref.x("pref_email_trx");
                emailTrxPref.z(r(R.string.trx_notify));
                emailTrxPref.y(styleSummary("Kirimkan pemberitahuan transaksi melalui Email, untuk produk diatas Rp50.000"));
                secPref.E(emailTrxPref);
                emailTrxPref.e = switchChangeListener;
            }

            PreferenceCategory notPref = (PreferenceCategory) Z("notification");
            if (notPref != null) {
                Drawable dr = notPref.d();
                if (dr != null) dr.setTint(tintColor);

                loginNotifyPref = new SwitchPreferenceCompat(context, null);
                loginNotifyPref.x("pref_login_notify");
                loginNotifyPref.z(r(R.string.login_notify));
                loginNotifyPref.y(styleSummary("Kirimkan pemberitahuan masuk melalui Email"));
                loginNotifyPref.A();
                notPref.E(loginNotifyPref);
                loginNotifyPref.e = switchChangeListener;
                notPref.A();
            }

            // Without passed JSON, the values come from the server behind a progress dialog that
            // PreferencesLoadCallback receives.
            if (settingsJson == null) {
                ProgressDialogBuilder showProgress = new ProgressDialogBuilder(n());
                ProgressDialogBuilder progress = showProgress;
                progress.d = r(R.string.processing);
                progress.f = false;
                ProgressDialog dialog = ViewUtils.createProgressDialog(progress);
                HashMap<String, String> params = requestHelper.getRequestHeaders();
                params.put("requests[preferences][action]", "get");
                ApiClient apiClient = requestClient;
                apiClient.postForm(AppStore.apiUrl("get"), params, new PreferencesLoadCallback(this, dialog));
            } else {
                try {
                    // A missing or mistyped field shows the error and leaves the screen.
                    applyPreferenceValues();
                } catch (JSONException e) {
                    AppToast.showError(context, e.getMessage());
                    context.onBackPressed();
                }
            }
        }

        /**
         * Attaches valueChangeListener and feeds it the stored string for pref.r, read from
         * "<package>_preferences" in private mode; a missing key gives "". Callers set the key
         * with x(...) before calling this.
         */
        public final void initPreferenceValue(DialogPreference pref) {
            pref.e = valueChangeListener;
            valueChangeListener.b(pref,
                    context.getSharedPreferences(context.getPackageName() + "_preferences", 0)
                            .getString(pref.r, "")
            );
        }

        public final void applyPreferenceValues() throws JSONException {
            usePinTrxPref.E(settingsJson.getBoolean("use_pin_trx"));
            usePinAppPref.E(settingsJson.getBoolean("use_pin_app"));

            // Without a PIN on the server, both PIN switches still show the server values but are
            // disabled.
            if (!settingsJson.getBoolean("pin_exists")) {
                usePinTrxPref.v(false);
                usePinAppPref.v(false);
            }

            if (usePinAppPref.U) {
                fingerprintPref.v(true);
            } else {
                ViewUtils.savePreference(requestHelper.prefs, "pref_fingerprint", false);
                fingerprintPref.E(false);
                fingerprintPref.v(false);
            }

            // This check must stay after the PIN-based one. When f() is non-zero it turns the
            // fingerprint switch off and disables it even with the app PIN on. Placed earlier, the
            // branch above would enable it again.
            if (p_2.k(context).f() != 0) {
                ViewUtils.savePreference(requestHelper.prefs, "pref_fingerprint", false);
                fingerprintPref.E(false);
                fingerprintPref.v(false);
            }

            // Any otp_source other than "email" is shown as "none".
            boolean emailOtpEnabled = settingsJson.getString("otp_source").equals("email");
            if (emailOtpEnabled) {
                otpSourcePref.F("email");
                otpSourcePref.y(styleSummary(otpOptions[0]));
            } else {
                otpSourcePref.F("none");
                otpSourcePref.y(styleSummary(otpOptions[1]));
            }
            loginNotifyPref.E(settingsJson.getBoolean("login_notify"));
            emailTrxPref.E(false);
        }

        /**
         * Exactly one theme box ends up checked and disabled, and the other two unchecked and
         * enabled. null is treated as "default_system" and any unknown string as "dark". The theme
         * boxes are only created in a0 when changing theme is allowed.
         */
        public final void applyThemeSelection(String theme) {
            if (theme == null) {
                // Default selection -> Default Theme
                defaultThemePref.E(true);
                defaultThemePref.v(false);
                lightThemePref.E(false);
                lightThemePref.v(true);
                darkThemePref.E(false);
                darkThemePref.v(true);
                ((SettingsActivity) context).applyTheme("default_system");
            } else if (theme.equals("default_system")) {
                defaultThemePref.E(true);
                defaultThemePref.v(false);
                lightThemePref.E(false);
                lightThemePref.v(true);
                darkThemePref.E(false);
                darkThemePref.v(true);
                ((SettingsActivity) context).applyTheme("default_system");
            } else if (theme.equals("light")) {
                defaultThemePref.E(false);
                defaultThemePref.v(true);
                lightThemePref.E(true);
                lightThemePref.v(false);
                darkThemePref.E(false);
                darkThemePref.v(true);
                ((SettingsActivity) context).applyTheme("light");
            } else {
                darkThemePref.E(true);
                darkThemePref.v(false);
                lightThemePref.E(false);
                lightThemePref.v(true);
                defaultThemePref.E(false);
                defaultThemePref.v(true);
                ((SettingsActivity) context).applyTheme("dark");
            }
        }

        /**
         * The span covers the whole text. With EXCLUSIVE_INCLUSIVE, text inserted at the end also
         * takes the typeface.
         */
        public final SpannableString styleSummary(String summary) {
            SpannableString span = new SpannableString(summary);
            span.setSpan(new CustomTypefaceSpan(typeface), 0, summary.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return span;
        }

        /**
         * useConfirmation switches the texts to the repeat-entry wording and the close button to
         * "back" with DispatchClickListener. Otherwise the button dismisses through
         * PassCodeDismissListener. The code length is fixed at 4 digits.
         */
        public final void showPinDialog(boolean useConfirmation) {
            i_2 bottomSheetDialog = new i_2(context);
            View content = View.inflate(context, R.layout.otp_dialog, null);
            TextView title = content.findViewById(R.id.title);
            title.setText(useConfirmation ? "Kofirmasi PIN Baru" : "PIN Baru");
            TextView message = content.findViewById(R.id.message);
            message.setText(useConfirmation ? "Silakan masukan kembali PIN baru Anda." : "Silakan masukan PIN baru.");
            PassCodeView passCodeView = content.findViewById(R.id.pass_code_view);
            passCodeView.setDigitLength(4);
            // The font file named by R.string.font is loaded from assets on every call.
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

        public final void submitPin(i_2 dialog, PassCodeView view) {
            // The switch is disabled before the request is sent. PreferenceUpdateCallback receives
            // the progress dialog, key, sheet and pass-code view to handle the reply.
            usePinTrxPref.v(false);
            ProgressDialogBuilder showProgress = new ProgressDialogBuilder(n());
            ProgressDialogBuilder progress = showProgress;
            progress.d = r(R.string.please_wait_);
            progress.f = false;
            ProgressDialog dialog2 = ViewUtils.createProgressDialog(progress);
            // The server key is the preference key without its prefix, e.g. "pref_use_pin_trx"
            // becomes "use_pin_trx".
            String key = usePinTrxPref.r.replaceFirst("pref_", "");
            HashMap<String, String> params = ViewUtils.buildRequestParams(requestHelper, "requests[preferences][action]", "set", "requests[preferences][key]", key);
            // Sends the opposite of the switch's current U value, so the request asks the server
            // to flip the setting. The PIN typed in the sheet goes with it.
            params.put("requests[preferences][value]", usePinTrxPref.U ? "false" : "true");
            params.put("requests[preferences][pin]", view.getPassCodeText());
            ApiClient apiClient = requestClient;
            apiClient.postForm(AppStore.apiUrl("get"), params, new PreferenceUpdateCallback(this, dialog2, key, dialog, view));
        }
    }

    public final void applyTheme(String theme) {
        SharedPreferences prefs = appStore.prefs;
        // The value is stored before the mode call, and a0 reads it back as "app_theme". A string
        // other than the three cases is still stored but triggers no mode call.
        prefs.edit().putString("app_theme", theme).apply();

        // Apply night mode
        switch (theme) {
            case "default_system" -> u_2.l(-1);
            case "dark" -> u_2.l(2);
            case "light" -> u_2.l(1);
            default -> {
            }
        }
        ((e0_2) q()).n(true, true);
        r0_2 fragmentManager = o();
        n1.a_2 transaction = new n1.a_2(fragmentManager);

        // Rebuilds the fragment with the same launch-time JSON string as onCreate. When there was
        // none, the new fragment fetches again.
        String preference = preferencesArg;
        Bundle bundle = new Bundle();
        if (preference != null) {
            bundle.putString("preferences", preference);
        }

        z_2 f = new SettingsFragment();
        f.V(bundle);

        transaction.h(R.id.fragment_container, f, null, 2);
        transaction.e();
    }
}
