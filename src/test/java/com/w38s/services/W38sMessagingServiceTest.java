package com.w38s.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.w38s.StartupActivity;
import com.w38s.StubServer;
import com.w38s.TransactionDetailsActivity;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push notifications (job O2): a transaction push becomes a notification whose tap opens that transaction through the start. */
@RunWith(RobolectricTestRunner.class)
public class W38sMessagingServiceTest {

    @Before
    public void startApp() {
        StubServer.startApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @Test
    public void aTransactionPushOpensThatTransaction() throws Exception {
        JSONObject login = StubServer.signIn();
        String trx = String.valueOf(StubServer.post("/api/v2/order", StubServer.auth(login) + "&voucher_id=102&phone=081234567890&payment=balance")
                .getJSONObject("results").getInt("id"));
        W38sMessagingService service = Robolectric.setupService(W38sMessagingService.class);
        Bundle push = new Bundle();
        push.putString("title", "Transaksi sukses");
        push.putString("body", "Pulsa 10.000 berhasil");
        push.putString("channel_id", "transactions");
        push.putString("transaction_id", trx);
        service.onMessageReceived(new RemoteMessage(push));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(StartupActivity.class.getName(), tap.getComponent().getClassName());

        Intent next = StubServer.awaitNextActivity(Robolectric.buildActivity(StartupActivity.class, tap).setup().get());
        assertNotNull("the tap led nowhere", next);
        assertEquals(TransactionDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Integer.parseInt(trx), next.getIntExtra("id", 0));
    }
}
