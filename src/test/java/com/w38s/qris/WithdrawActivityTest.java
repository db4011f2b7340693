/*
 * Tests withdrawing QRIS balance. A 30000 charge is created and marked paid through the stub, and
 * the QRIS balance is read. The test enters 10000 on the withdraw screen and submits. It expects
 * the mutation history screen and a QRIS balance lowered by exactly 10000.
 */
package com.w38s.qris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.orderkuota.app.R;
import com.w38s.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Withdraw the QRIS balance against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signIn();
    }

    @Test
    public void aWithdrawalMovesQrisBalanceToTheAccountAndOpensTheMutations() throws Exception {
        int charge = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[qris_merchant][amount]=30000")
                .getJSONObject("qris_merchant").getJSONObject("results").getInt("id");
        // The paid charge adds to the QRIS balance before the starting balance is read.
        StubServer.post("/_stub/qris/" + charge + "/paid", "");
        long before = account().getLong("qris_balance");
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // The submit button gets its listener once the terms load. A tap before that would do
        // nothing.
        assertTrue("the terms did not load", StubServer.await(() -> activity.submitButton.hasOnClickListeners()));
        ((TextView) activity.findViewById(R.id.amount)).setText("10000");
        activity.submitButton.performClick();
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("nothing opened", next);
        assertEquals(HistoryActivity.class.getName(), next.getComponent().getClassName());
        // For example, a QRIS balance of 30000 should then read 20000.
        assertEquals(before - 10000, account().getLong("qris_balance"));
    }

    /**
     * Returns the results object of the account request, which holds qris_balance.
     */
    private JSONObject account() throws Exception {
        return StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[0]=account").getJSONObject("account").getJSONObject("results");
    }
}
