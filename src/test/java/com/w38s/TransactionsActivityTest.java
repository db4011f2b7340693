/*
 * Robolectric tests of the transaction history screen against StubServer. Each test first places
 * orders through the stub, then builds TransactionsActivity and polls the current listing
 * fragment's RecyclerView until the expected phone number appears. The checks are: a tapped row
 * starts TransactionDetailsActivity with the order's id; the search sheet starts a fresh history
 * screen carrying the typed number in "s_sid"; and the success and pending tabs each leave out the
 * other tab's order.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.transaction.TransactionsFragment;
import com.google.android.material.tabs.TabLayout;
import com.orderkuota.app.R;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The transaction history: its labelled tabs, opening an order and searching by number, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class TransactionsActivityTest {

    /**
     * Sign-in response from setup, handed to StubServer.order so every order placed here belongs
     * to this user.
     */
    private JSONObject login;

    /**
     * Runs before each test: start the stub app, sign in, then load the config, so a login exists
     * before any order is placed.
     */
    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signIn();
        StubServer.loadConfig();
    }

    @Test
    public void theHistoryListsTheUsersOrderAndOpensIt() throws Exception {
        // The stub returns the new order's id; the details intent's "id" extra is compared with
        // it.
        int id = StubServer.order(login, 201, "081298765432", "balance");
        TransactionsActivity activity = Robolectric.buildActivity(TransactionsActivity.class).setup().get();
        // Polled because the listing fills asynchronously from the stub's response.
        assertTrue("the order is not listed", StubServer.await(() -> StubServer.shows(
                activity.getListingFragment().recyclerView, "081298765432")));
        TransactionsFragment all = activity.getListingFragment();
        // The first child row is the one clicked, so the single order placed here is the one
        // opened.
        all.recyclerView.getChildAt(0).findViewById(R.id.itemLayout).performClick();
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("the row opened nothing", next);
        assertEquals(TransactionDetailsActivity.class.getName(), next.getComponent().getClassName());
        // With a default of 0, a missing extra fails the check unless the order id itself is 0.
        assertEquals(id, next.getIntExtra("id", 0));
    }

    @Test
    public void searchingByNumberListsOnlyThatNumbersOrders() throws Exception {
        // Two orders with different numbers, so the search result can be shown to exclude the
        // other one.
        StubServer.order(login, 201, "081211112222", "balance");
        StubServer.order(login, 201, "081233334444", "balance");
        TransactionsActivity activity = Robolectric.buildActivity(TransactionsActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The first tab uses a custom view, and its text1 must hold a non-empty label.
        assertFalse("the tabs have no label", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(android.R.id.text1)).getText().toString().isEmpty());
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // The toolbar menu may still be empty right after setup, so its size is polled.
        assertTrue("no search action", StubServer.await(() -> menu.size() > 0));
        menu.getItem(0).getActionView().performClick();
        // Clicking the first menu item's action view opens the search sheet as a dialog, which is
        // fetched here.
        Dialog sheet = ShadowDialog.getLatestDialog();
        // A click listener on sButton1 shows that the sheet is wired up before text is typed into
        // sNomor.
        assertTrue("no search sheet", StubServer.await(() -> sheet.findViewById(R.id.sButton1).hasOnClickListeners()));
        ((TextView) sheet.findViewById(R.id.sNomor)).setText("081233334444");
        sheet.findViewById(R.id.sButton1).performClick();
        // Submitting starts a new TransactionsActivity intent instead of filtering in place, so a
        // second activity is built from it.
        Intent search = StubServer.awaitNextActivity(activity);
        assertEquals("081233334444", search.getStringExtra("s_sid"));
        TransactionsActivity found = Robolectric.buildActivity(TransactionsActivity.class, search).setup().get();
        assertTrue("the number's order is not listed", StubServer.await(() -> StubServer.shows(
                found.getListingFragment().recyclerView, "081233334444")));
        // No polling is needed here because the matching row has already been awaited, so the list
        // is loaded.
        assertFalse(StubServer.shows(found.getListingFragment().recyclerView, "081211112222"));
    }

    @Test
    public void eachStatusTabListsOnlyItsOrders() throws Exception {
        // Unique numbers per run, e.g. nanoTime % 10000000 = 1234567 gives "0812" + 11234567 =
        // "081211234567"; the 0812/0813 prefixes keep the two numbers apart even when their
        // suffixes match.
        String paid = "0812" + (10000000 + System.nanoTime() % 10000000), unpaid = "0813" + (10000000 + System.nanoTime() % 10000000);
        // Paid from the balance, so the order is expected under the success tab; the bank-transfer
        // order is expected under the waiting-for-payment tab.
        StubServer.order(login, 101, paid, "balance");
        StubServer.order(login, 101, unpaid, "bank_transfer");
        TransactionsActivity activity = Robolectric.buildActivity(TransactionsActivity.class).setup().get();
        // tab 1 is "ok" (success), tab 4 is "cp" (waiting for payment)
        activity.listingPager.setCurrentItem(1, false);
        // After a page switch the fragment's RecyclerView can still be null, so that check is part
        // of the poll.
        assertTrue("the success tab misses the paid order", StubServer.await(() -> activity.getListingFragment().recyclerView != null
                && StubServer.shows(activity.getListingFragment().recyclerView, paid)));
        assertFalse(StubServer.shows(activity.getListingFragment().recyclerView, unpaid));
        // Switching without smooth scrolling makes getListingFragment refer to the pending tab
        // straight away.
        activity.listingPager.setCurrentItem(4, false);
        assertTrue("the pending tab misses the unpaid order", StubServer.await(() -> activity.getListingFragment().recyclerView != null
                && StubServer.shows(activity.getListingFragment().recyclerView, unpaid)));
        assertFalse(StubServer.shows(activity.getListingFragment().recyclerView, paid));
    }
}
