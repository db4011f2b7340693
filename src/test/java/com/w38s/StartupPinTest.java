/*
 * Tests app unlock with a PIN. Setup creates a fresh user, stores it as the session and sets PIN
 * 4321. It turns use_pin_app on server-side, a change that carries that PIN, then starts the start
 * screen and waits for its PIN layout. type() clicks the digit keys found by tag. The tests check
 * that the right PIN opens Home, and that a wrong PIN shows a toast and starts nothing while the
 * right one still works afterwards. They also check that forgot-PIN sends a new PIN, read from the
 * stub outbox, that unlocks.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.orderkuota.app.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** App unlock with PIN and forgot app PIN against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class StartupPinTest {

    private JSONObject login;
    private StartupActivity activity;

    @Before
    public void startWithPin() throws Exception {
        StubServer.startApp();
        login = StubServer.keep(StubServer.newUser("pin" + (System.nanoTime() % 1000000)));
        StubServer.post("/api/v2/change-pin", StubServer.auth(login) + "&new_pin=4321");
        // The preference change carries pin=4321, the PIN just set.
        StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[preferences][action]=set"
                + "&requests[preferences][key]=use_pin_app&requests[preferences][value]=true&requests[preferences][pin]=4321");
        activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // The PIN layout showing means the start stopped to unlock instead of routing on.
        assertTrue("no PIN screen", StubServer.await(() -> activity.pinLayout.isShown()));
    }

    private void type(String pin) {
        for (char digit : pin.toCharArray()) {
            activity.passCodeView.findViewWithTag(String.valueOf(digit)).performClick();
        }
    }

    @Test
    public void theRightPinOpensHome() throws Exception {
        type("4321");
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("the PIN opened nothing", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWrongPinIsRefusedAndMayBeTypedAgain() throws Exception {
        type("1111");
        assertTrue("no refusal shown", StubServer.await(() -> ShadowToast.getLatestToast() != null));
        // getNextStartedActivity is null when the wrong PIN started nothing.
        assertNull("a wrong PIN opened a screen", shadowOf(activity).getNextStartedActivity());
        // The same activity takes a second attempt without being rebuilt.
        type("4321");
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("the right PIN after a wrong one opened nothing", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void forgotPinSendsANewPinThatUnlocks() throws Exception {
        activity.findViewById(R.id.forgot_pin).performClick();
        assertTrue("no confirmation", StubServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda hand the PIN out.
        String[] pin = new String[1];
        assertTrue("no new PIN sent", StubServer.await(() -> {
            try {
                // Retries until the outbox holds a reset_pin message and the server accepts its
                // PIN, so the PIN typed below is already valid.
                return (pin[0] = StubServer.lastSent("reset_pin", "pin")) != null
                        && StubServer.post("/api/v2/validate-pin", StubServer.auth(login) + "&pin=" + pin[0]).getBoolean("success");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        type(pin[0]);
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("the new PIN opened nothing", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
