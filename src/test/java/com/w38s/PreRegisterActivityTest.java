/*
 * Checks the e-mail step of sign-up. The login screen's register button opens pre-registration,
 * and a fresh address is submitted. Once the code sheet appears, its digit keys are tapped with
 * the code the stub server recorded for that address. The screen this leads to must be
 * registration, carrying the same address and a non-empty token.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.orderkuota.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pre-registration, reached from the login screen, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PreRegisterActivityTest {

    @Before
    public void startApp() {
        StubServer.startApp();
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("acceptable", true).commit();
    }

    @Test
    public void theEmailConfirmedByItsCodeGoesOnToRegistration() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        Intent intent = StubServer.awaitNextActivity(login);
        assertNotNull("register opened nothing", intent);
        PreRegisterActivity activity = Robolectric.buildActivity(PreRegisterActivity.class, intent).setup().get();
        String email = "pre" + (System.nanoTime() % 1000000) + "@example.test";
        ((TextView) activity.findViewById(R.id.email)).setText(email);
        activity.findViewById(R.id.button).performClick();
        // The test treats a non-null passCodeView as the code sheet having opened.
        assertTrue("no code sheet", StubServer.await(() -> activity.passCodeView != null));
        // Each key is found by its tag, the digit as a string, so a code such as "4821" clicks the
        // keys tagged "4", "8", "2" and "1" in that order.
        for (char digit : StubServer.lastCode("register_email").toCharArray()) {
            activity.passCodeView.findViewWithTag(String.valueOf(digit)).performClick();
        }
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("the code opened nothing", next);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(email, next.getStringExtra("email"));
        // Only non-emptiness is checked, since the token's value comes from the server and is not
        // known to the test.
        assertTrue("no registration token", !next.getStringExtra("token").isEmpty());
    }
}
