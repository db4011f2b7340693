/*
 * Creates a fresh user on the stub server, tops it up by 50000 and places one order paid from the
 * balance. It then opens BalanceActivity and checks that the shown balance and the two newest
 * history rows match the API. Rows come newest first: row 0 is the order as a debit and row 1 the
 * deposit as a credit.
 */
package com.w38s;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.orderkuota.app.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Balance mutation history against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class BalanceActivityTest {

    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
    }

    @Test
    public void showsTheBalanceAndItsMutations() throws Exception {
        // A new user per run means its history holds only this test's deposit and order; the
        // suffix is nanoTime modulo 1000000.
        login = StubServer.keep(StubServer.newUser("mutasi" + (System.nanoTime() % 1000000)));
        StubServer.topUp(login, 50000);
        StubServer.order(login, 101, "081234567890", "balance");
        // One request fetches both the balance and page 1 of balance_history.
        JSONObject reply = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[0]=balance&requests[balance_history][page]=1");
        JSONObject balance = reply.getJSONObject("balance").getJSONObject("results");
        org.json.JSONArray rows = reply.getJSONObject("balance_history").getJSONArray("results");
        BalanceActivity activity = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        TextView shown = activity.findViewById(R.id.accountBalance);
        // The wait keys on the newest row's keterangan text, since the list loads asynchronously.
        String latest = rows.getJSONObject(0).getString("keterangan");
        assertTrue("no mutation shown", StubServer.await(() -> StubServer.shows(activity.findViewById(R.id.pager), latest)));
        // the order is a debit, the deposit before it a credit with its amount
        assertTrue(StubServer.shows(activity.findViewById(R.id.pager), "-" + rows.getJSONObject(0).getString("debet")));
        // A credit is expected to show a "+" followed by the row's kredit value.
        assertTrue("a credit shows no amount", StubServer.shows(activity.findViewById(R.id.pager), "+" + rows.getJSONObject(1).getString("kredit")));
        // The shown text doubles as the failure message, so a mismatch reports what was on screen.
        assertTrue(shown.getText().toString(), shown.getText().toString().equals(balance.getString("balance_str")));
    }
}
