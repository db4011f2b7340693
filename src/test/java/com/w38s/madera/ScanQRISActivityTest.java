/*
 * Drives payment of a scanned QRIS code from the e-wallet. The setup funds the app balance and
 * moves 100000 of it into the wallet. The test builds a QR payload from tag-length-value fields
 * and hands it to the scan screen as the qr_data extra. It pays and expects the receipt screen and
 * a wallet drop of the amount plus the fixed tip. A second payload with a percentage tip only
 * checks the prefilled percent.
 */
package com.w38s.madera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.orderkuota.app.R;
import com.w38s.StubServer;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pay a scanned QRIS from the e-wallet against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ScanQRISActivityTest {

    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signInAndStart();
        StubServer.topUp(login, 100000);
        StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[madera_topup][amount]=100000");
    }

    /**
     * Encodes one field as tag, two-digit value length, then value: tlv("54", "8000") gives
     * "54048000". A value of 100 or more characters would give a three-digit length.
     */
    private static String tlv(String tag, String value) {
        return tag + String.format("%02d", value.length()) + value;
    }

    @Test
    public void aScannedMerchantIsPaidFromTheWalletWithTheQrsTipAndItsReceiptOpens() throws Exception {
        long before = StubServer.wallet(login);
        // Tag 26 nests its own TLV fields. Tag 54 carries the amount 8000 and tag 56 the fixed tip
        // 1000, which the test expects prefilled as "1.000" and charged.
        String qr = tlv("00", "01") + tlv("01", "12") + tlv("26", tlv("00", "ID.CO.QRIS.WWW") + tlv("02", "ID1020012345678"))
                + tlv("52", "5411") + tlv("53", "360") + tlv("54", "8000") + tlv("55", "02") + tlv("56", "1000") + tlv("58", "ID")
                + tlv("59", "TOKO MAJU") + tlv("60", "JAKARTA") + tlv("61", "10110") + tlv("63", "ABCD");
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), ScanQRISActivity.class).putExtra("qr_data", qr);
        ScanQRISActivity activity = Robolectric.buildActivity(ScanQRISActivity.class, scanned).setup().get();
        assertTrue("the merchant is not shown", StubServer.shows(activity.getWindow().getDecorView(), "TOKO MAJU"));
        assertEquals("1.000", activity.tipInput.getText().toString());
        activity.findViewById(R.id.button).performClick();

        Intent receipt = StubServer.awaitNextActivity(activity);
        assertNotNull("no receipt opened", receipt);
        assertEquals(QRISPaymentDetailsActivity.class.getName(), receipt.getComponent().getClassName());
        // The wallet is read from the server. With 100000 before, 8000 paid plus the 1000 tip
        // should leave 91000.
        assertEquals(before - 8000 - 1000, StubServer.wallet(login));

        // Swaps the fixed-tip pair for tag 55 "03" with tag 57 "5". The same Intent is reused, and
        // its qr_data extra is replaced by the new payload.
        String percent = qr.replace(tlv("55", "02") + tlv("56", "1000"), tlv("55", "03") + tlv("57", "5"));
        ScanQRISActivity next = Robolectric.buildActivity(ScanQRISActivity.class, scanned.putExtra("qr_data", percent)).setup().get();
        assertEquals("a percentage tip", "5", next.tipPercentInput.getText().toString());
    }
}
