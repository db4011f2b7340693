package com.w38s;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.orderkuota.app.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Favorite products (job O3): a product hearted in its details is listed, with the server's data, among the favorites. */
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
        Intent details = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("id", 201);
        ProductDetailsActivity product = Robolectric.buildActivity(ProductDetailsActivity.class, details).setup().get();
        assertTrue(StubServer.await(() -> product.productModel != null));
        product.findViewById(R.id.buttonFavorite).performClick();

        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoritesActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        String name = product.productModel.name;
        assertTrue("the favorite was not listed with the server's data", StubServer.await(() -> StubServer.shows(root, name)));
    }
}
