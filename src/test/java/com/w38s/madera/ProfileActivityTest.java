/*
 * Checks the e-wallet profile screen against the stub server. The setup starts the app and signs
 * in. The test reads the wallet's formatted balance straight from the server, opens the profile
 * through its in-app route and waits for the user's name and that balance to appear. It then taps
 * the top-up menu entry and expects the next started activity to be the wallet top-up screen.
 */
package com.w38s.madera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.model3.AppStore;
import com.w38s.StubServer;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The e-wallet profile against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signInAndStart();
    }

    @Test
    public void theProfileShowsTheWalletBalanceAndItsMenuOpensTheTopUp() throws Exception {
        // The expected text is the server's own balance_str, so the check matches the balance
        // exactly as the server formats it.
        String balance = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[0]=madera_account")
                .getJSONObject("madera_account").getJSONObject("results").getString("balance_str");
        // The profile Intent is resolved from its route path first. The static AppStore instance
        // is cleared afterwards, before the activity is built.
        Intent route = AppStore.instanceFromContext(RuntimeEnvironment.getApplication()).resolveIntent("/akun/nobu/profil", "/akun/nobu/profil");
        AppStore.instance = null;
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, route).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue("no profile shown", StubServer.await(() -> StubServer.shows(root, "Demo User") && StubServer.shows(root, balance)));

        // The click is made inside await, so the test fails with "no menu" if the entry text never
        // becomes clickable.
        assertTrue("no menu", StubServer.await(() -> StubServer.clickText(root, "Topup Dompet")));
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("the menu opened nothing", next);
        assertEquals(TopUpMaderaActivity.class.getName(), next.getComponent().getClassName());
    }
}
