/*
 * Follows a Home product section's "view more" into the product choices list. It checks the list's
 * paging, that a product opens its details, and the favorite heart. Setup signs a user in on the
 * stub server and grants the notification permission. openChoices starts at the startup screen and
 * follows it to Home. It waits for a live view-more button, taps it, and waits for the list to
 * show a known product. Both tests share that path and then act on the first row of the list's
 * RecyclerView.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import app.model3.Product;
import com.orderkuota.app.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Product choices: a home product section's "view more" lists its products from the server, scrolling to the end loads the next page; one opens its details. */
@RunWith(RobolectricTestRunner.class)
public class ProductChoicesActivityTest {

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        StubServer.signIn();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** The shown "view more" button under root that does something. */
    private static View viewMore(View root) {
        // All three conditions must hold: the id, being on screen, and having a click listener. A
        // hidden or inert view with the same id is passed over.
        if (root.getId() == R.id.viewMore && root.isShown() && root.hasOnClickListeners()) {
            return root;
        }
        // The search is depth-first in child order and returns the first match, so when several
        // buttons qualify, the earliest in the view tree is used.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewMore(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the home product section's "view more" until its products are listed. */
    private static ProductChoicesActivity openChoices() throws Exception {
        // StartupActivity is built only to capture the intent it starts; Home is built from that
        // intent.
        Intent intent = StubServer.awaitNextActivity(Robolectric.buildActivity(StartupActivity.class).setup().get());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        View homeRoot = home.getWindow().getDecorView();
        assertTrue("the section's view-more button was not shown", StubServer.await(() -> viewMore(homeRoot) != null));
        // The button is searched for again here because the await lambda only tests the result and
        // does not keep it.
        viewMore(homeRoot).performClick();
        Intent choices = StubServer.awaitNextActivity(home);
        assertNotNull("view more opened nothing", choices);
        assertEquals(ProductChoicesActivity.class.getName(), choices.getComponent().getClassName());

        ProductChoicesActivity activity = Robolectric.buildActivity(ProductChoicesActivity.class, choices).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue("the server's products were not listed", StubServer.await(() -> StubServer.shows(root, "Pulsa 5.000")));
        return activity;
    }

    @Test
    public void viewMoreListsTheSectionsProductsAndOneOpensItsDetails() throws Exception {
        ProductChoicesActivity activity = openChoices();
        // The test expects ten items after the first load and eleven after scrolling, so the
        // eleventh product must arrive as a further page.
        assertEquals("a first page of the section's eleven products", 10, activity.adapter.getItemCount());
        NestedScrollView scroll = activity.findViewById(R.id.nestedScrollView);
        // Scrolling to the content height minus the viewport height brings the content's bottom
        // into view, the furthest the scroll view can go. For example, 2400 px of content in a
        // 1600 px view scrolls to 800.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        assertTrue("scrolling down loaded no next page", StubServer.await(() -> activity.adapter.getItemCount() == 11));
        assertTrue(StubServer.clickText(activity.recyclerView.getLayoutManager().findViewByPosition(0), "Pulsa 5.000"));
        Intent details = StubServer.awaitNextActivity(activity);
        assertNotNull("the product opened nothing", details);
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The first row is the 5.000 product, whose id on the stub server the test expects to be
        // 101.
        assertEquals(101, ((Product) details.getSerializableExtra("productModel")).id);
    }

    @Test
    public void aProductHeartedInTheListIsAmongTheFavorites() throws Exception {
        ProductChoicesActivity activity = openChoices();
        View heart = activity.recyclerView.getLayoutManager().findViewByPosition(0).findViewById(R.id.buttonFavorite);
        // Visibility is asserted before tapping because performClick fires the listener even on a
        // hidden view, and the test would then pass for the wrong reason.
        assertTrue("a product that is no favorite shows no favorite button", heart.isShown());
        heart.performClick();
        // Favorites is built fresh from a plain intent after the tap, so what it lists comes from
        // whatever the tap stored.
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoritesActivity.class)).setup().get();
        View root = favorites.getWindow().getDecorView();
        assertTrue("the hearted product is not among the favorites", StubServer.await(() -> StubServer.shows(root, "Pulsa 5.000")));
    }
}
