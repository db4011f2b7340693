/*
 * Handles a dialog button click by running the action picked by an integer id given at
 * construction, casting the stored target object to the type that action needs. Ids 0 to 11 each
 * cover one screen's confirmation. They clear favorites or shipping addresses, open notification
 * settings, show the contact permission dialog, download a transfer receipt, cancel a transaction,
 * choose camera or gallery, go back, confirm a JavaScript dialog, finish an activity, or enable a
 * Bluetooth printer. Any other id runs a full logout that clears stored credentials, preferences
 * and local tables before starting the login screen in a fresh task.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.JsResult;
import android.webkit.WebSettings;

import com.canhub.cropper.CropImageActivity;
import com.orderkuota.app.R;
import com.w38s.FavoritesActivity;
import com.w38s.HomeActivity;
import com.w38s.LoginActivity;
import com.w38s.RequestContactActivity;
import com.w38s.SendBalanceActivity;
import com.w38s.SendMoneyDetailsActivity;
import com.w38s.SettingsActivity;
import com.w38s.ShippingAddressActivity;
import com.w38s.TransactionDetailsActivity;
import com.w38s.qris.RegisterActivity;

import app.network.AppToast;
import app.network.AppDatabaseHelper;
import app.network.ApiClient;
import app.model3.AppStore;
import app.flow.ActionDispatcher;
import app.model2.ItemRecord;
import app.callbacks5.CallbackDispatcher;
import app.support.MultiPurposeTask;
import app.parcel.ImageSourceCallback;
import app.parcel.ImageSource;
import app.image2.ActivityHolder;
import app.bluetooth.BluetoothPrinterManager;
import app.progress.ProgressDialogBuilder;
import app.progress.ProgressDialog;
import app.util.ViewUtils;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * The pairing of id and target type is a precondition: a target of the wrong type for its id fails
 * with a ClassCastException at click time.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {

    private final int actionId;
    private final Object target;

    public DialogActionListener(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        final int id = actionId;
        final Object value = target;

        switch (id) {

            // Deletes every favorites row (a null where clause matches all), then restarts the
            // screen from its own intent with an empty "animation" extra and finishes the old
            // instance, so the emptied list is built fresh.
            case 0:
                FavoritesActivity favorites = (FavoritesActivity) value;
                int defaultInteger = FavoritesActivity.START_INDEX;
                // try-with-resources closes the helper even if the delete or the restart throws.
                try (AppDatabaseHelper db = new AppDatabaseHelper(favorites.activity)) {
                    SQLiteDatabase database = db.getReadableDatabase();
                    database.delete("favorites", null, null);
                    AppToast.showSuccess(favorites.activity, favorites.getString(R.string.favorites_deleted_all));
                    favorites.startActivity(favorites.getIntent().putExtra("animation", ""));
                    favorites.finish();
                }
                return;

            // Opens the system notification settings for this app; both the older
            // "app_package"/"app_uid" extras and the provider APP_PACKAGE extra are set so the
            // settings screen can identify the app. NEW_TASK is added because the intent leaves
            // the app.
            case 1:
                HomeActivity home = (HomeActivity) value;
                int defaultFailValue = HomeActivity.defaultInt;
                Intent settingsIntent = new Intent();
                settingsIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                settingsIntent.putExtra("app_package", home.getPackageName());
                settingsIntent.putExtra("app_uid", home.getApplicationInfo().uid);
                settingsIntent.putExtra("android.provider.extra.APP_PACKAGE", home.getPackageName());
                home.startActivity(settingsIntent);
                return;

            case 2:
                RequestContactActivity contacts = (RequestContactActivity) value;
                int constantValue = RequestContactActivity.DEFAULT_VALUE;
                contacts.showPermissionDialog();
                return;

            case 3:
                SendBalanceActivity sendBalance = (SendBalanceActivity) value;
                int defValue = SendBalanceActivity.DEFAULT_VALUE;
                sendBalance.startActivity(new Intent(sendBalance.activity, SettingsActivity.class));
                sendBalance.finish();
                return;

            // Builds a download request for the transfer receipt image. Title carries the receipt
            // URL, subtitle the WebView default user agent, note an attachment header with the
            // file name, and footer the MIME type. For transaction id 123 the name is
            // Bukti_Transfer_123_Examplepay.png.
            case 4:
                ActionDispatcher dispatcher = (ActionDispatcher) value;
                SendMoneyDetailsActivity moneyDetails = (SendMoneyDetailsActivity) dispatcher.fourth;
                int noIdInt = SendMoneyDetailsActivity.NO_ID;
                ItemRecord item = new ItemRecord(0);
                item.title = moneyDetails.receiptUrl;
                String ua = WebSettings.getDefaultUserAgent(moneyDetails.activity);
                item.subtitle = ua;
                StringBuilder filename = new StringBuilder();
                filename.append("Bukti_Transfer_");
                filename.append(moneyDetails.transaction.id);
                filename.append("_Examplepay.png");
                item.note = "attachment; filename=\"" + filename + "\"";
                item.footer = "image/png";
                CallbackDispatcher callback = new CallbackDispatcher(moneyDetails, 21);
                // CallbackDispatcher mode 21 is the callback handed to the task, and the task is
                // kept in moneyDetails.printer, where other code on the activity can reach it.
                moneyDetails.printer = new MultiPurposeTask(moneyDetails, item, callback, 5, false);
                moneyDetails.printer.downloadFile();
                return;

            // Same pattern as id 0 for the shipping_address table, except the restart reuses the
            // activity's intent unchanged.
            case 5:
                ShippingAddressActivity shipping = (ShippingAddressActivity) value;
                int constValue = ShippingAddressActivity.initialValue;
                try (AppDatabaseHelper db = new AppDatabaseHelper(shipping.activity)) {
                    SQLiteDatabase database = db.getReadableDatabase();
                    database.delete("shipping_address", null, null);
                    AppToast.showSuccess(shipping.activity, shipping.getString(R.string.shipping_address_deleted));
                    shipping.startActivity(shipping.getIntent());
                    shipping.finish();
                }
                return;

            // Cancels the shown transaction: a non-cancelable progress dialog blocks input, the
            // base auth params gain the transaction id, and TransactionResponseHandler mode 1 is
            // given the dialog together with the response.
            case 6:
                TransactionDetailsActivity txDetails = (TransactionDetailsActivity) value;
                int txDefault = TransactionDetailsActivity.DEFAULT_FLAG;
                ProgressDialogBuilder builder = new ProgressDialogBuilder(txDetails.activity);
                builder.message = txDetails.getString(R.string.processing);
                builder.cancelable = false;
                ProgressDialog progress = ViewUtils.showProgress(builder);
                HashMap<String, String> payload = txDetails.appStore.baseParams();
                payload.put("id", String.valueOf(txDetails.transaction.id));
                ApiClient apiClient = txDetails.requestClient;
                apiClient.postForm(AppStore.apiUrl("cancel_transaction"), payload, new TransactionResponseHandler(txDetails, progress, 1));
                return;

            case 7:
                ImageSourceCallback callbackSource = (ImageSourceCallback) value;
                /* android-image-cropper CropImageActivity static read:
                int defaultSource = CropImageActivity.M;
                */
                // Item 0 means camera; every other index, including out-of-range ones, means
                // gallery.
                ImageSource source = (which == 0) ? ImageSource.CAMERA : ImageSource.GALLERY;
                callbackSource.invoke(source);
                return;

            case 8:
                RegisterActivity register = (RegisterActivity) value;
                int regDefault = RegisterActivity.DEFAULT;
                register.getOnBackPressedDispatcher().onBackPressed();
                return;

            case 9:
                // Accepts the pending JavaScript dialog, so the page receives a positive answer.
                JsResult jsResult = (JsResult) value;
                jsResult.confirm();
                return;

            case 10:
                ActivityHolder holder = (ActivityHolder) value;
                holder.activity.finish();
                return;

            case 11:
                BluetoothPrinterManager printerManager = (BluetoothPrinterManager) value;
                printerManager.requestEnable();
                return;

            // Ids outside 0 to 11 break out of the switch into the logout path, where the target
            // must be a Context.
            default:
                break;
        }

        Context ctx = (Context) value;
        // Logout dismisses the dialog first. It then erases the saved token and PIN, blanks both
        // push ids, and drops cached profile and UI preferences. It also resets "regional" to an
        // empty JSON array, whose toString() is "[]".
        dialog.dismiss();
        AppStore store = AppStore.instanceFromContext(ctx);
        store.saveToken("");
        store.clearPin();
        SharedPreferences prefs = store.prefs;
        prefs.edit().putString("fcm_token", "").apply();
        prefs.edit().putString("fcm_id", "").apply();
        prefs.edit().remove("balance_str").remove("user_name").remove("user_email")
                .remove("madera_profile").remove("app_theme").remove("show_privacy_policy").apply();
        JSONArray regional = new JSONArray();
        prefs.edit().putString("regional", regional.toString()).apply();
        String pkg = ctx.getPackageName();
        // This helper is opened with the package name as database name and version 2, and all rows
        // are removed from the favorites, shipping_address and favorite_contacts tables.
        try (AppDatabaseHelper helper = new AppDatabaseHelper(ctx, pkg, null, 2)) {
            SQLiteDatabase database = helper.getWritableDatabase();
            database.delete("favorites", null, null);
            database.delete("shipping_address", null, null);
            database.delete("favorite_contacts", null, null);
            database.close();
            Intent login = new Intent(ctx, LoginActivity.class);
            // NEW_TASK plus CLEAR_TASK removes every existing activity of the task, so back cannot
            // return to a logged-in screen; NEW_TASK also lets a non-activity Context start it.
            login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ctx.startActivity(login);
        }
    }
}
