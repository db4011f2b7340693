/*
 * Runnable with two unrelated jobs, chosen by which constructor built it. Mode 0 writes a full
 * ESC/POS receipt for a SendMoneyDetailsActivity to an open Bluetooth socket: optional logo, name
 * and date, a bold centred header, body rows from the activity's receiptJson with fee and amount
 * placeholders filled in, footer, optional closing text and a dash separator. Mode 1 finishes an
 * upload row, then hands the file Uri to the JsBridge's pending file callback. The generic fields
 * hold different types per mode, so run casts them by mode.
 */
package app.listeners;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import app.adapter.DetailListAdapter;
import app.bluetooth.BluetoothPrinterManager;
import app.bluetooth.EscPosCommands;
import app.dispatch.ActionRunnable;
import app.dispatch3.CallbackDispatcher;
import app.listing.MediaItem;
import app.model3.AppStore;
import app.network.AppUtils;
import app.network.JsBridge;
import app.network.UploadHandler;

import com.w38s.SendMoneyDetailsActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class ReceiptPrintTask implements Runnable {
    /**
     * 0 for the printing path and 1 for the upload-finished path; only the constructors set it.
     */
    public final int mode;
    public final Object owner;
    public final Object target;
    /**
     * In mode 0 this is the print width: 58 selects the narrow formatters and any other value the
     * wide ones. In mode 1 it holds the list position of the finished item.
     */
    public final int paperWidth;
    public final Object data;
    public final Object extra;

    /**
     * Builds the upload-finished task (mode 1); position is stored in paperWidth and must be a
     * valid index into the adapter's items, or run throws.
     */
    public ReceiptPrintTask(UploadHandler handler, DetailListAdapter adapter, int position, AlertDialog dialog, Uri uri) {
        this.mode = 1;
        this.owner = handler;
        this.target = adapter;
        this.paperWidth = position;
        this.data = dialog;
        this.extra = uri;
    }

    @Override
    public final void run() {
        String name;
        int mode = this.mode;
        Object extra = this.extra;
        Object data = this.data;
        int width = this.paperWidth;
        Object target = this.target;
        Object owner = this.owner;
        switch (mode) {
            case 0: {
                // The owner is a CallbackDispatcher whose target is the SendMoneyDetailsActivity
                // holding the store, transaction and receipt JSON.
                CallbackDispatcher dispatcher = (CallbackDispatcher) owner;
                BluetoothSocket printerSocket = (BluetoothSocket) target;
                String paperSize = (String) data;
                com.google.android.gms.common.api.internal.g0_2 printOptions = (com.google.android.gms.common.api.internal.g0_2) extra;
                SendMoneyDetailsActivity activity = (SendMoneyDetailsActivity) dispatcher.target;
                try {
                    OutputStream outputStream = printerSocket.getOutputStream();
                    // The logo prints only when the print_use_logo preference is on and a logo
                    // bitmap exists. Its right margin depends on paperSize: 66 for "58mm", 163 for
                    // any other value, and only 58mm output also gets a bottom margin. paperSize
                    // sets the logo layout while width sets the text formatters, so the two are
                    // independent.
                    if (activity.appStore.prefs.getBoolean("print_use_logo", false)) {
                        Bitmap logo = activity.appStore.getLogo(1);
                        if (logo != null) {
                            Bitmap resized = AppUtils.addRightMargin(logo, paperSize.equals("58mm") ? 66 : 163);
                            Bitmap bitmap = paperSize.equals("58mm") ? AppUtils.addBottomMargin(resized) : resized;
                            // A logo failure is caught on its own, so the error goes to the UI
                            // thread and the receipt text still prints.
                            try {
                                outputStream.write(AppUtils.bitmapToEscPos(bitmap));
                            } catch (Exception e) {
                                activity.runOnUiThread(new TaskRunnable(dispatcher, 0));
                            }
                        }
                    }
                    outputStream.write(EscPosCommands.ALIGN_LEFT);
                    outputStream.write("\n".getBytes());
                    // The name is the e field of printOptions when it is non-empty. Otherwise it
                    // is the stored user_name in upper case, or an empty string if none is stored.
                    if (((String) printOptions.e).isEmpty()) {
                        name = width == 58 ? BluetoothPrinterManager.wrapLines(activity.appStore.prefs.getString("user_name", "").toUpperCase()) : BluetoothPrinterManager.formatIndentedText(activity.appStore.prefs.getString("user_name", "").toUpperCase(), false);
                    } else {
                        name = width == 58 ? BluetoothPrinterManager.wrapLines((String) printOptions.e) : BluetoothPrinterManager.formatIndentedText((String) printOptions.e, false);
                    }
                    outputStream.write(name.getBytes());
                    outputStream.write("\n".getBytes());
                    // Each text block picks wrapLines for width 58 and formatIndentedText for
                    // every other width. The boolean given to formatIndentedText is true only for
                    // the header, the footer and the closing text.
                    outputStream.write((58 == width ? BluetoothPrinterManager.wrapLines(activity.transaction.date) : BluetoothPrinterManager.formatIndentedText(activity.transaction.date, false)).getBytes());
                    outputStream.write("\n\n".getBytes());
                    outputStream.write(EscPosCommands.ALIGN_CENTER);
                    outputStream.write(EscPosCommands.FONT_MODE_BOLD);
                    outputStream.write((58 == width ? BluetoothPrinterManager.wrapLines(activity.receiptJson.getString("header")) : BluetoothPrinterManager.formatIndentedText(activity.receiptJson.getString("header"), true)).getBytes());
                    outputStream.write(EscPosCommands.FONT_MODE_NORMAL);
                    outputStream.write("\n\n".getBytes());
                    outputStream.write(EscPosCommands.ALIGN_LEFT);
                    // Each body row is a JSON array. Two-element rows are label/value pairs; rows
                    // of any other length print only their first element as one line.
                    JSONArray body = activity.receiptJson.getJSONArray("body");
                    for (int row = 0; row < body.length(); row++) {
                        if (body.getJSONArray(row).length() == 2) {
                            String value = body.getJSONArray(row).getString(1);
                            // The note row must hold exactly this placeholder. It prints with the
                            // transaction note substituted and is skipped entirely when the note
                            // is null or empty.
                            if (value.equals("{KETERANGAN}")) {
                                String note = activity.transaction.note;
                                if (note != null && !note.isEmpty()) {
                                    String replaced = value.replace("{KETERANGAN}", activity.transaction.note);
                                    outputStream.write((58 == width ? BluetoothPrinterManager.formatLabeledLine(body.getJSONArray(row).getString(0), replaced) : BluetoothPrinterManager.formatWideLabeledLine(body.getJSONArray(row).getString(0), replaced)).getBytes());
                                }
                            } else {
                                AppStore feeStore = activity.appStore;
                                // Placeholders are replaced in the order {FEE}, {AMOUNT},
                                // {TOTAL_AMOUNT}. The total is amount plus the parsed fee: amount
                                // 50000 and fee 2500 give 52500 before formatRupiah formats it. A
                                // value with no placeholders passes through unchanged.
                                int fee = SendMoneyDetailsActivity.parseAmount(activity);
                                feeStore.getClass();
                                String withFee = value.replace("{FEE}", AppStore.formatRupiah(fee));
                                AppStore amountStore = activity.appStore;
                                int amount = activity.transaction.amount;
                                amountStore.getClass();
                                String withAmount = withFee.replace("{AMOUNT}", AppStore.formatRupiah(amount));
                                AppStore totalStore = activity.appStore;
                                int total = activity.transaction.amount + SendMoneyDetailsActivity.parseAmount(activity);
                                totalStore.getClass();
                                String withTotal = withAmount.replace("{TOTAL_AMOUNT}", AppStore.formatRupiah(total));
                                outputStream.write((58 == width ? BluetoothPrinterManager.formatLabeledLine(body.getJSONArray(row).getString(0), withTotal) : BluetoothPrinterManager.formatWideLabeledLine(body.getJSONArray(row).getString(0), withTotal)).getBytes());
                            }
                        } else {
                            // Single lines are cut to 32 characters on width 58 and to 44
                            // otherwise, so a 50-character line on width 58 prints its first 32.
                            // Shorter lines are kept whole.
                            long length = body.getJSONArray(row).getString(0).length();
                            outputStream.write((58 == width
                                    ? BluetoothPrinterManager.wrapLines(body.getJSONArray(row).getString(0).substring(0, length > 32L ? 32 : (int) length))
                                    : BluetoothPrinterManager.formatIndentedText(body.getJSONArray(row).getString(0).substring(0, length > 44L ? 44 : (int) length), false)).getBytes());
                            outputStream.write("\n".getBytes());
                        }
                    }
                    outputStream.write("\n".getBytes());
                    outputStream.write(EscPosCommands.ALIGN_CENTER);
                    outputStream.write((58 == width ? BluetoothPrinterManager.wrapLines(activity.receiptJson.getString("footer")) : BluetoothPrinterManager.formatIndentedText(activity.receiptJson.getString("footer"), true)).getBytes());
                    outputStream.write("\n\n".getBytes());
                    // The f field of printOptions adds an optional closing block, printed only
                    // when it is non-empty.
                    if (!((String) printOptions.f).isEmpty()) {
                        outputStream.write((58 == width ? BluetoothPrinterManager.wrapLines((String) printOptions.f) : BluetoothPrinterManager.formatIndentedText((String) printOptions.f, true)).getBytes());
                        outputStream.write("\n\n".getBytes());
                    }
                    // A dash separator and blank lines end the receipt, and alignment is reset to
                    // left for whatever prints next; flush pushes any buffered bytes to the
                    // printer.
                    outputStream.write("-----".getBytes());
                    outputStream.write("\n\n".getBytes());
                    outputStream.write(EscPosCommands.ALIGN_LEFT);
                    outputStream.flush();
                } catch (IOException | JSONException e) {
                    activity.runOnUiThread(new ActionRunnable(dispatcher, e, 24));
                } finally {
                    activity.bluetoothPrinter.getClass();
                }
                return;
            }
            default: {
                // Upload finished: the item at the stored position is set to 100 percent progress
                // and written back, so the adapter redraws just that row.
                UploadHandler handler = (UploadHandler) owner;
                DetailListAdapter detailListAdapter = (DetailListAdapter) target;
                AlertDialog dialog = (AlertDialog) data;
                Uri uri = (Uri) extra;
                ArrayList items = detailListAdapter.items;
                MediaItem mediaItem = (MediaItem) items.get(width);
                mediaItem.progress = 100.0f;
                items.set(width, mediaItem);
                detailListAdapter.notifyItemChanged(width);
                // The dialog passed to the constructor is dismissed before the result is
                // delivered.
                dialog.dismiss();
                JsBridge jsBridge = handler.bridge;
                // The Uri goes to the callback as a one-element array and the callback is then
                // cleared, so a later run finds none and only updates its row.
                if (jsBridge.fileCallback != null) {
                    jsBridge.fileCallback.onReceiveValue(new Uri[]{uri});
                    jsBridge.fileCallback = null;
                    return;
                }
                return;
            }
        }
    }

    /**
     * Builds the printing task (mode 0). The socket must already be connected; run writes to its
     * output stream without opening it.
     */
    public ReceiptPrintTask(CallbackDispatcher dispatcher, BluetoothSocket socket, String paperSize, com.google.android.gms.common.api.internal.g0_2 printOptions, int width) {
        this.mode = 0;
        this.owner = dispatcher;
        this.target = socket;
        this.data = paperSize;
        this.extra = printOptions;
        this.paperWidth = width;
    }
}
