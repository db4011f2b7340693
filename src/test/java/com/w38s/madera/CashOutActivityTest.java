/*
 * Tests the e-wallet cash-withdrawal screen, reached by resolving "/akun/nobu/tarik_tunai" through
 * AppStore with AppStore.instance set back to null afterwards. The tests check that the screen
 * lists the banks and amounts from the stub's madera_cashout terms. They also check that an amount
 * over the wallet is refused while a confirmed one books a token whose details sheet shows its
 * store and deadline. Finally, each booked token opened from the history tab's web page must show
 * that token and store. Funds come from topUp followed by a madera_topup request, both made before
 * any screen opens.
 */
package com.w38s.madera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.google.android.material.tabs.TabLayout;

import app.model3.AppStore;
import com.orderkuota.app.R;
import com.w38s.StubServer;
import com.w38s.WebViewActivity;
import fb.ui.CashOutFormFragment;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The e-wallet cash withdrawal against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CashOutActivityTest {

    private JSONObject login;

    /**
     * Signs in and starts the app before each test; the withdrawal test replaces this login with a
     * fresh user.
     */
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
        // The expected lists come from the same terms request the screen relies on, so the counts
        // are not hard-coded.
        JSONObject terms = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[madera_cashout][action]=get_terms")
                .getJSONObject("madera_cashout");
        String bank = terms.getJSONArray("banks").getJSONObject(0).getString("name");
        // bankList fills asynchronously, so it is polled before anything is compared.
        assertTrue("no banks", StubServer.await(() -> !activity.bankList.isEmpty()));
        // The form fragment is found by type among the activity's fragments; get() throws if none
        // is attached.
        CashOutFormFragment form = (CashOutFormFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CashOutFormFragment).findFirst().get();
        assertTrue("no amounts", StubServer.await(() -> form.amountList.getAdapter() != null));
        assertEquals(terms.getJSONArray("amounts").length(), form.amountList.getAdapter().getItemCount());
        // One extra entry for "all", e.g. 3 server banks give a list of 4; index 1 is therefore
        // the first real bank.
        assertEquals("an \"all\" entry and the server's banks", terms.getJSONArray("banks").length() + 1, activity.bankList.size());
        assertTrue(activity.bankList.stream().anyMatch(b -> bank.equals(b.name)));
    }

    @Test
    public void aWithdrawalOverTheWalletIsRefusedAndAConfirmedOneShowsItsTokenStoreAndDeadline() throws Exception {
        // A fresh user, so the wallet holds exactly what is topped up below and the fee arithmetic
        // is exact.
        login = StubServer.keep(StubServer.newUser("co" + System.nanoTime() % 1000000));
        StubServer.topUp(login, 100000);
        StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[madera_topup][amount]=100000");
        CashOutActivity activity = open();
        CashOutFormFragment form = (CashOutFormFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CashOutFormFragment).findFirst().get();
        String bank = activity.bankList.get(1).name;
        form.bankInput.performClick();
        // Clicking the bank input opens a picker dialog; the poll retries until the bank's name
        // can be clicked there.
        assertTrue("no bank picker", StubServer.await(() -> StubServer.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), bank)));
        // Withdrawing the whole 100,000 must leave the confirmation button disabled.
        assertFalse("an amount over the wallet is not refused", confirm(form, "Rp 100.000").isEnabled());
        // Dismissed so that confirm waits for the next confirmation to show instead of seeing this
        // one.
        form.confirmDialog.dismiss();
        confirm(form, "Rp 50.000").performClick();
        // Polled until the wallet equals 100000 - 50000 - fee, e.g. a fee of 2,500 leaves 47,500;
        // an error while polling counts as not yet.
        assertTrue("no token booked", StubServer.await(() -> {
            try {
                return StubServer.wallet(login) == 100000 - 50000 - activity.bankList.get(1).fee;
            } catch (Exception e) {
                return false;
            }
        }));
        // the newest movement of the new user's wallet
        String token = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[0]=madera_history")
                .getJSONObject("madera_history").getJSONArray("results").getJSONObject(0).getString("uid");
        // The newest dialog must be a different one from the confirmation, and must show the
        // token, "Gerai" plus the bank, and the deadline label.
        assertTrue("no token details", StubServer.await(() -> ShadowDialog.getLatestDialog() != form.confirmDialog
                && StubServer.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), token)
                && StubServer.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Gerai " + bank)
                && StubServer.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Berlaku sampai")));
    }

    @Test
    public void eachTokenOpenedFromTheHistoryTabShowsItsOwnTokenAndStore() throws Exception {
        // 110,000 is topped up to fund the two 50,000 withdrawals booked through the API below.
        StubServer.topUp(login, 110000);
        StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[madera_topup][amount]=110000");
        // Each pair holds the bank code sent to the API and the store label expected on the
        // token's sheet.
        String[][] banks = {{"ALFAMART", "Gerai Alfamart"}, {"INDOMARET", "Gerai Indomaret"}};
        String[] tokens = new String[banks.length];
        for (int i = 0; i < banks.length; i++) {
            // Withdrawals are booked directly through the API, keeping each uid to look for on the
            // page.
            tokens[i] = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[madera_cashout][bank]=" + banks[i][0]
                    + "&requests[madera_cashout][amount]=50000").getJSONObject("madera_cashout").getJSONObject("results").getString("uid");
        }
        CashOutActivity activity = open();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).view.performClick();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, StubServer.awaitScreen(activity, WebViewActivity.class)).setup().get();
        String page = StubServer.page(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        for (int i = 0; i < banks.length; i++) {
            String link = "/akun/nobu/tarik_tunai/" + tokens[i];
            // The page's HTML is the failure message, so a missing link shows what was actually
            // served.
            assertTrue(page, page.contains("href=\"" + link + "\""));
            // the link tapped on the page
            WebViewActivity.shouldOverrideUrl(web, Uri.parse(AppStore.getBaseHost() + link));
            // The link opens a CashOutActivity for that token; building it shows the token's
            // details sheet.
            Robolectric.buildActivity(CashOutActivity.class, StubServer.awaitScreen(web, CashOutActivity.class)).setup();
            // Fetched on each pass, so each token is checked on its own, newest sheet.
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            String token = tokens[i];
            String store = banks[i][1];
            assertTrue("the token's details are not shown", StubServer.await(() -> StubServer.shows(sheet, token) && StubServer.shows(sheet, store)));
        }
    }

    /** Picks the amount and submits the form; returns the confirmation's button. */
    private static View confirm(CashOutFormFragment form, String amount) throws Exception {
        assertTrue("no amounts", StubServer.await(() -> StubServer.clickText(form.amountList, amount)));
        form.submitButton.performClick();
        assertTrue("no confirmation", StubServer.await(() -> form.confirmDialog.isShowing() && form.confirmDialog.findViewById(R.id.button).hasOnClickListeners()));
        return form.confirmDialog.findViewById(R.id.button);
    }

    /** The cash-out screen as the wallet's menu link opens it, once the server's banks are listed. */
    private CashOutActivity open() throws Exception {
        Intent route = AppStore.instanceFromContext(RuntimeEnvironment.getApplication()).resolveIntent("/akun/nobu/tarik_tunai", "/akun/nobu/tarik_tunai");
        AppStore.instance = null;
        CashOutActivity activity = Robolectric.buildActivity(CashOutActivity.class, route).setup().get();
        assertTrue("no banks", StubServer.await(() -> activity.bankList.size() > 1));
        return activity;
    }
}
