package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;

import app.network.AppDatabaseHelper;
import com.orderkuota.app.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Product details (job B6) against the stub server: the product the server describes, and the favorite toggle. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsActivityTest {

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        StubServer.signIn();
        assertNotNull(StubServer.awaitNextActivity(Robolectric.buildActivity(StartupActivity.class).setup().get()));
    }

    private static long favorites(int voucherId) {
        try (AppDatabaseHelper db = new AppDatabaseHelper(RuntimeEnvironment.getApplication())) {
            return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "favorites", "voucher_id=?", new String[]{String.valueOf(voucherId)});
        }
    }

    @Test
    public void detailsShowTheProductAndTheHeartTogglesTheFavorite() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("id", 102);
        ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue("the product never came from the server", StubServer.await(() -> StubServer.shows(root, "Pulsa 10.000")));
        assertTrue(StubServer.shows(root, "Rp 10.900"));

        View heart = activity.findViewById(R.id.buttonFavorite);
        heart.performClick();
        assertEquals(1, favorites(102));
        heart.performClick();
        assertEquals(0, favorites(102));
    }
}
