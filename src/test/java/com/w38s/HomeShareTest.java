/*
 * Resolves an /in-app/share link with message and title query parameters through AppStore, opens
 * HomeActivity with the resulting intent and waits for a chooser to be started. The chooser's
 * title must equal the title parameter and its wrapped intent's text the decoded message.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import app.model3.AppStore;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Share out: a page's /in-app/share link hands its text to the system's share sheet. */
@RunWith(RobolectricTestRunner.class)
public class HomeShareTest {

    @Before
    public void startApp() {
        StubServer.startApp();
    }

    @Test
    public void theShareLinkOffersThePagesText() throws Exception {
        StubServer.signInAndStart();
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Intent intent = AppStore.instanceFromContext(application).resolveIntent("/in-app/share?message=Promo%20hari%20ini&title=Bagikan", "/in-app/share");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // One-element array lets the lambda store the chooser, since a lambda can only capture
        // effectively final locals.
        Intent[] chooser = new Intent[1];
        StubServer.await(() -> {
            // Each check takes the next started intent and keeps it only if it is a chooser,
            // skipping other started screens.
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) {
                chooser[0] = next;
            }
            return chooser[0] != null;
        });
        assertNotNull("no share sheet", chooser[0]);
        assertEquals("Bagikan", chooser[0].getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        // The %20 in the link's message arrives decoded as spaces.
        assertEquals("Promo hari ini", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
