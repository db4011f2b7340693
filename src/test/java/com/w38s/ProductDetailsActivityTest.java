package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;

import app.network.AppDatabaseHelper;
import com.orderkuota.app.R;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Product details (job B6) against the stub server: the product the server describes, the favorite toggle, its reviews and sales. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsActivityTest {

    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signIn();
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

    @Test
    public void theProductsReviewsAndSalesOpenInTheirSheets() throws Exception {
        int id = StubServer.order(login, 105, "085255501234", "balance");
        String review = "Cepat masuk " + id;
        StubServer.post("/api/v2/send-testimonial", StubServer.auth(login) + "&transaction_id=" + id + "&message=" + review);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("id", 105);
        ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        assertTrue("the product never came from the server", StubServer.await(() -> activity.totalReviews > 0));

        activity.findViewById(R.id.layoutReview).performClick();
        assertTrue("the reviews are not listed", StubServer.await(() -> ShadowDialog.getLatestDialog() != null
                && StubServer.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), review)));
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.layoutSold).performClick();
        assertTrue("the sales are not listed", StubServer.await(() -> ShadowDialog.getLatestDialog().isShowing()
                && StubServer.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "0852****")));
    }
}
