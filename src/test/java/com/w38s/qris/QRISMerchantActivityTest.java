/*
 * Checks the merchant's dynamic QR flow. After the activity has stored its qris_merchant_data
 * preference, the test types 15000 into the first fragment's form and expects a QR dialog showing
 * "15.000". It then sends the payment broadcast with the same amount and waits for that dialog to
 * close.
 */
package com.w38s.qris;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.orderkuota.app.R;
import com.w38s.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Merchant dynamic QR against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class QRISMerchantActivityTest {

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        StubServer.signInAndStart();
    }

    @Test
    public void anAmountShowsItsQrUntilItIsPaid() throws Exception {
        QRISMerchantActivity activity = Robolectric.buildActivity(QRISMerchantActivity.class).setup().get();
        assertTrue("the terms did not load", StubServer.await(() -> activity.prefs.prefs.contains("qris_merchant_data")));
        // Uses the view of the first attached fragment as the amount form.
        View form = activity.getSupportFragmentManager().getFragments().get(0).requireView();
        ((TextView) form.findViewById(R.id.amount)).setText("15000");
        form.findViewById(R.id.button).performClick();
        assertTrue("no QR dialog", StubServer.await(() -> activity.qrDialog != null && activity.qrDialog.isShowing()));
        assertTrue(StubServer.shows(activity.qrDialog.getWindow().getDecorView(), "15.000"));
        // The reference is kept so the last check watches this dialog even if the qrDialog field
        // changes afterwards.
        android.app.Dialog qr = activity.qrDialog;
        // the payment push's broadcast, as W38sMessagingService sends it
        activity.sendBroadcast(new Intent("com.orderkuota.app.QRIS_MERCHANT_NOTIFICATION").putExtra("amount", 15000L));
        assertTrue("the paid QR stayed", StubServer.await(() -> !qr.isShowing()));
    }
}
