/*
 * Tests WebViewActivity, which receives its page in the "url" extra, with ShadowWebSettingsCompat
 * installed. The shadowed WebView records the last loaded URL and the JavaScript interface
 * registered as "w38s", so the tests call bridge methods directly instead of running page script.
 * The cases are: an account page loaded for the signed-in user whose bridge opens transaction
 * details; toolbar titles set from a non-main thread; a look-alike host handed to ACTION_VIEW
 * without loading; and a file chooser where a video over 5 MB passes through a conversion dialog
 * and returns a file: URI.
 */
package com.w38s;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import app.model3.AppStore;
import app.listeners.WebViewToolbarBridge;
import app.network.JsBridge;
import com.orderkuota.app.R;
import java.io.File;
import java.nio.file.Files;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The in-app web view: it opens an account page of the server signed in, and the page's JS calls to the native bridge open screens;
 * a video over 5 MB picked for the support page's file input goes through the conversion dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebSettingsCompat.class)
public class WebViewActivityTest {

    private JSONObject login;

    /**
     * Signs in and starts the app before each test; only the first test uses the login.
     */
    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signInAndStart();
    }

    @Test
    public void anAccountPageOpensSignedInAndCallsTheBridgeToOpenATransaction() throws Exception {
        // A real order gives the account page a transaction to show under "Transaksi #" and its
        // id.
        int trx = StubServer.order(login, 102, "081234567890", "balance");
        String url = AppStore.getBaseHost() + "/akun/riwayat-transaksi/view/" + trx;
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url)).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        // Null here would mean the activity never called loadUrl.
        assertNotNull("the server page was not loaded", shadowOf(webView).getLastLoadedUrl());
        // The stub page at the loaded URL must contain the order's heading, which the test takes
        // as proof that the URL was opened signed in.
        assertTrue("the page did not open signed in", StubServer.page(shadowOf(webView).getLastLoadedUrl()).contains("Transaksi #" + trx));
        JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("w38s");
        assertNotNull("no bridge registered for the page", bridge);
        // The id 7 differs from trx, so the extra checked below can only come from this call's
        // argument.
        bridge.transactionDetailsPage(7);
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("the bridge opened no screen", next);
        assertEquals(TransactionDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("id", 0));
    }

    @Test
    public void theAccountPageSetsTheToolbarTitlesFromItsScriptThread() throws Exception {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", AppStore.getBaseHost() + "/akun")).setup().get();
        WebViewToolbarBridge bridge = (WebViewToolbarBridge) shadowOf((WebView) activity.findViewById(R.id.webView)).getJavascriptInterface("w38s");
        // One-slot array so the thread can hand back any throwable; it is read after join.
        Throwable[] failed = new Throwable[1];
        // A page's script calls the bridge on the web view's own thread, not the main one.
        Thread script = new Thread(() -> {
            try {
                bridge.setToolbarTitle("Akun");
                bridge.setToolbarSubTitle("Riwayat");
            } catch (Throwable e) {
                failed[0] = e;
            }
        });
        script.start();
        // join makes sure both calls finished and their failure, if any, is visible before the
        // assert.
        script.join();
        assertNull(failed[0]);
        // The titles are polled because they may be applied later on the main thread;
        // contentEquals compares the CharSequence values.
        assertTrue("the titles were not set", StubServer.await(() -> "Akun".contentEquals(activity.toolbar.getTitle())
                && "Riwayat".contentEquals(activity.toolbar.getSubtitle())));
    }

    @Test
    public void aHostThatOnlyEndsLikeATrustedOneOpensOutsideTheApp() throws Exception {
        // The host only resembles a trusted one, so the activity must hand the URL to an
        // ACTION_VIEW intent instead of loading it.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://xvendor.example/akun")).setup().get();
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("the page was not handed outside", next);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://xvendor.example/akun", next.getDataString());
        // No in-app load at all: the last loaded URL stays null.
        assertEquals(null, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aVideoPickedOnTheSupportPageReachesItsFileInputThroughTheConversionDialogWhenOver5Mb() throws Exception {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://cs.shop.example/chat")).setup().get();
        // Creates the FileProvider for the "com.orderkuota.app.provider" authority, so the
        // content: URIs made by getUriForFile can be opened.
        Robolectric.buildContentProvider(FileProvider.class).create(activity.getPackageManager()
                .resolveContentProvider("com.orderkuota.app.provider", PackageManager.GET_META_DATA));
        // Maps the mp4 extension to video/mp4 so the picked file's type can be resolved.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");

        // Holder the chooser callback writes into; reset to null between the two picks.
        Uri[][] got = new Uri[1][];
        // 1,000,000 bytes is under 5 MB, so the same URI must come back and no dialog may appear.
        Uri small = video(activity, "small.mp4", 1_000_000);
        pick(activity, small, got);
        assertArrayEquals("a small video is not handed over as it is", new Uri[]{small}, got[0]);
        assertNull(ShadowDialog.getLatestDialog());

        got[0] = null;
        // 6,000,000 bytes is over 5 MB under either reading of 5 MB (5,000,000 or 5,242,880
        // bytes), so the conversion dialog must show.
        pick(activity, video(activity, "big.mp4", 6_000_000), got);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no conversion dialog", dialog != null && dialog.isShowing());
        assertTrue("the video did not reach the page", StubServer.await(() -> got[0] != null));
        // The "file" scheme tells the converted copy apart from the content: URI that was picked.
        assertEquals("not the converted copy", "file", got[0][0].getScheme());
        // The dialog must be closed once the copy has reached the page.
        assertFalse(dialog.isShowing());
    }

    /**
     * Writes a zero-filled file of the given size into the cache dir; only its size matters for
     * the 5 MB threshold.
     */
    private static Uri video(WebViewActivity activity, String name, int size) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), new byte[size]);
        return FileProvider.getUriForFile(activity, "com.orderkuota.app.provider", file);
    }

    /** What the page's file input does: the web view asks the chrome client for a file, and the user picks the video. */
    private static void pick(WebViewActivity activity, Uri video, Uri[][] got) {
        WebView webView = activity.findViewById(R.id.webView);
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> got[0] = value, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"video/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"); }
        });
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(video));
    }
}
