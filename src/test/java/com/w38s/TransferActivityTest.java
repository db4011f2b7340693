/*
 * Checks the transfer screen against StubServer. The expected balance text is read straight from
 * the stub's /api/v2/get balance request. The screen must then show exactly that text and a "Kirim
 * Uang" menu entry, and tapping that entry must start SendMoneyActivity.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.orderkuota.app.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Balance and transfer menu against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {

    private JSONObject login;

    /**
     * Before each test, starts the stub app and signs in through signInAndStart; the login is kept
     * for the balance request.
     */
    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signInAndStart();
    }

    @Test
    public void showsTheBalanceAndTheMenuOpensSendMoney() throws Exception {
        // The server's own balance_str is compared instead of a fixed amount, so the test follows
        // whatever formatting the stub uses.
        String balance = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[0]=balance")
                .getJSONObject("balance").getJSONObject("results").getString("balance_str");
        TransferActivity activity = Robolectric.buildActivity(TransferActivity.class).setup().get();
        // Polled because the menu list is filled after setup.
        assertTrue("no transfer menu", StubServer.await(() -> StubServer.shows(activity.findViewById(R.id.recyclerView), "Kirim Uang")));
        assertTrue("balance not shown", StubServer.await(() -> ((TextView) activity.findViewById(R.id.accountBalance)).getText().toString().equals(balance)));
        // clickText reports whether a view with that text was found and clicked.
        assertTrue(StubServer.clickText(activity.findViewById(R.id.recyclerView), "Kirim Uang"));
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("the menu opened nothing", next);
        assertEquals(SendMoneyActivity.class.getName(), next.getComponent().getClassName());
    }
}
