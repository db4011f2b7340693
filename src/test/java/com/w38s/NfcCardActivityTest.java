/*
 * Robolectric test of NFC card reading. A shadow makes IsoDep.get return a prepared Robolectric
 * IsoDep whose transceive answer is a JSON card record. A mock tag carrying that technology is
 * handed to StartupActivity in a tech-discovered intent. The test follows the intents that
 * StartupActivity, NfcCardActivity and OrderActivity start, building each screen from the one
 * before. It checks the shown number and balance, and that the top-up passes the card number on.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;

import com.orderkuota.app.R;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;

/** Reading an e-money card by NFC: the card tapped at the app's start, its number, balance and top-up link. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowWebViewFeature.class, NfcCardActivityTest.ShadowCard.class})
public class NfcCardActivityTest {

    /** The card in the field: Robolectric's IsoDep, whose answers the test sets; a tag yields it as IsoDep.get does. */
    @Implements(IsoDep.class)
    public static class ShadowCard extends ShadowIsoDep {
        /**
         * Shared by every tag; the test sets it before the tag reaches the app, and get ignores
         * which tag it is given.
         */
        static IsoDep card;

        @Implementation
        protected static IsoDep get(Tag tag) {
            return card;
        }
    }

    /** A device with NFC, switched on. */
    static void enableNfc() {
        // Hardware, the system feature and the enabled state are set separately, and all three are
        // set so the device reports NFC as on.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
    }

    /** A tag that speaks NFC-A and IsoDep, as the system hands a card to the app. */
    static Tag isoDepTag() {
        Tag tag = ShadowNfcAdapter.createMockTag();
        // Setting the tag's technology list to NfcA and IsoDep makes it report those technologies,
        // as a card tag does.
        ReflectionHelpers.setField(tag, "mTechStringList", new String[] {NfcA.class.getName(), IsoDep.class.getName()});
        return tag;
    }

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        StubServer.signInAndStart();
        enableNfc();
        // The screen reads the balance aloud; Robolectric's player knows the length of no sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @Test
    public void aTappedCardShowsItsNumberAndBalanceAndItsTopUpOpensTheOrder() throws Exception {
        ShadowCard.card = ShadowIsoDep.newInstance();
        ((ShadowIsoDep) Shadow.extract(ShadowCard.card)).setTransceiveResponse(("{\"type\":\"flazz\",\"number\":\"6013500100001234\","
                + "\"balance\":125000,\"history\":[{\"date\":\"26-12-01\",\"code\":\"TOPUP\",\"time\":\"10:00\",\"amount\":50000}]}")
                .getBytes(StandardCharsets.UTF_8));
        // The card handed to the app's start.
        Tag tag = isoDepTag();
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class,
                new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag)).setup().get();
        Intent next = StubServer.awaitNextActivity(startup);
        assertEquals(NfcCardActivity.class.getName(), next.getComponent().getClassName());

        NfcCardActivity activity = Robolectric.buildActivity(NfcCardActivity.class, next).setup().get();
        // The 16 digits are expected grouped in fours, so 6013500100001234 is shown as 6013 5001
        // 0000 1234.
        assertTrue("the card is not shown", StubServer.shows(activity.getWindow().getDecorView(), "6013 5001 0000 1234"));
        // 125000 is expected with a dot as the thousands separator.
        assertTrue(StubServer.shows(activity.getWindow().getDecorView(), "125.000"));
        // The top-up button is enabled only after its link arrives, so it is awaited before the
        // tap.
        assertTrue("the top-up link did not arrive", StubServer.await(() -> activity.addBalanceButton.isEnabled()));
        activity.addBalanceButton.performClick();
        Intent order = StubServer.awaitNextActivity(activity);
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        // The card number, ungrouped, is passed on as the order's customer_id.
        assertEquals("6013500100001234", order.getStringExtra("customer_id"));
        OrderActivity orderScreen = Robolectric.buildActivity(OrderActivity.class, order).setup().get();
        assertTrue("the card's products are not offered", StubServer.await(() -> StubServer.shows(orderScreen.recyclerView, "Flazz 20")));
    }
}
