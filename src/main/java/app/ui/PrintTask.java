/*
 * Runs one job chosen by kind, casting owner, a and b to the types that kind uses. The printing
 * kinds first resolve their screen through targetOf. They then build a receipt JSON with that
 * screen's static builder and pass it to printReceipt, which writes ESC/POS bytes to the socket.
 * Since printing runs off the UI thread, its failures reach the user through runOnUiThread. The
 * other kinds run on the UI thread and work on dialogs, web page callbacks or follow-up requests.
 */
package app.ui;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.PermissionRequest;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.gms.common.api.internal.g0_2;
import com.orderkuota.app.R;
import com.w38s.CashOutDetailsActivity;
import com.w38s.TransactionDetailsActivity;
import com.w38s.madera.QRISPaymentDetailsActivity;
import com.w38s.madera.TransferDetailsActivity;
import com.w38s.qris.DetailsActivity;
import com.w38s.qris.QRISMerchantActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import app.bluetooth.BluetoothPrinterManager;
import app.bluetooth.EscPosCommands;
import app.bluetooth.FileOpenClickListener;
import app.bluetooth.MaterialAlertBuilder;
import app.bluetooth.PaymentForm;
import app.fragment.WithdrawFragment;
import app.listeners.KtpVerificationCallback;
import app.model3.AppStore;
import app.network.ApiClient;
import app.network.AppToast;
import app.network.CustomChromeClient;
import app.network.JsBridge;
import app.network.ResultCallback;
import app.support.MultiPurposeTask;
import app.network.AppUtils;
import okhttp3.Response;

/**
 * Runnable keyed by (owner, a, b, kind).
 * Receipt printing on a connected Bluetooth printer (a = socket, b = print settings g0_2, run off
 * the UI thread): kind 1 madera TransferDetailsActivity (owner callbacks5.CallbackDispatcher),
 * 5 CashOutDetailsActivity, 10 qris DetailsActivity (owner app.callback.MultiCallback), 11 the
 * merchant QR of QRISMerchantActivity (owner callbacks2.CallbackDispatcher).
 * Others, on the UI thread: 0 share the QRIS payment receipt as an image; 6/7 KTP upload failure /
 * answer; 16 JS alert; 17 a video that could not be converted goes to the web page as it was;
 * 18 ask the web page's permissions; 19 a download already on disk; 20 end the customer check of
 * an order sheet; 22 check an in-process order again; 23 tell the server the e-toll card balance
 * was updated; 24 show the merchant QR made on the device.
 */
public final class PrintTask implements Runnable {
    /**
     * owner, a and b are untyped. Each case casts them, so pairing a kind with the wrong objects
     * fails with ClassCastException inside run.
     */
    public final Object owner;
    public final Object a;
    public final Object b;
    public final int kind;

    public PrintTask(Object owner, Object a, Object b, int kind) {
        this.owner = owner;
        this.a = a;
        this.b = b;
        this.kind = kind;
    }

    /**
     * Unwraps any of three dispatcher types to its target. Any other object is returned as is, so
     * the printing cases also accept the screen itself.
     */
    private static Object targetOf(Object dispatcher) {
        if (dispatcher instanceof app.callbacks5.CallbackDispatcher) {
            return ((app.callbacks5.CallbackDispatcher) dispatcher).target;
        }
        if (dispatcher instanceof app.callbacks2.CallbackDispatcher) {
            return ((app.callbacks2.CallbackDispatcher) dispatcher).target;
        }
        if (dispatcher instanceof app.callback.MultiCallback) {
            return ((app.callback.MultiCallback) dispatcher).target;
        }
        return dispatcher;
    }

    /**
     * On 58 mm paper the text is wrapped and the center flag is ignored. Any other width passes it
     * to the indented formatter with center.
     */
    private static String line(int width, String text, boolean center) {
        return width == 58 ? BluetoothPrinterManager.wrapLines(text) : BluetoothPrinterManager.formatIndentedText(text, center);
    }

