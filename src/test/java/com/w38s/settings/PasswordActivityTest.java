/*
 * Signs in a fresh user, fills the three password fields of the change screen and taps its button.
 * It then checks three things against the stub server: the screen finishes, the new password signs
 * in, and the token saved in the default preferences authenticates.
 */
package com.w38s.settings;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.orderkuota.app.R;
import com.w38s.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Change password against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {

    private JSONObject login;

    @Before
    public void signIn() throws Exception {
        StubServer.startApp();
        // The suffix is nanoTime modulo 1000000, for example "pw482913", so each run signs up a
        // user name that is unlikely to be taken already.
        login = StubServer.keep(StubServer.newUser("pw" + (System.nanoTime() % 1000000)));
    }

    @Test
    public void theNewPasswordIsSavedAndTheNewTokenKept() throws Exception {
        PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.password1)).setText("pass12345");
        ((TextView) activity.findViewById(R.id.password2)).setText("newpass678");
        ((TextView) activity.findViewById(R.id.password3)).setText("newpass678");
        activity.findViewById(R.id.button).performClick();
        assertTrue("the screen stayed open", StubServer.await(activity::isFinishing));
        assertTrue("the new password does not sign in", StubServer.post("/api/v2/login",
                "username=" + login.getString("username") + "&password=newpass678").getBoolean("success"));
        Context context = RuntimeEnvironment.getApplication();
        // The package name plus "_preferences" is the file that the default shared preferences
        // use; it is read here as where the screen must have saved the new token.
        String token = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getString("token", "");
        assertTrue("the kept token does not authenticate", StubServer.post("/api/v2/get", "auth_username="
                + login.getString("username") + "&auth_token=" + token + "&requests[0]=account").getBoolean("success"));
    }
}
