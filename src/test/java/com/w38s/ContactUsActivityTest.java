/*
 * Drives the contact form in Robolectric against the stub server and checks what it sent by
 * reading the account's notifications back over the API. The sign-in in startApp supplies the
 * login whose auth parameters every request carries. newest() reads the top notification, so a
 * test can compare ids before and after sending. The second test places an order, waits for its
 * details screen to load, and opens the form with the intent that screen builds for its help link.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.orderkuota.app.R;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Contact us: the message reaches the server, and a second one waits out the cooldown; a transaction's form shows it and its card leads back. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    /**
     * Sign-in response for this test; StubServer.auth turns it into the auth parameters of each
     * API request.
     */
    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signIn();
    }

    /** The user's newest notification (the inbox lists newest first). */
    private JSONObject newest() throws Exception {
        // Asks for notifications with the status filter 2 and takes the results array; index 0 is
        // treated as the newest.
        JSONArray list = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[notifications][status]=2")
                .getJSONObject("notifications").getJSONArray("results");
        // An empty inbox gives a placeholder with id 0, so the baseline is 0 and any real
        // notification with a positive id counts as new.
        return list.length() == 0 ? new JSONObject().put("id", 0) : list.getJSONObject(0);
    }

    @Test
    public void theMessageReachesTheServerAndTheNextWaitsForTheCooldown() throws Exception {
        // Baseline taken before the form opens; the sent message must show up as a notification
        // with a larger id.
        int before = newest().getInt("id");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactUsActivity.class);
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.message)).setText("Saldo saya belum bertambah");
        activity.findViewById(R.id.button).performClick();
        // The lambda returns false on any exception, so a failed request during the wait counts as
        // not yet arrived instead of ending the test.
        assertTrue("the message did not reach the server", StubServer.await(() -> {
            try {
                return newest().getInt("id") > before;
            } catch (Exception e) {
                return false;
            }
        }));
        assertEquals("Pesan diterima", newest().getString("title"));
        // A successful send must also finish the form.
        assertTrue(StubServer.await(activity::isFinishing));

        // A new instance built right after the send, with the same intent, must show its button
        // disabled because the cooldown has not run out.
        ContactUsActivity again = Robolectric.buildActivity(ContactUsActivity.class, intent).setup().get();
        assertFalse("a second message could be sent within the cooldown", again.findViewById(R.id.button).isEnabled());
    }

    @Test
    public void theFormOfATransactionsHelpShowsTheTransactionWhoseCardLeadsBack() throws Exception {
        StubServer.loadConfig();
        // Orders product 102 for that number, paid from balance; the returned id names the
        // transaction.
        int id = StubServer.order(login, 102, "081255501234", "balance");
        Intent details = new Intent(RuntimeEnvironment.getApplication(), TransactionDetailsActivity.class).putExtra("id", id);
        TransactionDetailsActivity transaction = Robolectric.buildActivity(TransactionDetailsActivity.class, details).setup().get();
        // createContactIntent reads transaction, so the details screen must finish loading first.
        assertTrue(StubServer.await(() -> transaction.transaction != null));
        // the intent the help's "Hubungi kami" opens the form with (TransactionDetailsActivityTest follows that tap)
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class, TransactionDetailsActivity.createContactIntent(transaction)).setup().get();
        // Expected card label: the transaction_id_ string with {ID} replaced, e.g. id 57 puts 57
        // where {ID} was.
        String shown = activity.getString(R.string.transaction_id_).replace("{ID}", String.valueOf(id));
        // clickText returns true only if it found and clicked the label; that click must finish
        // the form.
        assertTrue("the transaction is not shown", StubServer.clickText(activity.getWindow().getDecorView(), shown));
        assertTrue(activity.isFinishing());
    }
}
