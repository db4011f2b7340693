/*
 * Checks that a paid QRIS charge shows up in the mutation list. The setup signs in. The test
 * creates a 12345 charge, marks it paid through the stub's own endpoint and reads the newest
 * mutation's description from the first history page. It then waits for that text in the
 * activity's pager.
 */
package com.w38s.qris;

import static org.junit.Assert.assertTrue;

import com.orderkuota.app.R;
import com.w38s.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** QRIS mutations against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signIn();
    }

    @Test
    public void aPaidQrisChargeShowsAmongTheMutations() throws Exception {
        int charge = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[qris_merchant][amount]=12345")
                .getJSONObject("qris_merchant").getJSONObject("results").getInt("id");
        // The stub endpoint takes the charge id from the reply above, so the charge must be
        // created first.
        StubServer.post("/_stub/qris/" + charge + "/paid", "");
        // The expected text is read from the server before the activity starts, so the check
        // follows whatever description the server builds.
        String latest = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[qris_history][page]=1")
                .getJSONObject("qris_history").getJSONArray("results").getJSONObject(0).getString("keterangan");
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertTrue("the mutation " + latest + " was not shown", StubServer.await(() -> StubServer.shows(activity.findViewById(R.id.pager), latest)));
    }
}
