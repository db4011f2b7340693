/*
 * Drives the forgot-password flow end to end under Robolectric. The login screen's link opens the
 * reset screen. Submitting the username of a fresh stub-server user must lead back to login. The
 * password the server recorded as sent must then sign that user in. Setup starts the app against
 * the stub server and marks the default preferences as accepted before any screen is built.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.orderkuota.app.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Forgot password, reached from the login screen, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {

    @Before
    public void startApp() {
        StubServer.startApp();
        Context context = RuntimeEnvironment.getApplication();
        // The file name matches the default shared preferences name. commit() writes
        // synchronously, so the flag is already stored when the login screen is built below.
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("acceptable", true).commit();
    }

    @Test
    public void aNewPasswordIsSentAndLoginOpens() throws Exception {
        // The nanosecond clock modulo a million gives a suffix of at most six digits, so users
        // from separate runs are unlikely to share a name; for example 123456789012 % 1000000 is
        // 789012, giving "fp789012".
        JSONObject user = StubServer.newUser("fp" + (System.nanoTime() % 1000000));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_password).performClick();
        Intent intent = StubServer.awaitNextActivity(login);
        assertNotNull("forgot password opened nothing", intent);
        PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.username)).setText(user.getString("username"));
        activity.findViewById(R.id.button).performClick();
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("the reset opened nothing", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // This login succeeds only if the reset changed the stored password to the value the
        // server reports as sent, so it checks both the sending and the change.
        assertTrue("the sent password does not sign in", StubServer.post("/api/v2/login", "username="
                + user.getString("username") + "&password=" + StubServer.lastSent("forgot_password", "password")).getBoolean("success"));
    }
}
