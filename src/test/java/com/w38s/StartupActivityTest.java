/*
 * Checks where the start screen routes. With no stored session, the first activity it starts must
 * be Login. After signIn stores the demo session, the first activity must be Home. Each case waits
 * up to 15 s through awaitNextActivity.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    @Before
    public void startApp() {
        StubServer.startApp();
    }

    @Test
    public void withoutSessionTheStartOpensLogin() throws Exception {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("the start routed nowhere", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withSessionTheStartLoadsTheConfigAndOpensHome() throws Exception {
        // The session is written to preferences before the activity is built, so the start reads
        // it at once.
        StubServer.signIn();
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("the start routed nowhere", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
