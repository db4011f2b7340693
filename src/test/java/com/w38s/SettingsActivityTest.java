/*
 * Tests settings and PIN management for a fresh user per test, whose preferences and PIN start
 * from the server's defaults. openSettings reaches the screen through the account menu's settings
 * row. It stores the fragment in the settings field once its preferences are bound. Switch tests
 * click a preference and poll the server with serverHolds. PIN tests set PIN 4321 over HTTP first,
 * type digits into each PIN sheet in turn, and check the result with validate-pin.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.orderkuota.app.R;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.w38s.passcodeview.PassCodeView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Preferences and PIN management against the stub server, reached from the account menu as the user does. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private JSONObject login;
    private SettingsActivity.SettingsFragment settings;

    @Before
    public void signIn() throws Exception {
        StubServer.startApp();
        // The username gets a suffix of up to six digits from nanoTime. keep stores the new user
        // as the app's session.
        login = StubServer.keep(StubServer.newUser("set" + (System.nanoTime() % 1000000)));
    }

    private void openSettings() throws Exception {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The account menu and summary load asynchronously and are null until then.
        assertTrue("no account menu", StubServer.await(() -> account.menuFragment != null && account.summary != null));
        AccountActivityTest.tapMenuRow(account, "settings");
        Intent intent = StubServer.awaitNextActivity(account);
        assertNotNull("the settings row opened nothing", intent);
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // The fragment is assigned inside the lambda. The wait ends only once loginNotifyPref
        // exists, which is the sign that the preferences are bound. Each call replaces the field.
        assertTrue("no settings", StubServer.await(() -> (settings = (SettingsActivity.SettingsFragment) activity
                .getSupportFragmentManager().findFragmentById(R.id.fragment_container)) != null && settings.loginNotifyPref != null));
    }

    /** Whether the server holds the preference switched on. */
    private boolean serverHolds(String preference) {
        try {
            return StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[preferences][action]=get")
                    .getJSONObject("preferences").getJSONObject("results").getBoolean(preference);
        } catch (Exception e) {
            // BooleanSupplier cannot throw checked exceptions, so failures are rethrown as
            // AssertionError.
            throw new AssertionError(e);
        }
    }

    @Test
    public void aSwitchShowsTheServerValueAndSavesTheChange() throws Exception {
        openSettings();
        // A fresh user's login_notify starts off, so the click turns it on.
        assertFalse(settings.loginNotifyPref.isChecked());
        settings.loginNotifyPref.performClick();
        assertTrue("the change did not reach the server", StubServer.await(() -> serverHolds("login_notify")));
        assertTrue(settings.loginNotifyPref.isChecked());
    }

    @Test
    public void theEmailTransactionSwitchShowsTheServerValueWhenSettingsOpenAgain() throws Exception {
        openSettings();
        settings.emailTrxPref.performClick();
        assertTrue("the change did not reach the server", StubServer.await(() -> serverHolds("email_trx")));
        // A second call builds a new activity and fragment, so the check below reads values bound
        // from the server again.
        openSettings();
        assertTrue("the switch shows off although the server holds it on", settings.emailTrxPref.isChecked());
    }

    /** Types the digits into the PIN sheet now shown. */
    private static void typeInSheet(String pin) throws InterruptedException {
        assertTrue("no PIN sheet", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        PassCodeView view = ShadowDialog.getLatestDialog().findViewById(R.id.pass_code_view);
        for (char digit : pin.toCharArray()) {
            view.findViewWithTag(String.valueOf(digit)).performClick();
        }
        // Pumps the looper once, for one 50 ms idle, so the sheet handles the digits before the
        // next sheet is typed into.
        StubServer.await(() -> true);
    }

    private boolean serverPinIs(String pin) {
        try {
            // success is true only when the PIN matches the one the server holds.
            return StubServer.post("/api/v2/validate-pin", StubServer.auth(login) + "&pin=" + pin).getBoolean("success");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void changePinAsksTheCurrentThenTheNewPinTwiceAndSavesIt() throws Exception {
        // Gives the user a current PIN, which the change flow asks for first.
        StubServer.post("/api/v2/change-pin", StubServer.auth(login) + "&new_pin=4321");
        openSettings();
        PreferenceCategory pin = settings.findPreference("pin");
        Preference change = null;
        // The row is matched by title against the change_pin string. If none matches, change stays
        // null and performClick throws.
        for (int i = 0; i < pin.getPreferenceCount(); i++) {
            if (settings.getString(R.string.change_pin).equals(String.valueOf(pin.getPreference(i).getTitle()))) {
                change = pin.getPreference(i);
            }
        }
        change.performClick();
        // The order is: current PIN, new PIN, then the new PIN again.
        typeInSheet("4321");
        typeInSheet("5678");
        typeInSheet("5678");
        assertTrue("the new PIN was not saved", StubServer.await(() -> serverPinIs("5678")));
    }

    @Test
    public void transactionPinSwitchAsksThePinAndSavesTheChange() throws Exception {
        StubServer.post("/api/v2/change-pin", StubServer.auth(login) + "&new_pin=4321");
        openSettings();
        assertTrue(settings.usePinTrxPref.isEnabled());
        settings.usePinTrxPref.performClick();
        // The transaction-PIN switch asks for the current PIN before it saves.
        typeInSheet("4321");
        assertTrue("the change did not reach the server", StubServer.await(() -> serverHolds("use_pin_trx")));
    }

    @Test
    public void appPinSwitchSavesTheChange() throws Exception {
        StubServer.post("/api/v2/change-pin", StubServer.auth(login) + "&new_pin=4321");
        openSettings();
        // No PIN is typed here; the switch alone must reach the server.
        settings.usePinAppPref.performClick();
        assertTrue("the change did not reach the server", StubServer.await(() -> serverHolds("use_pin_app")));
        assertTrue(settings.usePinAppPref.isChecked());
    }
}
