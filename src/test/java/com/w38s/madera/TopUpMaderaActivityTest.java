/*
 * Tests moving money from the app balance into the e-wallet through the top-up screen. Each test
 * funds the app balance with 100000, opens the screen by its route and waits until its form
 * fragment has an amount field. One test submits 50000 and checks the status page and the wallet
 * gain. The other submits with no amount and expects a minimum-amount dialog and an unchanged
 * wallet.
 */
package com.w38s.madera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.model3.AppStore;
import app.topup.TopUpMaderaFragment;
import com.w38s.StubServer;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Top up the e-wallet from the app balance against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TopUpMaderaActivityTest {

    private JSONObject login;

    /**
     * Set by openForm and used later to catch the next started activity, so openForm must run
     * before awaitNextActivity.
     */
    private TopUpMaderaActivity activity;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signInAndStart();
        StubServer.topUp(login, 100000);
    }

    /** Opens the top-up screen through its route and waits for its form. */
    private TopUpMaderaFragment openForm() throws Exception {
        Intent route = AppStore.instanceFromContext(RuntimeEnvironment.getApplication()).resolveIntent("/in-app/madera/topup", "/in-app/madera/topup");
        AppStore.instance = null;
        activity = Robolectric.buildActivity(TopUpMaderaActivity.class, route).setup().get();
        // A one-element array holds the match because the lambda can only capture effectively
        // final locals. peek stores each fragment that passes the filter, and count() drives the
        // stream.
        TopUpMaderaFragment[] form = new TopUpMaderaFragment[1];
        assertTrue("no top-up form", StubServer.await(() -> activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TopUpMaderaFragment && ((TopUpMaderaFragment) f).amountInput != null)
                .peek(f -> form[0] = (TopUpMaderaFragment) f).count() > 0));
        return form[0];
    }

    @Test
    public void aTopUpMovesTheAmountIntoTheWalletAndOpensItsStatusPage() throws Exception {
        long before = StubServer.wallet(login);
        TopUpMaderaFragment form = openForm();
        form.amountInput.setText("50000");
        form.submitButton.performClick();

        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("the top-up opened nothing", next);
        assertEquals(TopUpMaderaDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Checked on the server, not on screen: the wallet must hold exactly before + 50000.
        assertEquals(before + 50000, StubServer.wallet(login));

        // Robolectric only records the started Intent, so the status activity is built from it by
        // hand.
        TopUpMaderaDetailsActivity details = Robolectric.buildActivity(TopUpMaderaDetailsActivity.class, next).setup().get();
        View root = details.getWindow().getDecorView();
        assertTrue("no status page", StubServer.await(() -> StubServer.shows(root, "Rp 50.000") && "Topup Berhasil".equals(details.titleView.getText().toString())));
    }

    @Test
    public void aTopUpWithNoAmountAsksForTheMinimum() throws Exception {
        long before = StubServer.wallet(login);
        TopUpMaderaFragment form = openForm();
        // With the class's 360x2000dp screen, this makes sure the tap lands on a button that is
        // visible and enabled.
        assertTrue("the button cannot be tapped", form.submitButton.isShown() && form.submitButton.isEnabled());
        form.submitButton.performClick();

        assertTrue("no minimum-amount message", StubServer.await(() -> ShadowDialog.getLatestDialog() != null
                && StubServer.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Jumlah topup mininal")));
        // A refused top-up must leave the wallet exactly as before.
        assertEquals(before, StubServer.wallet(login));
    }
}
