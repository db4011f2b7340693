package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import app.model3.AppStore;
import app.network.JsBridge;
import com.orderkuota.app.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The in-app web view (job N8): it opens a page of the server and the page's JS calls to the native bridge open screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebSettingsCompat.class)
public class WebViewActivityTest {

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        StubServer.signInAndStart();
    }

    @Test
    public void aPageOfTheServerCallsTheBridgeToOpenATransaction() throws Exception {
        String url = AppStore.getBaseHost() + "/akun/transaksi";
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url)).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertNotNull("the server page was not loaded", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("transaksi"));
        JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("w38s");
        assertNotNull("no bridge registered for the page", bridge);
        bridge.transactionDetailsPage(7);
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("the bridge opened no screen", next);
        assertEquals(TransactionDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("id", 0));
    }

    @Test
    public void aHostThatOnlyEndsLikeATrustedOneOpensOutsideTheApp() throws Exception {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://xvendor.example/akun")).setup().get();
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("the page was not handed outside", next);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://xvendor.example/akun", next.getDataString());
        assertEquals(null, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
