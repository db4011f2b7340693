/*
 * Delivers hand-built pushes straight to the messaging service and checks two outcomes. A push
 * with an "nts" field plays a sequence of sound players and posts its notification only
 * afterwards. A push whose "webview" field points at the server's mutation page sends a broadcast
 * carrying the amount parsed from the body text. Setup gives every media file a fixed length so
 * that playback can advance.
 */
package com.w38s.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.model3.AppStore;
import com.google.firebase.messaging.RemoteMessage;
import com.w38s.StubServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Payment sound alert: a QRIS payment push speaks its amount, then shows its notification; a push of the mutation page has its amount read from its body. */
@RunWith(RobolectricTestRunner.class)
public class PaymentSoundTest {

    @Before
    public void startApp() {
        StubServer.startApp();
        // Notification permission is granted up front because the first test counts the
        // notification the service posts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Robolectric plays no audio: every sound file lasts 300 ms here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @Test
    public void aPaymentPushSpeaksItsAmountThenNotifies() throws Exception {
        W38sMessagingService service = receive("nts", "25.000");

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("nothing spoken", service.players != null && !service.players.isEmpty());
        // The count is polled through StubServer.await rather than read once, because the
        // notification is expected only after the amount has been spoken.
        assertTrue("no notification after the amount", StubServer.await(() -> shadowOf(manager).getAllNotifications().size() == 1));
        // This is checked after the notification appears, so by then playerIndex must have moved
        // past every player; for example, three players end at index 3.
        assertEquals("not every word was spoken", service.players.size(), service.playerIndex);
    }

    @Test
    public void aPushOfTheServersMutationPageHasItsAmountReadFromItsBody() throws Exception {
        receive("webview", AppStore.getBaseHost() + "/akun/qris/mutasi");

        Intent amount = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.orderkuota.app.QRIS_MERCHANT_NOTIFICATION".equals(i.getAction())).findFirst().orElse(null);
        // The body "Rp 25.000" uses a dot as its thousands separator, so 25000 is expected. A
        // missing broadcast becomes 0, so the assertion fails with its message rather than with a
        // NullPointerException.
        assertEquals("the amount was not read", 25000L, amount == null ? 0L : amount.getLongExtra("amount", 0));
    }

    /** Delivers a payment push ("Dari Budi Rp 25.000") with the one extra field to the messaging service. */
    private static W38sMessagingService receive(String field, String value) {
        W38sMessagingService service = Robolectric.setupService(W38sMessagingService.class);
        Bundle push = new Bundle();
        push.putString("title", "QRIS masuk");
        push.putString("body", "Dari Budi Rp 25.000");
        push.putString("channel_id", "transactions");
        // The extra field is put last, so a field named title, body or channel_id would replace
        // the shared value.
        push.putString(field, value);
        service.onMessageReceived(new RemoteMessage(push));
        return service;
    }
}
