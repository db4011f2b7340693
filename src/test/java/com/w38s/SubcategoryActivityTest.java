/*
 * Drives the app from startup through the home screen to a sub-category list and on to an order
 * screen, against the stub server, which is started and signed in before each test. rowOf finds a
 * tappable row by its text so the test can tap it the way a user would. At each step the test
 * waits for the server's data to render, taps, and then checks the intent that the tap produced.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sub-categories: a home category with sub-categories from the server opens them, and one opens its order page. */
@RunWith(RobolectricTestRunner.class)
public class SubcategoryActivityTest {

    @Before
    public void startApp() throws Exception {
        // The app is started first and the user signed in second, so each test begins with a
        // running app and a signed-in user.
        StubServer.startApp();
        StubServer.signIn();
    }

    /** The shown view whose TextView child holds the text: the row a user taps. */
    private static View rowOf(View root, String text) {
        // Only a shown, clickable ViewGroup counts as a row, so a bare label or a hidden copy of
        // the same text is passed over and the search goes on into its children.
        if (root instanceof ViewGroup && root.isShown() && root.hasOnClickListeners()) {
            if (StubServer.shows(root, text)) {
                return root;
            }
        }
        // The search is depth-first in child order, so the first clickable match wins: an outer
        // clickable container that also shows the text is returned before the rows inside it.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View row = rowOf(((ViewGroup) root).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    @Test
    public void aHomeCategoryOpensItsSubcategoriesAndOneOpensItsOrderPage() throws Exception {
        // The startup screen hands over to home, and its next-activity intent is reused so that
        // home opens with whatever extras startup gave it.
        Intent intent = StubServer.awaitNextActivity(Robolectric.buildActivity(StartupActivity.class).setup().get());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        View homeRoot = home.getWindow().getDecorView();
        assertTrue("the server's category was not shown", StubServer.await(() -> rowOf(homeRoot, "Pulsa & Data") != null));
        // The row is looked up again because await only reports whether the condition held.
        rowOf(homeRoot, "Pulsa & Data").performClick();
        Intent sub = StubServer.awaitNextActivity(home);
        assertNotNull("the category opened nothing", sub);
        assertEquals(SubcategoryActivity.class.getName(), sub.getComponent().getClassName());

        SubcategoryActivity activity = Robolectric.buildActivity(SubcategoryActivity.class, sub).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue("the sub-categories were not shown", StubServer.await(() -> rowOf(root, "Paket Data") != null));
        rowOf(root, "Paket Data").performClick();
        Intent order = StubServer.awaitNextActivity(activity);
        assertNotNull("the sub-category opened nothing", order);
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        // The order screen must receive key "data" for the tapped "Paket Data" row.
        assertEquals("data", order.getStringExtra("key"));
    }
}
