/*
 * Covers printing a paid order's receipt from the transaction details menu in two ways. The first
 * prints on a paired Bluetooth printer chosen in the print dialog. The second hands the receipt to
 * a separate printing app through an intent. Setup signs in, loads the config from the stub
 * server, and grants the Bluetooth connect and scan permissions. openPaidOrder places an order
 * paid from balance and waits for the details screen's menu; pick then fires a menu action by
 * title. The Bluetooth test reads back the bytes Robolectric's socket received, then checks the
 * selling price and status the server stored.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Base64;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;

import com.orderkuota.app.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Printing a transaction's receipt on a paired Bluetooth printer, at the selling price set in its dialog, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebViewFeature.class)
public class ReceiptPrintTest {

    /**
     * Sign-in reply; auth(login) authenticates the direct server calls, including the read-back of
     * the saved selling price.
     */
    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signIn();
        StubServer.loadConfig();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
    }

    @Test
    public void thePrintActionSendsTheReceiptToThePickedPrinter() throws Exception {
        // A shadow device with a fixed address and name becomes the adapter's only bonded device,
        // so the dialog has exactly one printer to offer.
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Thermal Printer");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));

        TransactionDetailsActivity activity = openPaidOrder();
        pick(activity, activity.getString(R.string.print_receipt));
        assertTrue("no printer dialog", StubServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.devices) != null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        AutoCompleteTextView devices = dialog.findViewById(R.id.devices);
        // A count of 1 ties the offered list to the single bonded device set above.
        assertTrue("the paired printer is not offered", devices.getAdapter().getCount() == 1);
        // The listener is invoked directly with position 0, as a tap on the first dropdown entry
        // would be, passing null for the views.
        devices.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The test takes the positive button becoming enabled as the sign that the connection was
        // made.
        assertTrue("the printer did not connect", StubServer.await(() -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled()));
        // Robolectric's Rfcomm socket knows no remote device; a real one names the printer it joined.
        ReflectionHelpers.setField(activity.printerHelper.socket, "mDevice", printer);
        ((TextView) dialog.findViewById(R.id.price)).setText("15000");
        ((RadioGroup) dialog.findViewById(R.id.status)).check(R.id.kasbon);
        // Price and status are set after connecting and before printing, so both the receipt and
        // the saved transaction reflect them.
        View print = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue("the print button is not shown", print.isShown());
        print.performClick();

        // Robolectric's socket shadow collects what the app writes into a stream the test can read
        // back.
        InputStream printed = shadowOf(activity.printerHelper.socket).getOutputStreamSink();
        ByteArrayOutputStream receipt = new ByteArrayOutputStream();
        // Polled repeatedly, with each pass draining the bytes that have arrived into receipt, so
        // output written in chunks accumulates across passes. A read error fails the test instead
        // of polling on.
        assertTrue("the receipt did not reach the printer", StubServer.await(() -> {
            try {
                while (printed.available() > 0) {
                    receipt.write(printed.read());
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // The 15000 typed into the dialog is expected printed as "Rp 15.000", with a dot
            // grouping the thousands.
            return receipt.toString().contains("081255501234") && receipt.toString().contains("Rp 15.000");
        }));
        JSONObject saved = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[transaction_details][id]="
                + activity.transaction.id).getJSONObject("transaction_details").getJSONObject("results");
        // The price and status chosen in the dialog must also be saved on the server, not just
        // printed.
        assertEquals(15000, saved.getLong("selling_price"));
        assertEquals("kasbon", saved.getString("selling_status"));
    }

    @Test
    public void printingViaAnotherAppHandsItTheReceipt() throws Exception {
        // A minimal PackageInfo with matching package names lets Robolectric's package manager
        // report the app as installed.
        PackageInfo printerApp = new PackageInfo();
        printerApp.packageName = "ru.a402d.rawbtprinter";
        printerApp.applicationInfo = new ApplicationInfo();
        printerApp.applicationInfo.packageName = printerApp.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(printerApp);
        TransactionDetailsActivity activity = openPaidOrder();
        // The title is given as literal text because pick compares titles exactly.
        pick(activity, "Cetak via Lainnya");
        assertTrue("no print settings", StubServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.paperSize) != null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("the fee is not offered for the product's code", StubServer.shows(dialog.getWindow().getDecorView(), "S10"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent print = StubServer.awaitNextActivity(activity);
        assertEquals("ru.a402d.rawbtprinter", print.getPackage());
        // The data URI is "rawbt:base64," followed by the Base64 receipt. The prefix is cut off by
        // its length and the rest is decoded to text.
        String receipt = new String(Base64.decode(print.getData().toString().substring("rawbt:base64,".length()), Base64.DEFAULT));
        assertTrue("the receipt is not handed on", receipt.contains("081255501234"));
        // No price was set in this dialog, so the receipt is expected to carry the product's own
        // price of Rp 10.900.
        assertTrue("the receipt does not print the price", receipt.contains("Rp 10.900"));
    }

    /** A paid order's details, once its actions are in the menu. */
    private TransactionDetailsActivity openPaidOrder() throws Exception {
        // Product 102 is ordered from balance for a fixed number, which both tests then look for
        // in the receipt.
        int id = StubServer.order(login, 102, "081255501234", "balance");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionDetailsActivity.class).putExtra("id", id);
        TransactionDetailsActivity activity = Robolectric.buildActivity(TransactionDetailsActivity.class, intent).setup().get();
        // The reply may render before the options menu exists; reloading (as pull-to-refresh does) fills it.
        assertTrue(StubServer.await(() -> activity.transaction != null && activity.optionsMenu != null));
        activity.loadTransaction(id, TransactionDetailsActivity.DEFAULT_FLAG);
        // More than one menu item is taken to mean the transaction's actions, print among them,
        // have been added.
        assertTrue("no print action", StubServer.await(() -> activity.optionsMenu.size() > 1));
        return activity;
    }

    /**
     * Every item whose title equals the text is performed, not just the first. A title that
     * matches none does nothing, and the caller's wait for a dialog then fails.
     */
    private static void pick(TransactionDetailsActivity activity, String title) {
        for (int i = 0; i < activity.optionsMenu.size(); i++) {
            if (activity.optionsMenu.getItem(i).getTitle().toString().equals(title)) {
                ((MenuBuilder) activity.optionsMenu).performItemAction(activity.optionsMenu.getItem(i), 0);
            }
        }
    }
}
