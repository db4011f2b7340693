package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.leinardi.android.speeddial.FabWithLabelView;
import com.orderkuota.app.R;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notification inbox (job O1) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signIn();
        assertNotNull(StubServer.awaitNextActivity(Robolectric.buildActivity(StartupActivity.class).setup().get()));
    }

    private int unread() throws Exception {
        return StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[0]=unread_notification_count")
                .getJSONObject("unread_notification_count").getInt("result");
    }

    @Test
    public void inboxShowsTheNotificationsAndMarksThemRead() throws Exception {
        StubServer.post("/api/v2/send-feedback", StubServer.auth(login) + "&message=Halo");
        assertTrue("the stub server made no notification", unread() > 0);
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue("the server's notification was not listed", StubServer.await(() -> StubServer.shows(root, "Pesan diterima")));
        View row = activity.notificationsFragment.layoutManager.findViewByPosition(0);
        assertEquals("Pesan diterima", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.message)).getText().toString().contains("sudah kami terima"));

        ((FabWithLabelView) activity.findViewById(R.id.buttonRefresh)).getFab().performClick();
        assertTrue("mark-all-read never reached the server", StubServer.await(() -> {
            try {
                return unread() == 0;
            } catch (Exception e) {
                return false;
            }
        }));
    }
}
