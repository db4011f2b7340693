/*
 * Opens BlogActivity after signing in and waits for the stub server's posts to be listed. The
 * first row must show its categories joined as "Tips, Promo", and tapping its title must start
 * BlogSinglePostActivity with the post id as an int extra.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.orderkuota.app.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The blog list against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class BlogActivityTest {

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        StubServer.signIn();
    }

    @Test
    public void theListShowsThePostsWithTheirCategoriesAndOpensOne() throws Exception {
        BlogActivity activity = Robolectric.buildActivity(BlogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BlogActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue("the server's posts were not listed", StubServer.await(() -> StubServer.shows(root, "Tips aman bertransaksi")));
        // findViewByPosition returns null for a row that is not laid out; the wait above ensures
        // the list has been filled.
        View row = activity.recyclerView.getLayoutManager().findViewByPosition(0);
        assertEquals("Tips, Promo", ((TextView) row.findViewById(R.id.category)).getText().toString());

        assertTrue(StubServer.clickText(row, "Tips aman bertransaksi"));
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("the post did not open", next);
        assertEquals(BlogSinglePostActivity.class.getName(), next.getComponent().getClassName());
        // The stub's post has id 3; the default of 0 makes a missing extra fail.
        assertEquals(3, next.getIntExtra("id", 0));
    }
}
