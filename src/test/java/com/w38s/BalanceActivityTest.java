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

/** Balance mutation history (job E3) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class BalanceActivityTest {

    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signIn();
    }

    @Test
    public void showsTheBalanceAndItsMutations() throws Exception {
        JSONObject reply = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[0]=balance&requests[balance_history][page]=1");
        JSONObject balance = reply.getJSONObject("balance").getJSONObject("results");
        String latest = reply.getJSONObject("balance_history").getJSONArray("results").getJSONObject(0).getString("keterangan");
        BalanceActivity activity = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        TextView shown = activity.findViewById(R.id.accountBalance);
        assertTrue("no mutation shown", StubServer.await(() -> StubServer.shows(activity.findViewById(R.id.pager), latest)));
        assertTrue(shown.getText().toString(), shown.getText().toString().equals(balance.getString("balance_str")));
    }
}
