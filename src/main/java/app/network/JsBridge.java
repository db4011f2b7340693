/*
 * Bridges a WebView page to its hosting activity. Methods marked @JavascriptInterface are called
 * from page script: they return device, app or database values directly and hand UI work to the
 * activity's UI thread as small task objects built from this bridge and a numeric code.
 * shouldOverrideUrl decides for each navigated link whether it stays in the WebView, opens another
 * screen or leaves the app. Calls that wait for a user answer store the page's callback name in
 * pendingInput and, where needed, a code in permissionRequestCode before launching one of the
 * launchers registered in the constructor. Those launchers exist only when the bridge is built for
 * a UI activity early enough to register them.
 */
package app.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.android.material.textfield.TextInputEditText;
import com.w38s.BlogSinglePostActivity;
import com.w38s.DepositDetailsActivity;
import com.w38s.HomeActivity;
import com.w38s.LoginActivity;
import com.w38s.OrderActivity;
import com.w38s.ProductDetailsActivity;
import com.w38s.SendBalanceActivity;
import com.w38s.StartupActivity;
import com.w38s.TransactionDetailsActivity;
import com.w38s.WebViewActivity;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import app.model3.AppStore;

import app.listeners.ActionRunnable;
import app.listeners.BaseActivity;
import app.listeners.RequestRunnable;
import app.listeners.TransactionPrintTask;

