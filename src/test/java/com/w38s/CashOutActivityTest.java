/*
 * Fills in the cash-out form, confirms it, and enters PIN 1234 one key at a time. It then expects
 * CashOutDetailsActivity to open and checks that the newest cash-out in the server's history
 * carries the entered name. Setup tops up 200000, enough to cover the 100000 request.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import org.robolectric.shadows.ShadowDialog;

/** Cash-out request against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CashOutActivityTest {

    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signIn();
        StubServer.topUp(login, 200000);
    }

    @Test
    public void aConfirmedCashOutWithThePinOpensItsDetails() throws Exception {
        CashOutActivity activity = Robolectric.buildActivity(CashOutActivity.class).setup().get();
        // The form appears only after loading; findViewById is checked for null before isShown.
        assertTrue("the form did not show", StubServer.await(() -> activity.findViewById(R.id.form) != null && activity.findViewById(R.id.form).isShown()));
        ((TextView) activity.findViewById(R.id.amount)).setText("100000");
        ((TextView) activity.findViewById(R.id.full_name)).setText("Siti Penerima");
        ((TextView) activity.findViewById(R.id.phone)).setText("081299998888");
        // The submit button is looked up inside the pager, which holds the form.
        activity.findViewById(R.id.pager).findViewById(R.id.button).performClick();
        // The dialog is taken right after the click, so the confirmation must open synchronously;
        // the wait below covers only its contents.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("no confirmation", confirm);
        assertTrue(StubServer.await(() -> StubServer.shows(confirm.getWindow().getDecorView(), "Siti Penerima")));
        confirm.findViewById(R.id.button).performClick();
        // The PIN dialog is told apart from the confirmation by reference, since both are found as
        // the latest dialog.
        assertTrue("no PIN asked", StubServer.await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing()));
        Dialog pin = ShadowDialog.getLatestDialog();
        // Each key of the pass code view is found by its digit as a string tag; the fourth tap is
        // expected to submit the request.
        for (String digit : new String[] {"1", "2", "3", "4"}) {
            pin.findViewById(R.id.pass_code_view).findViewWithTag(digit).performClick();
        }
        Intent details = StubServer.awaitNextActivity(activity);
        assertNotNull("no details opened", details);
        assertEquals(CashOutDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The first entry on page 1 of the history is taken as the newest cash-out.
        JSONObject latest = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[cashout_history][page]=1")
                .getJSONObject("cashout_history").getJSONArray("results").getJSONObject(0);
        assertEquals("Siti Penerima", latest.getString("name"));
    }
}
