/*
 * Checks the e-wallet history screen, reached by resolving "/akun/nobu/histori" through AppStore.
 * A 43,210 top-up booked before the screen opens must be listed as "Rp 43.210". A search with no
 * match must empty the adapter and show emptyView, and searching "43210" must bring the row back.
 */
package com.w38s.madera;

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

/** The e-wallet mutations against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    private JSONObject login;

    /**
     * Before each test, signs in and tops up 100,000 for the new login.
     */
    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signInAndStart();
        StubServer.topUp(login, 100000);
    }

    @Test
    public void theNewestWalletMovementIsListedAndASearchWithNoMatchShowsTheEmptyView() throws Exception {
        // An unusual amount, so its formatted text identifies this movement among the others.
        StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[madera_topup][amount]=43210");
        Intent route = AppStore.instanceFromContext(RuntimeEnvironment.getApplication()).resolveIntent("/akun/nobu/histori", "/akun/nobu/histori");
        AppStore.instance = null;
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class, route).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue("the movement is not listed", StubServer.await(() -> StubServer.shows(root, "Rp 43.210")));
        activity.searchInput.setText("tidak-ada-mutasi-ini");
        // Both conditions are checked so that a visible empty view with rows still in the adapter
        // does not pass.
        assertTrue("no empty view", StubServer.await(() -> activity.emptyView.isShown() && activity.adapter.getItemCount() == 0));
        activity.searchInput.setText("43210");
        // The search uses plain digits while the row shows "Rp 43.210" with a dot separator, so
        // matching must not depend on that formatting.
        assertTrue("the match is not listed", StubServer.await(() -> StubServer.shows(root, "Rp 43.210") && !activity.emptyView.isShown()));
    }
}
