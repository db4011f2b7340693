/*
 * Walks one cash-out through three cases. For each case it requests a new 50000 cash-out through
 * the API and sets its status through the stub's control route where the case names one. It then
 * opens CashOutDetailsActivity by id and checks the withdrawal code, the recipient name and the
 * status label. Setup tops up 200000, enough for all three requests.
 */
package com.w38s;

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
import org.robolectric.RuntimeEnvironment;

/** Cash-out details against the stub server: the code, and each state the cash-out goes through. */
@RunWith(RobolectricTestRunner.class)
public class CashOutDetailsActivityTest {

    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signIn();
        StubServer.topUp(login, 200000);
    }

    @Test
    public void aCashOutShowsItsWithdrawalCodeAndItsState() throws Exception {
        // waiting at the outlet, paid out by the operator, refused by the operator
        String[][] cases = {{"", "Pending"}, {"success", "Success"}, {"failed", "Canceled"}};
        // Each case has a status to set and the label expected on screen.
        for (String[] step : cases) {
            JSONObject cashout = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[cashout][amount]=50000"
                    + "&requests[cashout][name]=Andi+Penerima&requests[cashout][phone]=081277776666&requests[cashout][pin]=1234")
                    .getJSONObject("cashout").getJSONObject("results");
            // An empty status leaves the cash-out as created, and it is expected to show as
            // Pending.
            if (!step[0].isEmpty()) {
                // The /_stub/ route is the stub server's control endpoint, used here in place of
                // an operator.
                StubServer.post("/_stub/cashouts/" + cashout.getLong("id") + "/status", "status=" + step[0]);
            }
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashOutDetailsActivity.class).putExtra("id", cashout.getLong("id"));
            CashOutDetailsActivity activity = Robolectric.buildActivity(CashOutDetailsActivity.class, intent).setup().get();
            // If the reply has no payment_code, optString gives "?", and the screen is then
            // expected to show "?".
            assertTrue("the withdrawal code was not shown", StubServer.await(() -> StubServer.shows(activity.findViewById(R.id.body), cashout.optString("payment_code", "?"))));
            assertTrue(StubServer.shows(activity.findViewById(R.id.body), "Andi Penerima"));
            TextView state = activity.findViewById(R.id.status);
            // Waits because the status text can change after the first load; the failure message
            // shows the label actually on screen.
            assertTrue("shown as " + state.getText(), StubServer.await(() -> step[1].equals(state.getText().toString())));
        }
    }
}
