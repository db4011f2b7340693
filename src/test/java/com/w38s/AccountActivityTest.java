/*
 * Opens AccountActivity with Robolectric after signing in on the stub server, and compares the
 * screen with what the API returns for the same session. The API's account and account_details
 * results are fetched directly, and the screen is awaited until it shows them. The profile tab's
 * status is expected to open VerificationsActivity. The logout row, once confirmed, is expected to
 * open LoginActivity and empty the stored token. tapMenuRow is static and package-visible so that
 * other tests can reuse it.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.orderkuota.app.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The account screen and log out from its menu against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    /**
     * The signed-in session from setup, used to build the auth parameters of direct API calls.
     */
    private JSONObject login;
    private AccountActivity activity;

    @Before
    public void openAccount() throws Exception {
        StubServer.startApp();
        login = StubServer.signIn();
        // setup() runs create, start and resume, so the screen begins loading from the server
        // before each test.
        activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
    }

    /** Scrolls the account menu to the row of the action and taps it, as the user does. */
    static void tapMenuRow(AccountActivity activity, String action) {
        // This reads the adapter's source list directly; if no row has the action, the loop runs
        // past the end and throws, so the menu must already be loaded.
        java.util.List<?> rows = (java.util.List<?>) activity.menuFragment.adapter.source;
        int position = 0;
        while (!action.equals(((app.listing.MenuItem2) rows.get(position)).action)) {
            position++;
        }
        RecyclerView list = activity.menuFragment.getView().findViewById(R.id.recyclerView);
        // Scrolling first makes the RecyclerView bind the row; findViewHolderForAdapterPosition
        // returns null for a row that is not bound.
        list.scrollToPosition(position);
        // Idling the main looper runs the layout pass that the scroll queued.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void showsTheUsersNameAndBalanceFromTheServer() throws Exception {
        JSONObject account = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[0]=account")
                .getJSONObject("account").getJSONObject("results");
        View root = activity.getWindow().getDecorView();
        // Waits because the balance arrives asynchronously; balance_str is the server's formatted
        // text.
        assertTrue("balance not shown", StubServer.await(() -> StubServer.shows(root, account.optString("balance_str"))));
        assertEquals(account.getString("name"), activity.nameText.getText().toString());
        assertEquals(account.getString("phone"), activity.phoneText.getText().toString());
    }

    @Test
    public void profileTabShowsTheAccountStatusWhichOpensVerification() throws Exception {
        JSONObject details = StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[0]=account_details")
                .getJSONObject("account_details").getJSONObject("results");
        ((ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        // A non-null summary is taken as the sign that the account data has arrived.
        assertTrue("no profile tab", StubServer.await(() -> activity.profileFragment != null && activity.summary != null));
        View profile = activity.profileFragment.getView();
        assertEquals(details.getString("email"), ((TextView) profile.findViewById(R.id.email)).getText().toString());
        assertEquals(details.getString("status"), ((TextView) profile.findViewById(R.id.statusAkun)).getText().toString());
        // Tapping the status text is expected to open the verification screen.
        assertTrue(StubServer.clickText(profile, details.getString("status")));
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("the status opened nothing", next);
        assertEquals(VerificationsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() throws Exception {
        // Waits for both the fragment and the summary so the menu rows exist before tapMenuRow
        // searches them.
        assertTrue("no logout row", StubServer.await(() -> activity.menuFragment != null && activity.summary != null));
        tapMenuRow(activity, "logout");
        // The result of this wait is not asserted; if no dialog appears, the cast or the click
        // below fails.
        StubServer.await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("logout opened nothing", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Context context = RuntimeEnvironment.getApplication();
        // The default preferences file is named after the package plus "_preferences"; the token
        // must read as empty there after logout.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        assertEquals("", prefs.getString("token", ""));
    }
}
