/*
 * Drives the recap screen against the stub server. A balance-paid order is placed over HTTP, and
 * the screen is opened from the intent the app's route resolver builds. The test waits for the
 * product's text, then finds the adapter position whose item carries the order's id. It edits that
 * row's price through its dialog and checks both the rebound row and the transaction details the
 * server stores. StubServer.await pumps the main looper between steps so that background replies
 * are handled.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.orderkuota.app.R;

import app.model3.AppStore;
import app.model3.PromoInfo;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The transaction recap, opened by /in-app/rekap-transaksi: a bought product is in the server's recap, and its row's selling price is edited. */
@RunWith(RobolectricTestRunner.class)
public class RekapTransaksiActivityTest {

    @Before
    public void startApp() {
        // Clears the static AppStore so that no session or state from an earlier test is reused.
        StubServer.startApp();
    }

    @Test
    public void theRecapListsTheServersTransactions() throws Exception {
        JSONObject login = StubServer.signIn();
        // Voucher 202 is paid from balance. The returned id is used both to find the row in the
        // adapter and to read the saved transaction back.
        int id = StubServer.order(login, 202, "081234567890", "balance");
        // The same path is passed for both arguments, so the intent is the one the app builds for
        // that in-app route.
        Intent intent = AppStore.instanceFromContext(RuntimeEnvironment.getApplication())
                .resolveIntent("/in-app/rekap-transaksi", "/in-app/rekap-transaksi");
        RekapTransaksiActivity activity = Robolectric.buildActivity(RekapTransaksiActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue("the server's recap was not listed", StubServer.await(() -> StubServer.shows(root, "Data 5 GB / 30 hari")));

        int found = 0;
        // Null entries are skipped before the cast. The loop has no upper bound, so if no item
        // carries the id, get throws IndexOutOfBoundsException and the test fails there.
        while (activity.adapter.items.get(found) == null || ((PromoInfo) activity.adapter.items.get(found)).id != id) {
            found++;
        }
        // Copied into an effectively final local so the lambdas below can use it.
        int row = found;
        // The row's view holder must already be bound at this position, or
        // findViewHolderForAdapterPosition returns null and the click throws.
        activity.recyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.edit).performClick();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) form.findViewById(R.id.price)).setText("55000");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The changed row is bound anew, to the holder now at its position.
        assertTrue("the row does not show the new price and profit", StubServer.await(() -> {
            View item = activity.recyclerView.findViewHolderForAdapterPosition(row).itemView;
            // Both amounts must appear in the same rebound item view, written with a dot as the
            // thousands separator.
            return StubServer.shows(item, "Rp 55.000") && StubServer.shows(item, "Rp 7.000");
        }));
        // Reading the transaction back by id proves the new price reached the server and was not
        // only drawn on screen.
        JSONObject saved = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[transaction_details][id]=" + id)
                .getJSONObject("transaction_details").getJSONObject("results");
        assertEquals(55000, saved.getLong("selling_price"));
    }
}
