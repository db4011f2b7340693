/*
 * Checks the recap menu against the stub server. It creates a downline that names an upline, tops
 * it up and orders, then creates the upline and signs it in. The /in-app/rekap link is resolved to
 * an intent, and the menu is built from it. The test expects the balance the server reports and a
 * "Rekap Transaksi" link that opens the transaction recap. It also expects two buttons opening web
 * pages that, fetched with the upline's session cookie, list the downline and the commission.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.model3.AppStore;
import com.orderkuota.app.R;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recap menu, opened by /in-app/rekap: the balance, the recap links from the server, the downline and commission pages. */
@RunWith(RobolectricTestRunner.class)
public class RekapMenuActivityTest {

    @Before
    public void startApp() {
        StubServer.startApp();
    }

    @Test
    public void theRecapMenuShowsTheBalanceAndItsLinksOpenWhatTheServerServes() throws Exception {
        String upline = "upline" + (System.nanoTime() % 1000000);
        // The downline is given the upline's username before the upline account itself is created.
        JSONObject downline = StubServer.newUser("down" + (System.nanoTime() % 1000000), upline);
        StubServer.topUp(downline, 50000);
        // This order of product 101 is the one the commission checked at the end comes from.
        StubServer.order(downline, 101, "081234567890", "balance");
        // The upline's sign-in is the login used for the balance request and for the page cookies.
        JSONObject login = StubServer.keep(StubServer.newUser(upline));
        StubServer.loadConfig();
        String balance = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[0]=account")
                .getJSONObject("account").getJSONObject("results").getString("balance_str");
        // The intent comes from the store's link resolution, as the in-app link produces it,
        // rather than being built by hand.
        Intent intent = AppStore.instanceFromContext(RuntimeEnvironment.getApplication()).resolveIntent("/in-app/rekap", "/in-app/rekap");
        AppStore.instance = null; // in the app, the first screen makes the store, so its links start from an activity
        RekapMenuActivity activity = Robolectric.buildActivity(RekapMenuActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The balance string is taken from the server, so the check does not depend on how it is
        // formatted.
        assertTrue("the balance was not shown", StubServer.await(() -> StubServer.shows(root, balance)));
        assertTrue("the server's recap links were not shown", StubServer.await(() -> StubServer.shows(root, "Rekap Transaksi")));
        assertTrue(StubServer.clickText(root, "Rekap Transaksi"));
        assertEquals(RekapTransaksiActivity.class.getName(), StubServer.awaitNextActivity(activity).getComponent().getClassName());
        // the downline list and the commission (1% of the downline's Rp 5.900 order)
        activity.findViewById(R.id.balance).performClick();
        assertTrue(page(StubServer.awaitNextActivity(activity), login).contains(downline.getString("username")));
        activity.findViewById(R.id.send).performClick();
        // The trailing "<" requires 59 to end a text node, so a figure such as Rp 590 would not
        // match.
        assertTrue(page(StubServer.awaitNextActivity(activity), login).contains("Rp 59<"));
    }

    /** The page the web view opens, as the signed-in user's session sees it. */
    private static String page(Intent webView, JSONObject login) throws Exception {
        assertEquals(WebViewActivity.class.getName(), webView.getComponent().getClassName());
        HttpURLConnection connection = (HttpURLConnection) new URL(webView.getStringExtra("url")).openConnection();
        // The cookie carries the token's part before the first colon; a token "42:abc" gives
        // userId=42.
        connection.setRequestProperty("Cookie", "userId=" + login.getString("token").split(":")[0]);
        assertEquals(200, connection.getResponseCode());
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one token; an empty body throws instead.
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return scanner.next();
        }
    }
}
