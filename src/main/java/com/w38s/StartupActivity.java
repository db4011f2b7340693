/*
 * Launch screen that decides which screen opens next. onCreate hands NFC tag intents to
 * NfcCardActivity. Otherwise it shows the splash and turns VIEW, SEND, SEND_MULTIPLE intents or
 * notification extras into an action and data pair, kept in fields and preferences, then reuses or
 * fetches the push token. checkTaskAndRoute sends users with no stored username or token to login;
 * it either proceeds at once when another task of this app is open, or first requests the app
 * configuration sized to the layout. openNextScreen then shows the PIN screen, or starts the
 * service and opens the screen named by the action, the redirect URL or home.
 */
package com.w38s;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.biometric.BiometricManager;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import app.callbacks5.CallbackDispatcher;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;
import app.menu.DropdownMenu;
import app.callbacks3.CallbackHandler;
import fb.ui.MultiTypeCallback;
import app.listeners.BaseActivity;
import app.listeners.CachedEntry;
import app.listeners.CategoryClickHandler;
import listeners.LayoutListener;
import app.listeners.StartupListener;
import app.listeners.SwitchClickListener;
import app.model3.AppStore;
import app.network.ApiClient;
import app.callback.MultiCallback;
import app.util.ViewUtils;

import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;
import com.orderkuota.app.R;
import com.w38s.passcodeview.PassCodeView;
import com.w38s.services.W38sService;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.text.Charsets;

import org.json.JSONArray;

public class StartupActivity extends BaseActivity {
    public static final int initialValue = 0;
    public static final int DEFAULT_FLAG = initialValue;
    public ApiClient apiClient;
    /**
     * redirectUrl is removed from preferences as soon as it is read, so this field is its only
     * copy until openLogin writes it back.
     */
    public String redirectUrl, data, action;
    public ProgressBar progressBar;
    public RelativeLayout splashLayout;
    public NestedScrollView pinLayout;
    public PassCodeView passCodeView;
    public ImageView logoView;
    public LinearLayout linearLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The empty-string default keeps redirectUrl non-null, which the isEmpty checks in
        // buildStartupIntent and openLogin rely on.
        redirectUrl = prefs.prefs.getString("redirect_url", "");

        //store pre-existing app action
        action = prefs.prefs.getString("intent_action", null);
        // The stored action and data are copied into fields before the keys are cleared below, so
        // each stored pair is used at most once.
        data = prefs.prefs.getString("intent_data", null);

        //clear the stored values
        prefs.prefs.edit().remove("intent_action").remove("intent_data").remove("redirect_url").remove("madera_profile").apply();

        setContentView(R.layout.startup_activity);

        Tag nfc;

