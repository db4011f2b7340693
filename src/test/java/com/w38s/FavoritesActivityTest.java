/*
 * startApp signs in and runs StartupActivity until it starts its next screen. favorites() hearts
 * product 201 on its details screen, then opens FavoritesActivity and waits until the product's
 * name shows. numberSheet taps Buy on the first row and returns the number sheet. The tests check
 * the empty-number error, and that a number typed for an order the server refuses is filled in
 * when the sheet opens again.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Favorite products: a product hearted in its details is listed, with the server's data, among the favorites; ordering one asks for its number. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        StubServer.signIn();
        // The startup must hand off to a next screen before favorites are used.
        assertNotNull(StubServer.awaitNextActivity(Robolectric.buildActivity(StartupActivity.class).setup().get()));
    }

    @Test
    public void aHeartedProductIsListedAmongTheFavorites() throws Exception {
        favorites();
    }

    @Test
    public void orderingAFavoriteWithAnEmptyPhoneNumberShowsItsFieldError() throws Exception {
        FavoritesActivity activity = favorites();
        Dialog sheet = numberSheet(activity);
        sheet.findViewById(R.id.next).performClick();
        // The error sits on the TextInputLayout two parents above the phone field.
        TextInputLayout phone = (TextInputLayout) sheet.findViewById(R.id.phoneNumber).getParent().getParent();
        // Expected text: error_field_empty with {FIELD} replaced by the phone_number label.
        assertEquals(activity.getString(R.string.error_field_empty).replace("{FIELD}", activity.getString(R.string.phone_number)),
                String.valueOf(phone.getError()));
        // Still showing and still holding its next button means the sheet did not move on.
        assertTrue("the sheet went on without a number", sheet.isShowing() && sheet.findViewById(R.id.next) != null);
    }

    @Test
    @Config(shadows = ShadowWebViewFeature.class)
    public void theNumberTypedForARefusedOrderIsPrefilledWhenTheFavoriteIsOrderedAgain() throws Exception {
        // A fresh user, so the first sheet's field is empty, as the loop's first check requires.
        StubServer.keep(StubServer.newUser("lastphone" + (System.nanoTime() % 1000000)));
        StubServer.loadConfig();
        FavoritesActivity activity = favorites();
        // the first number is sent with the sheet's button, the next with the keyboard's Done
        String[] typed = {"085212345678", "081234567890"};
        // Round 0 expects an empty field, types typed[0] and sends with the button; round 1
        // expects typed[0] prefilled, types typed[1] and sends with Done; the final check expects
        // typed[1].
        for (int i = 0; i < typed.length; i++) {
            TextView phone = numberSheet(activity).findViewById(R.id.phoneNumber);
            assertEquals(i == 0 ? "" : typed[i - 1], phone.getText().toString());
            phone.setText(typed[i]);
            if (i == 0) {
                ShadowDialog.getLatestDialog().findViewById(R.id.next).performClick();
            } else {
                phone.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }
            assertTrue("no order sheet", StubServer.await(() -> ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.buttonBuy) != null));
            // Buy on the order sheet; the server refuses and the refusal must show in the latest
            // dialog.
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonBuy).performClick();
            assertTrue("the refusal is not shown", StubServer.await(() -> ShadowDialog.getLatestDialog().isShowing()
                    && StubServer.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Saldo tidak cukup")));
            // Dismissing the refusal lets the next numberSheet call find a fresh sheet as the
            // latest dialog.
            ShadowDialog.getLatestDialog().dismiss();
        }
        assertEquals(typed[1], ((TextView) numberSheet(activity).findViewById(R.id.phoneNumber)).getText().toString());
    }

    /** Taps Buy on the first favorite and returns the number sheet it opens. */
    private static Dialog numberSheet(FavoritesActivity activity) throws InterruptedException {
        // Row 0 of the recycler view; its buttonBuy3 opens the number sheet.
        activity.recyclerView.getChildAt(0).findViewById(R.id.buttonBuy3).performClick();
        // The latest dialog must be showing and contain next, which tells the number sheet apart
        // from other dialogs.
        assertTrue("no number sheet", StubServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.next) != null));
        return ShadowDialog.getLatestDialog();
    }

    /** Hearts a product on its details and opens the favorites until it is listed with the server's data. */
    private static FavoritesActivity favorites() throws Exception {
        Intent details = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("id", 201);
        ProductDetailsActivity product = Robolectric.buildActivity(ProductDetailsActivity.class, details).setup().get();
        // productModel must be loaded before the heart is tapped and its name is read.
        assertTrue(StubServer.await(() -> product.productModel != null));
        product.findViewById(R.id.buttonFavorite).performClick();

        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoritesActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        // The expected name comes from the loaded model, so the list must show the server's data.
        String name = product.productModel.name;
        assertTrue("the favorite was not listed with the server's data", StubServer.await(() -> StubServer.shows(root, name)));
        return activity;
    }
}
