/*
 * Seeds the app's default preferences with two cached entries and a username, resolves the
 * /in-app/exit link through AppStore to an intent, and creates ExitActivity with it. Only onCreate
 * runs: by then the activity must be finishing, the two cache keys gone and the username kept.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.model3.AppStore;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Exit: the /in-app/exit link closes the app and drops the cached contacts and testimonial alert. */
@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    @Before
    public void startApp() {
        StubServer.startApp();
    }

    @Test
    public void theExitLinkClosesTheAppAndDropsItsCaches() {
        Context context = RuntimeEnvironment.getApplication();
        // packageName plus "_preferences" matches the default preferences file name, so the seeded
        // values land where the app reads them.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // commit writes synchronously, so the values exist before the activity is created.
        prefs.edit().putString("contact_list", "[]").putBoolean("testimonial_alert", true).putString("username", "demo").commit();
        Intent intent = AppStore.instanceFromContext(context).resolveIntent("/in-app/exit", "/in-app/exit");
        assertEquals(ExitActivity.class.getName(), intent.getComponent().getClassName());

        // create() alone suffices because finishing and clearing must already have happened in
        // onCreate.
        ExitActivity activity = Robolectric.buildActivity(ExitActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
        assertFalse(prefs.contains("contact_list") || prefs.contains("testimonial_alert"));
        assertTrue("exit logged the user out", prefs.contains("username"));
    }
}
