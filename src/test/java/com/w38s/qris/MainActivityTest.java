/*
 * Checks the QRIS account home for a registered merchant. The test registers the signed-in user
 * through qris_register with every form field, then reads the formatted QRIS balance from the
 * account request. It starts the home screen, waits for the "Riwayat QRIS" entry and compares the
 * shown balance with the server's text. Finally it taps the entry and expects the mutation history
 * screen.
 */
package com.w38s.qris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.orderkuota.app.R;
import com.w38s.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** QRIS account home against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signIn();
    }

    @Test
    public void aMerchantSeesTheQrisBalanceAndItsMenuOpensTheMutations() throws Exception {
        // The registration goes straight to the API, so the home screen opens for a user who is
        // already a merchant. Spaces in the values are form-encoded as +.
        StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[qris_register][kategori]=Jasa&requests[qris_register][nama_toko]=Toko+Demo"
                + "&requests[qris_register][nama_lengkap]=Demo+User&requests[qris_register][jenis_kelamin]=Laki-laki&requests[qris_register][nik]=3201010101010001"
                + "&requests[qris_register][kriteria]=Mikro&requests[qris_register][provinsi]=Jawa+Barat&requests[qris_register][kota]=Bandung"
                + "&requests[qris_register][kecamatan]=Coblong&requests[qris_register][kelurahan]=Dago&requests[qris_register][alamat]=Jl.+Contoh+1");
        String balance = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[0]=account")
                .getJSONObject("account").getJSONObject("results").getString("qris_balance_str");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("no QRIS menu", StubServer.await(() -> StubServer.shows(activity.findViewById(R.id.recyclerView), "Riwayat QRIS")));
        // An exact text match: the screen must show qris_balance_str exactly as the server formats
        // it.
        assertEquals(balance, ((TextView) activity.findViewById(R.id.accountBalance)).getText().toString());
        // Not wrapped in await, since the wait above already found the entry in the list.
        assertTrue(StubServer.clickText(activity.findViewById(R.id.recyclerView), "Riwayat QRIS"));
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("the menu opened nothing", next);
        assertEquals(HistoryActivity.class.getName(), next.getComponent().getClassName());
    }
}
