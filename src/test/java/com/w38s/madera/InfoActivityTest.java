/*
 * Resolves "/in-app/madera/account-info" through AppStore, checks that it maps to InfoActivity and
 * builds that activity from the intent. It then polls the activity's fragments for an
 * InformationFragment whose pageId is "account-info" until that fragment's WebView has loaded a
 * URL. That URL must end in "/akun/nobu/halaman/account-info".
 */
package com.w38s.madera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import app.model3.AppStore;
import app.web2.InformationFragment;
import com.w38s.StubServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The e-wallet account information against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        // The returned login is not needed; the test only needs the app signed in.
        StubServer.signInAndStart();
    }

    @Test
    public void theAccountTabLoadsTheServersAccountInfoPage() throws Exception {
        Intent route = AppStore.instanceFromContext(RuntimeEnvironment.getApplication()).resolveIntent("/in-app/madera/account-info", "/in-app/madera/account-info");
        AppStore.instance = null;
        assertEquals(InfoActivity.class.getName(), route.getComponent().getClassName());
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class, route).setup().get();
        // One-slot array so the polling lambda can hand the found URL back to the final assert.
        String[] url = new String[1];
        assertTrue("no page loaded", StubServer.await(() -> {
            // Fragments are scanned again on each poll because the information fragment and its
            // WebView may appear only after setup.
            for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof InformationFragment && "account-info".equals(((InformationFragment) f).pageId)) {
                    WebView web = ((InformationFragment) f).webView;
                    // webView is null until the fragment's view exists, and then counts as not
                    // loaded yet.
                    url[0] = web == null ? null : shadowOf(web).getLastLoadedUrl();
                }
            }
            return url[0] != null;
        }));
        // The URL is the failure message, so a wrong path shows what was actually loaded.
        assertTrue(url[0], url[0].endsWith("/akun/nobu/halaman/account-info"));
    }
}
