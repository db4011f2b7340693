/*
 * Robolectric tests of LoginActivity against StubServer: username and password sign-in, the terms
 * sheet, Google sign-in with no credential service, a wrong password and an OTP retry. Each test
 * builds its own activity and checks outcomes in two places. The first is the next started
 * activity. The second is the token saved in the default shared preferences, which stays empty
 * when login is refused. Setup marks the terms accepted, so only the terms test, which clears that
 * key, sees the sheet.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.orderkuota.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, its terms sheet and Google sign-in up to the credential service against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private SharedPreferences prefs;

    @Before
    public void startApp() {
        StubServer.startApp();
        Context context = RuntimeEnvironment.getApplication();
        // The app's default preferences file, named after the package with _preferences; the
        // assertions read username and token from it.
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("acceptable", true).commit();
    }

    /**
     * Fills both fields and presses login, then returns at once; callers wait for the outcome
     * themselves.
     */
    private LoginActivity typeAndLogin(String username, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.username)).setText(username);
        ((TextView) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.button).performClick();
        return activity;
    }

    @Test
    public void usernameAndPasswordSignInAndReturnToStart() throws Exception {
        LoginActivity activity = typeAndLogin("demo", "demo12345");
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("login opened nothing", next);
        assertEquals(StartupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("demo", prefs.getString("username", ""));
        // Proves the saved token is a real one by using it for an authenticated request.
        assertTrue("the stored token does not authenticate", StubServer.post("/api/v2/get", "auth_username=demo&auth_token="
                + prefs.getString("token", "") + "&requests[0]=account").getBoolean("success"));
    }

    @Test
    public void theTermsFromTheServerAreShownUntilAccepted() throws Exception {
        // Clearing the cached texts makes the activity fetch the terms from the server.
        prefs.edit().remove("acceptable").remove("tos_content").remove("privacy_content").commit();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Fetches the same terms directly to compare them with what the activity loaded.
        String tos = StubServer.post("/api/v2/register-terms", "").getJSONObject("tos").getString("content");
        assertTrue("the terms were not loaded", StubServer.await(() -> tos.equals(activity.tosContent)));
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View agree = sheet.findViewById(R.id.agree);
        assertTrue("agree enabled before the page showed", !agree.isEnabled());
        // the WebView engine's part: the page has finished loading
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, "about:blank");
        agree.performClick();
        assertTrue(prefs.getBoolean("acceptable", false));
        assertTrue("the sheet stayed", !sheet.isShowing());
    }

    @Test
    public void googleSignInReachesTheCredentialServiceAndShowsItsRefusal() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // a device whose platform has no credential service: the library's credential manager answers with its refusal
        Context base = activity;
        // Unwraps every ContextWrapper layer to reach the base context, whose shadow owns the
        // system services.
        while (base instanceof ContextWrapper) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        ((ShadowContextImpl) Shadow.extract(base)).removeSystemService(Context.CREDENTIAL_SERVICE);
        activity.findViewById(R.id.google).performClick();
        assertTrue("the refusal was not shown", StubServer.await(() -> ShadowToast.getTextOfLatestToast() != null));
        // A refused sign-in must neither open a screen nor store a token.
        assertNull("a refused sign-in opened a screen", shadowOf(activity).getNextStartedActivity());
        assertEquals("", prefs.getString("token", ""));
    }

    @Test
    public void aWrongPasswordShowsTheServerMessageAndSignsNobodyIn() throws Exception {
        LoginActivity activity = typeAndLogin("demo", "wrongpass1");
        // Asks the server for the refusal message with the same credentials, so the test does not
        // hard-code it.
        String message = StubServer.post("/api/v2/login", "username=demo&password=wrongpass1").getString("message");
        assertTrue("the refusal was not shown", StubServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && StubServer.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message)));
        assertNull("a refused login opened a screen", shadowOf(activity).getNextStartedActivity());
        assertEquals("", prefs.getString("token", ""));
    }

    @Test
    public void aWrongOtpCodeIsRefusedAndTheRightOneThenSignsIn() throws Exception {
        String username = "otw" + (System.nanoTime() % 100000);
        org.json.JSONObject login = StubServer.newUser(username);
        // Turns on the OTP preference, so this user's login asks for a code.
        StubServer.post("/api/v2/get", StubServer.auth(login)
                + "&requests[preferences][action]=set&requests[preferences][key]=otp&requests[preferences][value]=true");
        LoginActivity activity = typeAndLogin(username, "pass12345");
        assertTrue("no OTP sheet", StubServer.await(() -> activity.passCodeView != null));
        String code = StubServer.lastCode("login");
        // The wrong code differs from the right one in its first digit only: 482913 becomes
        // 982913, and 912345 becomes 112345.
        String wrong = code.startsWith("9") ? "1" + code.substring(1) : "9" + code.substring(1);
        for (char digit : wrong.toCharArray()) {
            // Each key of the pass code view is found by its digit, used as the tag.
            activity.passCodeView.findViewWithTag(String.valueOf(digit)).performClick();
        }
        // A toast with the progress dialog gone marks the refused attempt as finished, before the
        // right code is typed.
        assertTrue("the wrong code was not refused", StubServer.await(() -> ShadowToast.getLatestToast() != null
                && !activity.progressDialog.isShowing()));
        assertNull("a wrong code signed in", shadowOf(activity).getNextStartedActivity());
        // The same view takes the right code, so a refusal must leave it usable.
        for (char digit : code.toCharArray()) {
            activity.passCodeView.findViewWithTag(String.valueOf(digit)).performClick();
        }
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("the right code after a wrong one signed nobody in", next);
        assertEquals(StartupActivity.class.getName(), next.getComponent().getClassName());
    }
}
