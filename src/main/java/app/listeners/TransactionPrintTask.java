/*
 * Runnable that either prints a receipt for a TransactionDetailsActivity over Bluetooth or shows a
 * page from a JsBridge in a bottom sheet, chosen by mode. Modes 0 and 1 write an optional logo,
 * the receipt text and a left-align reset to the activity's printerSocket. They differ only in
 * logo margin, receipt builder and the codes passed to follow-up runnables. On a write failure
 * they report the error or, when allowed, reconnect the socket and post a retry.
 */
package app.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import app.bluetooth.EscPosCommands;
import app.model3.AppStore;
import app.network.AppUtils;
import app.network.JsBridge;

import com.orderkuota.app.R;
import com.w38s.TransactionDetailsActivity;


import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public final class TransactionPrintTask implements Runnable {
    public final int mode;
    public final Object activity;
    public final String transactionId;
    public final String content;
    /**
     * In the printing modes, true means no reconnect is tried after a failure. In the bottom-sheet
     * mode it sets whether the sheet can be cancelled and is passed to its show listener.
     */
    public final boolean reconnect;

    /**
     * title, text and flag become transactionId, content and reconnect; their meaning depends on
     * mode.
     */
    public TransactionPrintTask(Object owner, String title, String text, boolean flag, int mode) {
        this.mode = mode;
        this.activity = owner;
        this.transactionId = title;
        this.content = text;
        this.reconnect = flag;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        byte[] alignLeft = EscPosCommands.ALIGN_LEFT;
        boolean reconnect = this.reconnect;
        String content = this.content;
        String transactionId = this.transactionId;
        Object owner = this.activity;
        switch (mode) {
            case 0: {
                TransactionDetailsActivity transactionDetailsActivity = (TransactionDetailsActivity) owner;
                IOException error;
                try {
                    // Any IOException while writing the receipt skips to the recovery steps after
                    // the try block.
                    OutputStream outputStream = transactionDetailsActivity.printerSocket.getOutputStream();
                    if (transactionDetailsActivity.appStore.prefs.getBoolean("print_use_logo", false)) {
                        Bitmap logo = transactionDetailsActivity.appStore.getLogo(1);
                        if (logo != null) {
                            Bitmap bitmap = AppUtils.addBottomMargin(AppUtils.addRightMargin(logo, 66));
                            // Logo errors are caught on their own, so the receipt text is still
                            // sent and a LogoPrintRunnable is posted to the UI thread.
                            try {
                                outputStream.write(AppUtils.bitmapToEscPos(bitmap));
                            } catch (Exception e) {
                                transactionDetailsActivity.runOnUiThread(new LogoPrintRunnable(transactionDetailsActivity, 1));
                            }
                        }
                    }
                    // The built receipt is sent as bytes in the platform default charset.
                    outputStream.write(transactionDetailsActivity.buildEscPosReceipt(transactionId, content).getBytes());
                    outputStream.write("\n\n".getBytes());
                    outputStream.write(alignLeft);
                    outputStream.flush();
                    return;
                } catch (IOException e) {
                    error = e;
                }
                // With reconnect true the failure is only reported (code 1), so such a run makes
                // one write attempt and no reconnect.
                if (reconnect) {
                    transactionDetailsActivity.runOnUiThread(new ErrorReportRunnable(transactionDetailsActivity, error, 1));
                    return;
                }
                // A socket with no remote device can't be rebuilt, so that case falls through to
                // the error report with code 0.
                BluetoothDevice remoteDevice = transactionDetailsActivity.printerSocket.getRemoteDevice();
                if (remoteDevice != null) {
                    closeQuietly(transactionDetailsActivity.printerSocket);
                    try {
                        // The old socket is closed first and then replaced on the activity, so
                        // later prints use the new one. connect blocks until the link is made or
                        // throws.
                        transactionDetailsActivity.printerSocket = remoteDevice.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                        transactionDetailsActivity.printerSocket.connect();
                        // After a successful reconnect, the print is retried through a
                        // RetryRunnable on the UI thread with the same id and content.
                        transactionDetailsActivity.runOnUiThread(new RetryRunnable(transactionDetailsActivity, transactionId, content, 0));
                        return;
                    } catch (Exception e) {
                        // A failed reconnect closes the new socket before posting the error, so
                        // the activity holds a closed socket.
                        closeQuietly(transactionDetailsActivity.printerSocket);
                        transactionDetailsActivity.runOnUiThread(new ErrorLogRunnable(transactionDetailsActivity, e, 0));
                        return;
                    }
                }
                transactionDetailsActivity.runOnUiThread(new ErrorReportRunnable(transactionDetailsActivity, error, 0));
                return;
            }
            case 1: {
                TransactionDetailsActivity transactionDetailsActivity2 = (TransactionDetailsActivity) owner;
                IOException error;
                try {
                    OutputStream outputStream = transactionDetailsActivity2.printerSocket.getOutputStream();
                    if (transactionDetailsActivity2.appStore.prefs.getBoolean("print_use_logo", false)) {
                        Bitmap logo = transactionDetailsActivity2.appStore.getLogo(1);
                        if (logo != null) {
                            // Mode 1 uses a right margin of 163 and buildTextReceipt; otherwise it
                            // follows mode 0, with error codes 3 and 2 and ErrorLogRunnable code
                            // 1.
                            Bitmap bitmap = AppUtils.addBottomMargin(AppUtils.addRightMargin(logo, 163));
                            try {
                                outputStream.write(AppUtils.bitmapToEscPos(bitmap));
                            } catch (Exception e) {
                                transactionDetailsActivity2.runOnUiThread(new LogoPrintRunnable(transactionDetailsActivity2, 2));
                            }
                        }
                    }
                    outputStream.write(transactionDetailsActivity2.buildTextReceipt(transactionId, content).getBytes());
                    outputStream.write("\n\n".getBytes());
                    outputStream.write(alignLeft);
                    outputStream.flush();
                    return;
                } catch (IOException e) {
                    error = e;
                }
                if (reconnect) {
                    transactionDetailsActivity2.runOnUiThread(new ErrorReportRunnable(transactionDetailsActivity2, error, 3));
                    return;
                }
                BluetoothDevice remoteDevice2 = transactionDetailsActivity2.printerSocket.getRemoteDevice();
                if (remoteDevice2 != null) {
                    closeQuietly(transactionDetailsActivity2.printerSocket);
                    try {
                        transactionDetailsActivity2.printerSocket = remoteDevice2.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                        transactionDetailsActivity2.printerSocket.connect();
                        transactionDetailsActivity2.runOnUiThread(new RetryRunnable(transactionDetailsActivity2, transactionId, content, 1));
                        return;
                    } catch (Exception e) {
                        closeQuietly(transactionDetailsActivity2.printerSocket);
                        transactionDetailsActivity2.runOnUiThread(new ErrorLogRunnable(transactionDetailsActivity2, e, 1));
                        return;
                    }
                }
                transactionDetailsActivity2.runOnUiThread(new ErrorReportRunnable(transactionDetailsActivity2, error, 2));
                return;
            }
            default: {
                JsBridge jsBridge = (JsBridge) owner;
                BaseActivity baseActivity = jsBridge.activity;
                View inflate = View.inflate(baseActivity, R.layout.webapp_bottomsheetdialog, null);
                ImageButton imageButton = (ImageButton) inflate.findViewById(R.id.close);
                ((TextView) inflate.findViewById(R.id.title)).setText(transactionId);
                WebView webView = (WebView) inflate.findViewById(R.id.webView);
                // The sheet's WebView gets its own client before loadHtmlContent loads content
                // with the colour string #2F2F2F.
                webView.setWebViewClient(new UrlBlockingWebClient(1));
                jsBridge.repository.getClass();
                AppStore.loadHtmlContent(null, webView, content, "#2F2F2F");
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(baseActivity);
                bottomSheetDialog.setCancelable(reconnect);
                bottomSheetDialog.setContentView(inflate);
                bottomSheetDialog.setOnShowListener(new BottomSheetShowListener2(jsBridge, inflate, imageButton, reconnect, 1));
                bottomSheetDialog.show();
                return;
            }
        }
    }

    /**
     * Close errors are ignored so a dead socket can't stop the reconnect or the error report that
     * follows.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
