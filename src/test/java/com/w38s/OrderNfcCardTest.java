/*
 * Checks that a Flazz card tapped on an e-money order screen fills the order's card-number field.
 * tapCard makes every read of the card return the same JSON, then waits until the card's details
 * dialog shows its number. Each test then confirms that dialog. The first test opens the screen as
 * a deep link with a provider and checks that provider stays selected. The second taps before any
 * provider tab exists and checks the number is still filled in and the dialog closed.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.tech.IsoDep;

import androidx.appcompat.app.AlertDialog;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowIsoDep;

/** An e-money card tapped on the order screen: the app reads it and offers its top-up with the card's number. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowWebViewFeature.class, NfcCardActivityTest.ShadowCard.class})
public class OrderNfcCardTest {

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        // The user is signed in and the app started, so the order screen can load its category
        // from the server.
        StubServer.signInAndStart();
        NfcCardActivityTest.enableNfc();
    }

    @Test
    public void aCardTappedOnTheOrderScreenIsOfferedForTopUp() throws Exception {
        // As the deep link /in-app/order-page?product=emoney&provider_ids=5 opens it.
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("id", "emoney").putExtra("provider_ids", "5")).setup().get();
        // with a card-number field the providers are offered once the phone is typed
        activity.phoneInput.setText("081234567890");
        // The tabs appear only once a phone number is typed, which is why the field is filled
        // first.
        assertTrue("the e-money providers are not offered", StubServer.await(() -> activity.tabLayout.getTabCount() > 0));
        tapCard(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("the card number is not filled in", StubServer.await(() -> "6013500100001234".equals(activity.customerIdInput.getText().toString())));
        // Provider 5 comes from the intent's provider_ids, so the tap must not replace it.
        assertEquals(5, activity.selectedProviderId);
    }

    @Test
    public void aCardTappedBeforeAnyProviderIsShownFillsItsNumber() throws Exception {
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("id", "emoney")).setup().get();
        assertTrue("the category is not loaded", StubServer.await(() -> activity.category != null));
        // No provider tab is shown here, so the number must be filled without a selected provider.
        assertEquals(0, activity.tabLayout.getTabCount());
        tapCard(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("the card number is not filled in", StubServer.await(() -> "6013500100001234".equals(activity.customerIdInput.getText().toString())));
        // Confirming the dialog closes it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps a Flazz card on the screen until its details are shown. */
    private static void tapCard(OrderActivity activity) throws Exception {
        // The card sits in a shared static field, so each tap gets a fresh IsoDep; its shadow then
        // answers every transceive with the same JSON, whatever the command.
        NfcCardActivityTest.ShadowCard.card = ShadowIsoDep.newInstance();
        ((ShadowIsoDep) Shadow.extract(NfcCardActivityTest.ShadowCard.card)).setTransceiveResponse(
                "{\"type\":\"flazz\",\"name\":\"Flazz\",\"number\":\"6013500100001234\",\"balance\":125000}".getBytes(StandardCharsets.UTF_8));
        // Dispatches on the order screen's own adapter, as a real tap would reach it.
        shadowOf(activity.nfcAdapter).dispatchTagDiscovered(NfcCardActivityTest.isoDepTag());

        assertTrue("the card is not shown", StubServer.await(() -> ShadowDialog.getLatestDialog() != null
                && StubServer.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "6013500100001234")));
    }
}