        // A tag in the launching intent takes priority: it is passed to NfcCardActivity and this
        // activity finishes before any splash, token or routing work.
        if ((nfc = getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG)) != null) {
            Intent intent = new Intent(this, NfcCardActivity.class);
            intent.putExtra(NfcAdapter.EXTRA_TAG, nfc);

            startActivity(intent);
            finish();
            return;
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        progressBar = findViewById(R.id.progressBar);
        splashLayout = findViewById(R.id.splashLayout);
        pinLayout = findViewById(R.id.pinLayout);
        logoView = findViewById(R.id.imageView);

        linearLayout = findViewById(R.id.linear);
        linearLayout.requestLayout();

        apiClient = new ApiClient(this);

        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.splash);

        if (linearLayout != null) {
            ViewCompat.setOnApplyWindowInsetsListener(linearLayout, new StartupListener(this, 0));
        }

        Window window = getWindow();

        // Clearing the translucent flags and asking for a stable, fullscreen, hide-navigation
        // layout lets the content draw behind the status and navigation bars. The window then
        // draws those bars itself, with transparent colours.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);

        logoView.setImageDrawable(drawable);
        // The splash is shown with the progress bar hidden; showPinScreen later swaps the splash
        // for the PIN layout.
        progressBar.setVisibility(View.GONE);
        splashLayout.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        // This local variable shadows the action field; the field is written only through
        // this.action.
        String action = intent.getAction();

        if (action != null) {
            // Only the preferences are written for a viewed link; the action and data fields keep
            // the values read at the top of onCreate.
            if (action.equals(Intent.ACTION_VIEW) && intent.getData() != null) {
                prefs.prefs.edit()
                        .putString("intent_action", "webview")
                        .putString("intent_data", intent.getData().toString())
                        .apply();
            } else if (action.equals(Intent.ACTION_SEND)) {
                // One shared stream URI is wrapped in a one-element JSON array, Base64-encoded,
                // then URL-encoded into a /act/cs path. Base64.DEFAULT adds line breaks, which
                // URLEncoder escapes as %0A along with +, / and =.
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

                if (uri != null) {
                    JSONArray files = new JSONArray();

                    files.put(uri);

                    this.action = "webview";

                    String encoded = Base64.encodeToString(files.toString().getBytes(), Base64.DEFAULT);

                    try {
                        // Java platforms must support UTF-8, so this catch is not expected to run;
                        // if it did, the plain Base64 text would be used unchanged.
                        encoded = URLEncoder.encode(encoded, Charsets.UTF_8.name());
                    } catch (UnsupportedEncodingException ignored) {
                    }

                    data = "/act/cs?files=" + encoded;
                }
            } else if (action.equals(Intent.ACTION_SEND_MULTIPLE)) {
                // Same encoding as the single-file case, but every URI in the list goes into the
                // array, in list order.
                ArrayList<Uri> arrayList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

                if (arrayList != null) {
                    JSONArray files = new JSONArray();

                    for (Uri uri : arrayList) {
                        files.put(uri);
                    }

                    this.action = "webview";

                    String encoded = Base64.encodeToString(files.toString().getBytes(), Base64.DEFAULT);

                    try {
                        encoded = URLEncoder.encode(encoded, Charsets.UTF_8.name());
                    } catch (UnsupportedEncodingException ignored) {
                    }

                    data = "/act/cs?files=" + encoded;
                }
            }
        } else if (getIntent().getStringExtra("action") != null && getIntent().getStringExtra("data") != null) {
            this.action = getIntent().getStringExtra("action");
            this.data = getIntent().getStringExtra("data");

            prefs.prefs.edit()
                    .putString("intent_action", getIntent().getStringExtra("action"))
                    .putString("intent_data", getIntent().getStringExtra("data"))
                    .apply();
        }

        // These extras apply only if nothing above set an action, and they are checked in this
        // order, so the first key present wins. An intent carrying both transaction_id and webview
        // routes to transaction details.
        if (this.action == null && getIntent().getExtras() != null) {
            if (getIntent().hasExtra("transaction_id")) {
                this.action = "transaction_details";
                this.data = getIntent().getStringExtra("transaction_id");
            } else if (getIntent().hasExtra("deposit_id")) {
                this.action = "deposit_details";
                this.data = getIntent().getStringExtra("deposit_id");
            } else if (getIntent().hasExtra("webview")) {
                this.action = "webview";
                this.data = getIntent().getStringExtra("webview");
            } else if (getIntent().hasExtra("popup_webview")) {
                this.action = "popup_webview";
                this.data = getIntent().getStringExtra("popup_webview");
            } else if (getIntent().hasExtra("popup")) {
                this.action = "popup";
                this.data = getIntent().getStringExtra("popup");
            }
        }

        prefs.prefs.edit().remove("testimonial_alert").remove("contact_list").remove("showing_banner").apply();

        //remove stored print logo
        if (prefs.prefs.getString("print_logo", null) != null) {
            prefs.prefs.edit().remove("print_logo").remove("print_use_logo").apply();
        }

        passCodeView = findViewById(R.id.pass_code_view);
        passCodeView.setTypeFace(getTypeface());

        // A saved token is reused only when the boolean flag checked beside it is also set.
        // Otherwise a new token is requested, and StartupListener instances built with 1 and 2
        // handle success and failure.
        if (!prefs.prefs.getString("fcm_token", "").isEmpty() && prefs.prefs.getBoolean("fcm_29032021", false)) {
            registerPushToken();
        } else {
            FirebaseMessaging.getInstance().getToken()
                    .addOnSuccessListener(new StartupListener(this, 1))
                    .addOnFailureListener(new StartupListener(this, 2));
        }
    }

    /**
     * Asks Firebase Installations for the installation id; success and completion each get their
     * own StartupListener, built with 3 and 4.
     */
    public final void registerPushToken() {
        FirebaseInstallations.getInstance().getId().addOnSuccessListener(new StartupListener(this, 3))
                .addOnCompleteListener(new StartupListener(this, 4));
    }

    /**
     * Sends one batched form request to the get endpoint, asking for several named data sets plus
     * the splash screen size in pixels. The response goes to a MultiCallback built with 23.
     */
    public final void loadAppConfig(int screenWidth, int screenHeight) {
        HashMap<String, String> args = ViewUtils.buildRequestMap(prefs,
                "requests[0]", "products",
                "requests[1]", "main_page");

        // The regional entry is requested only when no regions are stored. In that case index 2 is
        // skipped, and the request carries 0, 1 and 3 to 11.
        if (prefs.getRegions().isEmpty()) {
            args.put("requests[2]", "regional");
        }

        args.put("requests[3]", "product_layout");
        args.put("requests[4]", "payments");
        args.put("requests[5]", "show_hide_image");
        args.put("requests[6]", "config");
        args.put("requests[7]", "bottom_menu");
        args.put("requests[8]", "top_menu_v2");
        args.put("requests[9]", "banner");
        args.put("requests[10]", "app_config");
        args.put("requests[11]", "custom_payments");
        args.put("requests[splash_screen][screen_width]", String.valueOf(screenWidth));
        args.put("requests[splash_screen][screen_height]", String.valueOf(screenHeight));

        this.apiClient.postForm(AppStore.apiUrl("get"), args, new MultiCallback(this, 23));
    }

    /**
     * Users without both a stored username and token go straight to login; nothing else is checked
     * for them.
     */
    public static void checkTaskAndRoute(StartupActivity activity) {
        if (activity.prefs.getUsername().isEmpty() || activity.prefs.getToken().isEmpty()) {
            activity.openLogin();
            return;
        }

        // background becomes true when another task of this package has a base activity other than
        // StartupActivity; in that case the configuration request is skipped.
        boolean background = false;

        //check whether another task of this app is already running
        try {
            ActivityManager activityManager = (ActivityManager) activity.activity.getSystemService(ACTIVITY_SERVICE);

            // From API 23 the app's own tasks are listed and each task's base activity is read
            // (getTaskInfo().baseActivity exists from that level). Older versions inspect only the
            // top running task.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();

                for (ActivityManager.AppTask task : appTasks) {
                    ComponentName componentName = task.getTaskInfo().baseActivity;

                    if (componentName != null && componentName.getPackageName().equals(activity.getPackageName()) && !componentName.getClassName().equals("com.w38s.StartupActivity")) {
                        background = true;
                    }
                }
            } else {
                List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);

                if (runningTasks != null && !runningTasks.isEmpty()) {
                    ComponentName componentName = runningTasks.get(0).baseActivity;

                    if (componentName != null && componentName.getPackageName().equals(activity.getPackageName())) {
                        background = !componentName.getClassName().equals("com.w38s.StartupActivity");
                    }
                }
            }
        } catch (Exception e) {
            //ignored
        }

        // Any exception above leaves background false, so routing falls through to loading the
        // configuration.
        if (background) {
            activity.proceedAfterSplash(null);
        } else if (activity.linearLayout.getWidth() != 0) {
            activity.loadAppConfig(activity.linearLayout.getWidth(), activity.linearLayout.getHeight());
        } else {
            activity.linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(activity, 0));
        }
    }

    public final void proceedAfterSplash(CachedEntry entry) {
        // The enable_pin_app config value is cast to Boolean, with false passed as its default.
        openNextScreen(entry, (Boolean) prefs.getConfig(false, "enable_pin_app"));
    }

    public final void openNextScreen(CachedEntry carrier, boolean pin) {
        try {
            if (pin) {
                showPinScreen(carrier);
            } else {
                // The service is started only on the path without a PIN.
                startService(new Intent(activity, W38sService.class));

                // Routing needs both action and data; the stored keys are removed first so the
                // same action is not replayed on a later launch.
                if (action != null && data != null) {
                    prefs.prefs.edit().remove("intent_action").remove("intent_data").apply();

                    switch (action) {
                        case "transaction_details":
                            // data must be a decimal integer; a non-numeric value throws, the
                            // catch below swallows it, and no screen is started.
                            startActivity(new Intent(activity, TransactionDetailsActivity.class).putExtra("id", Integer.parseInt(data)));
                            finish();

                            return;
                        case "webview":
                            prefs.openUrl(data);
                            finish();
                            return;
                        case "deposit_details":
                            startActivity(new Intent(activity, DepositDetailsActivity.class).putExtra("id", Integer.parseInt(data)));
                            finish();
                            return;
                        case "popup_webview":
                            startActivity(buildStartupIntent().putExtra("popup_webview", data));
                            finish();
                            return;
                        case "popup":
                            startActivity(buildStartupIntent().putExtra("popup", data));
                            finish();
                            return;
                        default:
                    }

                    // An action not matched by the switch falls through to the default start
                    // intent, which clears the task.
                    startActivity(buildStartupIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                    return;
                }

                // With a cached entry and no pending action, the entry is handed to a
                // CallbackHandler whose checkOtpExpiry call takes over. This activity is not
                // finished on this path.
                if (carrier != null) {
                    CallbackHandler handler = new CallbackHandler(carrier);
                    handler.target = new CallbackDispatcher(this, 22);
                    handler.checkOtpExpiry();
                    return;
                }

                startActivity(buildStartupIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        } catch (Exception e) {
            //ignored
        }
    }

    /**
     * A non-empty redirect URL is made absolute and parsed in lower case. A path that
     * prefs.resolveIntent maps to an intent is used; otherwise the URL opens in WebViewActivity. A
     * parse failure, a null path or an empty redirect falls back to HomeActivity with startup set
     * to true.
     */
    public final Intent buildStartupIntent() {
        if (!redirectUrl.isEmpty()) {
            String url = prefs.toAbsoluteUrl(redirectUrl);

            try {
                URI uri = new URI(url.toLowerCase());

                if (uri.getPath() != null) {
                    // Only the path is lower-cased for matching; the URL passed on keeps its
                    // original case.
                    Intent intent = prefs.resolveIntent(url, uri.getPath().toLowerCase());

                    if (intent != null) {
                        return intent;
                    }

                    return new Intent(activity, WebViewActivity.class).putExtra("url", url);
                }
            } catch (URISyntaxException ignored) {
            }
        }

        return new Intent(activity, HomeActivity.class).putExtra("startup", true);
    }

    public final void openLogin() {
        if (!redirectUrl.isEmpty()) {
            // The redirect is saved back to preferences so it is still available after the login
            // screen.
            prefs.prefs.edit().putString("redirect_url", redirectUrl).apply();
        }

        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    public final void showPinScreen(CachedEntry carrier) {
        // The fingerprint button is offered only when the preference is on and canAuthenticate
        // returns 0, BiometricManager.BIOMETRIC_SUCCESS; otherwise it is hidden.
        if (prefs.prefs.getBoolean("pref_fingerprint", false) && BiometricManager.from(this).canAuthenticate() == 0) {
            findViewById(R.id.fingerPrint).setOnClickListener(new SwitchClickListener(this, carrier, 0));
        } else {
            findViewById(R.id.fingerPrint).setVisibility(View.GONE);
        }

        // A four-digit code is expected; each text change goes to a MultiTypeCallback that carries
        // the cached entry.
        passCodeView.setDigitLength(4);
        passCodeView.setKeyTextColor(getResources().getColor(R.color.white));
        passCodeView.setOnTextChangeListener(new MultiTypeCallback(this, carrier, 16));

        // Up to API 34 the navigation bar is painted white behind the PIN screen; on later
        // versions it keeps the transparent colour set in onCreate.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
        }

        progressBar.setVisibility(View.GONE);
        splashLayout.setVisibility(View.GONE);
        pinLayout.setVisibility(View.VISIBLE);

        findViewById(R.id.forgot_pin).setOnClickListener(new CategoryClickHandler(this, 2));
    }

    /**
     * Shows a non-cancelable progress dialog and posts the entered PIN with the stored request
     * headers to validate-pin. The dialog and cached entry are passed to the response handler, a
     * DropdownMenu built with 23.
     */
    public final void validatePin(CachedEntry carrier, String pin) {
        ProgressDialogBuilder builder = new ProgressDialogBuilder(activity);
        builder.message = getString(R.string.please_wait_);
        builder.cancelable = false;

        ProgressDialog progressDialog = ViewUtils.createProgressDialog(builder);

        HashMap<String, String> map = prefs.getRequestHeaders();

        map.put("pin", pin);

        apiClient.postForm(AppStore.apiUrl("validate-pin"), map, new DropdownMenu(this, progressDialog, carrier, 23));
    }
}