    /**
     * Prints a receipt {header, body: [[label, value] or [text]], sn?: [label, value], footer}
     * the way the other receipts print: logo, name, header, rows, footer, closing text.
     */
    public static void printReceipt(Activity activity, BluetoothSocket socket, g0_2 settings, JSONObject receipt) throws IOException, JSONException {
        AppStore store = AppStore.instanceFromActivity(activity);
        // Only the exact value "58mm" selects the narrow layout. Null or any other value prints
        // the 80 mm layout.
        int width = "58mm".equals(settings.d) ? 58 : 80;
        OutputStream out = socket.getOutputStream();
        // The logo prints only when the preference is on and the store has one.
        if (store.prefs.getBoolean("print_use_logo", false)) {
            Bitmap logo = store.getLogo(1);
            if (logo != null) {
                // The right margin is 66 on 58 mm paper and 163 on 80 mm paper. Only the narrow
                // layout also gets a bottom margin.
                Bitmap resized = AppUtils.addRightMargin(logo, width == 58 ? 66 : 163);
                out.write(AppUtils.bitmapToEscPos(width == 58 ? AppUtils.addBottomMargin(resized) : resized));
            }
        }
        out.write(EscPosCommands.ALIGN_LEFT);
        out.write("\n".getBytes());
        // A null or empty name in the settings falls back to the stored user name in upper case,
        // or to an empty line.
        String name = settings.e == null || settings.e.isEmpty() ? store.prefs.getString("user_name", "").toUpperCase() : settings.e;
        out.write(line(width, name, false).getBytes());
        out.write("\n\n".getBytes());
        out.write(EscPosCommands.ALIGN_CENTER);
        out.write(EscPosCommands.FONT_MODE_BOLD);
        // optString yields an empty string for a missing header, so a blank bold line prints
        // instead of an exception.
        out.write(line(width, receipt.optString("header"), true).getBytes());
        out.write(EscPosCommands.FONT_MODE_NORMAL);
        out.write("\n\n".getBytes());
        out.write(EscPosCommands.ALIGN_LEFT);
        // A receipt without a body array prints no rows.
        JSONArray body = receipt.optJSONArray("body");
        if (body != null) {
            for (int i = 0; i < body.length(); i++) {
                JSONArray row = body.getJSONArray(i);
                // A row with two or more cells prints its first two as label and value, and any
                // further cells are ignored. A one-cell row prints as wrapped text followed by a
                // newline. An empty row throws JSONException from getString(0).
                if (row.length() >= 2) {
                    out.write((width == 58 ? BluetoothPrinterManager.formatLabeledLine(row.getString(0), row.getString(1)) : BluetoothPrinterManager.formatWideLabeledLine(row.getString(0), row.getString(1))).getBytes());
                } else {
                    out.write(line(width, row.getString(0), false).getBytes());
                    out.write("\n".getBytes());
                }
            }
        }
        JSONArray sn = receipt.optJSONArray("sn");
        // The serial block needs both label and value. With fewer entries, or without "sn", it is
        // skipped.
        if (sn != null && sn.length() >= 2) {
            out.write("\n".getBytes());
            out.write(EscPosCommands.ALIGN_CENTER);
            out.write(line(width, sn.getString(0), true).getBytes());
            out.write("\n".getBytes());
            out.write(EscPosCommands.FONT_MODE_BOLD);
            out.write(line(width, sn.getString(1), true).getBytes());
            out.write(EscPosCommands.FONT_MODE_NORMAL);
        }
        out.write("\n".getBytes());
        out.write(EscPosCommands.ALIGN_CENTER);
        out.write(line(width, receipt.optString("footer"), true).getBytes());
        out.write("\n\n".getBytes());
        // The closing text from the settings is optional and centered.
        if (settings.f != null && !settings.f.isEmpty()) {
            out.write(line(width, settings.f, true).getBytes());
            out.write("\n\n".getBytes());
        }
        out.write("-----".getBytes());
        out.write("\n\n".getBytes());
        out.write(EscPosCommands.ALIGN_LEFT);
        // Flushing pushes every buffered byte to the printer before the method returns.
        out.flush();
    }

    /**
     * Runs on a worker thread, so the error toast is posted to the UI thread.
     */
    private void print(Activity activity, JSONObject receipt) {
        try {
            printReceipt(activity, (BluetoothSocket) a, (g0_2) b, receipt);
        } catch (IOException | JSONException e) {
            activity.runOnUiThread(() -> AppToast.showError(activity, e.getMessage()));
        }
    }

