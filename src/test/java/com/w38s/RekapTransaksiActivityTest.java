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

/** The transaction recap (job O6), opened by /in-app/rekap-transaksi: a bought product is in the server's recap. */
@RunWith(RobolectricTestRunner.class)
public class RekapTransaksiActivityTest {

    @Before
    public void startApp() {
        StubServer.startApp();
    }

    @Test
    public void theRecapListsTheServersTransactions() throws Exception {
        JSONObject login = StubServer.signIn();
        StubServer.order(login, 202, "081234567890", "balance");
        Intent intent = AppStore.instanceFromContext(RuntimeEnvironment.getApplication())
                .resolveIntent("/in-app/rekap-transaksi", "/in-app/rekap-transaksi");
        RekapTransaksiActivity activity = Robolectric.buildActivity(RekapTransaksiActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue("the server's recap was not listed", StubServer.await(() -> StubServer.shows(root, "Data 5 GB / 30 hari")));
    }
}
