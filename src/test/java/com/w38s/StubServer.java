package com.w38s;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model3.AppStore;
import com.google.firebase.FirebaseApp;
import com.squareup.picasso.PicassoProvider;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the job tests share: the stub server that .ci/run starts (api.base_url, set in pom.xml) and a main-looper pump. */
public final class StubServer {

    private StubServer() {
    }

    /** What FirebaseInitProvider and PicassoProvider do at the app's start (Robolectric starts no content provider); AppStore is a static singleton that outlives a test. */
    public static void startApp() {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(PicassoProvider.class);
        AppStore.instance = null;
    }

    /** POSTs a urlencoded form to the stub server and returns its JSON reply. */
    public static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppStore.getBaseHost() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(scanner.next());
        }
    }

    /** What a web view shows for the URL it loads: the page, after a redirect that sets a cookie (the auto-login) is followed with it. */
    public static String page(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        if (connection.getResponseCode() == 302) {
            String cookie = connection.getHeaderField("Set-Cookie");
            connection = (HttpURLConnection) new URL(connection.getHeaderField("Location")).openConnection();
            connection.setRequestProperty("Cookie", cookie == null ? "" : cookie.split(";")[0]);
        }
        try (Scanner scanner = new Scanner(connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream(), "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /** The newest code the stub server sent out (e-mail, SMS) for the purpose, e.g. "login" or "verify_phone". */
    public static String lastCode(String purpose) throws Exception {
        return lastSent(purpose, "code");
    }

    /** A field ("code", "pin", "password") of the newest outbox message of the purpose, or null. */
    public static String lastSent(String purpose, String field) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppStore.getBaseHost() + "/_stub/outbox").openConnection();
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            org.json.JSONArray outbox = new org.json.JSONArray(scanner.next());
            for (int i = outbox.length() - 1; i >= 0; i--) {
                if (purpose.equals(outbox.getJSONObject(i).optString("purpose"))) {
                    return outbox.getJSONObject(i).getString(field);
                }
            }
        }
        return null;
    }

    /** Registers a fresh user over HTTP (e-mail and phone confirmed by their codes), password pass12345; returns its login results. */
    public static JSONObject newUser(String username) throws Exception {
        return newUser(username, "");
    }

    /** As newUser, registered with the referral (the username of the user who brought it). */
    public static JSONObject newUser(String username, String referral) throws Exception {
        String email = username + "@example.test";
        String phone = "0812" + (100000000 + System.nanoTime() % 100000000);
        String token = post("/api/v2/pre-register", "email=" + email).getJSONObject("results").getString("token");
        post("/api/v2/pre-register", "email=" + email + "&token=" + token + "&code=" + lastCode("register_email"));
        String phoneToken = post("/api/v2/pre-register", "phone=" + phone + "&type=sms").getJSONObject("results").getString("token");
        post("/api/v2/pre-register", "phone=" + phone + "&type=sms&token=" + phoneToken + "&code=" + lastCode("register_phone"));
        post("/api/v2/register", "username=" + username + "&email=" + email + "&phone=" + phone
                + "&password=pass12345&token=" + token + "&phoneToken=" + phoneToken + "&referral=" + referral);
        return post("/api/v2/login", "username=" + username + "&password=pass12345").getJSONObject("results");
    }

    /** Signs the demo user in over HTTP and stores the session where the app keeps it, as LoginActivity does. */
    public static JSONObject signIn() throws Exception {
        return keep(post("/api/v2/login", "username=demo&password=demo12345").getJSONObject("results"));
    }

    /** Stores the login results as the app's session, as LoginActivity does. */
    public static JSONObject keep(JSONObject login) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("username", login.getString("username")).putString("token", login.getString("token")).commit();
        AppStore.instance = null;
        return login;
    }

    /** Runs the start (StartupActivity) until it opens the next screen, so the config, catalog and payments are cached as at the app's start. */
    public static void loadConfig() throws InterruptedException {
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        if (awaitNextActivity(startup) == null) {
            throw new AssertionError("the start loaded no config");
        }
        AppStore.instance = null;
    }

    /** Signs in and runs the start until it opens Home, so the config, payments and menus the app caches at its start are in place. */
    public static JSONObject signInAndStart() throws Exception {
        JSONObject login = signIn();
        loadConfig();
        return login;
    }

    /** Places an order over HTTP as the app's checkout does; returns the transaction id. */
    public static int order(JSONObject login, int voucherId, String phone, String payment) throws Exception {
        return post("/api/v2/order", auth(login) + "&voucher_id=" + voucherId + "&phone=" + phone + "&quantity=1&payment=" + payment)
                .getJSONObject("results").getInt("id");
    }

    /** Tops the user's balance up through a bank-transfer deposit that the stub's operator marks paid (tests that spend share one stub). */
    public static void topUp(JSONObject login, long amount) throws Exception {
        int id = post("/api/v2/deposit", auth(login) + "&amount=" + amount + "&payment=bank_transfer&option_id=").getJSONObject("results").getInt("id");
        post("/_stub/deposits/" + id + "/paid", "");
    }

    /** The e-wallet balance the server holds for the user. */
    public static long wallet(JSONObject login) throws Exception {
        return post("/api/v2/get", auth(login) + "&requests[0]=madera_account")
                .getJSONObject("madera_account").getJSONObject("results").getLong("balance");
    }

    /** The form fields that authenticate a request of the signed-in user. */
    public static String auth(JSONObject login) throws Exception {
        return "auth_username=" + login.getString("username") + "&auth_token=" + login.getString("token");
    }

    /** Runs the main looper (and its clock) until condition holds, as the background replies arrive; false after 15 s. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The next activity the given one starts, or null when none within 15 s. */
    public static Intent awaitNextActivity(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next screen of the given class the activity starts, passing over other intents (Home asks for the notification permission), or null within 15 s. */
    public static Intent awaitScreen(Activity activity, Class<?> screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        return await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(screen.getName())) ? next[0] : null;
    }

    /** Whether a shown TextView under root holds the text. */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the nearest view with a click listener that holds the shown text (rows of lists and dialogs); false when none. */
    public static boolean clickText(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            for (View view = root; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
                if (view.hasOnClickListeners()) {
                    return view.performClick();
                }
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
