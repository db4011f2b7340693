/*
 * Runs TransactionDetailsActivity against the stub server. Each test places orders over HTTP as
 * the signed-in user, opens the details by transaction id, and drives dialogs and menus. It then
 * checks what the server stored through /api/v2/get, using details() and balance(). The tests
 * cover the shown fields, per-order delivery pages, the selling-price editor and its saved fee,
 * help, testimonials, cancelling, buying again with another account, and sharing a receipt. Each
 * dialog is taken as ShadowDialog's latest, so every step reads the dialog it just opened before
 * another one opens.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;

import com.orderkuota.app.R;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** A transaction's details, help and actions (with its selling price), buying it again and sharing its receipt against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebViewFeature.class)
public class TransactionDetailsActivityTest {

    /**
     * The signed-in user's login reply, set before each test. auth(login) builds the credential
     * part of every query, and one test swaps it for a fresh user.
     */
    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signIn();
        StubServer.loadConfig();
    }

    /** Places an order over HTTP and opens its details as the order result and the history do. */
    private TransactionDetailsActivity open(String payment) throws Exception {
        // Voucher 102 is ordered for a fixed number, and only the returned id is passed on, so the
        // activity loads everything else from the server.
        int id = StubServer.order(login, 102, "081255501234", payment);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionDetailsActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(TransactionDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void theDetailsShowTheServersTransaction() throws Exception {
        TransactionDetailsActivity activity = open("balance");
        // Seeing the phone number means the server reply has rendered, so the status and price
        // checks after it need no wait.
        assertTrue("the transaction is not shown", StubServer.await(() -> StubServer.shows(
                activity.getWindow().getDecorView(), "081255501234")));
        assertTrue(StubServer.shows(activity.getWindow().getDecorView(), "Sukses"));
        // The price is shown with a dot as the thousands separator, for example 10900 as "Rp
        // 10.900".
        assertTrue(StubServer.shows(activity.getWindow().getDecorView(), "Rp 10.900"));
    }

    @Test
    public void theDeliveryStatusOfEachShippedOrderShowsItsOwnRecipientAndCourier() throws Exception {
        // Each row holds a recipient name, a courier id, and the courier name the delivery page
        // should show for that id.
        String[][] orders = {{"Budi Penerima", "1", "Kurir Reguler"}, {"Sari Penerima", "2", "Kurir Kilat"}};
        for (String[] order : orders) {
            // Voucher 106 is ordered with shipping fields posted in form style, and the new
            // transaction id is read from results.id.
            int id = StubServer.post("/api/v2/order", StubServer.auth(login) + "&voucher_id=106&quantity=1&payment=balance&phone=081299900011&shipping[name]="
                    + order[0] + "&shipping[phone]=081299900011&shipping[province_id]=31&shipping[city_id]=3171&shipping[postal_code]=12110"
                    + "&shipping[address]=Jl. Uji 1&shipping[courier_id]=" + order[1]).getJSONObject("results").getInt("id");
            TransactionDetailsActivity activity = Robolectric.buildActivity(TransactionDetailsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TransactionDetailsActivity.class).putExtra("id", id)).setup().get();
            // The delivery-status entry is tapped only once the transaction has loaded.
            assertTrue(StubServer.await(() -> activity.transaction != null));
            assertTrue("no delivery status", StubServer.clickText(activity.getWindow().getDecorView(), activity.getString(R.string.delivery_status)));
            // The URL is taken from the WebView in the latest dialog, which is the one the tap
            // just opened.
            String url = shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webView)).getLastLoadedUrl();
            String page = StubServer.page(url);
            assertTrue(page, page.contains("Penerima: " + order[0]) && page.contains("Kurir: " + order[2]) && page.contains("Dikemas"));
            // Appending X changes the waybill in the URL, and the page must then not show this
            // recipient.
            assertFalse("shown with a wrong waybill", StubServer.page(url + "X").contains(order[0]));
            HttpURLConnection other = (HttpURLConnection) new URL(url).openConnection();
            // The cookie's userId is the new user's token up to the first ':'. The owner's URL
            // must answer 404 to that user.
            other.setRequestProperty("Cookie", "userId=" + StubServer.newUser("oth" + (System.nanoTime() % 1000000)).getString("token").split(":")[0]);
            assertEquals("shown to another user", 404, other.getResponseCode());
        }
    }

    @Test
    public void aSellingPriceSetOnTheDetailsIsKeptPaidOrOnCreditAndItsFeeSavedForTheCode() throws Exception {
        // Voucher 103 (S25, Rp 25.400) is sold by no other test, so the fee saved for its code reaches none.
        TransactionDetailsActivity activity = openWithEditor(StubServer.order(login, 103, "081255507777", "balance"));
        View root = activity.getWindow().getDecorView();
        // The first sale is on credit (R.id.kasbon) and asks for the fee to be saved for the code.
        // The second sale is paid and does not save the fee.
        sell(activity, "30000", R.id.kasbon, true);
        assertTrue("the price on credit is not shown after the reload", StubServer.await(() ->
                StubServer.shows(root, "Rp 30.000") && StubServer.shows(root, activity.getString(R.string.kasbon))));
        sell(activity, "28000", R.id.lunas, false);
        assertTrue("the paid price is not shown after the reload", StubServer.await(() ->
                StubServer.shows(root, "Rp 28.000") && !StubServer.shows(root, activity.getString(R.string.kasbon))));
        // Reads the stored values back from the server, not just the screen: the last sale
        // overwrote the first.
        JSONObject saved = details(activity.transaction.id);
        assertEquals(28000, saved.getLong("selling_price"));
        assertEquals("lunas", saved.getString("selling_status"));
        // The fee saved with the first price (30.000 - 25.400) is offered on the next sale of the code.
        TransactionDetailsActivity next = openWithEditor(StubServer.order(login, 103, "081255507778", "balance"));
        // 25.400 plus the saved 4.600 gives the 30.000 offered on the new order of the same
        // voucher.
        assertTrue("the saved fee is not offered", StubServer.await(() -> StubServer.shows(next.getWindow().getDecorView(), "Rp 30.000")));
    }

    @Test
    public void helpShowsTheTransactionsHelpClosesAndLeadsToTheContactForm() throws Exception {
        TransactionDetailsActivity activity = open("balance");
        assertTrue(StubServer.await(() -> activity.transaction != null));
        // clickText reports whether a view showing the text was found and clicked.
        assertTrue(StubServer.clickText(activity.getWindow().getDecorView(), "Help"));
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("no help", StubServer.await(() -> help.isShowing() && StubServer.shows(help.getWindow().getDecorView(), "Hubungi kami")));
        // Close dismisses the dialog at once, so isShowing is checked without a wait.
        help.findViewById(R.id.close).performClick();
        assertFalse(help.isShowing());

        // Help is opened a second time to check that it reopens and that its contact link leads to
        // ContactUsActivity.
        assertTrue(StubServer.clickText(activity.getWindow().getDecorView(), "Help"));
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // clickText runs inside await, so it is retried until the dialog's text has rendered.
        assertTrue(StubServer.await(() -> again.isShowing() && StubServer.clickText(again.getWindow().getDecorView(), "Hubungi kami")));
        Intent contact = StubServer.awaitNextActivity(activity);
        assertTrue("the help item opened no contact form", contact != null
                && ContactUsActivity.class.getName().equals(contact.getComponent().getClassName()));
    }

    @Test
    public void aTestimonialWrittenOnTheDetailsReachesTheServer() throws Exception {
        TransactionDetailsActivity activity = open("balance");
        assertTrue(StubServer.await(() -> activity.transaction != null));
        activity.findViewById(R.id.testimonial).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        // A click listener on send shows the form is set up before the message is typed.
        assertTrue("no testimonial form", StubServer.await(() -> form.findViewById(R.id.send).hasOnClickListeners()));
        ((TextView) form.findViewById(R.id.message)).setText("Cepat dan murah");
        form.findViewById(R.id.send).performClick();
        // Asks the server for this transaction's testimonial, independently of the screen.
        String query = StubServer.auth(login) + "&requests[testimonial][transaction_id]=" + activity.transaction.id;
        assertTrue("the testimonial did not reach the server", StubServer.await(() -> {
            try {
                Object saved = StubServer.post("/api/v2/get", query).getJSONObject("testimonial").get("results");
                // Any result other than a JSONObject counts as not yet saved, so polling goes on
                // until the message matches.
                return saved instanceof JSONObject && "Cepat dan murah".equals(((JSONObject) saved).getString("message"));
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so a failed request is wrapped and
                // fails the test at once instead of being polled again.
                throw new AssertionError(e);
            }
        }));
    }

    @Test
    public void cancellingAWaitingTransactionCancelsItOnTheServer() throws Exception {
        // The arrow over the confirm button bobs for ever; Robolectric would run its frames at once, without end.
        ShadowChoreographer.setPaused(true);
        // Paying by bank_bca leaves the transaction waiting, and the waited-for text shows once
        // its details render.
        TransactionDetailsActivity activity = open("bank_bca");
        assertTrue("the waiting transaction is not shown", StubServer.await(() -> StubServer.shows(
                activity.getWindow().getDecorView(), "000-111-222")));
        // Paused frames create the options menu late; reloading (as pull-to-refresh does) fills it as on a device.
        assertTrue(StubServer.await(() -> activity.optionsMenu != null));
        activity.loadTransaction(activity.transaction.id, TransactionDetailsActivity.DEFAULT_FLAG);
        // A one-element array lets the lambda hand back the found item, because captured locals
        // must be effectively final.
        MenuItem[] cancel = new MenuItem[1];
        assertTrue("no cancel action", StubServer.await(() -> {
            for (int i = 0; i < activity.optionsMenu.size(); i++) {
                // Items are matched by title, and if several match, the last one is kept.
                if (activity.optionsMenu.getItem(i).getTitle().toString().equals(activity.getString(R.string.cancel_transaction))) {
                    cancel[0] = activity.optionsMenu.getItem(i);
                }
            }
            return cancel[0] != null;
        }));
        ((MenuBuilder) activity.optionsMenu).performItemAction(cancel[0], 0);
        // The cancel action asks for confirmation, and the positive button sends the cancel.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String query = StubServer.auth(login) + "&requests[transaction_details][id]=" + activity.transaction.id;
        // is_cancel is polled on the server's details until it turns true.
        assertTrue("the transaction was not cancelled", StubServer.await(() -> {
            try {
                return StubServer.post("/api/v2/get", query).getJSONObject("transaction_details")
                        .getJSONObject("results").getBoolean("is_cancel");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
    }

    @Test
    public void buyingAgainFromTheDetailsPlacesANewOrderPaidWithTheChosenAccount() throws Exception {
        // A fresh user, named from nanoTime, so this test's balance and wallet start from amounts
        // it sets itself.
        login = StubServer.keep(StubServer.newUser("again" + (System.nanoTime() % 1000000)));
        // Tops up 40000 and then requests madera_topup of 20000, leaving 20000 in the wallet as
        // the final check assumes.
        StubServer.topUp(login, 40000);
        StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[madera_topup][amount]=20000");
        StubServer.loadConfig();
        TransactionDetailsActivity activity = open("balance");
        assertTrue(StubServer.await(() -> activity.transaction != null));
        // The balance is taken before the repeat order, because paying from the wallet must leave
        // it unchanged.
        long before = balance();
        // The button inside detailsLayout opens the quick order sheet, which must be clickable
        // before it is used.
        activity.detailsLayout.findViewById(R.id.button).performClick();
        assertTrue("no quick order sheet", StubServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.buttonBuy) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.buttonBuy).hasOnClickListeners()));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(StubServer.shows(sheet.getWindow().getDecorView(), "Pulsa 10.000"));
        // Select payment opens the accounts dialog, which then becomes the latest one.
        assertTrue(StubServer.clickText(sheet.getWindow().getDecorView(), activity.getString(R.string.select_payment)));
        Dialog accounts = ShadowDialog.getLatestDialog();
        assertTrue("no accounts", StubServer.await(() -> StubServer.clickText(accounts.getWindow().getDecorView(), "Saldo Dompet")));
        // The same label in the accounts dialog confirms the chosen account back to the sheet.
        assertTrue(StubServer.clickText(accounts.getWindow().getDecorView(), activity.getString(R.string.select_payment)));
        assertTrue("the chosen account is not shown", StubServer.await(() -> StubServer.shows(sheet.getWindow().getDecorView(), "Saldo Dompet")));
        ((TextView) sheet.findViewById(R.id.phoneNumber)).setText("081255509999");
        // Buying opens the new transaction, whose id arrives as the next activity's extra.
        sheet.findViewById(R.id.buttonBuy).performClick();
        Intent next = StubServer.awaitNextActivity(activity);
        // An id above the old one shows that a new transaction was opened, not the old one again.
        assertTrue("the new order opened no transaction", next != null && next.getIntExtra("id", 0) > activity.transaction.id);
        // 20000 in the wallet minus the 10900 price leaves 9100.
        assertEquals(20000 - 10900, StubServer.wallet(login));
        assertEquals(before, balance());
    }

    @Test
    public void sharingTheReceiptOpensTheShareScreenWithTheTransaction() throws Exception {
        TransactionDetailsActivity activity = open("balance");
        // The reply may render before the options menu exists; reloading (as pull-to-refresh does) fills it.
        assertTrue(StubServer.await(() -> activity.transaction != null && activity.optionsMenu != null));
        activity.loadTransaction(activity.transaction.id, TransactionDetailsActivity.DEFAULT_FLAG);
        // More than one menu item means the receipt actions have been added after the reload.
        assertTrue("no receipt actions", StubServer.await(() -> activity.optionsMenu.size() > 1));
        // Every item titled share is performed.
        for (int i = 0; i < activity.optionsMenu.size(); i++) {
            if (activity.optionsMenu.getItem(i).getTitle().toString().equals(activity.getString(R.string.share))) {
                ((MenuBuilder) activity.optionsMenu).performItemAction(activity.optionsMenu.getItem(i), 0);
            }
        }
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) form.findViewById(R.id.price)).setText("14000");
        // The price typed into the share form, 14000, is confirmed with the positive button.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = StubServer.awaitNextActivity(activity);
        assertTrue("the share screen was not opened", next != null
                && ShareActivity.class.getName().equals(next.getComponent().getClassName()));
        // The image file name ends with "-" plus the transaction id plus ".png", for example
        // "-57.png".
        assertTrue(next.getStringExtra("file_name").endsWith("-" + activity.transaction.id + ".png"));
        // 14000 arrives formatted as "Rp 14.000" in the harga extra.
        assertEquals("Rp 14.000", next.getStringExtra("harga"));
        // Sharing with a price also stores that price as the transaction's selling price on the
        // server.
        assertEquals(14000, details(activity.transaction.id).getLong("selling_price"));
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        // ShareActivity finishes once the image is made, and its result intent carries image_uri.
        assertTrue("the receipt image was not made", StubServer.await(share::isFinishing));
        assertNotNull(shadowOf(share).getResultIntent().getStringExtra("image_uri"));
    }

    /** A sold transaction's details, opened as the history opens them, once the selling-price editor is shown. */
    private TransactionDetailsActivity openWithEditor(int id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionDetailsActivity.class).putExtra("id", id);
        TransactionDetailsActivity activity = Robolectric.buildActivity(TransactionDetailsActivity.class, intent).setup().get();
        // The editor must be shown and clickable, because sell() taps it right away.
        assertTrue("no selling-price editor", StubServer.await(() -> activity.sellingPriceView != null
                && activity.sellingPriceView.isShown() && activity.sellingPriceView.hasOnClickListeners()));
        return activity;
    }

    /** Edits the selling price from the details' editor. */
    private static void sell(TransactionDetailsActivity activity, String price, int status, boolean saveFee) {
        // Tapping the editor opens the price form as the latest dialog, where the price, the radio
        // id (R.id.kasbon or R.id.lunas) and the save-fee checkbox are filled in.
        activity.sellingPriceView.performClick();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) form.findViewById(R.id.price)).setText(price);
        ((RadioGroup) form.findViewById(R.id.status)).check(status);
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(saveFee);
        // Confirming sends the price, and the screen then reloads with it.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private JSONObject details(int id) throws Exception {
        // Returns the results object of a transaction_details request for the given id.
        return StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[transaction_details][id]=" + id)
                .getJSONObject("transaction_details").getJSONObject("results");
    }

    private long balance() throws Exception {
        // The balance is requested as requests[0], and the reply is keyed by the name balance.
        return StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[0]=balance")
                .getJSONObject("balance").getJSONObject("results").getLong("balance");
    }
}