import app.model2.ItemRecord;
import app.support.MultiPurposeTask;
import callbacks.ActionDispatcher;
import app.dispatch.OrderRunnable;
import app.bluetooth.BluetoothPrinterManager;
import app.bluetooth.BottomDialogBuilder;
import app.bluetooth.StringPair;
import app.ui.PrintTask;
import app.callbacks3.DownloadProgressTask;
import fb.ui.MultiTypeCallback;
import app.tasks.OrderRequestTask;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import com.canhub.cropper.CropImageContract;
import com.journeyapps.barcodescanner.ScanContract;
import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    public final BaseActivity activity;
    public final ActivityResultLauncher permissionLauncher;
    public final ActivityResultLauncher documentLauncher;
    public final ActivityResultLauncher contactLauncher;
    public final ActivityResultLauncher cameraLauncher;
    // The ScanContract launcher (documentLauncher) under the name the scanner steps read.
    public final ActivityResultLauncher scannerLauncher;
    public final AppStore repository;
    public WebViewHost webViewProvider;
    public TextInputEditText pinField;
    public MultiPurposeTask loader;
    /**
     * pendingInput holds the callback name of the latest picker, PIN or scan request, and each
     * such call overwrites it. data is a string slot the page writes with setData and reads with
     * getData. printData keeps the text last passed to print.
     */
    public String pendingInput, data, printData;
    public BluetoothPrinterManager printer;
    /**
     * Set to 2, 3 or 10 right before a location permission request, a contact picker launch or a
     * contacts permission request, so it reflects the most recent of these.
     */
    public int permissionRequestCode = 0;
    public ValueCallback fileCallback;

    /**
     * Opens the system picker for phone-number contacts through contactLauncher. With no launcher
     * nothing opens. When no app handles the pick intent, the code-4 UiTask is posted instead.
     */
    public final void launchContactPicker() {
        permissionRequestCode = 3;
        try {
            if (contactLauncher != null) {
                contactLauncher.launch(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI));
            }
        } catch (ActivityNotFoundException e) {
            activity.runOnUiThread(new UiTask(this, 4));
        }
    }

    public PermissionRequest permissionRequest;
    /**
     * Resolves the AppStore for the activity. Only for a UI activity does it also register the
     * four result launchers and create the Bluetooth printer manager with its connection callback.
     */
    public JsBridge(BaseActivity activity, WebViewHost webViewProvider, boolean isUIActivity) {
        this.activity = activity;
        this.webViewProvider = webViewProvider;
        this.repository = AppStore.instanceFromActivity(this.activity);

        ActivityResultLauncher contact = null, permission = null, document = null, camera = null;
        if (isUIActivity) {
            // registerForActivityResult throws IllegalStateException once the activity is past its
            // creation stage. The catch then nulls every launcher, so later launch calls are
            // skipped by their null checks. The printer is created only after all four
            // registrations succeed, so it stays null here too.
            try {
                contact = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new androidx.credentials.playservices.controllers.GetRestoreCredential.RestoreCredentialDispatcher(this, webViewProvider, activity, 9));
                permission = activity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultHandler(this, activity, 0));
                document = activity.registerForActivityResult(new ScanContract(), new MultiTypeCallback(this, webViewProvider, 20));
                camera = activity.registerForActivityResult(new CropImageContract(), new PermissionResultHandler(this, activity, 1));
                printer = new BluetoothPrinterManager(this.activity);
                printer.connectionCallback = new ActionDispatcher(this, activity, 23);
            } catch (IllegalStateException e) {
                contact = permission = document = camera = null;
            }
        }
        contactLauncher = contact;
        permissionLauncher = permission;
        documentLauncher = document;
        cameraLauncher = camera;
        // scannerLauncher and documentLauncher refer to the same ScanContract launcher.
        scannerLauncher = document;
    }

    /** Same as shouldOverrideUrl. */
    public final boolean handleUrl(Uri uri) {
        return shouldOverrideUrl(uri);
    }

    // Returns true when the link is handled outside this WebView.
    public final boolean shouldOverrideUrl(Uri uri) {
        // A URI with no host, such as tel:123, cannot be matched against trusted hosts. It goes to
        // openExternal after the loading indicator is hidden.
        String host = uri.getHost();
        if (host == null) {
            activity.getLoadingIndicator().hide();
            repository.openExternal(uri);
            return true;
        }
        host = host.toLowerCase().replaceFirst("^www\\.", "");
        if (repository.isTrustedHost(host)) {
            // A trusted link with no path leaves the WebView for HomeActivity.
            if (uri.getPath() == null) {
                activity.getLoadingIndicator().hide();
                activity.startActivity(new Intent(activity, HomeActivity.class));
                return true;
            }
            // Paths containing /akun/merchant, /akun/reseller or gps anywhere, in any case, need
            // fine location first. Without it, the request is launched with code 2 and false is
            // returned, so the page still loads in this WebView.
            if (uri.getPath().toLowerCase().contains("/akun/merchant") || uri.getPath().toLowerCase().contains("/akun/reseller") || uri.getPath().toLowerCase().contains("gps")) {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                        permissionRequestCode = 2;
                        if (permissionLauncher != null) {
                            permissionLauncher.launch(new String[]{"android.permission.ACCESS_FINE_LOCATION"});
                        }
                        return false;
                    } else {
                        // With location already granted, or below API 23 where permissions are
                        // granted at install, the code-5 UiTask is posted and the method falls
                        // through to return false.
                        activity.runOnUiThread(new UiTask(this, 5));
                    }
                } else {
                    activity.runOnUiThread(new UiTask(this, 5));
                }
            } else {
                // Other trusted paths go to resolveIntent first. A non-null intent opens its
                // screen, and the WebView does not load the link.
                Intent intent = repository.resolveIntent(uri.toString(), uri.getPath().toLowerCase());
                if (intent != null) {
                    activity.startActivity(intent);
                    return true;
                }

                // If this WebView already has a non-empty user agent and AppStore gives a
                // different one for this URL, the link opens in a new WebViewActivity. An empty
                // current agent skips this check.
                String newUserAgent = repository.getUserAgent(uri.toString());
                WebView webView = webViewProvider.getWebView();
                if (webView != null) {
                    String oldUserAgent = webView.getSettings().getUserAgentString();
                    if (!oldUserAgent.isEmpty() && !oldUserAgent.equals(newUserAgent)) {
                        activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", uri.toString()));
                        return true;
                    }
                }
            }
        } else {
            // Untrusted hosts always leave the app through openExternal.
            activity.getLoadingIndicator().hide();
            repository.openExternal(uri);
            return true;
        }
        // Returning false lets this WebView load the URL itself.
        return false;
    }

    /**
     * Page script calls bridge methods off the UI thread, so methods that touch windows or views
     * post their work with runOnUiThread.
     */
    @JavascriptInterface
    public void setFlagSecure() {
        activity.runOnUiThread(new UiTask(this, 1));
    }
    @JavascriptInterface
    public void clearFlagSecure() {
        activity.runOnUiThread(new UiTask(this, 3));
    }
    @JavascriptInterface
    public String getPhoneUUID() {
        // Returns the stored fcm_id preference, or an empty string when none is saved.
        return repository.prefs.getString("fcm_id", "");
    }
    @JavascriptInterface
    public String getPhoneModel() {
        return Build.MODEL;
    }
    @JavascriptInterface
    public String getPhoneAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
    @JavascriptInterface
    public String getAppPackageName() {
        // These three values are literals, not read from the installed package.
        return "com.sampleshop.app";
    }
    @JavascriptInterface
    public int getAppVersionCode() {
        return 251029;
    }
    @JavascriptInterface
    public String getAppVersionName() {
        return "25.10.29";
    }
    @JavascriptInterface
    @SuppressLint("Range")
    public String getFavorites() {
        // Returns voucher_id from every favorites row as a JSON array string, ordered by
        // last_order ascending, then by id descending. Rows (last_order, id, voucher_id) =
        // (0,7,70), (0,4,40), (5,9,90) give "[70,40,90]". An empty table gives "[]" because the
        // loop runs zero times.
        JSONArray array = new JSONArray();
        // Try-with-resources closes the helper, which also closes the database it opened.
        try (SQLiteOpenHelper helper = new AppDatabaseHelper(activity)) {
            SQLiteDatabase database = helper.getReadableDatabase();
            Cursor cursor = database.rawQuery("select * from favorites order by last_order, id desc", null);
            int rows = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < rows; i++) {
                array.put(cursor.getInt(cursor.getColumnIndex("voucher_id")));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return array.toString();
    }
    @JavascriptInterface
    public void showAlert(String title, String message) {
        activity.runOnUiThread(new PrintTask(this, title, message, 16));
    }
    @JavascriptInterface
    public void transactionDetailsPage(int id) {
        activity.startActivity(new Intent(activity, TransactionDetailsActivity.class).putExtra("id", id));
    }
    @JavascriptInterface
    public void depositDetailsPage(int id) {
        activity.startActivity(new Intent(activity, DepositDetailsActivity.class).putExtra("id", id));
    }
    @JavascriptInterface
    public void blogSinglePostPage(int id) {
        activity.startActivity(new Intent(activity, BlogSinglePostActivity.class).putExtra("id", id));
    }
    @JavascriptInterface
    public void loginPage() {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
    /**
     * The three order overloads post different tasks on the UI thread. With customer and phone it
     * is an OrderRequestTask. With customer only it is an OrderRunnable with code 3. With the item
     * id only it is a DownloadProgressTask with code 2.
     */
    @JavascriptInterface
    public void order(int item_id, String customerId, String phoneNumber) {
        activity.runOnUiThread(new OrderRequestTask(this, item_id, customerId, phoneNumber));
    }
    @JavascriptInterface
    public void sendBalancePage() {
        activity.startActivity(new Intent(activity, SendBalanceActivity.class));
    }
    @JavascriptInterface
    public void pickContact(String callback) {
        // The callback name is stored before the permission check so it survives the permission
        // round trip. Without READ_CONTACTS, the request is launched with code 10 and no picker is
        // opened from here.
        pendingInput = callback;
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_CONTACTS") != 0) {
                permissionRequestCode = 10;
                if (permissionLauncher != null) {
                    permissionLauncher.launch(new String[]{"android.permission.READ_CONTACTS"});
                }
                return;
            } else {
                launchContactPicker();
            }
        } else {
            launchContactPicker();
        }
    }
    @JavascriptInterface
    public void pickFavoriteContact(String callback) {
        // Stores the callback and posts the code-15 UiTask; inputPIN does the same with code 2.
        pendingInput = callback;
        activity.runOnUiThread(new UiTask(this, 15));
    }
    @JavascriptInterface
    public void inputPIN(String callback) {
        pendingInput = callback;
        activity.runOnUiThread(new UiTask(this, 2));
    }
    @JavascriptInterface
    public void productDetailsPage(int id) {
        activity.startActivity(new Intent(activity, ProductDetailsActivity.class).putExtra("id", id));
    }
    @JavascriptInterface
    public void addNotificationChannel(String channelId, String channelName) {
        // Notification channels exist only from API 26. An existing channel id is left as it is,
        // so a second call with a new name does not rename it.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
            if (notificationManager.getNotificationChannel(channelId) == null) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }
    @JavascriptInterface
    public void finish() {
        activity.finish();
    }
    @JavascriptInterface
    public boolean isDarkMode() {
        return AppStore.isDarkTheme(repository.context);
    }
    @JavascriptInterface
    public void logDebug(String tag, String message) {
        Log.d(tag, message);
    }
    @JavascriptInterface
    public String getData() {
        return data;
    }
    @JavascriptInterface
    public void setData(String data) {
        // Null is stored as an empty string. Before any setData call, getData returns null.
        this.data = data == null ? "" : data;
    }
    @JavascriptInterface
    public String getUserToken() {
        WebView webView = webViewProvider.getWebView();
        if (webView != null) {
            try {
                // WebView.getUrl must run on the UI thread, so it is wrapped in a FutureTask and
                // this thread blocks in get() until the UI thread has run it.
                FutureTask<String> urlTask = new FutureTask<>(webView::getUrl);
                activity.runOnUiThread(urlTask);
                URI uri = new URI(urlTask.get());
                // The token is returned only when the current page host is sampleshop.example or
                // one of its subdomains. For example, shop.sampleshop.example matches, but
                // sampleshop.example.org does not.
                if (uri.getHost() != null && (uri.getHost().equals("sampleshop.example") || uri.getHost().endsWith(".sampleshop.example"))) {
                    return repository.getToken();
                }
            } catch (URISyntaxException | ExecutionException e) {
            } catch (InterruptedException e) {
                // Restores the interrupt flag that get() cleared. The method then returns an empty
                // string, just as it does for a malformed URL or a failed lookup.
                Thread.currentThread().interrupt();
            }
        }
        return "";
    }
    @JavascriptInterface
    public void orderPage(String customerId) {
        activity.startActivity(new Intent(activity, OrderActivity.class).putExtra("id", customerId));
    }
    @JavascriptInterface
    public void showAlert(String title, String message, String callbackData) {
        activity.runOnUiThread(new ActionRunnable(this, title, callbackData, message, 2));
    }
    @JavascriptInterface
    public void createNotification(String title, String message) {
        // The shorter createNotification overloads fill level with "info" and callbackData with an
        // empty string.
        createNotification(title, message, "info", "");
    }
    @JavascriptInterface
    public void sendBalancePage(String phoneNumber) {
        activity.startActivity(new Intent(activity, SendBalanceActivity.class).putExtra("user", phoneNumber));
    }
    @JavascriptInterface
    public void order(int item_id, String customerId) {
        activity.runOnUiThread(new OrderRunnable(this, item_id, 3, customerId));
    }
    @JavascriptInterface
    public void sendBalancePage(String phoneNumber, long amount) {
        activity.startActivity(new Intent(activity, SendBalanceActivity.class).putExtra("user", phoneNumber).putExtra("amount", amount));
    }
    @JavascriptInterface
    public void createNotification(String title, String message, String level) {
        createNotification(title, message, level, "");
    }
    @JavascriptInterface
    public void order(int item_id) {
        activity.runOnUiThread(new DownloadProgressTask(this, item_id, 2));
    }
    /**
     * Every orderPage overload puts customerId under "id". Those with item_id put it under
     * "provider_id", and the four-argument form also puts nominal under "customer_id".
     */
    @JavascriptInterface
    public void orderPage(String customerId, int item_id, String phoneNumber) {
        activity.startActivity(new Intent(activity, OrderActivity.class).putExtra("id", customerId).putExtra("provider_id", item_id).putExtra("phone", phoneNumber));
    }
    @JavascriptInterface
    public void orderPage(String customerId, int item_id) {
        activity.startActivity(new Intent(activity, OrderActivity.class).putExtra("id", customerId).putExtra("provider_id", item_id));
    }
    @JavascriptInterface
    public void downloadFile(String downloadUrl, String filename, String requestLabel) {
        Activity activity = this.activity;
        // A null or empty URL posts the code-0 UiTask instead of a download.
        if (downloadUrl != null && !downloadUrl.isEmpty()) {
            WebView webView = webViewProvider.getWebView();
            activity.runOnUiThread(new RequestRunnable(this, downloadUrl, webView, filename, requestLabel));
        } else {
            activity.runOnUiThread(new UiTask(this, 0));
        }
    }
    @JavascriptInterface
    public void createNotification(String title, String message, String level, String callbackData) {
        // Tapping the notification opens StartupActivity in a new task, with action "webview" and
        // callbackData as the data extra.
        Intent intent = new Intent(activity, StartupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        intent.putExtra("action", "webview");
        intent.putExtra("data", callbackData);
        NotificationHelper.showNotification(activity, title, message, level, intent);
    }
    @JavascriptInterface
    public void showToast(String type, String message) {
        // type must not be null, because switching on a null String throws NullPointerException.
        // Unrecognised types use code 5.
        switch (type) {
            case "success":
                activity.runOnUiThread(new CallbackRunnable(this, message, 1));
                break;
            case "error":
                activity.runOnUiThread(new CallbackRunnable(this, message, 2));
                break;
            case "warning":
                activity.runOnUiThread(new CallbackRunnable(this, message, 3));
                break;
            case "info":
                activity.runOnUiThread(new CallbackRunnable(this, message, 4));
                break;
            default:
                activity.runOnUiThread(new CallbackRunnable(this, message, 5));
                break;
        }
    }
    @JavascriptInterface
    public void showBottomSheetDialog(String title, String message) {
        // The two-argument form makes the sheet cancelable.
        showBottomSheetDialog(title, message, true);
    }
    @JavascriptInterface
    public void showBottomSheetDialog(String title, String message, boolean cancelable) {
        TransactionPrintTask task = new TransactionPrintTask(this, title, message, cancelable, 2);
        activity.runOnUiThread(task);
    }
    @JavascriptInterface
    public void scanBarcode(String callback) {
        // On API 23 and above without CAMERA permission, only the code-17 UiTask is posted.
        // Otherwise a CallbackRunnable with code 0 gets the callback. scanQRIS follows the same
        // pattern with codes 16 and 6.
        pendingInput = callback;
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != 0) {
                activity.runOnUiThread(new UiTask(this, 17));
                return;
            }
        }
        activity.runOnUiThread(new CallbackRunnable(this, callback, 0));
    }
    @JavascriptInterface
    public void scanQRIS(String callback) {
        pendingInput = callback;
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != 0) {
                activity.runOnUiThread(new UiTask(this, 16));
                return;
            }
        }
        activity.runOnUiThread(new CallbackRunnable(this, callback, 6));
    }
    @JavascriptInterface
    public void orderPage(String customerId, int item_id, String phoneNumber, String nominal) {
        activity.startActivity(new Intent(activity, OrderActivity.class).putExtra("id", customerId).putExtra("provider_id", item_id).putExtra("phone", phoneNumber).putExtra("customer_id", nominal));
    }
    @JavascriptInterface
    public void openURL(String url) {
        repository.openUrl(url);
    }
    @JavascriptInterface
    public void print(String data) {
        // printData is stored before the null check, so it is set even when no printer exists, as
        // for a non-UI bridge or failed launcher registration.
        printData = data;
        if (printer == null) return;
        printer.startScan();
    }
    @JavascriptInterface
    public void printText(String data) {
        print(data);
    }
    @JavascriptInterface
    public void showBottomDialog(String data) {
        Activity activity = this.activity;
        try {
            // Expects a JSON object with required title and message, plus optional image,
            // image_url, cancelable (true when absent) and buttons. {"title":"Hi","message":"Ok"}
            // gives a cancelable dialog with no buttons. Bad JSON or a missing required key posts
            // the code-12 UiTask and shows nothing.
            final JSONObject json = new JSONObject(data);
            BottomDialogBuilder builder = new BottomDialogBuilder(activity);
            if (json.has("image")) builder.imageUrl = json.getString("image");
            if (json.has("image_url")) builder.callback = json.getString("image_url");
            builder.titleText = json.getString("title");
            builder.messageText = json.getString("message");
            builder.cancelable = !json.has("cancelable") || json.getBoolean("cancelable");
            if (json.has("buttons")) {
                ArrayList models = new ArrayList();
                JSONArray buttons = json.getJSONArray("buttons");
                // Each button object needs text and url and becomes a StringPair in array order.
                // One bad button aborts the whole dialog through the catch.
                for (int i = 0; i < buttons.length(); i++) {
                    JSONObject buttonJson = buttons.getJSONObject(i);
                    StringPair model = new StringPair();
                    model.key = buttonJson.getString("text");
                    model.value = buttonJson.getString("url");
                    models.add(model);
                }
                builder.unusedState = models;
            }
            builder.listener = new ActionDispatcher(this, builder, 24);
            activity.runOnUiThread(new DialogShowRunnable(builder, 1));
        } catch (JSONException e) {
            activity.runOnUiThread(new UiTask(this, 12));
        }
    }

    public final void startItemTask(ItemRecord record) {
        // Creates a new MultiPurposeTask for the record and keeps it in loader, replacing any
        // earlier one, then starts it with downloadFile.
        FormFillHandler st = new FormFillHandler(this);
        this.loader = new MultiPurposeTask(activity, record, st, 5, false);
        this.loader.downloadFile();
    }

    /** Same as showPermissionNotice: the rationale dialog after a refused permission. */
    public final void requestPermissionFor(String title) {
        showPermissionNotice(title);
    }

    /** Same as startItemTask: downloads the record (title = URL) with the download task. */
    public final void showPrompt(ItemRecord record) {
        startItemTask(record);
    }

    public final void showPermissionNotice(String title) {
        // Maps a permission name to the UiTask code for its notice: camera 8, location 9, contact
        // 10, write_external_storage 11. Other names do nothing, and a null name throws
        // NullPointerException.
        switch (title) {
            case "camera":
                activity.runOnUiThread(new UiTask(this, 8));
                break;
            case "location":
                activity.runOnUiThread(new UiTask(this, 9));
                break;
            case "contact":
                activity.runOnUiThread(new UiTask(this, 10));
                break;
            case "write_external_storage":
                activity.runOnUiThread(new UiTask(this, 11));
                break;
        }
    }public final void startActivitySafely(Intent intent) {
        Activity activity = this.activity;
        // Starts the intent, posting the code-14 UiTask on the UI thread when no app can handle
        // it.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.runOnUiThread(new UiTask(this, 14));
        }
    }
}
