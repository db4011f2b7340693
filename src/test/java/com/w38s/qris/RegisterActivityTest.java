/*
 * Tests QRIS merchant registration against the stub server for a freshly created user. Both tests
 * fill the form by picking the first entry at each region level, province to village, then fill
 * the other fields and submit. They then poll the registration terms until they hold an edit
 * record. One test opens the form by explicit Intent and checks the saved village. The other opens
 * it by route with type=flip, switches to the QRIS choice and checks that the saved source is
 * qris.
 */
package com.w38s.qris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.orderkuota.app.R;
import com.w38s.StubServer;

import app.model3.AppStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** QRIS merchant registration against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        // The name ends in nanoTime modulo 100000000, up to eight digits, so repeated runs against
        // the same stub get a new user.
        login = StubServer.keep(StubServer.newUser("qrisreg" + System.nanoTime() % 100000000));
    }

    @Test
    public void theRegionChainAndFormRegisterTheMerchant() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("source", "qris").putExtra("title", "Daftar QRIS");
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        fillAndSubmit(activity);
        // Registration counts as done once the terms reply has an edit object.
        assertTrue("not registered", StubServer.await(() -> terms().has("edit")));
        // The saved village must equal whatever first entry the picker filled in.
        assertEquals(activity.villageInput.getText().toString(), terms().getJSONObject("edit").getJSONObject("data").getString("kelurahan"));
    }

    @Test
    public void theTypeChosenOnTheFormIsTheOneRegistered() throws Exception {
        Intent intent = AppStore.instanceFromContext(RuntimeEnvironment.getApplication()).resolveIntent("/akun/qris/register?type=flip", "/akun/qris/register?type=flip");
        AppStore.instance = null;
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        RadioButton qris = activity.findViewById(R.id.qris);
        // The QRIS choice must be visible and carry the qris_merchant string before it is tapped.
        assertTrue("no QRIS choice", qris.isShown() && qris.getText().toString().equals(activity.getString(R.string.qris_merchant)));
        qris.performClick();
        fillAndSubmit(activity);
        assertTrue("not registered", StubServer.await(() -> terms().has("edit")));
        assertEquals("qris", terms().getJSONObject("edit").getString("source"));
    }

    /** Picks the first region at each level, fills the other fields and taps submit. */
    private static void fillAndSubmit(RegisterActivity activity) throws Exception {
        // The province input gets its click listener once the terms have loaded, so picking starts
        // only after that.
        assertTrue("the terms did not load", StubServer.await(() -> activity.provinceInput.hasOnClickListeners()));
        // Picks run in order province, city, district, village. Each pick waits for the previous
        // request's progress dialog to close before opening the next list.
        pick(activity, activity.provinceInput);
        pick(activity, activity.cityInput);
        pick(activity, activity.districtInput);
        pick(activity, activity.villageInput);
        activity.categoryInput.setText("Jasa");
        activity.genderInput.setText("Laki-laki");
        activity.criteriaInput.setText("Mikro");
        activity.shopNameInput.setText("Toko Uji");
        activity.nameInput.setText("Uji Coba");
        activity.nikInput.setText("3201010101010002");
        activity.postalCodeInput.setText("40135");
        activity.rtInput.setText("001");
        activity.rwInput.setText("002");
        activity.streetNameInput.setText("Jl. Uji");
        activity.addressInput.setText("Jl. Uji 1");
        activity.submitButton.performClick();
    }

    /** Opens the region list of the input and picks its first entry. */
    private static void pick(RegisterActivity activity, AutoCompleteTextView input) throws Exception {
        // An AutoCompleteTextView always has a click listener of its own; the region list is in place once the
        // request that loads it has ended and closed its progress dialog.
        assertTrue("no list for " + input.getId(), StubServer.await(() -> activity.progressDialog != null && !activity.progressDialog.isShowing()));
        input.performClick();
        // Waits until the choice dialog is showing and its RecyclerView has bound position 0, so
        // that row can be clicked.
        assertTrue("no choices for " + input.getId() + ": " + activity.alertDialog, StubServer.await(() -> activity.alertDialog != null && activity.alertDialog.isShowing()
                && ((RecyclerView) activity.alertDialog.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0) != null));
        ((RecyclerView) activity.alertDialog.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // An empty input after the row click means the choice was not applied.
        assertTrue("nothing picked", StubServer.await(() -> !input.getText().toString().isEmpty()));
    }

    /**
     * Reads the QRIS registration terms. Any failure is turned into an AssertionError, so it can
     * run inside the await conditions without a throws clause.
     */
    private JSONObject terms() {
        try {
            return StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[qris_register_terms][source]=qris")
                    .getJSONObject("qris_register_terms").getJSONObject("results");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
