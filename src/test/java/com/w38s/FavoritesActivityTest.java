package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Favorite products (job O3): a product hearted in its details is listed, with the server's data, among the favorites; ordering one asks for its number (job C2). */
@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        StubServer.signIn();
        assertNotNull(StubServer.awaitNextActivity(Robolectric.buildActivity(StartupActivity.class).setup().get()));
    }

    @Test
    public void aHeartedProductIsListedAmongTheFavorites() throws Exception {
        favorites();
    }

    @Test
    public void orderingAFavoriteWithAnEmptyPhoneNumberShowsItsFieldError() throws Exception {
        FavoritesActivity activity = favorites();
        activity.recyclerView.getChildAt(0).findViewById(R.id.buttonBuy3).performClick();
        assertTrue("no number sheet", StubServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.next) != null));
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.next).performClick();
        TextInputLayout phone = (TextInputLayout) sheet.findViewById(R.id.phoneNumber).getParent().getParent();
        assertEquals(activity.getString(R.string.error_field_empty).replace("{FIELD}", activity.getString(R.string.phone_number)),
                String.valueOf(phone.getError()));
        assertTrue("the sheet went on without a number", sheet.isShowing() && sheet.findViewById(R.id.next) != null);
    }

    /** Hearts a product on its details and opens the favorites until it is listed with the server's data. */
    private static FavoritesActivity favorites() throws Exception {
        Intent details = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("id", 201);
        ProductDetailsActivity product = Robolectric.buildActivity(ProductDetailsActivity.class, details).setup().get();
        assertTrue(StubServer.await(() -> product.productModel != null));
        product.findViewById(R.id.buttonFavorite).performClick();

        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoritesActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        String name = product.productModel.name;
        assertTrue("the favorite was not listed with the server's data", StubServer.await(() -> StubServer.shows(root, name)));
        return activity;
    }
}
