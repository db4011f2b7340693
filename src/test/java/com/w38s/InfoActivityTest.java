/*
 * Robolectric tests drive InfoActivity against StubServer. Each test signs in and passes through
 * StartupActivity first, makes notifications by posting feedback, then opens the inbox. It checks
 * both what the inbox lists and what the server records afterwards. The server's unread count,
 * read through unread() or unreadNow(), measures marking read, and anyRead() measures deletion.
 * Speed dial actions are reached only through tapAction, which opens the dial before tapping.
 * Dialogs are found as ShadowDialog's latest one, so each step relies on the dialog just opened.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.leinardi.android.speeddial.FabWithLabelView;
import com.orderkuota.app.R;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The notification inbox: listing, opening one, marking all read and deleting the read ones, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    /**
     * Login response from StubServer.signIn; StubServer.auth turns its credentials into the form
     * fields of each direct request.
     */
    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signIn();
        // Requires StartupActivity to start a next screen; a null here fails every test before the
        // inbox is built.
        assertNotNull(StubServer.awaitNextActivity(Robolectric.buildActivity(StartupActivity.class).setup().get()));
    }

    /**
     * Reads the unread count straight from the server API, independent of what the screen shows.
     */
    private int unread() throws Exception {
        return StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[0]=unread_notification_count")
                .getJSONObject("unread_notification_count").getInt("result");
    }

    @Test
    public void inboxShowsTheNotificationsAndMarksThemRead() throws Exception {
        // Posting feedback is what makes the server create the notification whose title the list
        // checks below.
        StubServer.post("/api/v2/send-feedback", StubServer.auth(login) + "&message=Halo");
        assertTrue("the stub server made no notification", unread() > 0);
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue("the server's notification was not listed", StubServer.await(() -> StubServer.shows(root, "Pesan diterima")));
        // Row 0 exists only after the list has laid out, which the wait above ensures.
        View row = activity.notificationsFragment.layoutManager.findViewByPosition(0);
        assertEquals("Pesan diterima", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.message)).getText().toString().contains("sudah kami terima"));

        tapAction(activity, R.id.buttonRefresh);
        // Any request failure counts as not yet, so the wait continues instead of ending the test.
        assertTrue("mark-all-read never reached the server", StubServer.await(() -> {
            try {
                return unread() == 0;
            } catch (Exception e) {
                return false;
            }
        }));
    }

    @Test
    public void aTappedNotificationOpensAndDeletingReadOnesKeepsTheUnread() throws Exception {
        StubServer.post("/api/v2/send-feedback", StubServer.auth(login) + "&message=Satu");
        StubServer.post("/api/v2/send-feedback", StubServer.auth(login) + "&message=Dua");
        // Count taken after both posts and before any notification is opened; the later checks are
        // relative to it.
        int unread = unread();
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue("the server's notification was not listed", StubServer.await(() -> StubServer.shows(root, "Pesan diterima")));
        assertTrue("no notification to tap", StubServer.clickText(root, "Pesan diterima"));
        Dialog read = ShadowDialog.getLatestDialog();
        // The close button gains its listener once the dialog has loaded, so waiting on it avoids
        // clicking an empty view.
        assertTrue("the notification did not open", StubServer.await(() -> read.findViewById(R.id.close).hasOnClickListeners()));
        assertTrue(StubServer.shows(read.getWindow().getDecorView(), "Pesan diterima"));
        read.findViewById(R.id.close).performClick();
        assertFalse("the notification did not close", read.isShowing());
        // Opening one notification must lower the count by exactly one, e.g. from 2 to 1.
        assertTrue("opening did not mark it read", StubServer.await(() -> unreadNow() == unread - 1));

        // The delete action's dialog asks which notifications to remove; checking the read radio
        // picks only the read ones.
        tapAction(activity, R.id.button);
        AlertDialog delete = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) delete.findViewById(R.id.read)).setChecked(true);
        delete.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("the read notifications were not deleted", StubServer.await(() -> !anyRead()));
        // Deleting must leave the unread ones alone, so the count stays at the value reached after
        // opening.
        assertEquals(unread - 1, unreadNow());
    }

    private int unreadNow() {
        try {
            return unread();
        } catch (Exception e) {
            // Turns the checked failure into a test failure so the await lambdas can call this
            // method.
            throw new AssertionError(e);
        }
    }

    /** Whether the newest page of the user's notifications on the server holds a read one. */
    private boolean anyRead() {
        try {
            JSONArray all = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[notifications][status]=2")
                    .getJSONObject("notifications").getJSONArray("results");
            // Returns true at the first read entry; an empty page gives false.
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getBoolean("is_already_read")) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the speed dial with its button and taps the action, as a user does. */
    private static void tapAction(InfoActivity activity, int action) throws InterruptedException {
        // The action buttons only show once the main button has opened the dial, hence the wait
        // before the tap.
        activity.speedDial.getMainFab().performClick();
        View fab = ((FabWithLabelView) activity.findViewById(action)).getFab();
        assertTrue("the action is not shown", StubServer.await(fab::isShown));
        fab.performClick();
    }
}
