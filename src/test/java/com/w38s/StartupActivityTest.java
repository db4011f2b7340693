package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;


import app.model3.AppStore;
import com.google.firebase.FirebaseApp;
import com.squareup.picasso.PicassoProvider;
import java.net.HttpURLConnection;
import java.time.Duration;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start (job A1) against the stub server that .ci/run starts (api.base_url, set in pom.xml). */
@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    /** Runs the main looper (and its clock) until the activity starts another one, as the background replies arrive. */
    static Intent awaitNextActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Signs the stub server's demo user in over HTTP, as LoginActivity does. */
    static JSONObject stubLogin() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppStore.getBaseHost() + "/api/v2/login").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write("username=demo&password=demo12345".getBytes(StandardCharsets.UTF_8));
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(scanner.next());
        }
    }

    /** What FirebaseInitProvider and PicassoProvider do at the app's start (Robolectric starts no content provider). */
    @Before
    public void startFirebase() {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(PicassoProvider.class);
        AppStore.instance = null;
    }

    @Test
    public void withoutSessionTheStartOpensLogin() throws Exception {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Intent next = awaitNextActivity(activity);
        assertNotNull("the start routed nowhere", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withSessionTheStartLoadsTheConfigAndOpensHome() throws Exception {
        JSONObject login = stubLogin().getJSONObject("results");
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("username", login.getString("username")).putString("token", login.getString("token")).commit();
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Intent next = awaitNextActivity(activity);
        assertNotNull("the start routed nowhere", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
