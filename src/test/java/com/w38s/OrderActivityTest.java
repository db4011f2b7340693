/*
 * Robolectric tests of OrderActivity against StubServer. Each test opens the screen with an intent
 * or deep link, drives its product list, the order sheet and the dialogs the sheet opens, then
 * checks the balance read back through balance(). Charges are asserted as exact differences from
 * the balance before the order. Refusals are asserted as an unchanged balance with no next
 * activity. The helpers find each dialog as ShadowDialog's latest one, so each helper must run
 * right after the tap that opens its dialog.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.view.menu.MenuBuilder;

import android.view.View;
import android.view.ViewGroup;
import app.model3.AppStore;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The order screen, its checkout sheets, its barcode scan and contacts against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebViewFeature.class)
public class OrderActivityTest {

    /**
     * The account whose balance balance() reads; tests that need an empty or specially set-up
     * account replace it with a new user before opening the screen.
     */
    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signIn();
        // The configuration is loaded after signing in; tests that change the account's settings
        // load it again afterwards.
        StubServer.loadConfig();
    }

    /** Opens the pulsa category as AppUtils does, with the phone a deep link or contact passes, until its products show. */
    /** The pulsa order screen opened with no number, once its products are loaded. */
    private OrderActivity openPulsaWithNoNumber() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("key", "pulsa");
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        // Waits only for the products to load, since with no number there is no provider to check.
        assertTrue(StubServer.await(() -> !activity.products.isEmpty()));
        return activity;
    }

    private OrderActivity openPulsa() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("key", "pulsa").putExtra("phone", "081234567890");
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        // The cheapest first: Operator Satu's 5.000 at its price, not Operator Dua's (Rp 5.850).
        assertTrue("the provider's products are not listed",
                StubServer.await(() -> StubServer.shows(activity.recyclerView, "Rp 5.900")));
        return activity;
    }

    @Test
    public void aPhoneNumberPicksItsProviderAndListsItsProducts() throws Exception {
        OrderActivity activity = openPulsa();
        assertEquals("Operator Satu", activity.providerView.getText().toString());
    }

    @Test
    public void buyingWithAPromoCodeChargesTheBalanceLessItsDiscountAndOpensTheTransaction() throws Exception {
        long before = balance();
        OrderActivity activity = openPulsa();
        // The sheet must show the number the screen was opened with.
        Dialog sheet = buyFirstProduct(activity);
        assertTrue(StubServer.shows(sheet.getWindow().getDecorView(), "081234567890"));
        assertTrue(StubServer.clickText(sheet.getWindow().getDecorView(), activity.getString(R.string.promo_code)));
        // The promo dialog is held in cardReader.alertDialog, the same field the sheet's other
        // dialogs are read from.
        Dialog promo = activity.cardReader.alertDialog;
        ((TextView) promo.findViewById(R.id.promoCode)).setText("hemat500");
        assertTrue(StubServer.clickText(promo.getWindow().getDecorView(), "Gunakan"));
        // The code typed in lower case is shown in upper case once it is applied.
        assertTrue("the promo code is not shown", StubServer.await(() -> StubServer.shows(sheet.getWindow().getDecorView(), "HEMAT500")));
        sheet.findViewById(R.id.buttonBuy).performClick();
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("the order opened no transaction", next);
        assertEquals(TransactionDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("no transaction id", next.getIntExtra("id", 0) > 0);
        // The price of 5900 less the 500 discount gives a net charge of 5400.
        assertEquals(before - 5900 + 500, balance());
    }

    @Test
    public void thePaymentMethodChosenOnTheOrderSheetPaysTheOrder() throws Exception {
        long before = balance();
        OrderActivity activity = openPulsa();
        Dialog sheet = buyFirstProduct(activity);
        assertTrue(StubServer.clickText(sheet.getWindow().getDecorView(), activity.getString(R.string.select_payment)));
        Dialog methods = activity.cardReader.alertDialog;
        // The click succeeds only once the methods have loaded, so the click itself is the awaited
        // condition.
        assertTrue("no payment methods", StubServer.await(() -> StubServer.clickText(methods.getWindow().getDecorView(), "Transfer Bank")));
        assertTrue("the chosen method is not shown", StubServer.shows(sheet.getWindow().getDecorView(), "Transfer Bank"));
        sheet.findViewById(R.id.buttonBuy).performClick();
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("the order opened no transaction", next);
        // The transaction's own record on the server names the payment method used.
        JSONObject order = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[0]=transaction_details&requests[transaction_details][id]="
                + next.getIntExtra("id", 0)).getJSONObject("transaction_details").getJSONObject("results");
        assertEquals("Transfer Bank", order.getJSONObject("payment").getString("name"));
        // When the order is paid by bank transfer, the balance must not move.
        assertEquals("the balance paid an order of another method", before, balance());
    }

    @Test
    public void anOrderPastTheBalanceShowsTheServersRefusal() throws Exception {
        // A new user's order must exceed the balance; the test ends expecting a balance of 0.
        login = StubServer.keep(StubServer.newUser("poor" + (System.nanoTime() % 1000000)));
        OrderActivity activity = openPulsa();
        buyFirstProduct(activity).findViewById(R.id.buttonBuy).performClick();
        assertTrue("the refusal is not shown", StubServer.await(() -> ShadowDialog.getLatestDialog().isShowing()
                && StubServer.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Saldo tidak cukup")));
        assertNull("a refused order opened a screen", shadowOf(activity).getNextStartedActivity());
        assertEquals(0, balance());
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void aProductSoldInUnitsAsksTheQuantityAndChargesEachUnit() throws Exception {
        long before = balance();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("key", "data").putExtra("phone", "081234567890");
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        assertTrue("the product is not listed", StubServer.await(() -> StubServer.shows(activity.recyclerView, "Data 5 GB")));
        rowOf(activity, "Data 5 GB").findViewById(R.id.buttonBuy3).performClick();
        assertTrue("no quantity sheet", StubServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.quantity) != null));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.quantity)).setText("6");
        sheet.findViewById(R.id.next).performClick();
        assertNotNull("a quantity past the maximum was taken", ((TextInputLayout) sheet.findViewById(R.id.quantity).getParent().getParent()).getError());
        ((TextView) sheet.findViewById(R.id.quantity)).setText("2");
        sheet.findViewById(R.id.next).performClick();
        buyOnTheOrderSheet();
        assertNotNull("the order opened no transaction", StubServer.awaitNextActivity(activity));
        // Two units at 48000 each make 96000 charged.
        assertEquals(before - 2 * 48000, balance());
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void aShippedProductAsksTheAddressAndCourierAndChargesTheShipping() throws Exception {
        long before = balance();
        OrderActivity activity = openPulsa();
        assertTrue("the product is not listed", StubServer.await(() -> StubServer.shows(activity.recyclerView, "Kartu Perdana Fisik")));
        rowOf(activity, "Kartu Perdana Fisik").findViewById(R.id.buttonBuy3).performClick();
        assertTrue("no address sheet", StubServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.provinsi) != null));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.name)).setText("Budi Penerima");
        ((TextView) sheet.findViewById(R.id.phoneNumber)).setText("081299900011");
        AutoCompleteTextView province = sheet.findViewById(R.id.provinsi);
        // Sets the text with filtering off, then calls the item click listener for position 0 to
        // play the user choosing an entry.
        province.setText("DKI Jakarta", false);
        province.getOnItemClickListener().onItemClick(null, null, 0, 0);
        AutoCompleteTextView city = sheet.findViewById(R.id.kota);
        city.setText("Jakarta Selatan", false);
        city.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((TextView) sheet.findViewById(R.id.kodePos)).setText("12110");
        ((TextView) sheet.findViewById(R.id.alamat)).setText("Jl. Uji 1");
        sheet.findViewById(R.id.next).performClick();
        // The courier choice appears in the shared cardReader dialog once the address is accepted.
        assertTrue("no courier offered", StubServer.await(() -> activity.cardReader.alertDialog != null
                && StubServer.shows(activity.cardReader.alertDialog.getWindow().getDecorView(), "Kurir Reguler")));
        assertTrue(StubServer.clickText(activity.cardReader.alertDialog.getWindow().getDecorView(), "Kurir Reguler"));
        buyOnTheOrderSheet();
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("the order opened no transaction", next);
        // Three amounts are charged in all, 28000 taken from the balance before.
        assertEquals(before - 15000 - 9000 - 4000, balance());
        JSONObject shipping = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[0]=transaction_details&requests[transaction_details][id]="
                + next.getIntExtra("id", 0)).getJSONObject("transaction_details").getJSONObject("results").getJSONObject("shipping");
        assertEquals("Jakarta Selatan", shipping.getJSONObject("to").getString("city"));
        assertEquals("Kurir Reguler", shipping.getJSONObject("courier").getString("name"));
    }

    @Test
    public void aBillIsCheckedByItsCustomerIdAndPaidFromTheInquirySheet() throws Exception {
        long[] paid = new long[2];
        String[] customers = {"53100012345", "53100067890"};
        // Two customers are checked and paid one after the other, each against the balance before
        // its own payment.
        for (int i = 0; i < 2; i++) {
            long before = balance();
            OrderActivity activity = openBills(customers[i]);
            assertTrue("no inquiry sheet", StubServer.await(() -> activity.cardReader.inquiryView != null
                    && StubServer.shows(activity.cardReader.inquiryView, "Total Bayar")));
            assertTrue(StubServer.shows(activity.cardReader.inquiryView, customers[i]));
            assertEquals("the check charged something", before, balance());
            // Strips every non-digit from the shown price, e.g. Rp 123.450 gives 123450, which
            // must equal the amount charged.
            paid[i] = Long.parseLong(((TextView) activity.cardReader.inquiryView.findViewById(R.id.price)).getText().toString().replaceAll("\\D", ""));
            activity.cardReader.inquiryView.findViewById(R.id.button).performClick();
            Intent next = StubServer.awaitNextActivity(activity);
            assertNotNull("the payment opened no transaction", next);
            assertEquals(TransactionDetailsActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("the payment did not charge the bill shown", before - paid[i], balance());
        }
        // Different bills prove the amount depends on the customer id.
        assertTrue("two customers got the same bill", paid[0] != paid[1]);
        // a customer id the biller does not know is refused at the check, nothing charged
        long before = balance();
        // An unknown id must be refused at the check: a toast, no screen and no charge.
        OrderActivity activity = openBills("123");
        assertTrue("the refusal is not shown", StubServer.await(() -> ShadowToast.getLatestToast() != null));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(before, balance());
    }

    /** Opens the postpaid bills as their deep link does, types the customer id and orders the bill check. */
    private OrderActivity openBills(String customer) throws Exception {
        // The deep link fixes the product and provider, and the screen's route resolves it to the
        // intent.
        Intent intent = AppStore.instanceFromContext(RuntimeEnvironment.getApplication())
                .resolveIntent("/in-app/order-page?product=pln_pasca&provider_id=6", "/in-app/order-page");
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        assertTrue("the bill check is not listed", StubServer.await(() -> StubServer.shows(activity.recyclerView, "Cek Tagihan PLN")));
        activity.customerIdInput.setText(customer);
        // Buying the check row, then pressing buy on the order sheet, runs the inquiry rather than
        // a payment.
        rowOf(activity, "Cek Tagihan PLN").findViewById(R.id.buttonBuy3).performClick();
        buyOnTheOrderSheet();
        return activity;
    }

    @Test
    public void theOrderSheetPaysFromTheChosenCustomAccountWhenItCanPay() throws Exception {
        // A fresh user gives this test its own account, and topUp gives it a balance of 20000.
        login = StubServer.keep(StubServer.newUser("custpay" + (System.nanoTime() % 1000000)));
        StubServer.topUp(login, 20000);
        StubServer.loadConfig();
        Dialog accounts = openCustomAccounts(openCustomPaymentSheet());
        assertTrue("the empty wallet is not listed", StubServer.await(() -> StubServer.clickText(accounts.getWindow().getDecorView(), "Saldo Dompet")));
        // The wallet is still empty, so its select button must stay hidden.
        assertFalse("an empty wallet can be chosen", accounts.findViewById(R.id.sButton1).isShown());

        // Puts 10000 in the wallet through the request, then reloads the config so the screen sees
        // it.
        StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[madera_topup][amount]=10000");
        StubServer.loadConfig();
        long before = balance();
        Dialog sheet = openCustomPaymentSheet();
        Dialog again = openCustomAccounts(sheet);
        assertTrue(StubServer.await(() -> StubServer.clickText(again.getWindow().getDecorView(), "Saldo Dompet")));
        // Choosing the wallet closes the account list and makes the wallet the sheet's payment.
        again.findViewById(R.id.sButton1).performClick();
        assertFalse(again.isShowing());
        sheet.findViewById(R.id.buttonBuy).performClick();
        assertTrue("the wallet is not charged", StubServer.await(() -> {
            try {
                // The order's 5900 comes from the wallet, leaving 10000 - 5900 = 4100; a failed
                // read counts as not yet.
                return StubServer.wallet(login) == 10000 - 5900;
            } catch (Exception e) {
                return false;
            }
        }));
        // The account balance must stay as it was.
        assertEquals(before, balance());
    }

    /** Buys the first pulsa product; its order sheet shows the chosen custom payment account. */
    private Dialog openCustomPaymentSheet() throws Exception {
        OrderActivity activity = openPulsa();
        Dialog sheet = buyFirstProduct(activity);
        // The sheet's payment card must name the chosen custom account.
        assertTrue("the chosen account is not shown", StubServer.shows(sheet.findViewById(R.id.payment), "Saldo Akun"));
        return sheet;
    }

    /** Taps the order sheet's account card, which lists the custom payment accounts. */
    private static Dialog openCustomAccounts(Dialog sheet) {
        sheet.findViewById(R.id.payment).performClick();
        // A new dialog must be on top, distinct from the sheet itself.
        assertTrue("no accounts", ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the order sheet and presses its buy button. */
    private static void buyOnTheOrderSheet() throws InterruptedException {
        orderSheet().findViewById(R.id.buttonBuy).performClick();
    }

    /** Taps Buy on the first product listed and returns the order sheet it opens. */
    private static Dialog buyFirstProduct(OrderActivity activity) throws InterruptedException {
        // Row 0 among the attached children is the first product shown.
        activity.recyclerView.getChildAt(0).findViewById(R.id.buttonBuy3).performClick();
        return orderSheet();
    }

    /** The order sheet that a product's buy button opens, once shown. */
    private static Dialog orderSheet() throws InterruptedException {
        // The buy button is what tells the order sheet apart from other dialogs.
        assertTrue("no order sheet", StubServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.buttonBuy) != null));
        return ShadowDialog.getLatestDialog();
    }

    private static View rowOf(OrderActivity activity, String name) {
        // Searches only the rows attached to the list; returns null when no row shows the name.
        for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
            if (StubServer.shows(activity.recyclerView.getChildAt(i), name)) {
                return activity.recyclerView.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void withTransactionPinsOnAWrongPinIsRefusedAndNothingCharged() throws Exception {
        login = StubServer.keep(StubServer.newUser("trxpin" + (System.nanoTime() % 1000000)));
        // Sets a PIN, turns on PINs for transactions, then funds the account, so only the PIN can
        // refuse the order.
        StubServer.post("/api/v2/change-pin", StubServer.auth(login) + "&new_pin=4321");
        StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[preferences][action]=set"
                + "&requests[preferences][key]=use_pin_trx&requests[preferences][value]=true&requests[preferences][pin]=4321");
        StubServer.topUp(login, 50000);
        StubServer.loadConfig();
        long before = balance();
        OrderActivity activity = openPulsa();
        buyFirstProduct(activity).findViewById(R.id.buttonBuy).performClick();
        assertTrue("no PIN asked", StubServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pass_code_view) != null));
        View pins = ShadowDialog.getLatestDialog().findViewById(R.id.pass_code_view);
        // 1111 is not the PIN set above, which is 4321.
        for (char digit : "1111".toCharArray()) {
            pins.findViewWithTag(String.valueOf(digit)).performClick();
        }
        assertTrue("the wrong PIN is not refused", StubServer.await(() -> ShadowToast.getLatestToast() != null));
        assertEquals(before, balance());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aScannedNumberFillsThePhoneAndPicksItsProvider() throws Exception {
        OrderActivity activity = openPulsaWithNoNumber();
        // Camera permission is granted first, so the menu item can open the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        MenuBuilder menu = (MenuBuilder) activity.toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // The scan item is found by its title.
            if ("Scan Kamera".equals(menu.getItem(i).getTitle().toString())) {
                menu.performItemAction(menu.getItem(i), 0);
            }
        }
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no scanner opened", scan);
        assertEquals(BarcodeScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner's result carries the number under SCAN_RESULT.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "081234567890"));
        assertEquals("081234567890", activity.phoneInput.getText().toString());
        assertTrue("the scanned number picked no provider",
                StubServer.await(() -> "Operator Satu".equals(activity.providerView.getText().toString())));
    }

    @Test
    public void aSecondVisitPicksTheProviderOfATypedOrScannedNumber() throws Exception {
        // A first visit is opened and finished before the one under test.
        openPulsaWithNoNumber().finish();

        OrderActivity activity = openPulsaWithNoNumber();
        // A typed 0852 number must switch the provider to Operator Dua; the scan below then
        // switches it back to Operator Satu.
        activity.phoneInput.setText("085212345678");
        assertTrue("the typed number picked no provider",
                StubServer.await(() -> "Operator Dua".equals(activity.providerView.getText().toString())));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        tapIcon(activity, R.id.s1);
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "081234567890"));
        assertTrue("the scanned number picked no provider",
                StubServer.await(() -> "Operator Satu".equals(activity.providerView.getText().toString())));
    }

    @Test
    public void theContactsAndFavoritesIconsOpenThePickerAndTheSavedContacts() throws Exception {
        OrderActivity activity = openPulsaWithNoNumber();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
        // With contacts permission granted, c1 first shows a note whose next button leads to the
        // contact picker.
        tapIcon(activity, R.id.c1);
        assertTrue("no contact permission note", StubServer.await(() -> StubServer.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.next))));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue("no contact picker", pick != null && Intent.ACTION_PICK.equals(pick.intent.getAction()));
        // f1 opens the saved contacts in a ContactListDialog.
        tapIcon(activity, R.id.f1);
        assertTrue("no favorite contacts", StubServer.await(() -> ShadowDialog.getLatestDialog() instanceof app.bluetooth.ContactListDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog favorites = ShadowDialog.getLatestDialog();
        // The fab opens an add sheet; its save button gets a listener once the sheet is ready,
        // hence the wait.
        favorites.findViewById(R.id.fab).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        assertTrue("no add sheet", StubServer.await(() -> add.findViewById(R.id.sButton1).hasOnClickListeners()));
        ((TextView) add.findViewById(R.id.name)).setText("Budi Favorit");
        ((TextView) add.findViewById(R.id.phoneNumber)).setText("085212345678");
        add.findViewById(R.id.sButton1).performClick();
        // Tapping the saved contact fills the phone field and selects its provider.
        assertTrue("the saved contact is not listed", StubServer.await(() -> StubServer.clickText(favorites.getWindow().getDecorView(), "Budi Favorit")));
        assertEquals("085212345678", activity.phoneInput.getText().toString());
        assertTrue("the favorite's number picked no provider",
                StubServer.await(() -> "Operator Dua".equals(activity.providerView.getText().toString())));
        favorites.dismiss();
        MenuBuilder menu = (MenuBuilder) activity.toolbar.getMenu();
        // The menu's last item must open a new favorites dialog, not the one just dismissed.
        menu.performItemAction(menu.getItem(menu.size() - 1), 0);
        assertTrue("the menu's favorite contacts opened no favorites", ShadowDialog.getLatestDialog() != favorites
                && ShadowDialog.getLatestDialog() instanceof app.bluetooth.ContactListDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the icon the order screen shows in one of the phone field's buttons. */
    private static void tapIcon(OrderActivity activity, int button) {
        // The icon is the button's first child; a width above zero means it has been laid out, and
        // the tap goes to the button itself.
        View icon = ((ViewGroup) activity.findViewById(button)).getChildAt(0);
        assertTrue("the button shows no icon", icon.isShown() && icon.getWidth() > 0);
        ((View) icon.getParent()).performClick();
    }

    /**
     * The balance of the current login's account, read from the server.
     */
    private long balance() throws Exception {
        return StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[0]=balance")
                .getJSONObject("balance").getJSONObject("results").getLong("balance");
    }
}
