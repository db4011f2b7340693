/*
 * Each test creates a 20000 bank-transfer deposit over the API, then marks it paid or expired
 * through a stub endpoint, or leaves it unpaid, and opens DepositDetailsActivity for it. A paid
 * deposit is reached by tapping its row in the deposit screen's history and must show its id,
 * amount and success status. An unpaid one makes the details screen finish and open a
 * WebViewActivity on its invoice, whose loaded URL is fetched through the stub to check the page.
 * An expired one offers help whose first item swaps the help dialog for the payment help form.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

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

/** Deposit invoice / details against the stub server: a deposit of the history opens its details, an unpaid one's invoice page opens signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebSettingsCompat.class)
public class DepositDetailsActivityTest {

    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signInAndStart();
    }

    @Test
    public void aPaidDepositTappedInTheDepositHistoryShowsItsAmountAndSuccess() throws Exception {
        int id = deposit();
        StubServer.post("/_stub/deposits/" + id + "/paid", "");
        // The server's own details give the expected amount text, so the test does not hardcode
        // its format.
        JSONObject details = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[deposit_details][id]=" + id)
                .getJSONObject("deposit_details").getJSONObject("results");
        // the history under the deposit form lists the newest first, its amount as "Rp20.xxx"
        DepositActivity deposits = Robolectric.buildActivity(DepositActivity.class).setup().get();
        // History rows drop the space after "Rp", so "Rp 20.000" from the details becomes
        // "Rp20.000" for the text click.
        String shown = details.getString("amount_str").replace("Rp ", "Rp");
        assertTrue("the deposit is not in the history", StubServer.await(() -> StubServer.clickText(deposits.getWindow().getDecorView(), shown)));
        // Waits for a started DepositDetailsActivity and returns its intent, or null, asserted
        // next.
        Intent opened = StubServer.awaitScreen(deposits, DepositDetailsActivity.class);
        assertNotNull("the deposit opened no details", opened);
        DepositDetailsActivity activity = Robolectric.buildActivity(DepositDetailsActivity.class, opened).setup().get();
        // The id showing in trx_id marks the load as finished before amount and status are
        // compared.
        assertTrue("the deposit was not shown", StubServer.await(() -> ((TextView) activity.findViewById(R.id.trx_id)).getText().toString().equals(String.valueOf(id))));
        assertEquals(details.getString("amount_str"), ((TextView) activity.findViewById(R.id.amount)).getText().toString());
        assertEquals(activity.getString(R.string.deposit_success), ((TextView) activity.findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void anUnpaidDepositOpensItsPaymentPageInstead() throws Exception {
        int id = deposit();
        // No stub call before opening, so the deposit is still unpaid.
        DepositDetailsActivity activity = open(id);
        Intent page = StubServer.awaitNextActivity(activity);
        assertNotNull("no payment page", page);
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("/akun/deposit/view/" + id));
        // The details screen hands off to the payment page and closes itself.
        assertTrue(activity.isFinishing());
        WebView webView = Robolectric.buildActivity(WebViewActivity.class, page).setup().get().findViewById(R.id.webView);
        // StubServer.page fetches the URL the web view last loaded; a "<h2>Deposit " heading in it
        // is taken as the signed-in invoice page.
        assertTrue("the page did not open signed in", StubServer.page(shadowOf(webView).getLastLoadedUrl()).contains("<h2>Deposit "));
    }

    @Test
    public void anExpiredDepositOffersHelpThatOpensThePaymentHelpForm() throws Exception {
        int id = deposit();
        // Expired before the screen opens, so its first load already sees that state.
        StubServer.post("/_stub/deposits/" + id + "/expired", "");
        DepositDetailsActivity activity = open(id);
        assertTrue("no help offered", StubServer.await(() -> activity.findViewById(R.id.help).isShown()));
        activity.findViewById(R.id.help).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        // Waits until the first help item has a click listener, meaning the dialog's content is
        // wired up.
        assertTrue("no help dialog", StubServer.await(() -> help.findViewById(R.id.help1).hasOnClickListeners()));
        help.findViewById(R.id.help1).performClick();
        // Choosing the item closes the help dialog before the form opens.
        assertFalse(help.isShowing());
        Dialog form = ShadowDialog.getLatestDialog();
        // The form must be a dialog other than the help dialog, with its close button wired.
        assertTrue("no payment help form", form != help && StubServer.await(() -> form.findViewById(R.id.close).hasOnClickListeners()));
        assertTrue(StubServer.shows(form.getWindow().getDecorView(), activity.getString(R.string.transaction_help1)));
    }

    private int deposit() throws Exception {
        // Deposit of 20000 by bank_transfer with an empty option_id; returns the new deposit's id.
        return StubServer.post("/api/v2/deposit", StubServer.auth(login) + "&amount=20000&payment=bank_transfer&option_id=")
                .getJSONObject("results").getInt("id");
    }

    /**
     * Opens the details directly by id extra, bypassing the history list.
     */
    private static DepositDetailsActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepositDetailsActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(DepositDetailsActivity.class, intent).setup().get();
    }
}
