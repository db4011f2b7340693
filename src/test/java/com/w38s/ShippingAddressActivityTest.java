/*
 * Tests the shipping address list. One row is inserted straight into the app's local
 * shipping_address table, and the account menu is opened. The test waits for a menu row whose
 * action is "address", taps it, opens the started screen and checks the name and street. It then
 * runs the first options-menu item, confirms the dialog, and polls the table's row count until it
 * reaches zero.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import app.network.AppDatabaseHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shipping addresses, opened from the account menu: an address saved by the order flow is listed, and "delete all" clears the store. */
@RunWith(RobolectricTestRunner.class)
public class ShippingAddressActivityTest {

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        StubServer.signIn();
    }

    private static long addresses() {
        // A helper is opened and closed on each call, so every poll counts the rows as they stand
        // now.
        try (AppDatabaseHelper db = new AppDatabaseHelper(RuntimeEnvironment.getApplication())) {
            return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "shipping_address");
        }
    }

    @Test
    public void aSavedAddressIsListedAndDeleteAllClearsIt() throws Exception {
        ContentValues address = new ContentValues();
        address.put("name", "Budi");
        address.put("phone", "081234567890");
        address.put("province_id", 31);
        address.put("province", "DKI Jakarta");
        address.put("city_id", 3171);
        address.put("city", "Jakarta Selatan");
        address.put("postal_code", 12950);
        address.put("address", "Jl. Sudirman No. 1");
        try (AppDatabaseHelper db = new AppDatabaseHelper(RuntimeEnvironment.getApplication())) {
            // Written through the app's own helper, so the row lands in the same database the
            // screen reads.
            db.getWritableDatabase().insert("shipping_address", null, address);
        }

        // opened from the account menu's item whose url is "address"
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The menu's source list is cast to List and its rows to MenuItem2. Null rows are skipped
        // before the cast.
        assertTrue("no address item in the account menu", StubServer.await(() -> account.menuFragment != null
                && ((java.util.List<?>) account.menuFragment.adapter.source).stream().anyMatch(
                        row -> row != null && "address".equals(((app.listing.MenuItem2) row).action))));
        AccountActivityTest.tapMenuRow(account, "address");
        Intent next = StubServer.awaitNextActivity(account);
        assertEquals(ShippingAddressActivity.class.getName(), next.getComponent().getClassName());
        ShippingAddressActivity activity = Robolectric.buildActivity(ShippingAddressActivity.class, next).setup().get();
        View root = activity.getWindow().getDecorView();
        // Checked without waiting, so the list must be filled from the local table by the end of
        // setup.
        assertTrue("the saved address was not listed", StubServer.shows(root, "Budi") && StubServer.shows(root, "Jl. Sudirman No. 1"));

        Menu menu = shadowOf(activity).getOptionsMenu();
        // The first options-menu item is expected to be delete all. The confirming dialog follows.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The table is polled, because the delete may run after the click returns.
        assertTrue("delete all left addresses behind", StubServer.await(() -> addresses() == 0));
    }
}
