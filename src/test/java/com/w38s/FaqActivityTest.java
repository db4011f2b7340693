/*
 * Opens the FAQ after sign-in and checks that a question from the server is listed, then expands
 * the first group and checks that its answer's text appears. Both checks go through
 * StubServer.await because the list depends on the server's reply.
 */
package com.w38s;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.orderkuota.app.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The FAQ against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        // The login is not kept; this test makes no API calls of its own.
        StubServer.signIn();
    }

    @Test
    public void theServersQuestionsOpenToTheirAnswers() throws Exception {
        FaqActivity activity = Robolectric.buildActivity(FaqActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FaqActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue("the server's questions were not listed", StubServer.await(() -> StubServer.shows(root, "Bagaimana cara deposit?")));

        ((ExpandableListView) activity.findViewById(R.id.expandableListView)).expandGroup(0);
        assertTrue("the answer did not open", StubServer.await(() -> StubServer.shows(root, "pilih nominal dan metode pembayaran")));
    }
}
