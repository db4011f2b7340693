/*
 * Runs a Flazz top-up end to end and checks both sides of it. The card is tapped at the app's
 * start, its screen opens an order, and "Flazz 20" is bought, all against the stub server.
 * FlazzCard answers every IsoDep command from static fields, so the one card state persists
 * between taps and between tests. startApp resets only the card's balance.
 * orderUntilTheCardIsAsked must return before tap is called, because only then is the reader
 * waiting. The account balance comes from the server itself, so a charge shows as a drop across
 * the whole flow.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import com.orderkuota.app.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** A Flazz card topped up inside an order opened from the card's screen at the app's start: server steps, the tapped card written, the balance charged. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowWebViewFeature.class, OrderFlazzTopUpTest.FlazzCard.class})
public class OrderFlazzTopUpTest {

    // The card the first test tops up first, and the one the second test orders for.
    static final String NUMBER = "6013500100001234";

    /** The card in the field, as the stand-in NativeLib speaks to it: its number, its balance, a top-up staged then written. */
    @Implements(IsoDep.class)
    public static class FlazzCard extends ShadowIsoDep {
        /**
         * These three fields are static, so every IsoDep that get returns reads and writes the
         * same card.
         */
        static String number;
        static long balance;
        static long staged;

        /**
         * Returns a new IsoDep for each tag, but all of them answer from the shared static state.
         */
        @Implementation
        protected static IsoDep get(Tag tag) {
            return ShadowIsoDep.newInstance();
        }

        @Implementation
        @Override
        protected byte[] transceive(byte[] data) {
            // Each command arrives as UTF-8 text split on "|", with its name in the first field.
            String[] command = new String(data, StandardCharsets.UTF_8).split("\\|");
            // Unmatched commands, and C_BCATopUp_1, answer "0000" followed by their own last
            // field.
            String answer = "0000" + command[command.length - 1];
            switch (command[0]) {
                case "READ_CARD" -> answer = "{\"type\":\"flazz\",\"number\":\"" + number + "\",\"balance\":" + balance + "}";
                case "C_BCAIsMyCard" -> answer = "0000" + number;
                case "C_BCACheckBalance" -> answer = String.valueOf(balance);
                // Holds the amount from the seventh field without touching the balance; fewer than
                // seven fields, or a non-numeric one, throws.
                case "C_BCATopUp_1" -> staged = Long.parseLong(command[6]);
                // Writes the staged amount, so 5000 with 20000 staged becomes 25000, as the first
                // test asserts; clearing staged makes a repeated second step add nothing.
                case "C_BCATopUp_2" -> {
                    balance += staged;
                    staged = 0;
                }
                default -> { }
            }
            return answer.getBytes(StandardCharsets.UTF_8);
        }
    }

    // Sign-in JSON whose auth parameters let the tests query the server directly for balance and
    // transaction details.
    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signIn();
        StubServer.loadConfig();
        NfcCardActivityTest.enableNfc();
        // The card's screen reads the balance aloud; Robolectric's player knows the length of no sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Only the balance is reset here; each test sets the number itself before ordering.
        FlazzCard.balance = 5000;
    }

    /** Taps the card at the app's start, its screen's "add balance" and "Flazz 20" on the order it opens, until the sheet asks for the card. */
    private OrderActivity orderUntilTheCardIsAsked() throws Exception {
        // Robolectric launches no activity by itself, so each screen is built from the intent its
        // predecessor started, as awaitScreen returns it.
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class,
                new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, NfcCardActivityTest.isoDepTag())).setup().get();
        NfcCardActivity card = Robolectric.buildActivity(NfcCardActivity.class, StubServer.awaitScreen(startup, NfcCardActivity.class)).setup().get();
        // The add-balance button stays disabled until the card screen has its top-up link.
        assertTrue("the top-up link did not arrive", StubServer.await(() -> card.addBalanceButton.isEnabled()));
        assertTrue(StubServer.clickText(card.getWindow().getDecorView(), card.getString(R.string.add_balance)));
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, StubServer.awaitScreen(card, OrderActivity.class)).setup().get();
        assertTrue("the card products are not listed", StubServer.await(() -> StubServer.shows(activity.recyclerView, "Flazz 20")));
        // Buys from the first listed row.
        activity.recyclerView.getChildAt(0).findViewById(R.id.buttonBuy3).performClick();
        assertTrue("no order sheet", StubServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue("the sheet does not let buy", ShadowDialog.getLatestDialog().findViewById(R.id.buttonBuy).isEnabled());
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonBuy).performClick();
        // A set dispatcher shows the order waits for a card; tapping earlier would not reach the
        // reader.
        assertTrue("the card is not asked for", StubServer.await(() -> activity.cardReader.dispatcher != null));
        return activity;
    }

    private static void tap(OrderActivity activity) {
        // Dispatches on the order's own NFC adapter, so FlazzCard's transceive answers the read.
        shadowOf(activity.nfcAdapter).dispatchTagDiscovered(NfcCardActivityTest.isoDepTag());
    }

    @Test
    public void eachCardTappedAtTheStartIsToppedUpFromItsScreenAndTheBalanceCharged() throws Exception {
        // Runs the whole flow again for a second number, reading the server balance anew because
        // the first pass already charged the account.
        for (String number : new String[] {NUMBER, "6013500100005678"}) {
            long before = balance();
            FlazzCard.number = number;
            FlazzCard.balance = 5000;
            OrderActivity activity = orderUntilTheCardIsAsked();
            tap(activity);
            Dialog sheet = activity.cardReader.dialog;
            assertTrue("the card is not shown", StubServer.await(() -> StubServer.shows(sheet.getWindow().getDecorView(), number)));
            sheet.findViewById(R.id.next).performClick();
            Intent next = StubServer.awaitNextActivity(activity);
            assertEquals(TransactionDetailsActivity.class.getName(), next.getComponent().getClassName());
            JSONObject details = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[0]=transaction_details&requests[transaction_details][id]="
                    + next.getLongExtra("id", 0)).getJSONObject("transaction_details").getJSONObject("results");
            assertTrue(details.getBoolean("is_success"));
            assertEquals(number, details.getString("customer_id"));
            // The account pays 21000 while the card gains 20000, from 5000 to 25000.
            assertEquals(before - 21000, balance());
            assertEquals(25000, FlazzCard.balance);
        }
    }

    @Test
    public void anotherCardThanTheOrderedOneIsRefusedAtTheTapAndNothingCharged() throws Exception {
        long before = balance();
        FlazzCard.number = NUMBER;
        OrderActivity activity = orderUntilTheCardIsAsked();
        // The number is changed only after the order is placed for NUMBER, so the tapped card
        // reports a different one.
        FlazzCard.number = "6013500100009999";
        tap(activity);
        assertTrue("the wrong card is not refused", StubServer.await(() -> ShadowToast.getLatestToast() != null));
        assertFalse(StubServer.shows(activity.cardReader.dialog.getWindow().getDecorView(), "6013500100009999"));
        // Both the account and the card keep their balances.
        assertEquals(before, balance());
        assertEquals(5000, FlazzCard.balance);
    }

    // Asks the server for the account's balance through the same API the app uses.
    private long balance() throws Exception {
        return StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[0]=balance")
                .getJSONObject("balance").getJSONObject("results").getLong("balance");
    }
}
