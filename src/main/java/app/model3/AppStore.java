/*
 * Keeps one process-wide store that wraps the app's private SharedPreferences and a few in-memory
 * caches, plus static helpers for URLs, web views, formatting and text layout. Every URL helper
 * builds on getBaseHost, which takes a configured base URL when one is set and otherwise decrypts
 * an embedded host. openUrl sends a link through isTrustedHost and resolveIntent, then opens a
 * native screen, WebViewActivity or an external ACTION_VIEW. Most readers (getProducts,
 * getVouchers, getPayments, getRegions and others) parse JSON strings that the save methods wrote,
 * swallow JSON errors and return what they built before the failure. The pref api_base_url is seen
 * only after instanceFromContext or instanceFromActivity has created the singleton.
 */
package app.model3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.orderkuota.app.R;
import com.w38s.AccountActivity;
import com.w38s.BalanceActivity;
import com.w38s.BarcodeScannerActivity;
import com.w38s.BlogActivity;
import com.w38s.BlogSinglePostActivity;
import com.w38s.DepositActivity;
import com.w38s.EditProfileActivity;
import com.w38s.ExitActivity;
import com.w38s.FaqActivity;
import com.w38s.FavoritesActivity;
import com.w38s.HomeActivity;
import com.w38s.LoginActivity;
import com.w38s.NfcCardActivity;
import com.w38s.OrderActivity;
import com.w38s.PWAActivity;
import com.w38s.PasswordActivity;
import com.w38s.ProductDetailsActivity;
import com.w38s.NorroTroActivity;
import com.w38s.RekapMenuActivity;
import com.w38s.RekapTransaksiActivity;
import com.w38s.SendMoneyActivity;
import com.w38s.SendMoneyDetailsActivity;
import com.w38s.SettingsActivity;
import com.w38s.TestimonialActivity;
import com.w38s.TransactionsActivity;
import com.w38s.WebViewActivity;
import com.w38s.madera.CashOutActivity;
import com.w38s.madera.HistoryActivity;
import com.w38s.madera.InfoActivity;
import com.w38s.madera.ProfileActivity;
import com.w38s.madera.QRISPaymentDetailsActivity;
import com.w38s.madera.ScanQRISActivity;
import com.w38s.madera.TopUpMaderaActivity;
import com.w38s.madera.TopUpMaderaDetailsActivity;
import com.w38s.madera.TopUpOKActivity;
import com.w38s.madera.TopUpOKDetailsActivity;
import com.w38s.madera.TransferActivity;
import com.w38s.madera.TransferDetailsActivity;
import com.w38s.qris.MainActivity;
import com.w38s.qris.QRISMerchantActivity;
import com.w38s.qris.RegisterActivity;
import com.w38s.qris.VerificationActivity;
import com.w38s.qris.WithdrawActivity;


import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.AppDatabaseHelper;
import app.network.AppToast;
import app.network.CustomChromeClient;
import app.network.HexText;
import app.network.JsBridge;
import model.DropdownMenu;
import app.listeners.BaseActivity;
import app.util.ViewUtils;
import androidx.core.content.ContextCompat;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import androidx.webkit.WebSettingsCompat;
import com.journeyapps.barcodescanner.ScanOptions;
import java.util.Objects;

/**
 * Singleton: the static instance is created once under lock, and after that every field is public
 * and read or written with no locking.
 */
public final class AppStore {
    /**
     * Set only inside the synchronized blocks of instanceFromActivity and instanceFromContext.
     * baseUrlSetting reads it to reach prefs, so until it exists the pref api_base_url is ignored
     * and only the system property counts.
     */
    public static AppStore instance;
    /**
     * Guards only the check and create step of the singleton. The caches and the username and
     * userAgent memos are touched without it.
     */
    public static final Object lock = new Object();
    /**
     * Opened as packageName + "_preferences" in MODE_PRIVATE, which is the file name Android's
     * default SharedPreferences use, so both handles see the same data.
     */
    public final SharedPreferences prefs;
    /** The same preferences as prefs, under the name some callers use. */
    public final SharedPreferences sharedPreferences;
    /** The same preferences as prefs, under another name some callers use. */
    public final SharedPreferences preferences;
    /**
     * Keyed by CategoryItem.id and filled by getProduct from getProducts. Nothing here clears it,
     * so a later saveProducts does not change entries that are already cached.
     */
    public final HashMap<String, CategoryItem> productCache;
    public String cachedValue;
    public JSONArray cachedArray;
    /** Phone-prefix validators of the order screen, parsed once from the "validators" pref. */
    public JSONArray validators;
    /** Host of the base URL without "www.", resolved once by the verifications screen. */
    public String host;
    /**
     * The platform default WebView user agent, fetched on the first getUserAgent call that needs
     * it and reused after that.
     */
    public String userAgent;
    /**
     * Memo of the "username" pref, filled on the first getUsername call. Later changes to the pref
     * are not seen while this field is non-null.
     */
    public String username;
    public ArrayList cachedList;
    /**
     * The context of the first caller that created the singleton. Later calls keep it and ignore
     * the context they pass, and it is used to start activities, open assets and read package
     * info.
     */
    public Context context;

