/*
 * Tops up the balance through the deposit screen and measures the effect by reading the balance
 * over the API before and after. The flow waits for the payment field to enable, picks the 50
 * preset and a payment option, presses the button, picks "Transfer Bank" in the group dialog and
 * confirms. A WebViewActivity must then open on the invoice URL. The stub's paid endpoint settles
 * that deposit, and a new deposit screen must show the raised balance in its toolbar chip.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.google.android.material.chip.Chip;
import com.orderkuota.app.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Top up balance against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebSettingsCompat.class, instrumentedPackages = "androidx.webkit")
public class DepositActivityTest {

    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signInAndStart();
    }

    @Test
    public void depositOfAnAmountOpensItsInvoiceAndOncePaidRaisesTheBalance() throws Exception {
        long before = balance();
        DepositActivity activity = Robolectric.buildActivity(DepositActivity.class).setup().get();
        AutoCompleteTextView payment = activity.findViewById(R.id.nestedScrollView).findViewById(R.id.payment);
        // The payment field turning enabled is the sign that the deposit terms arrived from the
        // server.
        assertTrue("the deposit terms did not load", StubServer.await(payment::isEnabled));
        activity.findViewById(R.id.add50).performClick();
        // Calls the dropdown's item listener directly with position 1 and id 1 and no views,
        // choosing the second option without opening the popup.
        payment.getOnItemClickListener().onItemClick(null, null, 1, 1);
        activity.findViewById(R.id.button).performClick();
        Dialog groups = ShadowDialog.getLatestDialog();
        assertTrue("no payment method to pick", StubServer.await(() -> StubServer.clickText(groups.getWindow().getDecorView(), "Transfer Bank")));
        // The confirmation is recognised only as a dialog other than the group picker.
        assertTrue("no confirmation", StubServer.await(() -> ShadowDialog.getLatestDialog() != groups));
        ShadowDialog.getLatestDialog().findViewById(R.id.sButton1).performClick();

        Intent invoice = StubServer.awaitNextActivity(activity);
        assertNotNull("the deposit opened no invoice", invoice);
        assertEquals(WebViewActivity.class.getName(), invoice.getComponent().getClassName());
        String url = invoice.getStringExtra("url");
        // The URL must end in /akun/deposit/view/ and a number, which the next step cuts out after
        // the last slash.
        assertTrue(url, url.matches(".*/akun/deposit/view/\\d+"));

        // For example ".../akun/deposit/view/41" yields "41", and /_stub/deposits/41/paid settles
        // that deposit.
        StubServer.post("/_stub/deposits/" + url.substring(url.lastIndexOf('/') + 1) + "/paid", "");
        long after = balance();
        // The credit must be at least 50000 and below 51000, so a small extra on top of the chosen
        // amount still passes.
        assertTrue("paid deposit credited " + (after - before), after - before >= 50000 && after - before < 51000);
        DepositActivity again = Robolectric.buildActivity(DepositActivity.class).setup().get();
        // Formats with grouping commas, then swaps them for dots: 1250000 becomes "Rp 1.250.000".
        String shown = "Rp " + String.format("%,d", after).replace(',', '.');
        assertTrue("the balance shown is not " + shown, StubServer.await(() -> {
            // The chip lives in the balance menu item's action view; the item must also be
            // visible.
            View chip = again.balanceMenuItem.getActionView();
            return again.balanceMenuItem.isVisible() && ((Chip) chip.findViewById(R.id.chip)).getText().toString().equals(shown);
        }));
    }

    /**
     * Current balance from the balance request, read before and after the deposit is paid.
     */
    private long balance() throws Exception {
        return StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[0]=balance")
                .getJSONObject("balance").getJSONObject("results").getLong("balance");
    }
}
