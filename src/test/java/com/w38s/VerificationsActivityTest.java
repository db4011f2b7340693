/*
 * Tests account verification against StubServer. Each test creates its own user and sets a
 * verification item's state through the stub's /_stub/users/{id}/verification endpoint before
 * building any screen, because the screens read that state from the server. StartupActivity must
 * route an unverified user to VerificationsActivity, and the hub's KTP card must open
 * KtpVerificationActivity. The phone and e-mail lines open their screens; there the code the stub
 * issued, read back with lastCode, is typed digit by digit into the PassCodeView until
 * my_verification reports the item verified.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.orderkuota.app.R;
import com.w38s.passcodeview.PassCodeView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The unverified-account gate, the verification hub and phone / e-mail verification against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class VerificationsActivityTest {

    /**
     * Set per test by unverifiedUser or directly, since setup signs nobody in.
     */
    private JSONObject login;

    /**
     * Only starts the app; each test signs in its own fresh user.
     */
    @Before
    public void startApp() {
        StubServer.startApp();
    }

    /** A fresh signed-in user whose phone or e-mail (type) the server holds as not verified. */
    private void unverifiedUser(String type) throws Exception {
        // The user name joins the type with nanoTime % 1000000, e.g. "phone" + 123456 =
        // "phone123456", so repeated runs get distinct users.
        login = StubServer.keep(StubServer.newUser(type + (System.nanoTime() % 1000000)));
        // The part of the token before ':' is the user id in the stub's path, e.g. "42:abc" gives
        // "/_stub/users/42/verification".
        StubServer.post("/_stub/users/" + login.getString("token").split(":")[0] + "/verification",
                "type=" + type + "&status=rejected");
    }

    /**
     * Reads results.verifications.{type}.verified from my_verification; a missing key throws a
     * JSONException.
     */
    private boolean verified(String type) throws Exception {
        return StubServer.post("/api/v2/my_verification", StubServer.auth(login)).getJSONObject("results")
                .getJSONObject("verifications").getJSONObject(type).getBoolean("verified");
    }

    /**
     * Each digit button is found by a tag equal to that digit, so "4821" clicks the tags "4", "8",
     * "2", "1" in that order.
     */
    private static void type(PassCodeView view, String code) {
        for (char digit : code.toCharArray()) {
            view.findViewWithTag(String.valueOf(digit)).performClick();
        }
    }

    /** Opens the hub and taps the line showing the user's phone or e-mail (type); returns the screen it opens. */
    private Intent tapHubLine(String type) throws Exception {
        // The hub line is located by the server's "data" value for the type, which is the text the
        // hub is expected to display.
        String shown = StubServer.post("/api/v2/my_verification", StubServer.auth(login)).getJSONObject("results")
                .getJSONObject("verifications").getJSONObject(type).getString("data");
        VerificationsActivity hub = Robolectric.buildActivity(VerificationsActivity.class).setup().get();
        // The whole decor view is searched because the line's view id is not used.
        View root = hub.getWindow().getDecorView();
        assertTrue("the hub shows no " + type, StubServer.await(() -> StubServer.shows(root, shown)));
        assertTrue(StubServer.clickText(root, shown));
        Intent next = StubServer.awaitNextActivity(hub);
        assertNotNull("the card opened nothing", next);
        return next;
    }

    @Test
    public void theStartSendsAnUnverifiedUserToVerification() throws Exception {
        unverifiedUser("phone");
        // Startup makes its routing decision from the server, so only the next started activity is
        // inspected.
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("the start routed nowhere", next);
        assertEquals(VerificationsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void ktpCardOpensKtpVerification() throws Exception {
        login = StubServer.keep(StubServer.newUser("ktp" + (System.nanoTime() % 1000000)));
        // Status "required" makes the KTP card display the R.string.required text that is clicked
        // below.
        StubServer.post("/_stub/users/" + login.getString("token").split(":")[0] + "/verification", "type=ktp&status=required");
        VerificationsActivity hub = Robolectric.buildActivity(VerificationsActivity.class).setup().get();
        View card = hub.findViewById(R.id.ktpCard);
        // The search is limited to ktpCard so that a "required" label on another card cannot
        // match.
        assertTrue("the hub shows no KTP card", StubServer.await(() -> StubServer.shows(card, hub.getString(R.string.required))));
        assertTrue(StubServer.clickText(card, hub.getString(R.string.required)));
        Intent next = StubServer.awaitNextActivity(hub);
        assertNotNull("the KTP card opened nothing", next);
        assertEquals(KtpVerificationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void phoneCardOpensPhoneVerificationWhoseCodeVerifiesThePhone() throws Exception {
        unverifiedUser("phone");
        Intent next = tapHubLine("phone");
        assertEquals(PhoneVerificationActivity.class.getName(), next.getComponent().getClassName());
        PhoneVerificationActivity activity = Robolectric.buildActivity(PhoneVerificationActivity.class, next).setup().get();
        // The loading dialog existing and no longer showing marks the send-code request as
        // finished, and only then is a code available.
        assertTrue("no code sent", StubServer.await(() -> activity.loadingDialog != null && !activity.loadingDialog.isShowing()));
        // lastCode fetches the code the stub issued for the given purpose, here "verify_phone".
        type(activity.passCodeView, StubServer.lastCode("verify_phone"));
        // verified throws checked exceptions that the lambda cannot, so they are rethrown as
        // AssertionError and fail the test.
        assertTrue("the phone is not verified", StubServer.await(() -> {
            try {
                return verified("phone");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
    }

    @Test
    public void emailCardOpensEmailVerificationWhoseCodeVerifiesTheEmail() throws Exception {
        unverifiedUser("email");
        Intent next = tapHubLine("email");
        assertEquals(EmailVerificationActivity.class.getName(), next.getComponent().getClassName());
        EmailVerificationActivity activity = Robolectric.buildActivity(EmailVerificationActivity.class, next).setup().get();
        // Same signal as for the phone: the progress dialog closing marks the code as sent.
        assertTrue("no code sent", StubServer.await(() -> activity.progressDialog != null && !activity.progressDialog.isShowing()));
        type(activity.passCodeView, StubServer.lastCode("verify_email"));
        assertTrue("the e-mail is not verified", StubServer.await(() -> {
            try {
                return verified("email");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
    }
}
