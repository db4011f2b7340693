/*
 * Checks the testimonial list against the stub server. testimonial() buys voucher 101 with balance
 * and posts a testimonial on that transaction, tagging the message with the transaction id so that
 * every message is unique. One test waits for a single message to appear. The other posts eleven,
 * waits for a first page of ten, scrolls the scroll view to its bottom, and expects more items to
 * load, the oldest among them.
 */
package com.w38s;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Testimonials: a testimonial left on the server for a bought product is listed; scrolling to the end loads the next page. */
@RunWith(RobolectricTestRunner.class)
public class TestimonialActivityTest {

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
    }

    /** Buys a product and leaves a testimonial on it; returns the message. */
    private static String testimonial(JSONObject login, String text) throws Exception {
        // The transaction id appended below keeps a text posted by an earlier test from satisfying
        // a later wait.
        int trx = StubServer.order(login, 101, "081234567890", "balance");
        String message = text + " " + trx;
        // Spaces are sent as '+', the form-encoded space, and callers pass only letters, spaces
        // and digits.
        StubServer.post("/api/v2/send-testimonial", StubServer.auth(login) + "&transaction_id=" + trx + "&message=" + message.replace(' ', '+'));
        return message;
    }

    /**
     * Opens the list with an explicit intent that carries no extras, and returns once setup has
     * run.
     */
    private static TestimonialActivity open() {
        return Robolectric.buildActivity(TestimonialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TestimonialActivity.class)).setup().get();
    }

    @Test
    public void theServersTestimonialsAreListed() throws Exception {
        String message = testimonial(StubServer.signIn(), "Cepat dan murah, transaksi");
        TestimonialActivity activity = open();
        View root = activity.getWindow().getDecorView();
        assertTrue("the server's testimonial was not listed", StubServer.await(() -> StubServer.shows(root, message)));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        JSONObject login = StubServer.signIn();
        String oldest = testimonial(login, "Testimoni terlama");
        // Ten newer testimonials fill the first page, which the wait below expects to hold exactly
        // 10 items, so the oldest one lands on the next page.
        for (int i = 0; i < 10; i++) {
            testimonial(login, "Testimoni baru");
        }
        TestimonialActivity activity = open();
        // Waiting for recyclerView children as well means layout has run, so the measured heights
        // used for the scroll below are set.
        assertTrue("the first page was not listed", StubServer.await(() -> activity.adapter.getItemCount() == 10 && activity.recyclerView.getChildCount() > 0));
        // The offset is the content height minus the viewport height, which is the very bottom:
        // for example, 2400 of content in a 1600 view scrolls to 800.
        activity.scrollView.scrollTo(0, activity.scrollView.getChildAt(0).getMeasuredHeight() - activity.scrollView.getMeasuredHeight());
        assertTrue("the next page was not loaded", StubServer.await(() -> activity.adapter.getItemCount() > 10));
        assertTrue("the next page's first testimonial is not the oldest one", StubServer.await(() -> StubServer.shows(activity.recyclerView, oldest)));
    }
}
