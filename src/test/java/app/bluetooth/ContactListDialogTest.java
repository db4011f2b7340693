/*
 * Drives the two contact pickers that a web page reaches through the JavaScript interface named
 * "w38s", against the stub server under Robolectric. The favorite case stores a favorite on the
 * server and turns on favorite backup in the stored config. It then calls pickFavoriteContact,
 * waits for a ContactListDialog listing the name, taps it, and expects the number in a URL the
 * WebView loads. The phone case registers a fake contacts provider, grants READ_CONTACTS, calls
 * pickContact and answers the pick intent with contact id 5.
 */
package app.bluetooth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.webkit.WebView;

import app.model3.AppStore;
import app.network.JsBridge;
import com.orderkuota.app.R;
import com.w38s.ShadowWebSettingsCompat;
import com.w38s.StubServer;
import com.w38s.WebViewActivity;
import java.net.URLEncoder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Picking a contact: a page asks for a phone contact or a favorite (the favorites come from the server); the pick fills the page's field. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebSettingsCompat.class)
public class ContactListDialogTest {

    @Test
    public void aFavoriteSavedOnTheServerIsPickedIntoThePage() throws Exception {
        StubServer.startApp();
        JSONObject login = StubServer.signInAndStart();
        // A clock-based suffix keeps each run's favorite distinct; for a non-negative nanoTime the
        // sum has eight digits, e.g. a remainder of 1234567 gives 11234567 and the number
        // 085711234567.
        String number = "0857" + (10000000 + System.nanoTime() % 10000000);
        // The favorite list is one entry with the short keys id, nm, nb and dt, and it is
        // URL-encoded below because the JSON holds quotes and braces.
        String backup = new JSONArray().put(new JSONObject().put("id", "1").put("nm", "Bu Sari").put("nb", number).put("dt", 2000000000L)).toString();
        // The get request carrying this backup puts the favorite on the stub server before the
        // page is opened.
        StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[0]=favorite_contacts&requests[favorite_contacts][action]=get"
                + "&requests[favorite_contacts][page]=1&requests[favorite_contacts][backup]=" + URLEncoder.encode(backup, "UTF-8"));
        AppStore store = AppStore.getInstance(RuntimeEnvironment.getApplication());
        // The existing config JSON is read and only backup_favorite_contacts is added; commit
        // rather than apply writes it synchronously, before the activity reads the config.
        store.prefs.edit().putString("config", new JSONObject(store.prefs.getString("config", "{}")).put("backup_favorite_contacts", true).toString()).commit();

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", AppStore.getBaseHost() + "/akun/transaksi")).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        ((JsBridge) shadowOf(webView).getJavascriptInterface("w38s")).pickFavoriteContact("phone");
        // Polling is needed because the favorites arrive asynchronously; the newest dialog must be
        // a ContactListDialog and must show the name.
        assertTrue("the server's favorite was not listed", StubServer.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof ContactListDialog && StubServer.shows(dialog.getWindow().getDecorView(), "Bu Sari");
        }));
        assertTrue(StubServer.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Bu Sari"));
        // The pick reaches the page as a newly loaded URL that contains the number.
        assertTrue("the page's field did not get the number", StubServer.await(() -> shadowOf(webView).getLastLoadedUrl().contains(number)));
    }

    @Test
    public void aPhoneContactIsPickedIntoThePage() throws Exception {
        StubServer.startApp();
        StubServer.signInAndStart();
        // Registering PhoneContacts under the contacts authority routes the activity's contact
        // queries to the fake provider.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // The permission is granted up front so that the pick is not preceded by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", AppStore.getBaseHost() + "/akun/transaksi")).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        ((JsBridge) shadowOf(webView).getJavascriptInterface("w38s")).pickContact("phone");
        // The next activity started for a result is expected to be the system picker, and the test
        // answers it itself.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(Intent.ACTION_PICK.equals(pick.getAction()));
        // The result points at phone row 5, the only id PhoneContacts answers.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "5")));
        // The provider holds "+62 812-3456-7890", but the page is expected to get '081234567890'
        // in quotes, so spaces and dashes must go and the 62 prefix must become a leading 0.
        assertTrue("the page's field did not get the contact's number", StubServer.await(() -> shadowOf(webView).getLastLoadedUrl().contains("'081234567890'")));
    }

    /** The phone's contacts as the test sets them: one number, with id 5. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"data1"});
            // Only a first selection argument of "5" yields a row; any other id, or no arguments,
            // gives an empty cursor with just the data1 column.
            if (args != null && "5".equals(args[0])) {
                cursor.addRow(new Object[]{"+62 812-3456-7890"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