    @Override
    public void run() {
        switch (kind) {
            // The bitmap starts transparent, so white is painted before the layout draws.
            // Otherwise the PNG would have a see-through background.
            case 0: {
                QRISPaymentDetailsActivity activity = (QRISPaymentDetailsActivity) owner;
                LinearLayout layout = (LinearLayout) a;
                Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                layout.draw(canvas);
                // After capture the toolbar and footer are shown again and the toolbar title is
                // hidden.
                activity.toolbar.setVisibility(View.VISIBLE);
                activity.findViewById(R.id.footer).setVisibility(View.VISIBLE);
                activity.toolbarTitle.setVisibility(View.GONE);
                try {
                    // Each share overwrites the same cache file.
                    File dir = new File(activity.getCacheDir(), "share");
                    dir.mkdirs();
                    File file = new File(dir, "receipt.png");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    // IllegalArgumentException comes from FileProvider when the file lies outside
                    // the paths the provider serves. It is reported together with write errors.
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                    // The content Uri goes to ActionRunnable kind 2, which runs at once on this
                    // thread.
                    new app.dispatch.ActionRunnable(activity, uri, 2).run();
                } catch (IOException | IllegalArgumentException e) {
                    AppToast.showError(activity, e.getMessage());
                }
                return;
            }
            // Building the print data can throw JSONException before anything is written to the
            // socket.
            case 1: {
                TransferDetailsActivity activity = (TransferDetailsActivity) targetOf(owner);
                try {
                    print(activity, TransferDetailsActivity.buildPrintData(activity, activity.details));
                } catch (JSONException e) {
                    activity.runOnUiThread(() -> AppToast.showError(activity, e.getMessage()));
                }
                return;
            }
            case 5: {
                CashOutDetailsActivity activity = (CashOutDetailsActivity) owner;
                try {
                    print(activity, CashOutDetailsActivity.buildReceiptJson(activity));
                } catch (JSONException e) {
                    activity.runOnUiThread(() -> AppToast.showError(activity, e.getMessage()));
                }
                return;
            }
            case 10: {
                DetailsActivity activity = (DetailsActivity) targetOf(owner);
                try {
                    print(activity, DetailsActivity.buildReceiptJson(activity));
                } catch (JSONException e) {
                    activity.runOnUiThread(() -> AppToast.showError(activity, e.getMessage()));
                }
                return;
            }
            // Only the QR image prints, centered. With no bitmap, just the separator lines go out.
            case 11: {
                QRISMerchantActivity activity = (QRISMerchantActivity) targetOf(owner);
                try {
                    OutputStream out = ((BluetoothSocket) a).getOutputStream();
                    out.write(EscPosCommands.ALIGN_CENTER);
                    if (activity.qrBitmap != null) {
                        out.write(AppUtils.bitmapToEscPos(activity.qrBitmap));
                    }
                    out.write("\n\n-----\n\n".getBytes());
                    out.write(EscPosCommands.ALIGN_LEFT);
                    out.flush();
                } catch (IOException e) {
                    activity.runOnUiThread(() -> AppToast.showError(activity, e.getMessage()));
                }
                return;
            }
            // The client's naming is swapped: onSuccess2 takes the error text, here the message of
            // the IOException.
            case 6: {
                KtpVerificationCallback callback = (KtpVerificationCallback) owner;
                callback.onSuccess2(((IOException) b).getMessage());
                return;
            }
            case 7: {
                KtpVerificationCallback callback = (KtpVerificationCallback) owner;
                Response response = (Response) b;
                try {
                    // A missing body is passed on as an empty string. Reading a present body can
                    // fail, and that error takes the error path.
                    callback.onFailure2(response.body() != null ? response.body().string() : "");
                } catch (IOException e) {
                    callback.onSuccess2(e.getMessage());
                }
                return;
            }
            case 16: {
                JsBridge bridge = (JsBridge) owner;
                MaterialAlertBuilder builder = new MaterialAlertBuilder(bridge.activity);
                builder.setTitle((String) a);
                builder.setMessageWithFont((String) b);
                builder.setPositiveButton("OK", null);
                builder.show();
                return;
            }
            // The web page receives the unconverted file's Uri.
            case 17: {
                JsBridge bridge = ((app.network.ChromeRequest) owner).host;
                ((android.app.Dialog) a).dismiss();
                if (bridge.fileCallback != null) {
                    bridge.fileCallback.onReceiveValue(new Uri[]{(Uri) b});
                    // Clearing the callback makes sure the chooser is answered only once. A later
                    // post finds it null and sends nothing.
                    bridge.fileCallback = null;
                }
                return;
            }
            case 18: {
                CustomChromeClient client = (CustomChromeClient) owner;
                ArrayList<String> permissions = (ArrayList<String>) b;
                // The pending request is kept on the host before the permission prompt launches.
                client.host.permissionRequest = (PermissionRequest) a;
                client.host.permissionLauncher.launch(permissions.toArray(new String[0]));
                return;
            }
            // "Buka" opens the file already on disk through listener kind 1. "Download" fetches
            // into the target directory through kind 0.
            case 19: {
                MultiPurposeTask task = (MultiPurposeTask) owner;
                File targetDir = (File) a;
                File existing = (File) b;
                MaterialAlertBuilder builder = new MaterialAlertBuilder((Activity) task.primary);
                builder.setMessageWithFont(existing.getName());
                builder.setPositiveButton("Buka", new FileOpenClickListener(task, existing, 1));
                builder.setNegativeButton("Download", new FileOpenClickListener(task, targetDir, 0));
                builder.show();
                return;
            }
            case 20: {
                PaymentForm form = (PaymentForm) owner;
                // Works only while a check is pending. Clearing the checker makes a second post of
                // this kind do nothing.
                if (form.matchedChecker != null) {
                    ((ProgressBar) a).setVisibility(View.GONE);
                    ((ImageButton) b).setVisibility(View.VISIBLE);
                    form.matchedChecker = null;
                }
                return;
            }
            case 22: {
                MultiPurposeTask task = (MultiPurposeTask) owner;
                try {
                    // a is the order JSON and b its identifier string. Both go to a fresh
                    // transaction detail fetch.
                    PaymentForm.fetchTransactionDetails((PaymentForm) task.owner, (JSONObject) a, (String) b);
                } catch (JSONException e) {
                    AppToast.showError(((PaymentForm) task.owner).activity, e.getMessage());
                }
                return;
            }
            case 23: {
                app.bluetooth.PaymentCallback callback = (app.bluetooth.PaymentCallback) owner;
                Activity activity = (Activity) callback.owner;
                // The base request params from the store, plus the action and card type, with a as
                // the transaction id and b as the session.
                HashMap<String, String> params = ((AppStore) callback.data).getRequestHeaders();
                params.put("requests[etoll][action]", "update_balance");
                params.put("requests[etoll][card_type]", "flazz");
                params.put("requests[etoll][transaction_id]", (String) a);
                params.put("requests[etoll][session]", (String) b);
                new ApiClient(activity).postForm(AppStore.apiUrl("get"), params, new ResultCallback() {
                    // The client hands the answer to onFailure2 and a transport error to onSuccess2.
                    @Override
                    public void onFailure2(String data) {
                        try {
                            JSONObject json = new JSONObject(data);
                            // The etoll object is read only after an outer success. So it is null
                            // only when the message branch reads the outer message, and never
                            // dereferenced then.
                            JSONObject etoll = json.getBoolean("success") ? json.getJSONObject("etoll") : null;
                            // Both flags true opens the transaction's details and closes the
                            // current screen. An outer false shows the outer message, and an outer
                            // true with an inner false shows the etoll message.
                            if (json.getBoolean("success") && etoll.getBoolean("success")) {
                                Intent details = new Intent(activity, TransactionDetailsActivity.class);
                                details.putExtra("id", etoll.getLong("transaction_id"));
                                activity.startActivity(details);
                                activity.finish();
                            } else {
                                AppToast.showError(activity, json.getBoolean("success") ? etoll.getString("message") : json.getString("message"));
                            }
                        } catch (JSONException e) {
                            AppToast.showError(activity, e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess2(String data) {
                        AppToast.showError(activity, data);
                    }
                });
                return;
            }
            // Handles kind 24 and any kind not listed above. The dialog in a is dismissed, then
            // the transaction in b is shown as a merchant QR while the fragment is still attached.
            default: {
                WithdrawFragment fragment = (WithdrawFragment) owner;
                ((android.app.Dialog) a).dismiss();
                if (fragment.getActivity() != null) {
                    ((QRISMerchantActivity) fragment.requireActivity()).showMerchantQr((app.model3.Transaction) b);
                }
            }
        }
    }
}
