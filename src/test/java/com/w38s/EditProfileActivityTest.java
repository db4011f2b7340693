/*
 * Each test signs up a new stub user, opens the account screen, waits for its data and clicks its
 * first toolbar menu item to reach the editor. Then every field gets a valid value, so a test
 * changes only what it checks. One test saves and reads the stored name and address back over the
 * API. The other shortens the postal code and checks that nothing is sent.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Edit profile, opened from the account screen's toolbar, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    private JSONObject login;
    private EditProfileActivity activity;

    @Before
    public void openEditor() throws Exception {
        StubServer.startApp();
        // nanoTime modulo 1000000 gives a suffix of at most six digits, e.g. "ep123456", so each
        // test asks for a fresh user whose address starts empty.
        login = StubServer.keep(StubServer.newUser("ep" + (System.nanoTime() % 1000000)));
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // accountHelper being set marks the account data as loaded before the menu is used.
        assertTrue("no account data", StubServer.await(() -> account.accountHelper != null));
        // Menu item index 0 is the one that opens the editor.
        shadowOf(account).clickMenuItem(0);
        Intent intent = StubServer.awaitNextActivity(account);
        assertNotNull("edit opened nothing", intent);
        activity = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
        set(R.id.namaLengkap, "Budi Santoso");
        set(R.id.jenisKelamin, activity.getString(R.string.male));
        set(R.id.negara, "Indonesia");
        set(R.id.provinsi, "Jawa Barat");
        set(R.id.kota, "Bandung");
        set(R.id.kodePos, "40111");
        set(R.id.alamat, "Jl Mawar 5");
    }

    private void set(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private JSONObject details() throws Exception {
        return StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[0]=account_details")
                .getJSONObject("account_details").getJSONObject("results");
    }

    @Test
    public void theSavedProfileReachesTheServerAndTheAccountOpens() throws Exception {
        activity.findViewById(R.id.button).performClick();
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("saving opened nothing", next);
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Budi Santoso", details().getString("name"));
        // The server joins the fields as address, city, province, postal code, then " - " and the
        // country.
        assertEquals("Jl Mawar 5, Bandung, Jawa Barat 40111 - Indonesia", details().getString("address"));
    }

    @Test
    public void aShortPostalCodeIsShownAsAnErrorAndNothingIsSent() throws Exception {
        set(R.id.kodePos, "401");
        activity.findViewById(R.id.button).performClick();
        // No condition to await, so it sleeps one second to let any request or screen change
        // happen before checking that none did.
        Thread.sleep(1000);
        assertNull("an invalid form was sent", shadowOf(activity).getNextStartedActivity());
        // The error sits on the TextInputLayout two parents above the EditText.
        assertNotNull(((TextInputLayout) activity.findViewById(R.id.kodePos).getParent().getParent()).getError());
        // The new user's address is still empty, so nothing reached the server.
        assertEquals("", details().getString("address"));
    }
}