    /**
     * All three preference fields point at one SharedPreferences object, so a write through any of
     * them is visible through the others.
     */
    public AppStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        sharedPreferences = prefs;
        preferences = prefs;
        productCache = new HashMap<>();
    }

    /**
     * Joins a path onto getBaseHost and adds a slash only when the path lacks one. For example
     * "akun/profil" and "/akun/profil" both give base + "/akun/profil", and null gives the bare
     * base.
     */
    public static String resolveUrl(final String s) {
        if (s == null) {
            return getBaseHost();
        }
        if (s.startsWith("/")) {
            return getBaseHost() + s;
        }
        return getBaseHost() + "/" + s;
    }

    /**
     * Returns true when the context or the array is null, and also for an empty array. 0 is
     * PackageManager.PERMISSION_GRANTED, so one permission that is not granted makes the result
     * false.
     */
    public static boolean hasPermissions(final Context context, final String... array) {
        if (context != null && array != null) {
            for (final String s : array) {
                if (ContextCompat.checkSelfPermission(context, s) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Compares the theme string resource with exactly "dark"; any other value counts as the light
     * theme.
     */
    public static boolean isDarkTheme(Context context) {
        return context.getString(R.string.theme).equals("dark");
    }

    public static String toAbsoluteUrl(final String s) {
        if (!s.contains("http://") && !s.contains("https://")) {
            return resolveUrl(s);
        }
        return s;
    }

    /**
     * Applies one shared set of WebView settings. The bridge, when given, is exposed to page
     * scripts, and a CustomChromeClient built from the same bridge is installed.
     */
    public static void configureWebView(final WebView webView, final String userAgentString, final JsBridge jsBridge) {
        final WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        // A null user agent becomes the literal "WebView", the same marker getUserAgent returns
        // for the app's own hosts.
        if (userAgentString == null) {
            settings.setUserAgentString("WebView");
        } else {
            settings.setUserAgentString(userAgentString);
        }
        settings.setGeolocationEnabled(true);
        settings.setSaveFormData(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // File access is allowed, but the two FromFileURLs flags keep file: pages from reading
        // other files or other origins.
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setPadding(0, 0, 0, 0);
        if (jsBridge != null) {
            // Pages reach the bridge as the global object named "w38s". Without a bridge, no
            // chrome client is set here, and the view keeps whatever chrome client it already had.
            webView.addJavascriptInterface(jsBridge, "w38s");
            webView.setWebChromeClient(new CustomChromeClient(jsBridge));
        }
        webView.setHapticFeedbackEnabled(false);
        // 2 is View.LAYER_TYPE_HARDWARE.
        webView.setLayerType(2, null);
    }

    /** Same as getBaseHost. */
    public static String getBaseUrl() {
        return getBaseHost();
    }

    /** Same as instanceFromContext. */
    public static AppStore getInstance(Context context) {
        return instanceFromContext(context);
    }

    /** Same as apiUrl. */
    public static String getApiUrl(final String s) {
        return apiUrl(s);
    }

    /** Same as isTrustedHost. */
    public final boolean isAppHost(String host) {
        return isTrustedHost(host);
    }

    /** Same as resolveIntent. */
    public final Intent intentForUrl(String url, String path) {
        return resolveIntent(url, path);
    }

    /** Same as getUserAgent. */
    public final String userAgentFor(String url) {
        return getUserAgent(url);
    }

    /** Same as scannerParams. */
    public static ScanOptions makeScannerParams(final boolean b) {
        return scannerParams(b);
    }

    /**
     * Builds ScanOptions that open BarcodeScannerActivity with the beep off and pass b to it as
     * the boolean extra "is_qris".
     */
    public static ScanOptions scannerParams(final boolean b) {
        final ScanOptions scanOptions = new ScanOptions();
        scanOptions.setCaptureActivity(BarcodeScannerActivity.class);
        scanOptions.setBeepEnabled(false);
        scanOptions.addExtra("is_qris", b);
        return scanOptions;
    }

    /**
     * Null and empty input come back unchanged. Otherwise the text is trimmed and split on runs of
     * whitespace, and each word gets an upper-case first letter and a lower-case rest. For example
     * "  hELLO   wORLD " gives "Hello World".
     */
    public static String toTitleCase(String trim) {
        if (trim != null && !trim.isEmpty()) {
            final String[] split = trim.trim().split("\\s+");
            StringBuilder sb = new StringBuilder();
            for (String s : split) {
                if (!s.isEmpty()) {
                    sb.append(Character.toUpperCase(s.charAt(0)));
                    sb.append(s.substring(1).toLowerCase());
                    sb.append(" ");
                }
            }
            trim = sb.toString().trim();
        }
        return trim;
    }

    /**
     * Splits the raw query on "&". A key is URL-decoded only when "=" sits after index 0; a part
     * with no "=" or with a leading "=" becomes a raw key with value "". For example
     * "a=1&a=2&b&=x" gives {a=1, b="", "=x"=""}. A malformed % escape makes URLDecoder throw
     * IllegalArgumentException, which is not caught here.
     */
    public static LinkedHashMap<String, String> parseQuery(final URL url) throws UnsupportedEncodingException {
        final LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        if (url.getQuery() != null) {
            for (final String s : url.getQuery().split("&")) {
                final int index = s.indexOf("=");
                String substring = s;
                if (index > 0) {
                    substring = URLDecoder.decode(s.substring(0, index), "UTF-8");
                }
                // The first occurrence of a key wins.
                if (!linkedHashMap.containsKey(substring)) {
                    linkedHashMap.put(substring, index > 0 && s.length() > index + 1 ? URLDecoder.decode(s.substring(index + 1), "UTF-8") : "");
                }
            }
        }
        return linkedHashMap;
    }

    /**
     * Formats with the Indonesian locale, then drops a ",00" fraction and adds a space after the
     * symbol. Where the formatter yields Rp15.000,00, the result is Rp 15.000.
     */
    public static String formatRupiah(final long n) {
        return NumberFormat.getCurrencyInstance(new Locale("in", "ID")).format(n).replace("," + "00", "").replaceFirst("Rp", "Rp ");
    }

    /**
     * Same joining rules as resolveUrl, under "/api/v2". For example "autologin?x=1" gives base +
     * "/api/v2/autologin?x=1", and null gives base + "/api/v2".
     */
    public static String apiUrl(final String s) {
        if (s == null) {
            return getBaseHost() + "/api/v2";
        }
        if (s.startsWith("/")) {
            return getBaseHost() + "/api/v2" + s;
        }
        return getBaseHost() + "/api/v2/" + s;
    }

    /**
     * Renders an HTML fragment with the app's assets. str is the body markup, and s is the page
     * background used only under the dark theme; the light theme always gets #ffffff. activity may
     * be null, and then the theme is read through the web view's context. A non-null activity must
     * be a BaseActivity because of the cast when the bridge is built.
     */
    public static void loadHtmlContent(final Activity activity, final WebView webView, final String str, final String s) {
        webView.setLayerType(1, null);
        webView.setInitialScale(1);
        final WebSettings settings = webView.getSettings();
        final String string = activity != null ? activity.getString(R.string.theme) : webView.getContext().getString(R.string.theme);
        boolean dark = string.equals("dark");
        // Prefers algorithmic darkening and falls back to FORCE_DARK only when that is missing.
        // With FORCE_DARK, 2 means on and 0 means off.
        if (androidx.webkit.WebViewFeature.isFeatureSupported("ALGORITHMIC_DARKENING")) {
            WebSettingsCompat.setAlgorithmicDarkeningAllowed(settings, dark);
        } else if (androidx.webkit.WebViewFeature.isFeatureSupported("FORCE_DARK")) {
            if (dark) {
                WebSettingsCompat.setForceDark(settings, 2);
            } else {
                WebSettingsCompat.setForceDark(settings, 0);
            }
        }
        // Runs after the darkening setup. The null user agent makes configureWebView set
        // "WebView".
        configureWebView(webView, null, new JsBridge((BaseActivity) activity, new WebViewHolder(webView, 0), false));
        webView.loadDataWithBaseURL("file:///android_asset/", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1, user-scalable=no\"><link rel=\"stylesheet\" href=\"file:///android_asset/css/bootstrap.min.css\"><style type=\"text/css\">@font-face{font-family: 'AvenirNextRoundedStd-Demi'; src: url('file:///android_asset/fonts/AvenirNextRoundedStd-Reg.ttf');}body{font-family: 'AvenirNextRoundedStd-Demi'}html,body{background-color:" + (dark ? s : "#ffffff") + " !important;}</style></head><body><div class=\"container\" style=\"padding-right:2px;padding-left:2px;\">" + str + "</div></body></html>", "text/html", "UTF-8", "");
    }

    /**
     * Cuts the text into pieces of i characters joined by "\n", with no trailing newline. For
     * example i=4 and "abcdefghij" give "abcd\nefgh\nij". i must be at least 1, because start only
     * moves forward by i.
     */
    public static String wrapText(int i, String substring) {
        final StringBuilder sb = new StringBuilder();
        int start = 0;
        while (start < substring.length()) {
            final int next = start + i;
            final int end = Math.min(next, substring.length());
            sb.append(substring, start, end);
            if (end < substring.length()) {
                sb.append("\n");
            }
            start = next;
        }
        return sb.toString();
    }

    /** Setting for a local server: system property api.base_url, else pref api_base_url; null when neither is set. */
    private static String baseUrlSetting() {
        // The system property wins. The pref is the fallback only when the singleton exists, and
        // null is returned when neither is set.
        return System.getProperty("api.base_url", instance == null ? null : instance.prefs.getString("api_base_url", null));
    }

    /** With the setting api.base_url (or the pref api_base_url) on, its host is one of the app's own hosts. */
    public static boolean isBaseUrlHost(final String host) {
        // Compares case-insensitively with the host that Uri.parse reads from the setting. The
        // result is false when the host is null or no setting exists.
        final String baseUrl = baseUrlSetting();
        return host != null && baseUrl != null && host.equalsIgnoreCase(Uri.parse(baseUrl).getHost());
    }

    public static String getBaseHost() {
        final String baseUrl = baseUrlSetting();
        if (baseUrl != null && !baseUrl.isEmpty()) return baseUrl.replaceAll("/+$", "");
        final char[] hex_DIGITS = HexText.HEX_DIGITS;
        HexText hexText;
        try {
            // The first 16 bytes of the blob are the IV, the rest is the AES-encrypted host.
            final byte[] decode = Base64.decode("ZmNhY2RmNjBiNTU0OGVjZTfahtYP1G8PR2DzNAELcze8q8uVkHEAFXqq2T6Xh2Cn", Base64.DEFAULT);
            final IvParameterSpec ivParameterSpec = new IvParameterSpec(decode, 0, 16);
            // The 16 UTF-8 bytes of this literal form an AES-128 key.
            final SecretKeySpec secretKeySpec = new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8), "AES");
            // This local shadows the static field instance inside the try block.
            final Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            // Decrypts every byte after the 16-byte IV. new String uses the platform default
            // charset, which is UTF-8 on Android.
            final String s = new String(instance.doFinal(decode, 16, decode.length - 16));
            final byte[] iv = ivParameterSpec.getIV();
            final char[] array = new char[iv.length * 2];
            for (int i = 0; i < iv.length; ++i) {
                final int n = iv[i] & 0xFF;
                final int n2 = i * 2;
                array[n2] = HexText.HEX_DIGITS[n >>> 4];
                array[n2 + 1] = HexText.HEX_DIGITS[n & 0xF];
            }
            new String(array);
            hexText = new HexText(s);
        } catch (final Throwable t) {
            t.getMessage();
            hexText = new HexText(null);
        }
        // value of whichever HexText was built: the decrypted text, or the one made from null
        // after a failure.
        return hexText.value;
    }

    /**
     * Same behaviour as instanceFromContext. The first caller's Activity becomes the stored
     * context, and any later activity passed in is ignored.
     */
    public static AppStore instanceFromActivity(Activity activity) {
        AppStore instance;
        synchronized (lock) {
            if (AppStore.instance == null) {
                AppStore.instance = new AppStore(activity);
            }
            instance = AppStore.instance;
        }
        return instance;
    }

    /**
     * Check and create happen together under lock, so two threads cannot build two stores. The
     * first context passed is the one kept.
     */
    public static AppStore instanceFromContext(Context context) {
        AppStore instance;
        synchronized (lock) {
            if (AppStore.instance == null) {
                AppStore.instance = new AppStore(context);
            }
            instance = AppStore.instance;
        }
        return instance;
    }

    /**
     * Turns a touch point in view coordinates into a character offset, or returns -1 before the
     * text is laid out. Each coordinate is moved into the content box, clamped to its last pixel,
     * and shifted by the scroll. For example, a y above the top padding becomes 0 + scrollY, which
     * selects the first visible line.
     */
    public static int offsetAtPoint(TextView textView, float n, float n2) {
        if (textView.getLayout() == null) return -1;
        float y = Math.max(0.0F, n2 - textView.getTotalPaddingTop());
        y = Math.min(textView.getHeight() - textView.getTotalPaddingBottom() - 1, y) + textView.getScrollY();
        int line = textView.getLayout().getLineForVertical((int) y);
        float x = Math.max(0.0F, n - textView.getTotalPaddingLeft());
        x = Math.min(textView.getWidth() - textView.getTotalPaddingRight() - 1, x) + textView.getScrollX();
        return textView.getLayout().getOffsetForHorizontal(line, x);
    }

    /**
     * Turns from 360 to 0 degrees, so counter-clockwise, about the view's centre: type 1 is
     * RELATIVE_TO_SELF and 0.5F is half the size. One turn takes 2 s, and -1 is INFINITE repeat.
     */
    public static RotateAnimation createSpinAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(360.0F, 0.0F, 1, 0.5F, 1, 0.5F);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(2000L);
        rotateAnimation.setRepeatCount(-1);
        return rotateAnimation;
    }

    /**
     * Returns the first locked entry in "custom_payments". It returns null when the pref is
     * missing, when no entry is locked, or when a malformed entry throws before a locked one is
     * reached.
     */
    public final PaymentAccount getCustomPayment() {
        String string = prefs.getString("custom_payments", null);
        if (string == null) return null;
        try {
            JSONArray jsonArray = new JSONArray(string);
            for (int i = 0; i < jsonArray.length(); ++i) {
                PaymentAccount paymentAccount = PaymentAccount.parseAccount(jsonArray.getJSONObject(i));
                if (paymentAccount.locked) {
                    return paymentAccount;
                }
            }
        } catch (JSONException ignored) {
        }
        return null;
    }

    /**
     * "" when no token is stored, and callers such as getRequestHeaders send that empty value as
     * it is.
     */
    public final String getToken() {
        return prefs.getString("token", "");
    }

    /**
     * The first call reads the pref and stores it, and later calls return the stored copy even if
     * the pref changes.
     */
    public final String getUsername() {
        String thisUsername;
        if (username != null) {
            thisUsername = username;
        } else {
            username = prefs.getString("username", "");
            thisUsername = username;
        }
        return thisUsername;
    }

    /**
     * Relative values are resolved first. The base-url host, the two fixed vendor hosts and any
     * subdomain of the vendor domain get the marker "WebView", except paths under /akun/dana and
     * /akun/ewallet. Every other host gets the real default agent, and an unparseable URI gets
     * "WebView".
     */
    public final String getUserAgent(String value) {
        URI uri;
        try {
            uri = new URI(toAbsoluteUrl(value));
            value = uri.getHost();
            if (value != null && (isBaseUrlHost(value) || value.equals("vendor-app.example") || value.equals("vendor.example") || value.contains(".vendor.example")) && !uri.getPath().startsWith("/akun/dana") && !uri.getPath().startsWith("/akun/ewallet")) {
                return "WebView";
            }
        } catch (URISyntaxException e) {
            return "WebView";
        }
        if (userAgent != null) {
            return userAgent;
        }
        // Fetched once and then served from the userAgent field.
        userAgent = WebSettings.getDefaultUserAgent(context);
        return userAgent;
    }

    /**
     * Returns whether the host may be opened inside the app. The list comes from the
     * "webview_domains" config key, and only when that key is missing is the built-in list used. A
     * configured value must be a JSON array because of the cast. host must be non-null; openUrl
     * checks this before calling.
     */
    public final boolean isTrustedHost(String host) {
        JSONArray jsonArray = (JSONArray) getConfig(new JSONArray()
                .put("vendor.example")
                .put("vendor-app.example")
                .put("kasir.vendor.example")
                .put("rekap.vendor.example")
                .put("cs.vendor.example")
                .put("app.vendor.example")
                .put("tiket.vendor.example")
                .put("igame.vendor.example")
                .put("www.vendor.example")
                .put("m.dana.id")
                .put(".nobubank.com")
                .put("telkomsel.com")
                .put("liveness.advance.ai")
                .put("appassets.androidplatform.net")
                .put("mstweb.vendor.example")
                .put("fonts.gstatic.com"), "webview_domains");

        String[] array = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); ++i) {
            try {
                array[i] = jsonArray.getString(i);
            } catch (JSONException e) {
                // ignore
            }
        }
        // The base-url setting's host counts even when it is on neither list.
        boolean trusted = isBaseUrlHost(host);
        int length = array.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            String str = array[i];
            String domain = str.toLowerCase();
            // Subdomains match only on a label boundary.
            if (host.equalsIgnoreCase(str) || host.toLowerCase().endsWith(domain.startsWith(".") ? domain : "." + domain)) {
                trusted = true;
                break;
            }
            i++;
        }
        return trusted;
    }

    public final boolean shouldHideImages() {
        // The default is true, unlike showImages below, which defaults to false.
        return prefs.getBoolean("show_hide_image", true);
    }

    public final boolean showImages() {
        return prefs.getBoolean("show_images", false);
    }

    /**
     * A URL containing "/assets/" is first tried as a bundled drawable. Otherwise Picasso loads
     * it, and a resource id of 0 means no placeholder or no error image. url must be non-null
     * because it is trimmed.
     */
    public final void loadImage(String url, ImageView imageView, int placeholderResId, int errorResId) {
        Drawable drawable = loadAssetDrawable(url.trim());
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        } else {
            RequestCreator imageRequest = Picasso.get().load(url.trim());
            if (placeholderResId != 0) {
                imageRequest.placeholder(placeholderResId);
            }
            if (errorResId != 0) {
                imageRequest.error(errorResId);
            }
            imageRequest.into(imageView, null);
        }
    }

    public final void openExternal(Uri uri) {
        // Leaves the choice to whatever app handles ACTION_VIEW for the URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * Opens a link in-app or outside. "javascript:" links go to the web view unchanged. For
     * example "/akun/deposit" becomes base + "/akun/deposit", and when its host passes
     * isTrustedHost and resolveIntent returns non-null, that native screen opens.
     */
    public final void openUrl(String url) {
        Intent resolvedIntent;
        if (url.startsWith("javascript:")) {
            openInWebView(url);
            return;
        }
        String absoluteUrl = toAbsoluteUrl(url);
        try {
            // The lower-cased copy is used only to read the host and path. resolveIntent and the
            // web view still get absoluteUrl in its original case.
            URI uri = new URI(absoluteUrl.toLowerCase());
            String host = uri.getHost();
            // A null host (for example "mailto:x", which parses as opaque) and any host
            // isTrustedHost rejects open outside the app.
            if (host == null || !isTrustedHost(host)) {
                openExternal(Uri.parse(absoluteUrl));
                return;
            }
            resolvedIntent = uri.getPath() == null ? null : resolveIntent(absoluteUrl, uri.getPath().toLowerCase());
            // No native screen for this path, so the page opens in WebViewActivity.
            if (resolvedIntent == null) {
                openInWebView(absoluteUrl);
                return;
            }
        } catch (URISyntaxException e) {
            openExternal(Uri.parse(absoluteUrl));
            return;
        }

        try {
            context.startActivity(resolvedIntent);
        } catch (Exception e) {
            String message = e.getMessage();
            // Retries only when the failure message reports that a non-Activity context needs
            // FLAG_ACTIVITY_NEW_TASK. Any other failure shows the toast, and an error on the retry
            // is swallowed. setFlags replaces the intent's flags instead of adding to them.
            if (message == null || !message.contains("context requires the FLAG_ACTIVITY_NEW_TASK flag")) {
                AppToast.showError(context, "Terjadi kesalahan, silakan tutup dan buka ulang aplikasi");
            } else {
                resolvedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(resolvedIntent);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The URL goes in the "url" extra, and a failure to start the activity is ignored.
     */
    public final void openInWebView(String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    public final SharedPreferences getPrefs() {
        return prefs;
    }

    public final void saveProducts(JSONArray products) {
        // Replaces the whole cached product list. The products in productCache stay as they were.
        prefs.edit().putString("products", products.toString()).apply();
    }

    public final void saveLastFeedback(long timestamp) {
        // Saved as a string, and getLastSendFeedback parses it back with Long.parseLong.
        prefs.edit().putString("last_send_feedback", String.valueOf(timestamp)).apply();
    }

    public final void savePayments(JSONArray payments) {
        prefs.edit().putString("payments", payments.toString()).apply();
    }

    public final void clearPin() {
        // Stores "" instead of removing the key, so a reader with a non-empty default still sees
        // "".
        prefs.edit().putString("pin_app", "").apply();
    }

    /**
     * Merges one product type's voucher array into the "vouchers" object and replaces only that
     * key. If the stored JSON is invalid, the exception is swallowed and nothing is saved.
     */
    public final void saveVouchers(String str, JSONArray vouchers) {
        SharedPreferences sharedPreferences = prefs;
        String string = sharedPreferences.getString("vouchers", null);
        try {
            JSONObject json = string == null ? new JSONObject() : new JSONObject(string);
            json.put(str, vouchers);
            sharedPreferences.edit().putString("vouchers", json.toString()).apply();
        } catch (JSONException e) {
        }
    }

    public final void setShowImages(boolean show) {
        ViewUtils.saveBoolean(prefs, "show_images", show);
    }

    /**
     * Merges id-to-text pairs into "vouchers_description", where a new value overwrites the old
     * one for the same key. Each pair is also printed to standard output. If the stored JSON is
     * invalid, nothing is saved.
     */
    public final void saveVoucherDescriptions(HashMap<String, String> hashMap) {
        SharedPreferences sharedPreferences = prefs;
        String string = sharedPreferences.getString("vouchers_description", "{}");
        try {
            JSONObject json = new JSONObject(string);
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                System.out.println(((String) entry.getKey()) + " = " + entry.getValue());
                if (json.has(entry.getKey())) {
                    json.remove(entry.getKey());
                }
                json.put(entry.getKey(), entry.getValue());
            }
            sharedPreferences.edit().putString("vouchers_description", json.toString()).apply();
        } catch (JSONException ignored) {
        }
    }

    public final void saveToken(String str) {
        prefs.edit().putString("token", str).apply();
    }

    /**
     * Records banner state in two objects keyed by the banner key. "showing_banner" always gets
     * the viewed value, and "closed_banner" gets the close time and image only when the banner was
     * clicked. Both go in one edit. Invalid stored JSON throws JSONException to the caller.
     */
    public final void saveBanner(Banner closeInfo) throws JSONException {
        SharedPreferences sharedPreferences = prefs;
        String string = new JSONObject().toString();
        String closedJson = sharedPreferences.getString("closed_banner", string);
        String showingJson = sharedPreferences.getString("showing_banner", string);
        JSONObject showing = new JSONObject(showingJson);
        JSONObject closed = new JSONObject(closedJson);
        if (closeInfo.clicked) {
            closed.put(closeInfo.key, new JSONObject().put("closed", System.currentTimeMillis()).put("image", closeInfo.image));
        }
        showing.put(closeInfo.key, closeInfo.viewed);
        sharedPreferences.edit().putString("closed_banner", closed.toString()).putString("showing_banner", showing.toString()).apply();
    }

    /**
     * Sets balance and the current time on every entry whose "id" equals str. An entry without
     * "id" throws, and then nothing is saved. A missing pref also means nothing is saved.
     */
    public final void updateCustomPaymentBalance(String str, String str2) {
        SharedPreferences sharedPreferences = prefs;
        String string = sharedPreferences.getString("custom_payments", null);
        if (string != null) {
            try {
                JSONArray payments = new JSONArray(string);
                for (int i = 0; i < payments.length(); i++) {
                    JSONObject payment = payments.getJSONObject(i);
                    if (payment.getString("id").equals(str)) {
                        payments.put(i, payment.put("balance", str2).put("balance_last_update", System.currentTimeMillis()));
                    }
                }
                sharedPreferences.edit().putString("custom_payments", payments.toString()).apply();
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Reads a key from the "app_config" pref and returns the given default when the key is absent
     * or the pref is not valid JSON. A stored JSON null comes back as JSONObject.NULL.
     */
    public final Object getAppConfig(Object value, final String s) {
        try {
            final JSONObject jsonObject = new JSONObject(prefs.getString("app_config", new JSONObject().toString()));
            if (jsonObject.has(s)) {
                value = jsonObject.get(s);
                return value;
            }
        } catch (JSONException ignored) {
        }
        return value;
    }

    /**
     * Opens this package's system settings page in a new task that stays out of history and the
     * recents list.
     */
    public final Intent createAppSettingsIntent() {
        final Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return intent;
    }

    public final String getAssetUri(String value) {
        String assetPath = value.trim();
        final String[] split = assetPath.split("/assets/");
        if (split.length != 2) {
            return null;
        }
        try (InputStream stream = this.context.getAssets().open(split[1].replace("-", "_"))) {
            final Context context = this.context;
            if (Drawable.createFromStream(stream, null) != null) {
                assetPath = "file:///android_asset/" + split[1].replace("-", "_");
                return assetPath;
            }
        } catch (IOException ignored) {
        }
        return null;
    }

    /**
     * Links whose host is outside the base-url host and the four fixed hosts come back unchanged.
     * App hosts, relative paths and unparseable URLs are wrapped in an API autologin call that
     * carries the username, the encoded token and the redirect target.
     */
    public final String toAutoLoginUrl(final String s) {
        try {
            final String host = new URI(s).getHost();
            if (host != null && !isBaseUrlHost(host) && !host.equals("vendor-app.example") && !host.equals("vendor.example") && !host.equals("app.vendor.example") && !host.equals("www.vendor.example")) {
                return s;
            }
        } catch (URISyntaxException ignored) {
        }
        final StringBuilder sb = new StringBuilder("autologin?auth_username=");
        sb.append(getUsername());
        sb.append("&auth_token=");
        String token = getToken();
        try {
            token = URLEncoder.encode(token, java.nio.charset.StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException ignored) {
        }
        sb.append(token);
        sb.append("&redirect=");
        // Flag 0 is Base64.DEFAULT, which adds line breaks. URL encoding then turns them into %0A.
        // The redirect is the absolute form of s, so "/akun" becomes base + "/akun" before
        // encoding.
        String param = Base64.encodeToString(toAbsoluteUrl(s).getBytes(), 0);
        try {
            param = URLEncoder.encode(param, java.nio.charset.StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException ignored) {
        }
        sb.append(param);
        // Produces base + "/api/v2/autologin?auth_username=...".
        return apiUrl(sb.toString());
    }

    /**
     * Rebuilds CategoryItems from the "products" pref on each call. Each entry needs id, name,
     * image, labels.provider and labels.voucher. A missing one throws, parsing stops, and the
     * items built so far are returned.
     */
    public final ArrayList<CategoryItem> getProducts() {
        ArrayList<CategoryItem> list = new ArrayList<>();
        String str = prefs.getString("products", null);
        if (str != null) {
            try {
                JSONArray products = new JSONArray(str);
                for (int i = 0; i < products.length(); i++) {
                    JSONObject json = products.getJSONObject(i);
                    JSONObject labels = json.getJSONObject("labels");
                    CategoryItem categoryItemPostpaid = new CategoryItem();
                    categoryItemPostpaid.id = json.getString("id");
                    categoryItemPostpaid.name = json.getString("name");
                    categoryItemPostpaid.image = json.getString("image");
                    categoryItemPostpaid.providerLabel = labels.getString("provider");
                    categoryItemPostpaid.voucherLabel = labels.getString("voucher");
                    if (labels.has("phone_number")) {
                        categoryItemPostpaid.phoneNumberLabel = labels.getString("phone_number");
                    }
                    // A top-level phone_number_label overrides labels.phone_number because it is
                    // applied second.
                    if (json.has("phone_number_label")) {
                        categoryItemPostpaid.phoneNumberLabel = json.getString("phone_number_label");
                    }
                    if (json.has("phone_number_type")) {
                        categoryItemPostpaid.phoneNumberType = json.getString("phone_number_type");
                    }
                    if (labels.has("customer_id")) {
                        categoryItemPostpaid.customerIdLabel = labels.getString("customer_id");
                    }
                    if (json.has("customer_id_type")) {
                        categoryItemPostpaid.customerIdType = json.getString("customer_id_type");
                    }
                    // When the key is missing, the default is true.
                    categoryItemPostpaid.usePhoneNumber = !json.has("use_phone_number") || json.getBoolean("use_phone_number");
                    categoryItemPostpaid.info = json.has("info") ? json.getString("info") : "";
                    // A dropdown needs label, options and default_value, or the whole remaining
                    // parse stops.
                    if (json.has("dropdown_menu")) {
                        JSONObject dropdown = json.getJSONObject("dropdown_menu");
                        ArrayList<String> arrayList = new ArrayList<>();
                        for (int j = 0; j < dropdown.getJSONArray("options").length(); j++) {
                            arrayList.add(dropdown.getJSONArray("options").getString(j));
                        }
                        DropdownMenu dropdownMenuObject = new DropdownMenu(16);
                        dropdownMenuObject.label = dropdown.getString("label");
                        dropdownMenuObject.options = arrayList;
                        dropdownMenuObject.defaultValue = dropdown.getString("default_value");
                        categoryItemPostpaid.dropdownMenu = dropdownMenuObject;
                    }
                    list.add(categoryItemPostpaid);
                }
            } catch (JSONException ignored) {
            }
        }
        return list;
    }

    /**
     * On a miss, every product is parsed again and put in the cache, so an id that does not exist
     * costs a full parse on each call and returns null. With duplicate ids, the later product
     * replaces the earlier one in the cache.
     */
    public final CategoryItem getProduct(String categoryItemId) {
        if (productCache.containsKey(categoryItemId)) {
            return productCache.get(categoryItemId);
        }
        for (CategoryItem categoryItem : getProducts()) {
            productCache.put(categoryItem.id, categoryItem);
        }
        return productCache.containsKey(categoryItemId) ? productCache.get(categoryItemId) : null;
    }

    /**
     * Reads "config" again on each call and returns the default when the key is missing or the
     * stored text is not valid JSON.
     */
    public final Object getConfig(Object value, String key) {
        try {
            JSONObject json = new JSONObject(prefs.getString("config", new JSONObject().toString()));
            if (json.has(key)) {
                value = json.get(key);
            }
        } catch (JSONException ignored) {
        }
        return value;
    }

    /** Same as getRequestHeaders. */
    public final HashMap<String, String> getRequestParams() {
        return getRequestHeaders();
    }

    /** Same as getRequestHeaders: the auth and device fields every request starts from. */
    public final HashMap<String, String> baseParams() {
        return getRequestHeaders();
    }

    /** Same as getRequestHeaders. */
    public final HashMap<String, String> getParams() {
        return getRequestHeaders();
    }

    /** Same as getRequestHeaders. */
    public final HashMap<String, String> newParams() {
        return getRequestHeaders();
    }

    /** Same as setShowImages. */
    public final void setGridMode(boolean show) {
        setShowImages(show);
    }

    /** Same as createProductLayoutManager. */
    public final GridLayoutManager createLayoutManager(boolean wide) {
        return createProductLayoutManager(wide);
    }

    /** Same as saveVoucherDescriptions. */
    public final void setVoucherNames(Map<String, String> names) {
        // Copied into a HashMap because saveVoucherDescriptions takes that type.
        saveVoucherDescriptions(new HashMap<>(names));
    }

    /** Same as getConfig. */
    public final Object getValue(Object value, String key) {
        return getConfig(value, key);
    }

    /** Same as toAbsoluteUrl. */
    public static String buildUrl(String url) {
        return toAbsoluteUrl(url);
    }

    /** Same as getConfig. */
    public final Object getSetting(Object value, String key) {
        return getConfig(value, key);
    }

    // The same auth and device fields under the name several screens use.
    public final HashMap<String, String> defaultParams() {
        return getRequestHeaders();
    }

    /** Same as getRequestHeaders. */
    public final HashMap<String, String> getDefaultParams() {
        return getRequestHeaders();
    }

    /** Same as getRequestHeaders. */
    public final HashMap<String, String> requestParams() {
        return getRequestHeaders();
    }

    /** Same as getRequestHeaders. */
    public final HashMap<String, String> createParams() {
        return getRequestHeaders();
    }

    /** Same as getConfig: a configured label, or the given default. */
    public final Object getLabel(Object value, String key) {
        return getConfig(value, key);
    }

    /** Same as setShowImages. */
    public final void setImagesVisible(boolean show) {
        setShowImages(show);
    }

    /**
     * Returns a new map on each call, so callers can add request fields without affecting each
     * other. When package info cannot be read, both version fields are "". FCM-related prefs that
     * were never stored are sent as "".
     */
    public final HashMap<String, String> getRequestHeaders() {
        String versionCode;
        String versionName;
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = String.valueOf(packageInfo.versionCode);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            // The chained assignment sets both version fields to "".
            versionName = (versionCode = "");
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("auth_username", getUsername());
        headers.put("auth_token", getToken());
        headers.put("app_version_code", versionCode);
        headers.put("app_version_name", versionName);
        headers.put("app_reg_id", prefs.getString("fcm_token", ""));
        headers.put("phone_model", Build.MODEL);
        headers.put("ui_mode", isDarkTheme(context) ? "dark" : "light");
        headers.put("phone_android_version", Build.VERSION.RELEASE);
        headers.put("phone_uuid", prefs.getString("fcm_id", ""));
        return headers;
    }

    /**
     * Uses the same "/assets/" and "-" to "_" rule as getAssetUri. It returns null when the text
     * does not have that shape, when the asset is missing, or when it cannot be decoded.
     */
    public final Drawable loadAssetDrawable(String imageUriString) {
        String[] pathSegments = imageUriString.trim().split("/assets/");
        if (pathSegments.length != 2) {
            return null;
        }
        try (InputStream stream = context.getAssets().open(pathSegments[1].replace("-", "_"))) {
            return Drawable.createFromStream(stream, null);
        } catch (IOException e) {
            // ignore
        }
        return null;
    }

    // Maps paths on the app's own hosts to native screens; null means "open in the web view".
    public final Intent resolveIntent(String url, String path) {
        String[] pathSegments;
        try {
            // Only the base-url host and four fixed hosts can map to native screens. Other hosts
            // that isTrustedHost accepts, such as other subdomains, get null and stay in the web
            // view. A null host or an unparseable URL still goes on to path matching.
            String host = new URI(url).getHost();
            if (host != null && !isBaseUrlHost(host) && !host.equals("vendor-app.example") && !host.equals("vendor.example") && !host.equals("app.vendor.example") && !host.equals("www.vendor.example")) {
                return null;
            }
        } catch (URISyntaxException ignored) {
        }
        if (path != null) {
            // The first matching branch wins, so the specific patterns must come before the
            // prefixes they overlap. For example, "/akun/nobu/tarik_tunai/ab12" must be caught by
            // the regex with an id before the plain tarik_tunai prefix.
            if (path.startsWith("/in-app/qris-merchant")) {
                return new Intent(context, QRISMerchantActivity.class);
            }
            if (path.matches("^/akun/nobu/tarik_tunai/([a-zA-Z0-9]+)$")) {
                pathSegments = path.split("/akun/nobu/tarik_tunai/");
                Intent intent = new Intent(context, CashOutActivity.class);
                intent.putExtra("id", pathSegments[1]);
                return intent;
            }
            if (path.matches("^/akun/nobu/bi_fast/([a-zA-Z0-9]+)$")) {
                pathSegments = path.split("/akun/nobu/bi_fast/");
                Intent intent = new Intent(context, TransferDetailsActivity.class);
                // openUrl passes a lower-cased path, so the id is upper-cased here before it is
                // sent.
                intent.putExtra("id", pathSegments[1].toUpperCase());
                return intent;
            }
            if (path.startsWith("/akun/nobu/tarik_tunai")) {
                return new Intent(context, CashOutActivity.class);
            }
            if (path.startsWith("/akun/nobu/histori")) {
                return new Intent(context, HistoryActivity.class);
            }
            if (path.startsWith("/akun/nobu/topup_nominal")) {
                return new Intent(context, TopUpOKActivity.class);
            }
            // The regex requires a slash after the id, and the trailing number is optional.
            // "/akun/nobu/topup_sukses/abc/12" splits into "", "akun", "nobu", "topup_sukses",
            // "abc", "12", so index 4 is "abc".
            if (path.matches("^/akun/nobu/topup_sukses/([a-zA-Z0-9]+)/([0-9]+)?$")) {
                pathSegments = path.split("/");
                Intent intent = new Intent(context, TopUpOKDetailsActivity.class);
                intent.putExtra("id", pathSegments[4]);
                return intent;
            }
            if (path.matches("^/akun/nobu/qris_bayar/([a-zA-Z0-9]+)$")) {
                pathSegments = path.split("/akun/nobu/qris_bayar/");
                Intent intent = new Intent(context, QRISPaymentDetailsActivity.class);
                intent.putExtra("id", pathSegments[1]);
                return intent;
            }
            if (path.matches("^/akun/nobu/transfer_sukses/([0-9]+)/([0-9]+)?$")) {
                pathSegments = path.split("/");
                Intent intent = new Intent(context, TopUpMaderaDetailsActivity.class);
                // Digits only, but a value longer than the long range makes Long.parseLong throw,
                // and nothing in this method catches that.
                intent.putExtra("id", Long.parseLong(pathSegments[4]));
                return intent;
            }
            if (path.matches("^/in-app/pwa/([-a-zA-Z0-9_]+)$")) {
                // "/in-app/pwa/my_app" splits into "", "in-app", "pwa", "my_app", so index 3 is
                // the id.
                pathSegments = path.split("/");
                Intent intent = new Intent(context, PWAActivity.class);
                intent.putExtra("id", pathSegments[3]);
                return intent;
            }

            if (path.startsWith("/in-app/madera/account-info")) {
                return new Intent(context, InfoActivity.class);
            }
            if (path.startsWith("/in-app/madera/transfer")) {
                return new Intent(context, TransferActivity.class);
            }
            if (path.startsWith("/in-app/madera/scan-qris") || path.startsWith("/akun/nobu/qris_scan")) {
                return new Intent(context, ScanQRISActivity.class);
            }
            if (path.startsWith("/akun/nobu/profil")) {
                return new Intent(context, ProfileActivity.class);
            }
            // Three different paths lead to the same top-up screen.
            if (path.startsWith("/in-app/madera/topup") || path.startsWith("/in-app/madera/history") || path.startsWith("/akun/nobu/transfer_madera")) {
                return new Intent(context, TopUpMaderaActivity.class);
            }
            if (path.startsWith("/in-app/emoney")) {
                return new Intent(context, NfcCardActivity.class);
            }
            if (path.startsWith("/in-app/edit-profile")) {
                return new Intent(context, EditProfileActivity.class);
            }
            // Opens the order screen only when a "product" parameter is present. Otherwise, or
            // when parsing throws (for example provider_id=x fails Integer.parseInt), control
            // falls past the chain to return null, so the page opens in the web view.
            if (path.startsWith("/in-app/order-page")) {
                try {
                    LinkedHashMap<String, String> parsedUrl = parseQuery(new URL(toAbsoluteUrl(url)));
                    if (parsedUrl.containsKey("product")) {
                        Intent intent = new Intent(context, OrderActivity.class);
                        intent.putExtra("id", parsedUrl.get("product"));
                        if (parsedUrl.containsKey("provider_ids")) {
                            try {
                                String providerIdsValue = parsedUrl.get("provider_ids");
                                Objects.requireNonNull(providerIdsValue);
                                // parseQuery has already decoded this value once, so this decodes
                                // it a second time. When the second decode rejects the text, the
                                // once-decoded value is used.
                                intent.putExtra("provider_ids", URLDecoder.decode(providerIdsValue, StandardCharsets.UTF_8.name()));
                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                String providerIdsValue = parsedUrl.get("provider_ids");
                                Objects.requireNonNull(providerIdsValue);
                                intent.putExtra("provider_ids", providerIdsValue);
                            }
                        } else if (parsedUrl.containsKey("provider_id")) {
                            String providerIdValue = parsedUrl.get("provider_id");
                            Objects.requireNonNull(providerIdValue);
                            intent.putExtra("provider_id", Integer.parseInt(providerIdValue));
                        }
                        if (parsedUrl.containsKey("hide_v_head")) {
                            intent.putExtra("hide_v_head", parsedUrl.get("hide_v_head"));
                        }
                        if (parsedUrl.containsKey("tab_color")) {
                            intent.putExtra("tab_color", parsedUrl.get("tab_color"));
                        }
                        if (parsedUrl.containsKey("tab_radius")) {
                            intent.putExtra("tab_radius", parsedUrl.get("tab_radius"));
                        }
                        if (parsedUrl.containsKey("phone")) {
                            intent.putExtra("phone", parsedUrl.get("phone"));
                        }
                        if (parsedUrl.containsKey("customer_id")) {
                            intent.putExtra("customer_id", parsedUrl.get("customer_id"));
                        }
                        if (parsedUrl.containsKey("voucher_id")) {
                            intent.putExtra("voucher_id", parsedUrl.get("voucher_id"));
                        }
                        return intent;
                    }
                } catch (UnsupportedEncodingException | MalformedURLException | NullPointerException | NumberFormatException ignored) {
                }

            } else if (path.startsWith("/in-app/share")) {
                try {
                    LinkedHashMap<String, String> parsedUrl2 = parseQuery(new URL(toAbsoluteUrl(url)));
                    if (parsedUrl2.containsKey("message")) {
                        Intent intent = new Intent(context, HomeActivity.class);
                        intent.putExtra("share_message", parsedUrl2.get("message"));
                        if (parsedUrl2.containsKey("title")) {
                            intent.putExtra("share_title", parsedUrl2.get("title"));
                        }
                        return intent;
                    }
                } catch (UnsupportedEncodingException | MalformedURLException | NullPointerException ignored) {
                }
            } else if (path.startsWith("/in-app/favorites")) {
                return new Intent(context, FavoritesActivity.class);
            } else if (path.startsWith("/in-app/transfer")) {
                return new Intent(context, com.w38s.TransferActivity.class);
            } else if (path.startsWith("/in-app/informasi")) {
                return new Intent(context, com.w38s.InfoActivity.class);
            } else if (path.startsWith("/in-app/rekap-transaksi")) {
                return new Intent(context, RekapTransaksiActivity.class);
            } else if (path.startsWith("/in-app/rekap")) {
                return new Intent(context, RekapMenuActivity.class);
            } else if (path.matches("^/in-app/verifikasi/([-a-z0-9]+)?$")) {
                pathSegments = path.split("/");
                Intent intent = new Intent(context, RegisterActivity.class);
                intent.putExtra("source", pathSegments[3]);
                return intent;
            } else if (path.equals("/akun/rekap-data")) {
                return new Intent(context, RekapTransaksiActivity.class);
            } else if (path.startsWith("/akun/qris/tarik-dana")) {
                return new Intent(context, WithdrawActivity.class);
            } else if (path.startsWith("/akun/cashout")) {
                return new Intent(context, com.w38s.CashOutActivity.class);
            } else if (path.startsWith("/akun/edc")) {
                return new Intent(context, NorroTroActivity.class);
            } else if (path.startsWith("/akun/kirim-uang")) {
                // Only "/akun/kirim-uang/view/<digits>" opens the details screen, with the id
                // parsed as an int from index 4. Any other kirim-uang path opens the list screen.
                if (path.matches("^/akun/kirim-uang/view/([0-9]+)$")) {
                    pathSegments = path.split("/");
                    return new Intent(context, SendMoneyDetailsActivity.class)
                            .putExtra("id", Integer.parseInt(pathSegments[4]));
                }

                return new Intent(context, SendMoneyActivity.class);
            } else if (path.startsWith("/akun/qris/mutasi")) {
                return new Intent(context, com.w38s.qris.HistoryActivity.class);
            } else if (path.startsWith("/akun/qris/verifikasi")) {
                // The verification screen opens even when the query cannot be parsed. "type" takes
                // precedence over "source" for the "source" extra.
                Intent intent = new Intent(context, VerificationActivity.class);
                try {
                    LinkedHashMap<String, String> parsedUrl3 = parseQuery(new URL(toAbsoluteUrl(url)));
                    if (parsedUrl3.containsKey("type")) {
                        intent.putExtra("source", parsedUrl3.get("type"));
                    } else if (parsedUrl3.containsKey("source")) {
                        intent.putExtra("source", parsedUrl3.get("source"));
                    }
                } catch (Exception ignored) {
                }
                return intent;
            } else if (path.startsWith("/in-app/exit")) {
                Intent intent = new Intent(context, ExitActivity.class);
                // Starts the exit screen in a new task and clears the current task's stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                return intent;
            } else if (path.startsWith("/akun/qris/register") || path.startsWith("/akun/qris/pendaftaran")) {
                // As with verification, "type" takes precedence over "source". Likewise "option"
                // takes precedence over "select_type". Parse errors still return the intent.
                Intent intent = new Intent(context, RegisterActivity.class);
                try {
                    LinkedHashMap<String, String> parsedUrl4 = parseQuery(new URL(toAbsoluteUrl(url)));
                    if (parsedUrl4.containsKey("type")) {
                        intent.putExtra("source", parsedUrl4.get("type"));
                    } else if (parsedUrl4.containsKey("source")) {
                        intent.putExtra("source", parsedUrl4.get("source"));
                    }
                    if (parsedUrl4.containsKey("title")) {
                        intent.putExtra("title", parsedUrl4.get("title"));
                    }
                    if (parsedUrl4.containsKey("option")) {
                        intent.putExtra("option", parsedUrl4.get("option"));
                    } else if (parsedUrl4.containsKey("select_type")) {
                        intent.putExtra("select_type", parsedUrl4.get("select_type"));
                    }
                } catch (Exception ignored) {
                }
                return intent;
            } else if (path.equals("/akun/qris")) {
                return new Intent(context, MainActivity.class);
            } else if (path.startsWith("/user/login")) {
                return new Intent(context, LoginActivity.class);
            } else if (path.startsWith("/user/forgot-password")) {
                return new Intent(context, PasswordActivity.class);
            } else if (path.startsWith("/faq")) {
                return new Intent(context, FaqActivity.class);
            } else if (path.startsWith("/akun/profil") || path.startsWith("/user/logout")) {
                return new Intent(context, AccountActivity.class);
            } else if (path.startsWith("/akun/riwayat-saldo")) {
                return new Intent(context, BalanceActivity.class);
            } else if (path.startsWith("/akun/notifikasi")) {
                return new Intent(context, com.w38s.InfoActivity.class);
            } else if (path.startsWith("/akun/transfer-saldo")) {
                return new Intent(context, BalanceActivity.class).putExtra("transfer", true);
            } else if (path.equals("/akun/deposit")) {
                return new Intent(context, DepositActivity.class).putExtra("transfer", true);
            } else if (path.equals("/akun/riwayat-transaksi")) {
                return new Intent(context, TransactionsActivity.class).putExtra("transfer", true);
            } else if (path.startsWith("/akun/pengaturan")) {
                return new Intent(context, SettingsActivity.class);
            } else if (path.startsWith("/testimonial")) {
                return new Intent(context, TestimonialActivity.class);
            } else if (path.equals("/blog") || path.startsWith("/blog/kategori2")) {
                return new Intent(context, BlogActivity.class);
            } else if (path.matches("^/blog/([-a-z0-9]+)$")) {
                pathSegments = path.split("/");
                Intent intent = new Intent(context, BlogSinglePostActivity.class);
                intent.putExtra("slug", pathSegments[2]);
                return intent;
            } else if (path.matches("^/produk/([-a-z0-9_]+)/([-a-z0-9]+)/([-a-z0-9#]+)?$")) {
                pathSegments = path.split("-");
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                try {
                    intent.putExtra("id", Integer.valueOf(pathSegments[pathSegments.length - 1]));
                } catch (NumberFormatException e) {
                    return null;
                }
                return intent;
            } else if (path.equals("/")) {
                return new Intent(context, HomeActivity.class);
            }
        }
        return null;
    }

    public final long getLastSendFeedback() {
        // "0" when nothing was saved. A stored value that is not a number throws
        // NumberFormatException.
        return Long.parseLong(prefs.getString("last_send_feedback", "0"));
    }

    /**
     * The "logo" pref takes precedence over "print_logo". With i == 1 the logo is scaled to width
     * 252 and keeps its aspect ratio; a 504x200 image gives ratio 2.52 and height round(252 /
     * 2.52) = 100. Any other i, and every print_logo, comes back at full size. With neither pref,
     * the result is null.
     */
    public final Bitmap getLogo(int i) {
        SharedPreferences sharedPreferences = prefs;
        String string = sharedPreferences.getString("logo", null);
        if (string != null) {
            byte[] logoBytes;
            Bitmap logo;
            if (i == 1) {
                logoBytes = Base64.decode(string, 0);
                logo = BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.length);
                return Bitmap.createScaledBitmap(logo, 252, Math.round(252 / ((float) logo.getWidth() / logo.getHeight())), false);
            }
            logoBytes = Base64.decode(string, 0);
            return BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.length);
        }
        String printLogo = sharedPreferences.getString("print_logo", null);
        if (printLogo != null) {
            byte[] decode = Base64.decode(printLogo, 0);
            return BitmapFactory.decodeByteArray(decode, 0, decode.length);
        }
        return null;
    }

    /**
     * Rebuilds payment methods from "payments", using "[]" when the pref is absent. Each entry
     * must have id, name, template, rate, round and disabled, or parsing stops and the entries
     * built so far are returned. "template", "rate" and "round" are read only so that missing ones
     * throw.
     */
    public final ArrayList<PaymentInfo> getPayments() {
        ArrayList<PaymentInfo> arrayList = new ArrayList<PaymentInfo>();
        String string = prefs.getString("payments", "[]");
        try {
            JSONArray payments = new JSONArray(string);
            for (int i = 0; i < payments.length(); i++) {
                JSONObject json = payments.getJSONObject(i);
                PaymentInfo paymentInfo = new PaymentInfo();
                paymentInfo.id = json.getString("id");
                paymentInfo.code = json.getString("name");
                json.getString("template");
                json.getInt("rate");
                json.getInt("round");
                // confirm_button defaults to true when absent.
                paymentInfo.enabled = !json.has("confirm_button") || json.getBoolean("confirm_button");
                paymentInfo.active = !json.getBoolean("disabled");
                arrayList.add(paymentInfo);
            }
        } catch (JSONException e) {
        }
        return arrayList;
    }

    /**
     * Searches every product type in the order the keys come back and returns the first voucher
     * whose id matches. It returns null when none matches or when a malformed entry throws first.
     */
    public final Product getVoucher(int i) {
        String string = prefs.getString("vouchers", "{}");
        try {
            JSONObject vouchersJson = new JSONObject(string);
            Iterator<String> keys = vouchersJson.keys();
            while (keys.hasNext()) {
                JSONArray voucherArray = vouchersJson.getJSONArray(keys.next());
                for (int i2 = 0; i2 < voucherArray.length(); i2++) {
                    JSONObject voucherJson = voucherArray.getJSONObject(i2);
                    if (voucherJson.getInt("id") == i) {
                        return Product.parse(voucherJson);
                    }
                }
            }
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * First looks for a "description" on the matching voucher under product type str. If that
     * finds nothing, including when the "vouchers" JSON is invalid (that try is separate), it
     * falls back to "vouchers_description", keyed by the id as a string. Otherwise the result is
     * null.
     */
    public final String getVoucherDescription(int i, String str) {
        SharedPreferences sharedPreferences = prefs;
        String string = sharedPreferences.getString("vouchers", "{}");
        try {
            JSONObject vouchersJson = new JSONObject(string);
            if (vouchersJson.has(str)) {
                JSONArray voucherArray = vouchersJson.getJSONArray(str);
                for (int i2 = 0; i2 < voucherArray.length(); i2++) {
                    JSONObject voucherJson = voucherArray.getJSONObject(i2);
                    if (voucherJson.getInt("id") == i && voucherJson.has("description")) {
                        return voucherJson.getString("description");
                    }
                }
            }
        } catch (JSONException e) {
        }
        String descriptions = sharedPreferences.getString("vouchers_description", "{}");
        try {
            String valueOf = String.valueOf(i);
            JSONObject descriptionsJson = new JSONObject(descriptions);
            if (descriptionsJson.has(valueOf)) {
                return descriptionsJson.getString(valueOf);
            }
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Always returns a GridLayoutManager. Only the "grid" layout together with wide gives 2 spans,
     * and every other case gives 1.
     */
    public final GridLayoutManager createProductLayoutManager(boolean wide) {
        String string = prefs.getString("product_layout", "list");
        int spanCount;
        if (string.equals("grid")) {
            if (wide) {
                spanCount = 2;
            } else {
                spanCount = 1;
            }
            return new GridLayoutManager(context, spanCount);
        }
        return new GridLayoutManager(context, 1);
    }

    /**
     * A null filter returns the vouchers of every product type. A filter that is not present
     * returns an empty list without opening the database. Each voucher's favorite flag is true
     * when the "favorites" table has any row with its voucher_id. The helper is closed by
     * try-with-resources, and a malformed entry stops parsing with the vouchers built so far kept.
     */
    public final ArrayList<Product> getVouchers(String productTypeFilter) {
        ArrayList<Product> products = new ArrayList<Product>();
        String vouchersJsonString = prefs.getString("vouchers", "{}");
        try {
            JSONObject vouchersJson = new JSONObject(vouchersJsonString);
            if (productTypeFilter == null || vouchersJson.has(productTypeFilter)) {
                try (AppDatabaseHelper dbHelper = new AppDatabaseHelper(context)) {
                    SQLiteDatabase db = dbHelper.getReadableDatabase();
                    Iterator<String> productTypeKeys = vouchersJson.keys();
                    while (productTypeKeys.hasNext()) {
                        String productType = productTypeKeys.next();
                        if (productTypeFilter != null && !productTypeFilter.equals(productType)) {
                            continue;
                        }
                        JSONArray voucherArray = vouchersJson.getJSONArray(productType);
                        for (int i = 0; i < voucherArray.length(); ++i) {
                            JSONObject voucherJson = voucherArray.getJSONObject(i);
                            Product product = Product.parse(voucherJson);
                            String whereClause = "voucher_id=" + voucherJson.getInt("id");
                            product.favorite = DatabaseUtils.queryNumEntries(db, "favorites", whereClause, null) != 0;
                            products.add(product);
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }
        return products;
    }

    /**
     * Builds regions from "regional", using "[]" when the pref is absent, with a Balance for each
     * city. Every region needs id, name and cities. Every city needs id, name and an integer
     * postal_code, which is checked but not kept. A missing field stops parsing, and the regions
     * built so far are returned.
     */
    public final ArrayList<CategoryList> getRegions() {
        ArrayList<CategoryList> regions = new ArrayList<CategoryList>();
        String jsonString = prefs.getString("regional", "[]");
        try {
            JSONArray regionalArray = new JSONArray(jsonString);
            for (int i = 0; i < regionalArray.length(); i++) {
                JSONObject regionalJson = regionalArray.getJSONObject(i);
                JSONArray citiesArray = regionalJson.getJSONArray("cities");
                ArrayList<Balance> cities = new ArrayList<Balance>();
                for (int j = 0; j < citiesArray.length(); j++) {
                    JSONObject cityJson = citiesArray.getJSONObject(j);
                    Balance city = new Balance();
                    city.id = cityJson.getInt("id");
                    city.name = cityJson.getString("name");
                    cityJson.getInt("postal_code");
                    cities.add(city);
                }
                CategoryList category = new CategoryList();
                category.id = regionalJson.getInt("id");
                category.name = regionalJson.getString("name");
                category.cities = cities;
                regions.add(category);
            }
        } catch (JSONException e) {
        }
        return regions;
    }
}
