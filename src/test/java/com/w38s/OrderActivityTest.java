package com.w38s;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order screen (job C1) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        StubServer.signIn();
        StubServer.loadConfig();
    }

    @Test
    public void aPhoneNumberPicksItsProviderAndListsItsProducts() throws Exception {
        // As AppUtils opens a catalog category, with the phone a deep link or contact passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("key", "pulsa").putExtra("phone", "081234567890");
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        assertTrue("the provider of prefix 0812 was not picked",
                StubServer.await(() -> "Operator Satu".equals(activity.providerView.getText().toString())));
        // The cheapest first: Operator Satu's 5.000 at its price, not Operator Dua's (Rp 5.850).
        assertTrue("the provider's products are not listed",
                StubServer.await(() -> StubServer.shows(activity.recyclerView, "Rp 5.900")));
    }
}
