/*
 * Resolves the link /blog/tips-aman through AppStore's own routing into an intent, opens
 * BlogSinglePostActivity with it and waits for the post from the stub server. The title must
 * appear in the action bar and the content must be visible. The categories appear as buttons, and
 * tapping the second must open BlogActivity with that category name as an extra.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.model3.AppStore;
import com.orderkuota.app.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A blog post, opened by its link /blog/slug, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebSettingsCompat.class)
public class BlogSinglePostActivityTest {

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        StubServer.signIn();
    }

    @Test
    public void theLinkedPostIsShownWithItsCategoriesWhichOpenTheBlog() throws Exception {
        // Both arguments are the same path; the intent comes from the app's routing, so this also
        // checks that the path leads to this screen.
        Intent intent = AppStore.instanceFromContext(RuntimeEnvironment.getApplication()).resolveIntent("/blog/tips-aman", "/blog/tips-aman");
        BlogSinglePostActivity activity = Robolectric.buildActivity(BlogSinglePostActivity.class, intent).setup().get();
        // post is set only once the server's reply is handled, so it marks loading as done.
        assertTrue("the post never came from the server", StubServer.await(() -> activity.post != null));
        assertEquals("Tips aman bertransaksi", activity.getSupportActionBar().getTitle().toString());
        assertTrue(activity.findViewById(R.id.content).isShown());

        View root = activity.getWindow().getDecorView();
        assertTrue("the post's categories were not shown", StubServer.shows(root, "Tips") && StubServer.shows(root, "Promo"));
        // The categories are the container's children in the server's order, so index 1 is
        // expected to be Promo.
        ViewGroup categories = activity.findViewById(R.id.categories);
        ((Button) categories.getChildAt(1)).performClick();
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull(next);
        assertEquals(BlogActivity.class.getName(), next.getComponent().getClassName());
        // The category passes as its name, not an id.
        assertEquals("Promo", next.getStringExtra("category"));
    }
}
