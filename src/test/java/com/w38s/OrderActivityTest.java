package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.orderkuota.app.R;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The order screen (job C1) and its checkout sheets (job C2) against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebViewFeature.class)
public class OrderActivityTest {

    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signIn();
        StubServer.loadConfig();
    }

    /** Opens the pulsa category as AppUtils does, with the phone a deep link or contact passes, until its products show. */
    private OrderActivity openPulsa() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("key", "pulsa").putExtra("phone", "081234567890");
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        // The cheapest first: Operator Satu's 5.000 at its price, not Operator Dua's (Rp 5.850).
        assertTrue("the provider's products are not listed",
                StubServer.await(() -> StubServer.shows(activity.recyclerView, "Rp 5.900")));
        return activity;
    }

    @Test
    public void aPhoneNumberPicksItsProviderAndListsItsProducts() throws Exception {
        OrderActivity activity = openPulsa();
        assertEquals("Operator Satu", activity.providerView.getText().toString());
    }

    @Test
    public void buyingChargesTheBalanceAndOpensTheTransaction() throws Exception {
        long before = balance();
        OrderActivity activity = openPulsa();
        activity.recyclerView.getChildAt(0).findViewById(R.id.buttonBuy).performClick();
        assertTrue("no order sheet", StubServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(StubServer.shows(sheet.getWindow().getDecorView(), "081234567890"));
        sheet.findViewById(R.id.buttonBuy).performClick();
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("the order opened no transaction", next);
        assertEquals(TransactionDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("no transaction id", next.getIntExtra("id", 0) > 0);
        assertEquals(before - 5900, balance());
    }

    private long balance() throws Exception {
        return StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[0]=balance")
                .getJSONObject("balance").getJSONObject("results").getLong("balance");
    }
}
