/*
 * Robolectric test that signs in, opens InfoActivity and selects its second tab. It waits for a
 * WebView with id webView to record a loaded URL, then fetches that URL from StubServer to check
 * it is the info page.
 */
package com.w38s;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.material.tabs.TabLayout;
import com.orderkuota.app.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The information page: the inbox's second tab opens the server's info page in its web view. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebSettingsCompat.class)
public class InfoPageTest {

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        StubServer.signIn();
    }

    /**
     * Depth-first search of the view tree; returns the first WebView with id webView, or null when
     * there is none.
     */
    private static WebView webViewUnder(View root) {
        if (root instanceof WebView && root.getId() == R.id.webView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView found = webViewUnder(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theInformationTabLoadsTheServersInfoPage() throws Exception {
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class)).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        View root = activity.getWindow().getDecorView();
        // A one-element array lets the lambda store the URL, since captured locals must be
        // effectively final.
        String[] url = new String[1];
        assertTrue("the info page was not loaded", StubServer.await(() -> {
            WebView webView = webViewUnder(root);
            // The assignment runs only once the WebView exists, and it keeps the last URL that
            // view loaded.
            return webView != null && (url[0] = shadowOf(webView).getLastLoadedUrl()) != null;
        }));
        assertTrue("not the server's info page", StubServer.page(url[0]).contains("<h2>Info</h2>"));
    }
}
