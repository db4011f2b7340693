/*
 * startApp signs in, lets StartupActivity start its next screen and builds HomeActivity from that
 * intent as home, shared by every test. The drawer test waits for a server item, checks the bottom
 * bar's title and selects the FAQ through onNavigationItemSelected. The top menu test clicks items
 * by text and checks each started activity. The bottom bar test follows the account item, then the
 * account screen's home item, through awaitScreen.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.orderkuota.app.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home's navigation menus: the drawer holds the server's menu and its own items open their screens; the top menu's items open theirs; the bottom bar's account item opens the account screen, whose home item goes back. */
@RunWith(RobolectricTestRunner.class)
public class HomeNavigationTest {

    private HomeActivity home;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        StubServer.signIn();
        Intent intent = StubServer.awaitNextActivity(Robolectric.buildActivity(StartupActivity.class).setup().get());
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /**
     * Linear scan by title; contentEquals compares the String with the item's CharSequence title,
     * so a non-String title still matches. An empty menu returns false.
     */
    private static boolean hasItem(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theDrawerAndBottomBarHoldTheServersMenusAndTheFaqOpens() throws Exception {
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // An item titled "Deposit" in the drawer marks the server's items as added.
        assertTrue("the server's drawer items were not added", StubServer.await(() -> hasItem(drawer, "Deposit")));
        assertEquals("Deposit", home.bottomNavigation.getMenu().findItem(R.id.navb_saldo).getTitle().toString());

        // Calls the listener directly, so the drawer need not be opened.
        home.onNavigationItemSelected(drawer.findItem(R.id.navd_faq));
        Intent next = StubServer.awaitNextActivity(home);
        assertNotNull(next);
        assertEquals(FaqActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theTopMenusScanItemOpensTheScannerAndItsOtherItemsTheirScreens() throws Exception {
        View topMenu = home.findViewById(R.id.topMenu);
        assertTrue("the server's top menu is not shown", StubServer.await(() -> StubServer.shows(topMenu, "Scan QRIS")));

        // Each click's started intent is read before the next click, so the two screens are not
        // mixed up.
        assertTrue(StubServer.clickText(topMenu, "Scan QRIS"));
        Intent next = StubServer.awaitNextActivity(home);
        assertNotNull("scan-qris opened nothing", next);
        assertEquals(BarcodeScannerActivity.class.getName(), next.getComponent().getClassName());

        assertTrue(StubServer.clickText(topMenu, "Riwayat"));
        next = StubServer.awaitNextActivity(home);
        assertNotNull(next);
        assertEquals(TransactionsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theBottomBarsAccountItemOpensTheAccountScreenWhoseHomeItemGoesBack() throws Exception {
        home.findViewById(R.id.navb_akun).performClick();
        // awaitScreen waits specifically for an AccountActivity among the started screens.
        Intent account = StubServer.awaitScreen(home, AccountActivity.class);
        assertNotNull("the account item opened no account screen", account);

        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, account).setup().get();
        activity.findViewById(R.id.navb_home).performClick();
        // The account screen's home item must start a HomeActivity.
        assertNotNull("the home item opened no home screen", StubServer.awaitScreen(activity, HomeActivity.class));
    }
}
