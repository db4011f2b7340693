package com.w38s.madera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.model3.AppStore;
import com.orderkuota.app.R;
import com.w38s.StubServer;
import fb.ui.CashOutFormFragment;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The e-wallet cash withdrawal (job I7) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CashOutActivityTest {

    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signInAndStart();
    }

    @Test
    public void theFormShowsTheServersBanksAndAmounts() throws Exception {
        Intent route = AppStore.instanceFromContext(RuntimeEnvironment.getApplication()).resolveIntent("/akun/nobu/tarik_tunai", "/akun/nobu/tarik_tunai");
        AppStore.instance = null;
        assertEquals(CashOutActivity.class.getName(), route.getComponent().getClassName());
        CashOutActivity activity = Robolectric.buildActivity(CashOutActivity.class, route).setup().get();
        JSONObject terms = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[madera_cashout][action]=get_terms")
                .getJSONObject("madera_cashout");
        String bank = terms.getJSONArray("banks").getJSONObject(0).getString("name");
        assertTrue("no banks", StubServer.await(() -> !activity.bankList.isEmpty()));
        CashOutFormFragment form = (CashOutFormFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CashOutFormFragment).findFirst().get();
        assertTrue("no amounts", StubServer.await(() -> form.amountList.getAdapter() != null));
        assertEquals(terms.getJSONArray("amounts").length(), form.amountList.getAdapter().getItemCount());
        assertEquals("an \"all\" entry and the server's banks", terms.getJSONArray("banks").length() + 1, activity.bankList.size());
        assertTrue(activity.bankList.stream().anyMatch(b -> bank.equals(b.name)));
    }

    @Test
    public void confirmingAWithdrawalBooksATokenAndShowsItsDetails() throws Exception {
        StubServer.topUp(login, 100000);
        StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[madera_topup][amount]=100000");
        Intent route = AppStore.instanceFromContext(RuntimeEnvironment.getApplication()).resolveIntent("/akun/nobu/tarik_tunai", "/akun/nobu/tarik_tunai");
        AppStore.instance = null;
        CashOutActivity activity = Robolectric.buildActivity(CashOutActivity.class, route).setup().get();
        assertTrue("no banks", StubServer.await(() -> activity.bankList.size() > 1));
        CashOutFormFragment form = (CashOutFormFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CashOutFormFragment).findFirst().get();
        long before = StubServer.wallet(login);
        form.bankInput.performClick();
        assertTrue("no bank picker", StubServer.await(() -> StubServer.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.bankList.get(1).name)));
        assertTrue("no amounts", StubServer.await(() -> StubServer.clickText(form.amountList, "Rp 50.000")));
        form.submitButton.performClick();
        assertTrue("no confirmation", StubServer.await(() -> form.confirmDialog.isShowing() && form.confirmDialog.findViewById(R.id.button).hasOnClickListeners()));
        form.confirmDialog.findViewById(R.id.button).performClick();
        assertTrue("no token booked", StubServer.await(() -> {
            try {
                return StubServer.wallet(login) == before - 50000 - activity.bankList.get(1).fee;
            } catch (Exception e) {
                return false;
            }
        }));
        assertTrue("no token details", StubServer.await(() -> ShadowDialog.getLatestDialog() != form.confirmDialog
                && StubServer.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.bankList.get(1).name)));
    }
}
