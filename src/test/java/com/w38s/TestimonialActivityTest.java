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

/** Testimonials (job N6): a testimonial left on the server for a bought product is listed. */
@RunWith(RobolectricTestRunner.class)
public class TestimonialActivityTest {

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
    }

    @Test
    public void theServersTestimonialsAreListed() throws Exception {
        JSONObject login = StubServer.signIn();
        int trx = StubServer.order(login, 101, "081234567890", "balance");
        String message = "Cepat dan murah, transaksi " + trx;
        StubServer.post("/api/v2/send-testimonial", StubServer.auth(login) + "&transaction_id=" + trx + "&message=" + message.replace(' ', '+'));

        TestimonialActivity activity = Robolectric.buildActivity(TestimonialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TestimonialActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue("the server's testimonial was not listed", StubServer.await(() -> StubServer.shows(root, message)));
    }
}
