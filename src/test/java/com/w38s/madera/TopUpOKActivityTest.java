/*
 * Tests moving money from the e-wallet back into the app balance. The setup funds the app balance
 * with 100000 and then moves that into the wallet. The test opens the top-up screen by route,
 * waits for its form fragment and submits 30000. It checks that the status page opens and that the
 * two balances moved by that amount in opposite directions. The page must also show the amount and
 * a success title.
 */
package com.w38s.madera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.model3.AppStore;
import app.topup2.TopUpOkFragment;
import com.w38s.StubServer;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Top up the app balance from the e-wallet against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TopUpOKActivityTest {

    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signInAndStart();
        StubServer.topUp(login, 100000);
        StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[madera_topup][amount]=100000");
    }

    /**
     * Reads both balances in one request: the wallet under madera_account and the app balance
     * under balance. It returns them as a JSONObject keyed wallet and app, so before and after can
     * be compared.
     */
    private JSONObject balances() throws Exception {
        JSONObject reply = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[0]=madera_account&requests[1]=balance");
        return new JSONObject().put("wallet", reply.getJSONObject("madera_account").getJSONObject("results").getLong("balance"))
                .put("app", reply.getJSONObject("balance").getJSONObject("results").getLong("balance"));
    }

    @Test
    public void aTopUpFromTheWalletRaisesTheAppBalanceAndOpensItsStatusPage() throws Exception {
        JSONObject before = balances();
        Intent route = AppStore.instanceFromContext(RuntimeEnvironment.getApplication()).resolveIntent("/akun/nobu/topup_nominal", "/akun/nobu/topup_nominal");
        AppStore.instance = null;
        TopUpOKActivity activity = Robolectric.buildActivity(TopUpOKActivity.class, route).setup().get();
        // The array holder lets the lambda record the matching fragment. peek runs for each
        // fragment that passes the filter, and count() drives the stream.
        TopUpOkFragment[] form = new TopUpOkFragment[1];
        assertTrue("no top-up form", StubServer.await(() -> activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TopUpOkFragment && ((TopUpOkFragment) f).amountInput != null)
                .peek(f -> form[0] = (TopUpOkFragment) f).count() > 0));
        form[0].amountInput.setText("30000");
        form[0].button.performClick();

        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("the top-up opened nothing", next);
        assertEquals(TopUpOKDetailsActivity.class.getName(), next.getComponent().getClassName());
        JSONObject after = balances();
        // For example, a wallet of 100000 should read 70000 afterwards, while the app balance
        // gains the same 30000.
        assertEquals(before.getLong("wallet") - 30000, after.getLong("wallet"));
        assertEquals(before.getLong("app") + 30000, after.getLong("app"));

        TopUpOKDetailsActivity details = Robolectric.buildActivity(TopUpOKDetailsActivity.class, next).setup().get();
        View root = details.getWindow().getDecorView();
        // Both the "Rp 30.000" text and the success title must match in the same check for it to
        // pass.
        assertTrue("no status page", StubServer.await(() -> StubServer.shows(root, "Rp 30.000") && "Topup Berhasil".equals(details.titleView.getText().toString())));
    }
}
