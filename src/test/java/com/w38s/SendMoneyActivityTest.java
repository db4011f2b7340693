/*
 * Tests the bank-transfer screen. send() picks the bank from the list dialog behind the bank
 * field's end icon, types the account number, sets 50000 with the add50 button and submits. It
 * waits for the account-check dialog naming the recipient, compares its fee digits, confirms and
 * types PIN 1234. It then waits for the receipt activity and checks the server's history record
 * and the balance drop. The second test reaches the favorite contacts through a popup menu, which
 * ShadowDialog cannot see. popupList therefore searches every window root for its list.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.orderkuota.app.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Send money to a bank account and its favorite contacts against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SendMoneyActivityTest {

    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signIn();
        // 200000 covers both transfers of the first test: 50000 + 5000 and 50000 + 9000, 114000 in
        // all.
        StubServer.topUp(login, 200000);
    }

    @Test
    public void aTransferToACheckedAccountIsSentWithThePinAndOpensItsReceipt() throws Exception {
        // each bank's fee plus the base fee (send_money fee 2500), as the confirmation shows it
        send("Bank Satu", "BANK1", 5000);
        send("Bank Dua", "BANK2", 9000);
    }

    private void send(String bankName, String bankCode, long fee) throws Exception {
        // Read before the screen opens, so the final check spans the whole send, fee included.
        long before = balance();
        SendMoneyActivity activity = Robolectric.buildActivity(SendMoneyActivity.class).setup().get();
        // The content view may not exist until the form loads, hence the null check before
        // isShown.
        assertTrue("the form did not load", StubServer.await(() -> activity.findViewById(R.id.content) != null && activity.findViewById(R.id.content).isShown()));
        TabLayout.Tab history = ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1);
        // Tab 1 is the history tab. Its custom view must carry a non-empty label in text1.
        assertFalse("the tabs have no label", ((TextView) history.getCustomView().findViewById(android.R.id.text1)).getText().toString().isEmpty());
        // The end icon sits in the field's grandparent layout. Clicking it opens the bank list
        // dialog.
        View bank = activity.findViewById(R.id.bank);
        ((View) bank.getParent().getParent()).findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        Dialog banks = ShadowDialog.getLatestDialog();
        // The click is retried inside await until the bank rows have arrived and one shows the
        // name.
        assertTrue("no bank to pick", StubServer.await(() -> StubServer.clickText(banks.getWindow().getDecorView(), bankName)));
        ((TextView) activity.findViewById(R.id.accountNumber)).setText("1234567890");
        // The server record must later show 50000, so this one tap sets the whole amount.
        activity.findViewById(R.id.add50).performClick();
        activity.findViewById(R.id.button).performClick();

        // The new dialog must differ from the bank list, or a stale dialog could be read. The stub
        // names the recipient "PENERIMA" plus the account's last four digits, here 7890 from
        // 1234567890.
        assertTrue("no account check", StubServer.await(() -> ShadowDialog.getLatestDialog() != banks && StubServer.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "PENERIMA 7890")));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Non-digits are stripped before comparing. For example, a fee shown as "Rp 5.000" becomes
        // "5000" and is compared with the expected 5000.
        assertEquals(String.valueOf(fee), ((TextView) confirm.findViewById(R.id.fee)).getText().toString().replaceAll("\\D", ""));
        confirm.findViewById(R.id.button).performClick();
        // Waits for a dialog other than the confirmation, which is the PIN sheet.
        assertTrue("no PIN asked", StubServer.await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing()));
        Dialog pin = ShadowDialog.getLatestDialog();
        for (String digit : new String[] {"1", "2", "3", "4"}) {
            pin.findViewById(R.id.pass_code_view).findViewWithTag(digit).performClick();
        }
        // Takes the first activity started after the PIN. The assertions below require it to be
        // the receipt screen.
        Intent receipt = StubServer.awaitNextActivity(activity);
        assertNotNull("no receipt opened", receipt);
        assertEquals(SendMoneyDetailsActivity.class.getName(), receipt.getComponent().getClassName());
        // The receipt's id extra, defaulting to 0 if absent, selects the history entry. The first
        // result is taken as the transfer.
        JSONObject sent = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[send_money][action]=history&requests[send_money][id]=" + receipt.getIntExtra("id", 0))
                .getJSONObject("send_money").getJSONArray("results").getJSONObject(0);
        assertEquals(50000, sent.getInt("amount"));
        assertEquals(bankCode, sent.getString("bank_code"));
        // Worked for Bank Satu: the balance must fall by 50000 + 5000 = 55000 from the value read
        // at the start.
        assertEquals("the charge is not what the confirmation showed", before - 50000 - fee, balance());
    }

    private long balance() throws Exception {
        return StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[0]=balance")
                .getJSONObject("balance").getJSONObject("results").getLong("balance");
    }

    @Test
    public void favoriteContactsWithNoneSavedShowTheEmptyListAndOfferToAddOne() throws Exception {
        SendMoneyActivity activity = Robolectric.buildActivity(SendMoneyActivity.class).setup().get();
        assertTrue("the form did not load", StubServer.await(() -> activity.findViewById(R.id.content) != null && activity.findViewById(R.id.content).isShown()));
        // The account field's end icon opens a popup menu, which has a window of its own rather
        // than a dialog.
        View account = activity.findViewById(R.id.accountNumber);
        ((View) account.getParent().getParent()).findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        ListView menu = popupList();
        assertNotNull("no contact menu", menu);
        // Position 1 is the menu's second entry. The next assertions expect it to open the
        // favorites dialog. No item view is passed.
        menu.performItemClick(null, 1, 1);
        Dialog contacts = ShadowDialog.getLatestDialog();
        // The empty view shows only when the favorites list has no entries.
        assertTrue("no empty favorites list", StubServer.await(() -> contacts.isShowing() && contacts.findViewById(R.id.empty).isShown()));
        contacts.findViewById(R.id.fab).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // The add form must be a new dialog carrying the add_contact string.
        assertTrue("+ offered no new contact", add != contacts && StubServer.shows(add.getWindow().getDecorView(), activity.getString(R.string.add_contact)));
    }

    /** The list of the shown popup menu, which has a window of its own. */
    private static ListView popupList() {
        // WindowManagerGlobal lists every root view, including the popup's. The first root that
        // holds a ListView wins.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            ListView list = listIn(windows.getRootView(name));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /**
     * Depth-first search. It returns the view itself if it is a ListView, otherwise the first
     * ListView among its descendants. The instanceof check in the loop condition lets leaf views
     * skip the loop.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
