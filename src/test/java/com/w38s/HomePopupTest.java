/*
 * Both tests sign in and run StartupActivity to get the intent that HomeActivity is built with.
 * The banner test shows home, closes its BannerDialog, then builds a second home from the same
 * intent and checks that no new dialog appeared. The push test gives startup a popup JSON extra,
 * which must reach home's intent and show as a dialog with its message.
 */
package com.w38s;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import app.bluetooth.BannerDialog;
import com.orderkuota.app.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Home's pop-ups: the server's home banner shows once and stays away after the user closes it; a pushed popup shows its message. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupTest {

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        StubServer.signIn();
    }

    @Test
    public void theServersBannerShowsUntilClosed() throws Exception {
        Intent intent = StubServer.awaitNextActivity(Robolectric.buildActivity(StartupActivity.class).setup().get());
        // Only the dialog matters, so the activity itself is not kept.
        Robolectric.buildActivity(HomeActivity.class, intent).setup();
        Dialog banner = ShadowDialog.getLatestDialog();
        assertTrue("the server's banner was not shown", banner instanceof BannerDialog && banner.isShowing());

        banner.findViewById(R.id.close).performClick();
        assertFalse(banner.isShowing());
        Robolectric.buildActivity(HomeActivity.class, intent).setup();
        // Identity check: any dialog the second home showed would replace the latest one.
        assertTrue("a closed banner came back", ShadowDialog.getLatestDialog() == banner);
    }

    @Test
    public void aPushedPopupShowsItsMessageOnHome() throws Exception {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class)
                .putExtra("popup", "{\"title\":\"Promo\",\"message\":\"Diskon pulsa hari ini\"}");
        Intent intent = StubServer.awaitNextActivity(Robolectric.buildActivity(StartupActivity.class, push).setup().get());
        assertTrue("the start did not pass the popup on", intent != null && intent.hasExtra("popup"));
        Robolectric.buildActivity(HomeActivity.class, intent).setup();
        boolean shown = false;
        // Scans every shown dialog, because the popup need not be the latest; |= keeps any match.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown |= dialog.isShowing() && StubServer.shows(dialog.getWindow().getDecorView(), "Diskon pulsa hari ini");
        }
        assertTrue("the popup was not shown", shown);
    }
}
