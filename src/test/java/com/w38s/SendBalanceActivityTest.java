/*
 * Sends balance from the demo user to budi through the send screen and checks budi's balance over
 * HTTP. send() opens the screen with the receiver and amount extras and waits until the screen has
 * loaded its own balance. It then sets a note, presses the button and types the PIN digits into
 * the dialog. The right PIN must finish the screen and raise budi's balance by the amount. A wrong
 * PIN must leave a "PIN salah" dialog, keep the screen open and move nothing.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.orderkuota.app.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Send balance to a user against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SendBalanceActivityTest {

    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signIn();
        // Topping up 200000 funds every send in this class, for example 5000 + 7500 in the first
        // test.
        StubServer.topUp(login, 200000);
    }

    @Test
    public void sendingWithThePinMovesTheAmountToTheReceiver() throws Exception {
        // budi's balance is re-read before each send, so each round checks only its own increase,
        // not a running total.
        for (long amount : new long[] {5000, 7500}) {
            long before = balanceOf("budi", "budi12345");
            SendBalanceActivity activity = send(amount, "1234");
            // The screen finishing is taken as the sign that the server accepted the send.
            assertTrue("the screen stayed open", StubServer.await(activity::isFinishing));
            assertEquals(before + amount, balanceOf("budi", "budi12345"));
        }
    }

    @Test
    public void aWrongPinIsRefusedAndMovesNothing() throws Exception {
        long before = balanceOf("budi", "budi12345");
        SendBalanceActivity activity = send(5000, "9999");
        assertTrue("the wrong PIN is not refused", StubServer.await(() -> ShadowDialog.getLatestDialog().isShowing()
                && StubServer.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "PIN salah")));
        // A refused PIN must not close the screen, so the user can try again.
        assertFalse(activity.isFinishing());
        assertEquals(before, balanceOf("budi", "budi12345"));
    }

    /** Opens the screen for budi with the amount, as a scanned or picked receiver does, and confirms with the PIN. */
    private static SendBalanceActivity send(long amount, String pinDigits) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendBalanceActivity.class)
                .putExtra("user", "budi").putExtra("amount", amount);
        SendBalanceActivity activity = Robolectric.buildActivity(SendBalanceActivity.class, intent).setup().get();
        // amountValue stays 0 until the balance reply arrives. Pressing the button earlier would
        // run against an unloaded form.
        assertTrue("the balance did not load", StubServer.await(() -> activity.amountValue > 0));
        ((TextView) activity.findViewById(R.id.note)).setText("arisan");
        activity.findViewById(R.id.button).performClick();
        // Taken right after the click. The await below then waits until this dialog is actually
        // showing.
        Dialog pin = ShadowDialog.getLatestDialog();
        assertTrue("no PIN asked", StubServer.await(pin::isShowing));
        for (char digit : pinDigits.toCharArray()) {
            // Each key of the PIN view is found by a tag equal to its digit character.
            pin.findViewById(R.id.pass_code_view).findViewWithTag(String.valueOf(digit)).performClick();
        }
        return activity;
    }

    private static long balanceOf(String username, String password) throws Exception {
        // Logs in as the receiver on each call to get a fresh token. It uses post rather than
        // keep, so the app's stored session stays the demo user's.
        JSONObject user = StubServer.post("/api/v2/login", "username=" + username + "&password=" + password).getJSONObject("results");
        return StubServer.post("/api/v2/get", StubServer.auth(user) + "&requests[0]=balance")
                .getJSONObject("balance").getJSONObject("results").getLong("balance");
    }
}
