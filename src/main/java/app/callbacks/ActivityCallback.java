package app.callbacks;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.ScanIntentResult;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.Result;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.FormatException;
import com.google.zxing.ChecksumException;
import com.google.zxing.BinaryBitmap;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.orderkuota.app.R;
import com.w38s.BarcodeScannerActivity;
import com.w38s.passcodeview.PassCodeView;
import com.w38s.BlogActivity;
import com.w38s.CashOutDetailsActivity;
import com.w38s.EmailVerificationActivity;
import com.w38s.HomeActivity;
import com.w38s.KtpSelfyVerificationActivity;
import com.w38s.KtpVerificationActivity;
import com.w38s.LoginActivity;
import com.w38s.PhoneVerificationActivity;
import com.w38s.ProductChoicesActivity;
import com.w38s.ProductDetailsActivity;
import com.w38s.RekapMenuActivity;
import com.w38s.madera.ScanQRISActivity;
import com.w38s.madera.TopUpMaderaDetailsActivity;
import com.w38s.madera.TopUpOKDetailsActivity;
import com.w38s.madera.TransferDetailsActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ScheduledFuture;

import app.model3.AppStore;
import app.model3.Transaction;
import app.model3.WithdrawalRecord;
import app.listeners.HomeResponseHandler;
import app.handler.ResponseHandler;
import app.callbacks5.CallbackDispatcher;
import app.callback.ResponseCallback;
import app.web2.InformationFragment;
import app.bluetooth.ErrorDialog;
import app.network.ApiClient;
import app.network.AppToast;
import app.network.WebViewHost;
import app.listing.Dismissible;
import app.listing.OnSelectListener;
import ui.carousel2.OnItemBindListener;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;

import okhttp3.EventListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves many unrelated callback interfaces. The constructor's kind picks the branch in
 * each multi-case method, and target must be the type that branch casts it to. A mismatched pair
 * fails with ClassCastException only when the callback fires, not when the object is built.
 */
public final class ActivityCallback implements ActivityResultCallback, SwipeRefreshLayout.OnRefreshListener, WebViewHost, PassCodeView.TextChangeListener, Dismissible, OnItemBindListener, OnSelectListener {
    // Selects which of the bundled callbacks this instance performs.
    public final int kind;
    public final Object target;

    /**
     * The obj and i arguments must be chosen together: i decides which cast obj later goes
     * through.
     */
    public ActivityCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // app.listing.OnSelectListener
    public void onSelected(int i) {
        RekapMenuActivity rekapMenuActivity = (RekapMenuActivity) this.target;
        int i2 = RekapMenuActivity.DEFAULT_FLAG;
        // The selected position indexes the adapter's item list; that menu item's url is opened.
        rekapMenuActivity.appStore.openUrl(((app.model3.Receipt) rekapMenuActivity.menuAdapter.items.get(i)).url);
    }

    @Override // ui.carousel2.OnItemBindListener
    public void onItemBind(View view, int i) {
        ResponseHandler responseHandler = (ResponseHandler) this.target;
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        ProductDetailsActivity productDetailsActivity = (ProductDetailsActivity) responseHandler.target;
        // The image height is the screen width minus one pixel, e.g. 1080 gives 1079. FIT_XY
        // stretches the drawable to fill it.
        layoutParams.height = productDetailsActivity.screenSize.x - 1;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageDrawable(ContextCompat.getDrawable(productDetailsActivity.context, R.drawable.nav_account_bg));
    }

    @Override // app.network.WebViewHost
    public WebView getWebView() {
        return ((InformationFragment) this.target).webView;
    }

    @Override // app.listing.Dismissible
    public void onDismiss() {
        switch (this.kind) {
            case 20:
                // Both dismiss paths launch the scanner with the same parameters; they differ only
                // in how the activity is reached.
                HomeActivity homeActivity = ((HomeResponseHandler) this.target).activity;
                ActivityResultLauncher launcher = homeActivity.resultLauncher;
                // getClass() here works only as a null check on appStore before the static call.
                homeActivity.appStore.getClass();
                launcher.launch(AppStore.scannerParams(true));
                return;
            default:
                HomeActivity homeActivity2 = ((app.listeners.HomeCallbacks) this.target).getActivity();
                ActivityResultLauncher launcher2 = homeActivity2.resultLauncher;
                homeActivity2.appStore.getClass();
                launcher2.launch(AppStore.scannerParams(true));
        }
    }

