/*
 * Robolectric test of NorroTroActivity, opened from the /akun/edc route. Two QR charges are made
 * through the form, one paid and one closed unpaid, and the history tab must then list both
 * amounts. Payment is simulated by marking the newest charge paid on StubServer and feeding its
 * last push to W38sMessagingService; the open QR dialog must reflect it. makeQr and assertFormBack
 * check the screen's order: the form, then the live QR dialog with the form hidden, then the form
 * again after close.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.model3.AppStore;
import com.google.firebase.messaging.RemoteMessage;
import com.orderkuota.app.R;
import com.w38s.services.W38sMessagingService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Timed QR for an amount against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class NorroTroActivityTest {
    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signInAndStart();
    }

    @Test
    public void aClosedQrGivesTheFormBackForTheNextAndTheHistoryTabListsBoth() throws Exception {
        // Resolves the in-app route to the intent the app builds for it.
        Intent route = AppStore.instanceFromContext(RuntimeEnvironment.getApplication()).resolveIntent("/akun/edc", "/akun/edc");
        // The screen registers its push receiver in onCreate and again in onResume; Android keeps one
        // registration of a receiver for the same filter, Robolectric delivers to each. A pause and
        // resume leaves the one registration a device has.
        NorroTroActivity activity = Robolectric.buildActivity(NorroTroActivity.class, route).setup().pause().resume().get();
        // Waits until the terms fetched from the server have been cached in preferences.
        assertTrue("the terms did not load", StubServer.await(() -> activity.prefs.prefs.contains("qris_ajaib_terms")));

        Dialog paid = makeQr(activity, "23500", "23.500");
        // The newest history entry is taken as the charge just made, and its id is read.
        int charge = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[qris_ajaib_history][page]=1")
                .getJSONObject("qris_ajaib_history").getJSONArray("results").getJSONObject(0).getInt("id");
        StubServer.post("/_stub/qris/" + charge + "/paid", "");
        Bundle push = new Bundle();
        // Title and body are those the server last sent as a push for the payment, wrapped as a
        // RemoteMessage on the transactions channel.
        push.putString("title", StubServer.lastSent("push", "title"));
        push.putString("body", StubServer.lastSent("push", "body"));
        push.putString("channel_id", "transactions");
        // Delivers the push through the app's messaging service, as the platform would.
        Robolectric.setupService(W38sMessagingService.class).onMessageReceived(new RemoteMessage(push));
        View paidView = paid.getWindow().getDecorView();
        assertTrue("the QR did not turn paid", StubServer.await(() -> StubServer.shows(paidView, activity.getString(R.string.qris_ajaib_success_msg))));
        assertTrue(StubServer.clickText(paidView, activity.getString(R.string.close)));
        assertFormBack(activity);

        // The second charge is closed unpaid; the form must still come back.
        Dialog unpaid = makeQr(activity, "41000", "41.000");
        assertTrue(StubServer.clickText(unpaid.getWindow().getDecorView(), activity.getString(R.string.close)));
        assertFormBack(activity);

        View root = activity.getWindow().getDecorView();
        assertTrue(StubServer.clickText(root, activity.getString(R.string.history)));
        // The fragment exists only after the tab has opened, and both amounts must then be listed.
        assertTrue("the history tab does not list both charges", StubServer.await(() -> activity.historyFragment != null
                && StubServer.shows(root, "23.500") && StubServer.shows(root, "41.000")));
        assertFalse(StubServer.shows(root, activity.getString(R.string.no_history_qris_ajaib)));
    }

    /** Opens the form, types the amount, taps its Create button and returns the live QR dialog showing that amount. */
    private static Dialog makeQr(NorroTroActivity activity, String amount, String shown) throws Exception {
        // A made QR leaves the screen on its History tab; the Create button above goes back to the form.
        assertTrue(StubServer.clickText(activity.getWindow().getDecorView(), activity.getString(R.string.create_qris)));
        // The screen's first fragment holds the amount field and its create button.
        View form = activity.getSupportFragmentManager().getFragments().get(0).requireView();
        assertTrue("the form is not shown", StubServer.await(() -> form.findViewById(R.id.amount).isShown()));
        ((TextView) form.findViewById(R.id.amount)).setText(amount);
        assertTrue(StubServer.clickText(form, activity.getString(R.string.create_qris)));
        Dialog[] dialog = new Dialog[1];
        // A QR dialog is told apart by its timer view and the amount it shows; the array lets the
        // lambda keep the match.
        assertTrue("no QR dialog for " + shown, StubServer.await(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null
                && dialog[0].isShowing() && dialog[0].findViewById(R.id.timer) != null
                && StubServer.shows(dialog[0].getWindow().getDecorView(), shown)));
        // The QR dialog replaces the form, so the form's content must be hidden while the dialog
        // shows.
        assertFalse("the form shows behind the QR", activity.findViewById(R.id.content).isShown());
        return dialog[0];
    }

    private static void assertFormBack(NorroTroActivity activity) throws InterruptedException {
        assertTrue("the form is not shown again", StubServer.await(() -> activity.findViewById(R.id.content).isShown()
                && activity.createButton.isShown() && activity.historyButton.isShown()));
        // The title and up icon must also return to the screen's own after the QR closes.
        assertEquals(activity.getString(R.string.qris_ajaib), String.valueOf(activity.toolbar.getTitle()));
        assertNotNull("no up button", activity.toolbar.getNavigationIcon());
    }
}
