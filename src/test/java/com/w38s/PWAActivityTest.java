/*
 * Checks PWAActivity against the stub server. For an app id the server lists, the bundle is
 * downloaded and unzipped under the app's files, and WebViewActivity is started with the page's
 * content and directory. For an id the server does not list, nothing is opened and the activity
 * finishes.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The offline web app: its bundle is downloaded from the server, unzipped and opened in the web view. */
@RunWith(RobolectricTestRunner.class)
public class PWAActivityTest {

    @Test
    public void theServersBundleIsDownloadedUnzippedAndOpened() throws Exception {
        StubServer.startApp();
        StubServer.signInAndStart();
        PWAActivity activity = Robolectric.buildActivity(PWAActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PWAActivity.class).putExtra("id", "kasir")).setup().get();
        // The web view is started only after the download and unzip, so the test waits for it.
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("the bundle was not opened", next);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("content").contains("Kasir offline versi 2"));
        // The content's base points at the same kasir/2 path it is served from, so the page's
        // relative links resolve inside the bundle.
        assertTrue(next.getStringExtra("content").contains("<base href=\"https://appassets.androidplatform.net/kasir/2/\" />"));
        assertEquals("kasir/2", next.getStringExtra("directory"));
        // Files are unzipped under filesDir in a kasir/2 directory, the same value passed as
        // directory.
        assertTrue("the bundle's script was not unzipped", new File(activity.getFilesDir(), "kasir/2/app.js").isFile());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAppTheServerDoesNotListIsNotOpened() throws Exception {
        StubServer.startApp();
        StubServer.signInAndStart();
        PWAActivity activity = Robolectric.buildActivity(PWAActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PWAActivity.class).putExtra("id", "tidak-ada")).setup().get();
        // The activity is already finishing right after setup, before anything is downloaded.
        assertTrue(activity.isFinishing());
        assertEquals(null, StubServer.awaitNextActivity(activity));
    }
}
