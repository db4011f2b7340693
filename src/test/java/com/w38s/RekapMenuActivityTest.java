package com.w38s;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.model3.AppStore;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recap menu (job O5), opened by /in-app/rekap: the balance and the recap links from the server. */
@RunWith(RobolectricTestRunner.class)
public class RekapMenuActivityTest {

    @Before
    public void startApp() {
        StubServer.startApp();
    }

    @Test
    public void theRecapMenuShowsTheBalanceAndTheServersLinks() throws Exception {
        JSONObject login = StubServer.signIn();
        String balance = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[0]=account")
                .getJSONObject("account").getJSONObject("results").getString("balance_str");
        Intent intent = AppStore.instanceFromContext(RuntimeEnvironment.getApplication()).resolveIntent("/in-app/rekap", "/in-app/rekap");
        RekapMenuActivity activity = Robolectric.buildActivity(RekapMenuActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue("the balance was not shown", StubServer.await(() -> StubServer.shows(root, balance)));
        assertTrue("the server's recap links were not shown", StubServer.await(() -> StubServer.shows(root, "Rekap Transaksi")));
    }
}
