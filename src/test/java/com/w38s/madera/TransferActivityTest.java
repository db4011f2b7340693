/*
 * Tests bank transfers paid from the e-wallet, with the wallet funded in setup. The first test
 * picks a bank from the picker dialog, enters an account, adds 50000 with the quick button and
 * submits. It expects an account-check dialog with the recipient and a total that includes a 6500
 * fee. It then expects the receipt screen, the matching wallet drop and the fee in the receipt
 * footer. The second test asks for one more than the wallet can cover and expects a toast, no
 * check dialog and no charge.
 */
package com.w38s.madera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.model3.AppStore;
import com.orderkuota.app.R;
import com.w38s.StubServer;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bank transfer from the e-wallet against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {

    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signInAndStart();
        StubServer.topUp(login, 100000);
        StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[madera_topup][amount]=100000");
    }

    @Test
    public void aTransferToACheckedAccountChargesTheWalletAndOpensItsReceipt() throws Exception {
        long before = StubServer.wallet(login);
        Intent route = AppStore.instanceFromContext(RuntimeEnvironment.getApplication()).resolveIntent("/in-app/madera/transfer", "/in-app/madera/transfer");
        AppStore.instance = null;
        TransferActivity activity = Robolectric.buildActivity(TransferActivity.class, route).setup().get();
        assertTrue("the form did not load", StubServer.await(() -> activity.bankList != null));
        // The bank picker opens from the Material end icon, found on the view two levels above the
        // bank field.
        View bank = activity.findViewById(R.id.bank);
        ((View) bank.getParent().getParent()).findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        // The picker dialog is kept so later checks can tell it apart from the account-check
        // dialog.
        Dialog banks = ShadowDialog.getLatestDialog();
        assertTrue("no bank to pick", StubServer.await(() -> StubServer.clickText(banks.getWindow().getDecorView(), "Bank Dua")));
        ((TextView) activity.findViewById(R.id.accountNumber)).setText("1234567890");
        // The later totals show that this quick-amount button is expected to set 50000.
        activity.findViewById(R.id.add50).performClick();
        activity.findViewById(R.id.button).performClick();

        // Waits for a latest dialog other than the bank picker, that is, the account-check dialog
        // showing the recipient.
        assertTrue("no account check", StubServer.await(() -> ShadowDialog.getLatestDialog() != banks && StubServer.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "PENERIMA 7890")));
        // 56500 is the 50000 amount plus the 6500 fee.
        assertEquals("the total is not the amount plus the bank's fee", "Rp 56.500", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.fee)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        Intent receipt = StubServer.awaitNextActivity(activity);
        assertNotNull("no receipt opened", receipt);
        assertEquals(TransferDetailsActivity.class.getName(), receipt.getComponent().getClassName());
        // With 100000 before, 50000 plus the 6500 fee leaves 43500.
        assertEquals(before - 50000 - 6500, StubServer.wallet(login));

        TransferDetailsActivity details = Robolectric.buildActivity(TransferDetailsActivity.class, receipt).setup().get();
        assertTrue("the receipt does not show the bank's fee", StubServer.await(() -> StubServer.shows(details.findViewById(R.id.footer), "Rp 6.500")));
    }

    @Test
    public void aTransferPastTheWalletBalanceIsRefusedBeforeAnyCheck() throws Exception {
        long before = StubServer.wallet(login);
        // Built with no Intent, unlike the route-resolved Intent of the first test.
        TransferActivity activity = Robolectric.buildActivity(TransferActivity.class).setup().get();
        assertTrue("the form did not load", StubServer.await(() -> activity.bankList != null));
        View bank = activity.findViewById(R.id.bank);
        ((View) bank.getParent().getParent()).findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        Dialog banks = ShadowDialog.getLatestDialog();
        assertTrue("no bank to pick", StubServer.await(() -> StubServer.clickText(banks.getWindow().getDecorView(), "Bank Dua")));
        ((TextView) activity.findViewById(R.id.accountNumber)).setText("1234567890");
        ((TextView) activity.findViewById(R.id.amount)).setText(String.valueOf(before - 6500 + 1));
        // The amount entered is before - 6500 + 1, so amount plus fee is one more than the wallet
        // holds. With 100000, that is 93501 + 6500 = 100001.
        activity.findViewById(R.id.button).performClick();

        assertTrue("not refused", StubServer.await(() -> ShadowToast.getLatestToast() != null));
        // The latest dialog is still the bank picker, which shows that no account-check dialog was
        // opened.
        assertEquals(banks, ShadowDialog.getLatestDialog());
        assertEquals(before, StubServer.wallet(login));
    }
}
