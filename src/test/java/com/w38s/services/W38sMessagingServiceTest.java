/*
 * Each test first creates real server state, either a balance-paid order or a bank-transfer
 * deposit, then delivers a push naming its id and follows the tap. The notification's
 * PendingIntent must target StartupActivity, which must in turn open the matching detail screen
 * with that id. For the deposit, the chain continues through DepositDetailsActivity to a
 * WebViewActivity whose loaded page must be the signed-in deposit page. tapPush holds the shared
 * steps and asserts along the way, so a failure there names the step that broke.
 */
package com.w38s.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;
import com.orderkuota.app.R;
import com.w38s.DepositDetailsActivity;
import com.w38s.ShadowWebSettingsCompat;
import com.w38s.StartupActivity;
import com.w38s.StubServer;
import com.w38s.TransactionDetailsActivity;
import com.w38s.WebViewActivity;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Push notifications: a push becomes a notification whose tap opens, through the start, its transaction or its unpaid deposit's invoice page signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebSettingsCompat.class)
public class W38sMessagingServiceTest {

    @Before
    public void startApp() {
        StubServer.startApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @Test
    public void aTransactionPushOpensThatTransaction() throws Exception {
        JSONObject login = StubServer.signIn();
        // Push data values are strings, so the order id read from results.id is turned into text
        // before it is sent and parsed back at the end.
        String trx = String.valueOf(StubServer.post("/api/v2/order", StubServer.auth(login) + "&voucher_id=102&phone=081234567890&payment=balance")
                .getJSONObject("results").getInt("id"));
        Intent next = tapPush("transaction_id", trx);
        assertEquals(TransactionDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Integer.parseInt(trx), next.getIntExtra("id", 0));
    }

    @Test
    public void anUnpaidDepositPushOpensItsInvoicePageSignedIn() throws Exception {
        JSONObject login = StubServer.signIn();
        int id = StubServer.post("/api/v2/deposit", StubServer.auth(login) + "&amount=20000&payment=bank_transfer&option_id=")
                .getJSONObject("results").getInt("id");
        Intent next = tapPush("deposit_id", String.valueOf(id));
        assertEquals(DepositDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The deposit screen is built from the forwarded intent, and the test waits for the
        // activity it launches next, which is expected to be the invoice page.
        Intent page = StubServer.awaitNextActivity(Robolectric.buildActivity(DepositDetailsActivity.class, next).setup().get());
        assertNotNull("no invoice page", page);
        WebView webView = Robolectric.buildActivity(WebViewActivity.class, page).setup().get().findViewById(R.id.webView);
        // The URL alone does not show the session, so the page is fetched through StubServer.page
        // and must contain the "<h2>Deposit " heading.
        assertTrue("the page did not open signed in", StubServer.page(shadowOf(webView).getLastLoadedUrl()).contains("<h2>Deposit "));
    }

    /** Delivers a push carrying key=value, checks it shows one notification whose tap goes through the start, and returns the screen the start opens. */
    private static Intent tapPush(String key, String value) throws Exception {
        W38sMessagingService service = Robolectric.setupService(W38sMessagingService.class);
        Bundle push = new Bundle();
        push.putString("title", "Info");
        push.putString("body", "Ada kabar baru");
        push.putString("channel_id", "transactions");
        push.putString(key, value);
        service.onMessageReceived(new RemoteMessage(push));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification is expected, so a push that posted two, or none, fails here
        // before the tap is followed.
        assertEquals(1, shown.size());
        // The shadow hands back the intent that the PendingIntent would send, so the tap can be
        // replayed without a real click.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // Taps go through the start screen rather than straight to the detail screen, which is why
        // StartupActivity is then run with this intent.
        assertEquals(StartupActivity.class.getName(), tap.getComponent().getClassName());

        Intent next = StubServer.awaitNextActivity(Robolectric.buildActivity(StartupActivity.class, tap).setup().get());
        assertNotNull("the tap led nowhere", next);
        return next;
    }
}
