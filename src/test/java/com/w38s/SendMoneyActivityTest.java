package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.orderkuota.app.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Send money to a bank account (job F2) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SendMoneyActivityTest {

    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signIn();
        StubServer.topUp(login, 200000);
    }

    @Test
    public void aTransferToACheckedAccountIsSentWithThePinAndOpensItsReceipt() throws Exception {
        // each bank's fee plus the base fee (send_money fee 2500), as the confirmation shows it
        send("Bank Satu", "BANK1", 5000);
        send("Bank Dua", "BANK2", 9000);
    }

    private void send(String bankName, String bankCode, long fee) throws Exception {
        long before = balance();
        SendMoneyActivity activity = Robolectric.buildActivity(SendMoneyActivity.class).setup().get();
        assertTrue("the form did not load", StubServer.await(() -> activity.findViewById(R.id.content) != null && activity.findViewById(R.id.content).isShown()));
        View bank = activity.findViewById(R.id.bank);
        ((View) bank.getParent().getParent()).findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        Dialog banks = ShadowDialog.getLatestDialog();
        assertTrue("no bank to pick", StubServer.await(() -> StubServer.clickText(banks.getWindow().getDecorView(), bankName)));
        ((TextView) activity.findViewById(R.id.accountNumber)).setText("1234567890");
        activity.findViewById(R.id.add50).performClick();
        activity.findViewById(R.id.button).performClick();

        assertTrue("no account check", StubServer.await(() -> ShadowDialog.getLatestDialog() != banks && StubServer.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "PENERIMA 7890")));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(String.valueOf(fee), ((TextView) confirm.findViewById(R.id.fee)).getText().toString().replaceAll("\\D", ""));
        confirm.findViewById(R.id.button).performClick();
        assertTrue("no PIN asked", StubServer.await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing()));
        Dialog pin = ShadowDialog.getLatestDialog();
        for (String digit : new String[] {"1", "2", "3", "4"}) {
            pin.findViewById(R.id.pass_code_view).findViewWithTag(digit).performClick();
        }
        Intent receipt = StubServer.awaitNextActivity(activity);
        assertNotNull("no receipt opened", receipt);
        assertEquals(SendMoneyDetailsActivity.class.getName(), receipt.getComponent().getClassName());
        JSONObject sent = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[send_money][action]=history&requests[send_money][id]=" + receipt.getIntExtra("id", 0))
                .getJSONObject("send_money").getJSONArray("results").getJSONObject(0);
        assertEquals(50000, sent.getInt("amount"));
        assertEquals(bankCode, sent.getString("bank_code"));
        assertEquals("the charge is not what the confirmation showed", before - 50000 - fee, balance());
    }

    private long balance() throws Exception {
        return StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[0]=balance")
                .getJSONObject("balance").getJSONObject("results").getLong("balance");
    }
}
