/*
 * Tests the send-money receipt from two entry points. One is an intent carrying the id that a
 * direct HTTP send returns. The other is a tap on that transfer's row in the send-money history
 * tab. Both paths end in shows(), which waits for the account number and then checks the recipient
 * name and the amount. Each test first tops demo up by 100000 so the 25000 transfer has funds.
 */
package com.w38s;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.orderkuota.app.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Send-money receipt, also of a transfer opened from the history tab, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SendMoneyDetailsActivityTest {

    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signIn();
        StubServer.topUp(login, 100000);
    }

    private int send() throws Exception {
        // The PIN goes in the same form as the transfer: BANK1, account 9876543210, amount 25000.
        // The created transfer's id is returned.
        return StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[send_money][action]=send&requests[send_money][bank]=BANK1"
                + "&requests[send_money][account_number]=9876543210&requests[send_money][amount]=25000&pin=1234")
                .getJSONObject("send_money").getJSONObject("results").getInt("id");
    }

    @Test
    public void aTransferFetchedByIdShowsItsAccountAndAmount() throws Exception {
        shows(new Intent(RuntimeEnvironment.getApplication(), SendMoneyDetailsActivity.class).putExtra("id", send()));
    }

    @Test
    public void aTransferTappedInTheHistoryTabOpensItsDetails() throws Exception {
        // The id is not needed here, because the row is found by its account number.
        send();
        // Tab 1 is the history tab. Clicking its view loads the list.
        SendMoneyActivity sendMoney = Robolectric.buildActivity(SendMoneyActivity.class).setup().get();
        ((TabLayout) sendMoney.findViewById(R.id.tabs)).getTabAt(1).view.performClick();
        // the history lists the newest first; a row shows the bank and the account number
        assertTrue("the transfer is not in the history", StubServer.await(() -> StubServer.clickText(sendMoney.getWindow().getDecorView(), "9876543210")));
        // awaitScreen skips intents of other classes and returns only the receipt screen's intent.
        Intent intent = StubServer.awaitScreen(sendMoney, SendMoneyDetailsActivity.class);
        assertNotNull("the transfer opened no details", intent);
        shows(intent);
    }

    private void shows(Intent intent) throws Exception {
        SendMoneyDetailsActivity activity = Robolectric.buildActivity(SendMoneyDetailsActivity.class, intent).setup().get();
        // Waits first, because the details arrive from the server after setup.
        assertTrue("the transfer was not shown", StubServer.await(() -> ((TextView) activity.findViewById(R.id.accountNumber)).getText().toString().contains("9876543210")));
        // The stub names the recipient after the account's last four digits, 3210 here. The assert
        // message shows the actual text on failure.
        assertTrue("name: " + ((TextView) activity.findViewById(R.id.accountName)).getText(), StubServer.shows(activity.findViewById(R.id.accountName), "PENERIMA 3210"));
        // 25000 is expected with a dot as the thousands separator.
        assertTrue("amount: " + ((TextView) activity.findViewById(R.id.amount)).getText(), StubServer.shows(activity.findViewById(R.id.amount), "25.000"));
    }
}
