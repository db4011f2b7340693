package com.w38s;

import static org.junit.Assert.assertEquals;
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

/** Send balance to a user (job F1) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SendBalanceActivityTest {

    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signIn();
        StubServer.topUp(login, 200000);
    }

    @Test
    public void sendingWithThePinMovesTheAmountToTheReceiver() throws Exception {
        long before = balanceOf("budi", "budi12345");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendBalanceActivity.class)
                .putExtra("user", "budi").putExtra("amount", 5000L);
        SendBalanceActivity activity = Robolectric.buildActivity(SendBalanceActivity.class, intent).setup().get();
        assertTrue("the balance did not load", StubServer.await(() -> activity.amountValue > 0));
        ((TextView) activity.findViewById(R.id.note)).setText("arisan");
        activity.findViewById(R.id.button).performClick();
        Dialog pin = ShadowDialog.getLatestDialog();
        assertTrue("no PIN asked", StubServer.await(pin::isShowing));
        for (String digit : new String[] {"1", "2", "3", "4"}) {
            pin.findViewById(R.id.pass_code_view).findViewWithTag(digit).performClick();
        }
        assertTrue("the screen stayed open", StubServer.await(activity::isFinishing));
        assertEquals(before + 5000, balanceOf("budi", "budi12345"));
    }

    private static long balanceOf(String username, String password) throws Exception {
        JSONObject user = StubServer.post("/api/v2/login", "username=" + username + "&password=" + password).getJSONObject("results");
        return StubServer.post("/api/v2/get", StubServer.auth(user) + "&requests[0]=balance")
                .getJSONObject("balance").getJSONObject("results").getLong("balance");
    }
}
