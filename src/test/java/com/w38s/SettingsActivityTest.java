package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.orderkuota.app.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Preferences (M1) against the stub server, reached from the account menu as the user does. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private JSONObject login;
    private SettingsActivity.SettingsFragment settings;

    @Before
    public void openSettings() throws Exception {
        StubServer.startApp();
        login = StubServer.keep(StubServer.newUser("set" + (System.nanoTime() % 1000000)));
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertTrue("no account menu", StubServer.await(() -> account.menuFragment != null && account.summary != null));
        AccountActivityTest.tapMenuRow(account, "settings");
        Intent intent = StubServer.awaitNextActivity(account);
        assertNotNull("the settings row opened nothing", intent);
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertTrue("no settings", StubServer.await(() -> (settings = (SettingsActivity.SettingsFragment) activity
                .getSupportFragmentManager().findFragmentById(R.id.fragment_container)) != null && settings.loginNotifyPref != null));
    }

    private JSONObject serverPreferences() throws Exception {
        return StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[preferences][action]=get")
                .getJSONObject("preferences").getJSONObject("results");
    }

    @Test
    public void aSwitchShowsTheServerValueAndSavesTheChange() throws Exception {
        assertFalse(settings.loginNotifyPref.isChecked());
        settings.loginNotifyPref.performClick();
        assertTrue("the change did not reach the server", StubServer.await(() -> {
            try {
                return serverPreferences().getBoolean("login_notify");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        assertTrue(settings.loginNotifyPref.isChecked());
    }
}
