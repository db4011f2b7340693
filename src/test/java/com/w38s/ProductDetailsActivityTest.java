/*
 * Exercises product details and buying against the stub server. It covers Home's horizontal
 * product list, the details loaded for a given id, the favorite heart against the local database,
 * and the reviews and sales sheets. Setup signs in, keeping the reply for direct server calls, and
 * stores the intent the startup screen starts; each Home build reuses that intent. Both buying
 * paths, the row's own buy button and the details screen, end in orderWithTheNumberAsked. That
 * method fills the number sheet, buys from the order sheet, and checks with the server that the
 * transaction carries that number.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.AppDatabaseHelper;
import com.orderkuota.app.R;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Product details against the stub server: the product the server describes, the favorite toggle, its reviews and sales; buying from it or from a Home list asks the number first. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebViewFeature.class)
public class ProductDetailsActivityTest {

    /**
     * Sign-in reply, passed to auth(login) to authenticate the tests' direct server requests.
     */
    private JSONObject login;
    /**
     * Intent the startup screen started during setup; homeProductRow builds Home from it.
     */
    private Intent home;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signIn();
        assertNotNull(home = StubServer.awaitNextActivity(Robolectric.buildActivity(StartupActivity.class).setup().get()));
    }

    /** The row of "Pulsa 5.000" in Home's horizontal product list ("Produk Terlaris"), once the server's products are in it. */
    private View homeProductRow() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // A one-element array lets the await lambda, which can only capture effectively final
        // locals, hand back the row it found.
        View[] row = new View[1];
        assertTrue("the products of the section were not shown",
                StubServer.await(() -> (row[0] = rowIn(activity.getWindow().getDecorView())) != null));
        return row[0];
    }

    private static View rowIn(View root) {
        // A view matches when its direct parent is a RecyclerView with a horizontal
        // LinearLayoutManager and it shows the 5.000 product. A vertical list showing the same
        // text is passed over.
        if (root.getParent() instanceof RecyclerView && ((RecyclerView) root.getParent()).getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) ((RecyclerView) root.getParent()).getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL
                && StubServer.shows(root, "Pulsa 5.000")) {
            return root;
        }
        // The instanceof test sits in the loop condition, so a plain View ends the loop before any
        // cast. The search is depth-first and returns the first match.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View row = rowIn(((ViewGroup) root).getChildAt(i));
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    /** The number sheet comes first; the number typed there is what the order sheet buys for, and the order is placed with it. */
    private void orderWithTheNumberAsked(android.app.Activity activity, String phone) throws Exception {
        // The latest dialog counts as the number sheet once it is showing and has a next button.
        // The order sheet is told apart by its buttonBuy instead.
        assertTrue("no number sheet", StubServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.next) != null));
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.phoneNumber)).setText(phone);
        sheet.findViewById(R.id.next).performClick();
        assertTrue("no order sheet", StubServer.await(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.buttonBuy) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonBuy).performClick();
        // The transaction id is read from the intent's "id" extra, which falls back to 0 if
        // absent.
        Intent next = StubServer.awaitScreen(activity, TransactionDetailsActivity.class);
        assertNotNull("the order opened no transaction", next);
        // The phone is read back from the server's transaction record rather than from the screen,
        // so the check covers what was actually ordered.
        assertEquals(phone, StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[0]=transaction_details&requests[transaction_details][id]="
                + next.getIntExtra("id", 0)).getJSONObject("transaction_details").getJSONObject("results").getString("phone"));
    }

    @Test
    public void buyingFromAHomeListAsksTheNumberAndOrdersForIt() throws Exception {
        View row = homeProductRow();
        // Whichever of the two buy buttons the row shows is tapped; buttonBuy2 is used when
        // buttonBuy3 is hidden.
        row.findViewById(row.findViewById(R.id.buttonBuy3).isShown() ? R.id.buttonBuy3 : R.id.buttonBuy2).performClick();
        // The cast holds because the row's context is the Home activity, which is where the sheets
        // and the next screen start from.
        orderWithTheNumberAsked((HomeActivity) row.getContext(), "081234500011");
    }

    @Test
    public void buyingFromTheDetailsOfAHomeProductAsksTheNumberAndOrdersForIt() throws Exception {
        View row = homeProductRow();
        assertTrue(StubServer.clickText(row, "Pulsa 5.000"));
        Intent details = StubServer.awaitScreen((HomeActivity) row.getContext(), ProductDetailsActivity.class);
        assertNotNull("the card opened no details", details);
        ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class, details).setup().get();
        // Buy is tapped only once it has a click listener, which the test takes as the product
        // having loaded.
        assertTrue(StubServer.await(() -> activity.findViewById(R.id.buttonBuy).hasOnClickListeners()));
        activity.findViewById(R.id.buttonBuy).performClick();
        orderWithTheNumberAsked(activity, "081234500022");
    }

    private static long favorites(int voucherId) {
        // try-with-resources closes the helper after the count.
        try (AppDatabaseHelper db = new AppDatabaseHelper(RuntimeEnvironment.getApplication())) {
            // Counts favorites rows for one voucher id. Reading 1 after the first tap and 0 after
            // the second shows that one tap adds the row and the next removes it.
            return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "favorites", "voucher_id=?", new String[]{String.valueOf(voucherId)});
        }
    }

    @Test
    public void detailsShowTheProductAndTheHeartTogglesTheFavorite() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("id", 102);
        ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue("the product never came from the server", StubServer.await(() -> StubServer.shows(root, "Pulsa 10.000")));
        // Checked without waiting again, since the price is expected in the same rendering as the
        // name.
        assertTrue(StubServer.shows(root, "Rp 10.900"));
        assertTrue("the description is not shown", StubServer.await(() -> activity.findViewById(R.id.webView).isShown()));

        View heart = activity.findViewById(R.id.buttonFavorite);
        heart.performClick();
        // Each count is read right after its click with no wait, so the toggle is expected to
        // write to the database synchronously.
        assertEquals(1, favorites(102));
        heart.performClick();
        assertEquals(0, favorites(102));
    }

    @Test
    public void theProductsReviewsAndSalesOpenInTheirSheets() throws Exception {
        // Ordering product 105 and sending a testimonial for that order gives the product at least
        // one sale and one review. The order id in the text marks this run's review.
        int id = StubServer.order(login, 105, "085255501234", "balance");
        String review = "Cepat masuk " + id;
        StubServer.post("/api/v2/send-testimonial", StubServer.auth(login) + "&transaction_id=" + id + "&message=" + review);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("id", 105);
        ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        // A positive totalReviews is the sign the test waits on that the product data arrived.
        assertTrue("the product never came from the server", StubServer.await(() -> activity.totalReviews > 0));

        View root = activity.getWindow().getDecorView();
        assertTrue("no reviews to tap", StubServer.clickText(root, activity.getString(R.string.reviews)));
        assertTrue("the reviews are not listed", StubServer.await(() -> ShadowDialog.getLatestDialog() != null
                && StubServer.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), review)));
        // After dismissal the reviews sheet is still the latest dialog but no longer showing, so
        // the isShowing check below waits for the sales sheet itself.
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue("no sales to tap", StubServer.clickText(root, activity.getString(R.string.sold)));
        // The sale is expected under the buyer's masked number: the first four digits of
        // 085255501234 followed by asterisks.
        assertTrue("the sales are not listed", StubServer.await(() -> ShadowDialog.getLatestDialog().isShowing()
                && StubServer.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "0852****")));
    }
}
