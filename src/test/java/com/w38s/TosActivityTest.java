/*
 * Checks that the terms screen, and the privacy item of the home drawer, each load the server's
 * text into a WebView. The text is read back through Robolectric's shadow of the last loadData
 * call. The terms test opens TosActivity directly. The privacy test goes from startup to home,
 * selects the drawer item, and waits for the dialog that holds the WebView.
 */
package com.w38s;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.google.android.material.navigation.NavigationView;
import com.orderkuota.app.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Terms of service and privacy policy from the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebSettingsCompat.class)
public class TosActivityTest {

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        StubServer.signIn();
    }

    @Test
    public void theTermsScreenShowsTheServersTerms() throws Exception {
        TosActivity activity = Robolectric.buildActivity(TosActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TosActivity.class)).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        // getLastLoadData stays null until a page is loaded, so it is checked for null before its
        // data is read.
        assertTrue("the server's terms were not loaded", StubServer.await(() -> shadowOf(webView).getLastLoadData() != null
                && shadowOf(webView).getLastLoadData().data.contains("Syarat dan ketentuan layanan")));
    }

    @Test
    public void thePrivacyItemOfTheDrawerShowsTheServersPolicy() throws Exception {
        // Granted before the startup screen runs, so the app sees notification permission as
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Intent intent = StubServer.awaitNextActivity(Robolectric.buildActivity(StartupActivity.class).setup().get());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Clears the dialogs recorded so far, so getLatestDialog can only return one opened by the
        // drawer item.
        ShadowDialog.reset();
        // Calls the selection listener directly with the menu item, without opening the drawer.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.navd_privacy));
        assertTrue("the policy sheet was not shown", StubServer.await(() -> {
            Dialog sheet = ShadowDialog.getLatestDialog();
            // The agree view marks the policy sheet apart from any other dialog home might show.
            return sheet != null && sheet.isShowing() && sheet.findViewById(R.id.agree) != null;
        }));
        WebView webView = ShadowDialog.getLatestDialog().findViewById(R.id.webView);
        assertNotNull(shadowOf(webView).getLastLoadData());
        assertTrue(shadowOf(webView).getLastLoadData().data.contains("Kebijakan privasi"));
    }
}
