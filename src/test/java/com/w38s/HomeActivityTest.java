/*
 * Both tests sign in, run StartupActivity until it starts the next screen, and build HomeActivity
 * from that intent, so home gets whatever extras startup passes on. The first waits for the
 * account name in the drawer header and for section and product texts. The second checks that one
 * category is hidden behind the "other" cell, and that the sheet it opens lists it and closes.
 */
package com.w38s;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.orderkuota.app.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home dashboard against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void startApp() {
        StubServer.startApp();
    }

    @Test
    public void homeShowsTheAccountAndTheServerSections() throws Exception {
        StubServer.signIn();
        Intent intent = StubServer.awaitNextActivity(Robolectric.buildActivity(StartupActivity.class).setup().get());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue("the account never reached the drawer header",
                StubServer.await(() -> activity.navHeaderName.getText().toString().equals("Demo User")));
        assertTrue("the main page sections were not shown", StubServer.await(() -> StubServer.shows(root, "Produk Terlaris")));
        assertTrue("the products of the section were not shown", StubServer.await(() -> StubServer.shows(root, "Pulsa 5.000")));
    }

    @Test
    public void theOtherCellOfACategorySectionListsAllItsCategoriesInASheet() throws Exception {
        StubServer.signIn();
        Intent intent = StubServer.awaitNextActivity(Robolectric.buildActivity(StartupActivity.class).setup().get());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // One await holds all three: the first category shown, the second absent, then the click;
        // && short-circuits, so the other cell is clicked only once the first two hold.
        assertTrue("no other cell", StubServer.await(() -> StubServer.shows(root, "Pulsa & Data") && !StubServer.shows(root, "Listrik & E-Money")
                && StubServer.clickText(root, activity.getString(R.string.other))));
        assertTrue("the sheet does not list the hidden category", StubServer.await(() -> ShadowDialog.getLatestDialog() != null
                && StubServer.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Listrik & E-Money")));
        // sClose closes the sheet, after which the latest dialog must stop showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.sClose).performClick();
        assertTrue("the sheet does not close", StubServer.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }
}
