/*
 * Tests the registration form as it is reached after the e-mail step. fillForm confirms a fresh
 * address with the stub server directly and builds the form from that e-mail and token.
 * sendPhoneCode then walks the channel-choice dialog to the code sheet. One test completes sign-up
 * with the code the server recorded. It then checks that the startup screen follows, the username
 * is saved in the default preferences, and the account logs in with a verified phone. The other
 * test only checks which channel value the chosen card sends.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.orderkuota.app.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Registration, opened as pre-registration opens it (e-mail and its confirmed token), against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void startApp() {
        StubServer.startApp();
    }

    @Test
    public void theFormWithThePhonesCodeCreatesTheAccountVerifiedAndSignsIn() throws Exception {
        String username = "reg" + (System.nanoTime() % 1000000);
        // The prefix plus a random tail makes the phone number distinct per run; see fillForm.
        RegisterActivity activity = fillForm(username, "0813");
        // registering asks the phone's code first
        sendPhoneCode(activity, "Register", "SMS");
        // The "SMS" card is expected to send the channel value "sms".
        assertEquals("sms", StubServer.lastSent("register_phone", "channel"));
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.otp_view)).setText(StubServer.lastCode("register_phone"));
        // Typing the recorded code is expected to confirm it; a non-null verificationCode is the
        // sign the test waits for.
        assertTrue("the code was not confirmed", StubServer.await(() -> activity.verificationCode != null));
        // Register is tapped a second time, now with the code confirmed, to submit the form.
        assertTrue(StubServer.clickText(activity.getWindow().getDecorView(), "Register"));
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("registration opened nothing", next);
        assertEquals(StartupActivity.class.getName(), next.getComponent().getClassName());
        Context context = RuntimeEnvironment.getApplication();
        // The username is read from the default preferences file, under the same name the other
        // tests write to.
        assertEquals(username, context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getString("username", ""));
        // Logging in with the password typed into the form proves the account exists with that
        // password.
        JSONObject login = StubServer.post("/api/v2/login", "username=" + username + "&password=regpass123").getJSONObject("results");
        assertTrue("the phone is not verified", StubServer.post("/api/v2/my_verification", StubServer.auth(login))
                .getJSONObject("results").getJSONObject("verifications").getJSONObject("phone").getBoolean("verified"));
    }

    @Test
    public void thePhonesCodeGoesThroughTheChosenChannel() throws Exception {
        RegisterActivity activity = fillForm("rwa" + (System.nanoTime() % 1000000), "0814");
        sendPhoneCode(activity, "Verify", "WhatsApp");
        // The WhatsApp card is expected to send "wa" as the channel.
        assertEquals("wa", StubServer.lastSent("register_phone", "channel"));
    }

    /** Taps the form's button and the channel whose card shows the text, as the user picks it, then Next; waits for the code sheet. */
    private static void sendPhoneCode(RegisterActivity activity, String button, String channel) throws Exception {
        assertTrue("no " + button + " button", StubServer.clickText(activity.getWindow().getDecorView(), button));
        // The help2 view identifies the channel-choice dialog, so the wait ignores any earlier
        // dialog.
        assertTrue("no verification choice", StubServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.help2) != null));
        View choice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue("no " + channel + " card", StubServer.clickText(choice, channel));
        assertTrue("no next button", StubServer.clickText(choice, "Next"));
        // After Next, the latest dialog is expected to be the code sheet holding otp_view.
        assertTrue("no code sheet", StubServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.otp_view) != null));
    }

    /** The registration form as the e-mail's confirmed code opens it, filled in with the name and a phone of the prefix. */
    private static RegisterActivity fillForm(String username, String phonePrefix) throws Exception {
        String email = username + "@example.test";
        // The first pre-register call, with the e-mail alone, returns the token. The second sends
        // the token back with the code the server recorded for register_email, confirming the
        // address.
        String token = StubServer.post("/api/v2/pre-register", "email=" + email).getJSONObject("results").getString("token");
        StubServer.post("/api/v2/pre-register", "email=" + email + "&token=" + token + "&code=" + StubServer.lastCode("register_email"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("email", email).putExtra("token", token);
        // The phone set below is the prefix plus an eight-digit number: ten million plus a
        // remainder below ten million. For example, 0813 and a remainder of 2345678 give
        // 081312345678.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        // The condition already holds, so this call is made for await's own work rather than to
        // wait on anything.
        StubServer.await(() -> true);
        ((TextView) activity.findViewById(R.id.username)).setText(username);
        ((TextView) activity.findViewById(R.id.phoneNumber)).setText(phonePrefix + (10000000 + System.nanoTime() % 10000000));
        ((TextView) activity.findViewById(R.id.password)).setText("regpass123");
        return activity;
    }
}