    @Override
    public void onRefresh() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 3:
                TopUpMaderaDetailsActivity topUpMaderaDetailsActivity = (TopUpMaderaDetailsActivity) obj;
                // Refreshes are throttled to one per 5000 ms and need a loaded transaction (id not
                // 0). Otherwise only the spinner is stopped, so the pull gesture never stays
                // stuck.
                if (topUpMaderaDetailsActivity.transactionId != 0 && topUpMaderaDetailsActivity.lastRefreshTime < System.currentTimeMillis() - 5000) {
                    topUpMaderaDetailsActivity.lastRefreshTime = System.currentTimeMillis();
                    topUpMaderaDetailsActivity.loadDetails(topUpMaderaDetailsActivity.transactionId);
                    return;
                }
                topUpMaderaDetailsActivity.swipeRefreshLayout.setRefreshing(false);
                return;
            case 4:
                TopUpOKDetailsActivity topUpOKDetailsActivity = (TopUpOKDetailsActivity) obj;
                // Same 5000 ms throttle as above; here "no transaction" is a null id.
                if (topUpOKDetailsActivity.transactionId != null && topUpOKDetailsActivity.lastRefreshTime < System.currentTimeMillis() - 5000) {
                    topUpOKDetailsActivity.lastRefreshTime = System.currentTimeMillis();
                    topUpOKDetailsActivity.loadDetails(topUpOKDetailsActivity.transactionId);
                    return;
                }
                topUpOKDetailsActivity.swipeRefreshLayout.setRefreshing(false);
                return;
            case 17:
                BlogActivity blogActivity = (BlogActivity) obj;
                int i2 = BlogActivity.DEFAULT_FLAG;
                // Reloads the screen by relaunching it with its own intent and finishing the
                // current instance.
                blogActivity.startActivity(blogActivity.getIntent());
                blogActivity.finish();
                return;
            default:
                ProductChoicesActivity productChoicesActivity = (ProductChoicesActivity) obj;
                int i3 = ProductChoicesActivity.initialValue;
                productChoicesActivity.startActivity(productChoicesActivity.getIntent());
                productChoicesActivity.finish();
                return;
        }
    }

    @Override
    public void onTextChanged(String str) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 19:
                EmailVerificationActivity emailVerificationActivity = (EmailVerificationActivity) obj;
                int i2 = EmailVerificationActivity.defaultCode;
                // Only a complete 5-character code is acted on; shorter or longer input is
                // ignored. The code is sent only when the dialog field is set and not showing, so
                // a code arriving while a request is in progress is dropped.
                if (str.length() == 5) {
                    Dialog dialog = emailVerificationActivity.progressDialog;
                    if (dialog == null || dialog.isShowing()) {
                        return;
                    }
                    ProgressDialogBuilder progressDialogBuilder = new ProgressDialogBuilder(emailVerificationActivity.context);
                    progressDialogBuilder.message = emailVerificationActivity.getString(R.string.processing);
                    progressDialogBuilder.cancelable = false;
                    emailVerificationActivity.progressDialog = new ProgressDialog(progressDialogBuilder);
                    emailVerificationActivity.progressDialog.show();
                    HashMap<String, String> l = emailVerificationActivity.appStore.baseParams();
                    l.put("code", str);
                    ApiClient apiClient = emailVerificationActivity.apiClient;
                    emailVerificationActivity.appStore.getClass();
                    // The dialog is not cancelable, so the user cannot back out while the code is
                    // being verified.
                    apiClient.postForm(AppStore.apiUrl("verification/send/email"), l, new ResponseCallback(emailVerificationActivity, 13));
                    return;
                }
                return;
            case 24:
                LoginActivity loginActivity = (LoginActivity) obj;
                int i3 = LoginActivity.DEFAULT_FLAGS;
                loginActivity.getClass();
                if (str.length() == 5) {
                    Dialog dialog2 = loginActivity.progressDialog;
                    if (dialog2 == null || dialog2.isShowing()) {
                        return;
                    }
                    // The code is stored and the login button is clicked, so the normal login path
                    // submits it.
                    loginActivity.pendingValue = str;
                    loginActivity.findViewById(R.id.button).performClick();
                    return;
                }
                return;
            default:
                PhoneVerificationActivity phoneVerificationActivity = (PhoneVerificationActivity) obj;
                int i4 = PhoneVerificationActivity.DEFAULT_FLAG;
                if (str.length() == 5) {
                    Dialog dialog3 = phoneVerificationActivity.loadingDialog;
                    if (dialog3 == null || dialog3.isShowing()) {
                        return;
                    }
                    ProgressDialogBuilder progressDialogBuilder2 = new ProgressDialogBuilder(phoneVerificationActivity.context);
                    progressDialogBuilder2.message = phoneVerificationActivity.getString(R.string.processing);
                    progressDialogBuilder2.cancelable = false;
                    phoneVerificationActivity.loadingDialog = new ProgressDialog(progressDialogBuilder2);
                    phoneVerificationActivity.loadingDialog.show();
                    HashMap<String, String> l2 = phoneVerificationActivity.appStore.baseParams();
                    l2.put("code", str);
                    ApiClient apiClient2 = phoneVerificationActivity.requester;
                    phoneVerificationActivity.appStore.getClass();
                    apiClient2.postForm(AppStore.apiUrl("verification/send/phone"), l2, new CallbackDispatcher(phoneVerificationActivity, 18));
                    return;
                }
                return;
        }
    }

    /* datatransport / firebase-messaging internals, left to the libraries:
    @Override
    public Object g() {
        switch (this.kind) {
            case 8:
                i4.h metricsStore = (i4.h) ((i4.c_2) this.target);
                metricsStore.getClass();
                int i = e4.a_2.e;
                j8.v_2 metricsBuilder = new j8.v_2(2, false);
                metricsBuilder.c = null;
                metricsBuilder.d = new ArrayList();
                metricsBuilder.e = null;
                metricsBuilder.b = "";
                HashMap hashMap = new HashMap();
                SQLiteDatabase database = metricsStore.e();
                database.beginTransaction();
                try {
                    // The read runs inside a transaction and is committed only if the row mapping
                    // does not throw. The connection is always released in finally.
                    e4.a_2 metrics = (e4.a_2) i4.h.y(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new androidx.credentials.playservices.controllers.GetRestoreCredential.f_2(metricsStore, hashMap, metricsBuilder, 4));
                    database.setTransactionSuccessful();
                    return metrics;
                } finally {
                    database.endTransaction();
                }
            case 9:
                i4.h eventStore = (i4.h) ((i4.d_2) this.target);
                // Rows older than the cutoff are expired. For example, clock 1,000,000 and window
                // 600,000 give a cutoff of 400,000 ms.
                long cutoff = eventStore.b.e() - eventStore.d.d;
                SQLiteDatabase database2 = eventStore.e();
                database2.beginTransaction();
                try {
                    String[] strArr = {String.valueOf(cutoff)};
                    // Expired rows are counted per transport and recorded as MESSAGE_TOO_OLD
                    // before they are deleted. Both steps run in one transaction, so the recorded
                    // counts match the rows removed.
                    Cursor rawQuery = database2.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", strArr);
                    try {
                        while (rawQuery.moveToNext()) {
                            eventStore.v(rawQuery.getInt(0), e4.c_2.MESSAGE_TOO_OLD, rawQuery.getString(1));
                        }
                    } finally {
                        // The cursor is closed before the delete below runs on the same table.
                        rawQuery.close();
                    }
                    // The same cutoff argument array is reused, so the delete matches exactly the
                    // rows just counted. The returned value is the number of deleted rows.
                    int delete = database2.delete("events", "timestamp_ms < ?", strArr);
                    database2.setTransactionSuccessful();
                    return Integer.valueOf(delete);
                } finally {
                    database2.endTransaction();
                }
            case 10:
                i4.h store = (i4.h) ((h4.j_2) this.target).i;
                SQLiteDatabase database3 = store.e();
                database3.beginTransaction();
                try {
                    // Clearing the drop counters and stamping the upload time share one
                    // transaction. Either both apply or neither does.
                    database3.compileStatement("DELETE FROM log_event_dropped").execute();
                    database3.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.b.e()).execute();
                    database3.setTransactionSuccessful();
                    return null;
                } finally {
                    database3.endTransaction();
                }
            default:
                j8.v_2 workInitializer = (j8.v_2) this.target;
                Iterator it = ((Iterable) ((i4.h) ((i4.d_2) workInitializer.c)).q(new MultiTypeHelper(21))).iterator();
                while (it.hasNext()) {
                    ((a3.l_2) workInitializer.d).M((b4.j_2) it.next(), 1, false);
                }
                return null;
        }
    }
    */
    // g() (datatransport SynchronizationGuard.CriticalSection: SQLiteEventStore metrics/cleanup,
    // WorkInitializer) and the Task callbacks onComplete/then (firebase-messaging internals) were library
    // copies; the libraries run their own.

    @Override
    public void onActivityResult(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 2:
                ScanQRISActivity scanQRISActivity = (ScanQRISActivity) obj2;
                ScanIntentResult scanResult = (ScanIntentResult) obj;
                int i2 = ScanQRISActivity.DEFAULT_CODE;
                scanQRISActivity.getClass();
                String str = scanResult.getContents();
                // A scan with no text goes to l().c() instead of parsing.
                if (str != null) {
                    scanQRISActivity.parseQris(str);
                    return;
                } else {
                    scanQRISActivity.getOnBackPressedDispatcher().onBackPressed();
                    return;
                }
            case 16:
                BarcodeScannerActivity barcodeScannerActivity = (BarcodeScannerActivity) obj2;
                Uri uri = (Uri) obj;
                int i3 = BarcodeScannerActivity.DEFAULT_FLAG;
                if (uri != null) {
                    InputStream openInputStream = null;
                    try {
                        openInputStream = barcodeScannerActivity.getContentResolver().openInputStream(uri);
                        if (openInputStream == null) {
                            return;
                        }
                        Bitmap decodeStream = BitmapFactory.decodeStream(openInputStream);
                        if (decodeStream == null) {
                            Toast.makeText(barcodeScannerActivity.context, "Ups, Gambar QR kamu tidak terbaca!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // One int per pixel is allocated, e.g. 1000×800 gives 800,000 entries.
                        // Large images cost memory in proportion.
                        int[] iArr = new int[decodeStream.getWidth() * decodeStream.getHeight()];
                        decodeStream.getPixels(iArr, 0, decodeStream.getWidth(), 0, 0, decodeStream.getWidth(), decodeStream.getHeight());
                        RGBLuminanceSource luminanceSource = new RGBLuminanceSource(decodeStream.getWidth(), decodeStream.getHeight(), iArr);
                        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(luminanceSource));
                        QRCodeReader reader = new QRCodeReader();
                        try {
                            Result result = reader.decode(binaryBitmap);
                            // Result code -1 is Activity.RESULT_OK. The decoded result goes back
                            // to the caller in a result intent.
                            barcodeScannerActivity.setResult(-1, CaptureManager.resultIntent(new BarcodeResult(result, null), null));
                            // Scanning is stopped before finishing, so the camera does not keep
                            // decoding after a result is returned.
                            barcodeScannerActivity.barcodeView.getBarcodeView().stopDecoding();
                            barcodeScannerActivity.finish();
                        } catch (ChecksumException | NotFoundException | FormatException unreadable) {
                            Toast.makeText(barcodeScannerActivity.context, "Ups, Gambar QR kamu tidak terbaca!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (FileNotFoundException notFound) {
                        // A missing file returns right away, because no stream was opened.
                        Toast.makeText(barcodeScannerActivity.context, "Gambar tidak ditemukan!", Toast.LENGTH_SHORT).show();
                        return;
                    } finally {
                        if (openInputStream != null) {
                            try {
                                openInputStream.close();
                            } catch (IOException closeError) {
                                // A close failure is shown only when it has a message, since a toast
                                // cannot show null text.
                                if (closeError.getMessage() != null) {
                                    Toast.makeText(barcodeScannerActivity.context, closeError.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    return;
                } else {
                    return;
                }
            case 22:
                KtpSelfyVerificationActivity ktpSelfyVerificationActivity = (KtpSelfyVerificationActivity) obj2;
                Uri uri2 = (Uri) obj;
                int i4 = KtpSelfyVerificationActivity.INITIAL_STEP;
                if (uri2 != null) {
                    try {
                        ktpSelfyVerificationActivity.photoBitmap = MediaStore.Images.Media.getBitmap(ktpSelfyVerificationActivity.getContentResolver(), uri2);
                        ktpSelfyVerificationActivity.imageView.setImage(ImageSource.bitmap(ktpSelfyVerificationActivity.photoBitmap));
                        // Sending stays disabled until a bitmap has loaded. Any load failure is
                        // shown in an error dialog and leaves the button unchanged.
                        ktpSelfyVerificationActivity.sendButton.setEnabled(true);
                        return;
                    } catch (Exception e2) {
                        ErrorDialog.show(ktpSelfyVerificationActivity.context, e2.getMessage());
                        return;
                    }
                }
                return;
            default:
                KtpVerificationActivity ktpVerificationActivity = (KtpVerificationActivity) obj2;
                Uri uri3 = (Uri) obj;
                int i5 = KtpVerificationActivity.INITIAL_STEP;
                if (uri3 != null) {
                    try {
                        ktpVerificationActivity.photoBitmap = MediaStore.Images.Media.getBitmap(ktpVerificationActivity.getContentResolver(), uri3);
                        ktpVerificationActivity.imageView.setImage(ImageSource.bitmap(ktpVerificationActivity.photoBitmap));
                        // Same rule as the selfie flow: sending is enabled only after the photo
                        // has loaded.
                        ktpVerificationActivity.sendButton.setEnabled(true);
                        return;
                    } catch (Exception e3) {
                        ErrorDialog.show(ktpVerificationActivity.context, e3.getMessage());
                        return;
                    }
                }
                return;
        }
    }

    public void onDetailsLoaded(Transaction transaction) {
        CashOutDetailsActivity cashOutDetailsActivity = (CashOutDetailsActivity) this.target;
        // A null transaction shows "not found" and then calls l().c(); a non-null one is stored
        // before rendering.
        if (transaction != null) {
            cashOutDetailsActivity.transaction = transaction;
            try {
                cashOutDetailsActivity.renderDetails();
                return;
            } catch (JSONException ignored) {
                AppToast.showError(cashOutDetailsActivity.context, ignored.getMessage());
                cashOutDetailsActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
        }
        int i = CashOutDetailsActivity.DEFAULT_FLAG;
        AppToast.showError(cashOutDetailsActivity.context, cashOutDetailsActivity.getString(R.string.transaction_not_found));
        cashOutDetailsActivity.getOnBackPressedDispatcher().onBackPressed();
    }

    public void onTransferLoaded(WithdrawalRecord withdrawalRecord, JSONObject jSONObject, JSONObject jSONObject2) {
        TransferDetailsActivity transferDetailsActivity = (TransferDetailsActivity) this.target;
        // The record and both JSON objects are stored before binding. A JSONException while
        // binding shows its message and then presses back, as the not-found path does.
        if (withdrawalRecord != null) {
            transferDetailsActivity.transaction = withdrawalRecord;
            transferDetailsActivity.details = jSONObject;
            transferDetailsActivity.receipt = jSONObject2;
            try {
                transferDetailsActivity.bindDetails();
                transferDetailsActivity.updateActions();
                return;
            } catch (JSONException e2) {
                AppToast.showError(transferDetailsActivity.context, e2.getMessage());
                transferDetailsActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
        }
        int i = TransferDetailsActivity.DEFAULT_FLAG;
        AppToast.showError(transferDetailsActivity.context, transferDetailsActivity.getString(R.string.transaction_not_found));
        transferDetailsActivity.getOnBackPressedDispatcher().onBackPressed();
    }

    /* datatransport / firebase-messaging internals, left to the libraries:
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        switch (this.kind) {
            case 13:
                j8.e0_2.b((Intent) this.target);
                return;
            case 14:
                ((j8.g0_2) this.target).b.trySetResult(null);
                return;
            default:
                ((ScheduledFuture) this.target).cancel(false);
                return;
        }
    }
    */

    /* datatransport / firebase-messaging internals, left to the libraries:
    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) throws IOException {
        b4.h source = (b4.h) this.target;
        source.getClass();
        // If the task failed with an IOException, getResult rethrows it unchanged.
        Bundle bundle = (Bundle) task.getResult(IOException.class);
        if (bundle != null) {
            String string = bundle.getString("registration_id");
            if (string != null) {
                return string;
            }
            String string2 = bundle.getString("unregistered");
            if (string2 != null) {
                return string2;
            }
            String string3 = bundle.getString("error");
            // An error of "RST" is reported as INSTANCE_ID_RESET. Any other error text is passed
            // on as the exception message.
            if ("RST".equals(string3)) {
                throw new IOException("INSTANCE_ID_RESET");
            }
            if (string3 != null) {
                throw new IOException(string3);
            }
            // A bundle with none of the three keys is logged with a stack trace and treated like
            // no bundle at all.
            Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
    */
}
