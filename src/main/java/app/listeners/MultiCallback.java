package app.listeners;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResult;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImageView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;
import com.w38s.BalanceActivity;
import com.w38s.SendBalanceActivity;
import com.w38s.SendMoneyActivity;
import com.w38s.SendMoneyDetailsActivity;
import com.w38s.TosActivity;
import com.w38s.TransferActivity;
import com.w38s.qris.DetailsActivity;
import com.w38s.qris.HistoryActivity;
import com.w38s.qris.MainActivity;
import com.w38s.qris.RegisterActivity;
import com.w38s.qris.VerificationActivity;
import com.w38s.qris.WithdrawActivity;

import app.model3.Receipt;
import app.model3.TransactionDetail;
import app.model3.WithdrawalRecord;
import app.model3.PaymentAccount;
import app.model3.AppStore;
import app.flow.ActionDispatcher;
import app.listing.OnSelectListener;
import app.listing.BannerHolder2;
import app.notify.InfoFragment;
import app.transaction.BalanceHistoryFragment;
import app.transaction.TransactionsFragment;
import app.network.WebViewHost;
import app.network.ApiClient;
import app.network.AppToast;
import app.support.MultiPurposeTask;
import app.bluetooth.PaymentSelectListener;
import app.bluetooth.PaymentForm;
import com.journeyapps.barcodescanner.ScanIntentResult;
import app.callback2.CallbackDispatcher;
import app.callback3.ResponseHandler;
import app.qris.register.NavigationClickListener;
import app.callbacks2.ProfileCallback;
import app.registry.ListenerCallback;
import deposit.InformationFragment;
/* Library internals (datatransport-cct CctTransportBackend, core InputConnectionCompat, image-cropper CropImageActivity):
import app.widget.CommitHolder;
import app.inputcontent.ErrorListener;
import app.content.ClipDataBuilder;
import app.content.ClipDataBuilderApi31;
import app.content.ClipDataBuilderCompat;
import app.content.ViewCompat;
import app.logging.LogBatch;
import app.logging.LogResponseParser;
import app.encoding.EncodingParams;
import app.encoding.JsonWriter;
import app.transport.BackendConfig;
import di.dispatch.FeatureFlags;
import app.errors.EncodingException;
import app.dialog.ProgressDialogBuilder;
import app.dialog.ProgressDialog;
import app.views.ViewUtils;
*/
import app.progress.ProgressDialogBuilder;
import app.progress.ProgressDialog;
import app.util.ViewUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One callback type serves several screens. kind picks the branch in each method and decides what
 * target is cast to, so a kind paired with the wrong target type fails with ClassCastException.
 */
public final class MultiCallback implements ActivityResultCallback, ProfileCallback, OnSelectListener, WebViewHost, ListenerCallback, PaymentSelectListener, QrisDetailsLoader {
    // Selects which of the shared callbacks this instance runs and how target is cast.
    public final int kind;
    public final Object target;

    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSelected(int n) {
        // Links are matched by substring and the first hit wins, so the order of checks decides
        // the screen. Any link matching none of them goes to openUrl. n must be a valid index into
        // the adapter's items.
        switch (kind) {
            case 3:
                TransferActivity transferActivity = (TransferActivity) target;
                Receipt receipt = (Receipt) transferActivity.adapter.items.get(n);
                if (receipt.url.contains("akun/riwayat-saldo")) {
                    transferActivity.startActivity(new Intent(transferActivity, BalanceActivity.class));
                    transferActivity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                    return;
                } else if (receipt.url.contains("akun/transfer-saldo")) {
                    transferActivity.startActivity(new Intent(transferActivity, SendBalanceActivity.class));
                    return;
                } else if (receipt.url.contains("akun/tarik-tunai")) {
                    transferActivity.startActivity(new Intent(transferActivity, SendMoneyActivity.class));
                    return;
                } else {
                    transferActivity.appStore.openUrl(((Receipt) transferActivity.adapter.items.get(n)).url);
                    return;
                }
            default:
                MainActivity mainActivity = (MainActivity) target;
                Receipt receipt2 = (Receipt) mainActivity.menuAdapter.items.get(n);
                if (receipt2.url.contains("/akun/qris/mutasi")) {
                    mainActivity.startActivity(new Intent(mainActivity.context, HistoryActivity.class));
                    mainActivity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                    return;
                } else if (receipt2.url.contains("/akun/qris/tarik-dana")) {
                    mainActivity.startActivity(new Intent(mainActivity.context, WithdrawActivity.class));
                    mainActivity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                    return;
                } else if (receipt2.url.contains("/akun/qris/verifikasi")) {
                    mainActivity.startActivity(new Intent(mainActivity.context, VerificationActivity.class));
                    mainActivity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                    return;
                } else if (!receipt2.url.contains("/akun/qris/register") && !receipt2.url.contains("/akun/qris/pendaftaran")) {
                    if (receipt2.url.contains("/akun/riwayat-saldo")) {
                        mainActivity.startActivity(new Intent(mainActivity.context, BalanceActivity.class));
                        mainActivity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                        return;
                    } else if (receipt2.url.contains("/akun/transfer-saldo")) {
                        mainActivity.startActivity(new Intent(mainActivity.context, SendBalanceActivity.class));
                        return;
                    } else if (receipt2.url.contains("/akun/tarik-tunai")) {
                        mainActivity.startActivity(new Intent(mainActivity.context, SendMoneyActivity.class));
                        return;
                    } else {
                        mainActivity.appStore.openUrl(((Receipt) mainActivity.menuAdapter.items.get(n)).url);
                        return;
                    }
                } else {
                    mainActivity.startActivity(new Intent(mainActivity.context, RegisterActivity.class));
                    mainActivity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                    return;
                }
        }
    }

    /* Library internals (datatransport-cct CctTransportBackend, core InputConnectionCompat, image-cropper CropImageActivity):
    */
    /**
     * Posts multiPurposeTask.secondary as gzip-compressed JSON to the URL in primary. Outcomes are
     * folded into a BackendResponse rather than thrown wherever the code below catches them.
     */
    /*
    public BackendResponse postRequest(MultiPurposeTask multiPurposeTask) throws IOException {
        BackendConfig backendConfig = (BackendConfig) target;
        URL url = (URL) multiPurposeTask.primary;
        String str = (String) multiPurposeTask.owner;
        String tag = FeatureFlags.N("CctTransportBackend");
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(backendConfig.g);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed here, so a redirect status reaches the code below and is
        // returned with its Location for the caller to act on.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/");
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        // The key header is sent only when owner holds a non-null string.
        if (str != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", str);
        }
        // The body is written and the gzip stream closed by this try before getResponseCode is
        // read, so the server only ever sees a complete, finished gzip body.
        try (OutputStream outputStream = httpURLConnection.getOutputStream();
             GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
            ResponseHandler responseHandler = backendConfig.a;
            LogBatch logBatch = (LogBatch) multiPurposeTask.secondary;
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
            EncodingParams encodingParams = (EncodingParams) responseHandler.b;
            JsonWriter jsonWriter = new JsonWriter(bufferedWriter, encodingParams.a, encodingParams.b, encodingParams.c, encodingParams.d);
            jsonWriter.f(logBatch);
            jsonWriter.h();
            jsonWriter.b.flush();
        } catch (ConnectException | UnknownHostException e) {
            FeatureFlags.t(e, "CctTransportBackend", "Couldn't open connection, returning with 500");
            return new BackendResponse(500, null, 0L);
        } catch (EncodingException | IOException e) {
            FeatureFlags.t(e, "CctTransportBackend", "Couldn't encode request, returning with 400");
            return new BackendResponse(400, null, 0L);
        }
        int code = httpURLConnection.getResponseCode();
        Integer valueOf = Integer.valueOf(code);
        String statusTag = FeatureFlags.N("CctTransportBackend");
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", valueOf));
        }
        FeatureFlags.q(httpURLConnection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s");
        FeatureFlags.q(httpURLConnection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s");
        // 301, 302 and 307 skip to the Location handling at the end. 200 parses the body. Every
        // other code returns with no URL and a wait of 0.
        if (!(code == 302 || code == 301)) {
            if (code != 307) {
                if (code != 200) {
                    return new BackendResponse(code, null, 0L);
                }
                // The body is unzipped only when the server declares gzip Content-Encoding;
                // otherwise it is read raw.
                try (InputStream inputStream = httpURLConnection.getInputStream();
                     InputStream responseStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))
                             ? new GZIPInputStream(inputStream) : inputStream) {
                    long waitMillis = LogResponseParser.a(new BufferedReader(new InputStreamReader(responseStream))).a;
                    return new BackendResponse(code, null, waitMillis);
                }
            }
        }
        String headerField = httpURLConnection.getHeaderField("Location");
        return new BackendResponse(code, new URL(headerField), 0L);
    }
    */
    // postRequest was a copy of datatransport-cct CctTransportBackend.doSend (nothing calls it;
    // the transport library sends its own logs), so it is left to the library.

    @Override
    public WebView getWebView() {
        // Kind 9 reads from BannerHolder2 and 17 from InformationFragment. Every other kind treats
        // target as an InfoFragment.
        switch (kind) {
            case 9:
                return ((BannerHolder2) target).webView;
            case 17:
                return ((InformationFragment) target).webView;
            default:
                return ((InfoFragment) target).webView;
        }
    }

    /**
     * Returns target for every kind and ignores the dispatcher.
     */
    @Override
    public Object getSource(ActionDispatcher actionDispatcher) {
        return target;
    }

    @Override
    public void refresh() {
        // Kind 2 relaunches TosActivity with its own intent and finishes the current instance.
        // Kind 13 reloads balance history. Every other kind reloads the transactions list.
        switch (kind) {
            case 2:
                int i = TosActivity.DEFAULT_INDEX;
                TosActivity tosActivity = (TosActivity) target;
                tosActivity.startActivity(tosActivity.getIntent());
                tosActivity.finish();
                return;
            case 13:
                BalanceHistoryFragment balanceHistoryFragment = (BalanceHistoryFragment) target;
                balanceHistoryFragment.resetAndReload();
                return;
            default:
                TransactionsFragment transactionsFragment = (TransactionsFragment) target;
                transactionsFragment.resetAndReload();
                return;
        }
    }

    /* Library internals (datatransport-cct CctTransportBackend, core InputConnectionCompat, image-cropper CropImageActivity):
    */
    /**
     * Passes content committed by an input method on to commitHolder. On API 25 and up, when bit 0
     * of the flags is set, the permission request runs first, and if it throws, the content is
     * refused with false.
     */
    /*
    public boolean commitContent(CallbackDispatcher callbackDispatcher, int i, Bundle bundle) {
        CommitHolder commitHolder = (CommitHolder) target;
        if (Build.VERSION.SDK_INT >= 25 && (i & 1) != 0) {
            try {
                ((ErrorListener) callbackDispatcher.target).d();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) ((ErrorListener) callbackDispatcher.target).b();
            // The caller's bundle is copied rather than changed, and a null bundle becomes a fresh
            // one, so the extra is never written into the caller's object.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        ErrorListener card2 = (ErrorListener) callbackDispatcher.target;
        ClipData clipData = new ClipData(card2.getDescription(), new ClipData.Item(card2.c()));
        ClipDataBuilder clipDataBuilderCompat;
        // API 31 and up use ClipDataBuilderApi31. Older builds fill the compat builder's fields
        // directly. Both get the same clip and the value 2.
        if (Build.VERSION.SDK_INT >= 31) {
            clipDataBuilderCompat = new ClipDataBuilderApi31(clipData, 2);
        } else {
            ClipDataBuilderCompat builderCompat = new ClipDataBuilderCompat();
            clipDataBuilderCompat = builderCompat;
            builderCompat.b = clipData;
            builderCompat.c = 2;
        }
        clipDataBuilderCompat.d(card2.e());
        clipDataBuilderCompat.setExtras(bundle);
        // True only when ViewCompat.n returns null.
        return ViewCompat.n(commitHolder, clipDataBuilderCompat.build()) == null;
    }
    */
    // commitContent was a copy of androidx.core InputConnectionCompat's commit-content listener
    // (nothing calls it; core runs its own), so it is left to the library.

    @Override
    public void showDetails(TransactionDetail detail) {
        DetailsActivity detailsActivity = (DetailsActivity) target;
        if (detail != null) {
            detailsActivity.transaction = detail;
            detailsActivity.findViewById(R.id.statusLayout).setVisibility(View.VISIBLE);
            ImageView imageView = detailsActivity.findViewById(R.id.imageView);
            detailsActivity.appStore.loadImage(detailsActivity.transaction.icon, imageView, 0, R.drawable.image_broken);
            imageView.setBackground(null);
            ((TextView) detailsActivity.findViewById(R.id.date)).setText(detailsActivity.transaction.date);
            ((TextView) detailsActivity.findViewById(R.id.issuer_ref)).setText(String.valueOf(detailsActivity.transaction.issuerRef));
            ((TextView) detailsActivity.findViewById(R.id.issuer)).setText(detailsActivity.transaction.brandName + " - " + detailsActivity.transaction.buyerRef);
            // An empty mid, nmid, mpan or cpan hides the whole parent row instead of showing a
            // blank value. These fields must not be null, or isEmpty throws.
            if (detailsActivity.transaction.mid.isEmpty()) {
                ((LinearLayout) detailsActivity.findViewById(R.id.mid).getParent()).setVisibility(View.GONE);
            } else {
                ((TextView) detailsActivity.findViewById(R.id.mid)).setText(detailsActivity.transaction.mid);
            }
            if (detailsActivity.transaction.nmid.isEmpty()) {
                ((LinearLayout) detailsActivity.findViewById(R.id.nmid).getParent()).setVisibility(View.GONE);
            } else {
                ((TextView) detailsActivity.findViewById(R.id.nmid)).setText(detailsActivity.transaction.nmid);
            }
            if (detailsActivity.transaction.mpan.isEmpty()) {
                ((LinearLayout) detailsActivity.findViewById(R.id.mpan).getParent()).setVisibility(View.GONE);
            } else {
                ((TextView) detailsActivity.findViewById(R.id.mpan)).setText(detailsActivity.transaction.mpan);
            }
            if (detailsActivity.transaction.cpan.isEmpty()) {
                ((LinearLayout) detailsActivity.findViewById(R.id.cpan).getParent()).setVisibility(View.GONE);
            } else {
                ((TextView) detailsActivity.findViewById(R.id.cpan)).setText(detailsActivity.transaction.cpan);
            }
            ((TextView) detailsActivity.findViewById(R.id.amount)).setText(detailsActivity.transaction.amount.replace("Rp ", "Rp"));
            ((TextView) detailsActivity.findViewById(R.id.fee)).setText(detailsActivity.transaction.fee.replace("Rp ", "Rp"));
            TextView textView = (TextView) detailsActivity.findViewById(R.id.total);
            // Only a type equal to "kredit", in any case, gets the "+" sign and primary colour.
            // Every other type is shown with "-" in the danger colour. The space after "Rp" is
            // dropped, so "Rp 10.000" shows as "Rp10.000".
            if (detailsActivity.transaction.type.equalsIgnoreCase("kredit")) {
                textView.setText("+" + detailsActivity.transaction.amountNett.replace("Rp ", "Rp"));
                textView.setTextColor(detailsActivity.getResources().getColor(R.color.colorPrimary));
            } else {
                textView.setText("-" + detailsActivity.transaction.amountNett.replace("Rp ", "Rp"));
                textView.setTextColor(detailsActivity.getResources().getColor(R.color.danger));
            }
            ((ShimmerFrameLayout) detailsActivity.findViewById(R.id.shimmer)).setShimmer(null);
            ((ShimmerFrameLayout) detailsActivity.findViewById(R.id.shimmer3)).setShimmer(null);
            ((ShimmerFrameLayout) detailsActivity.findViewById(R.id.shimmer4)).setShimmer(null);
            // The pay button is made visible only once a transaction has loaded.
            MaterialButton materialButton = (MaterialButton) detailsActivity.findViewById(R.id.payButton);
            materialButton.setVisibility(View.VISIBLE);
            materialButton.setOnClickListener(new NavigationClickListener(detailsActivity, 1));
            return;
        }
        // A null transaction shows the not-found error and then calls l().c().
        int i = DetailsActivity.NO_ID;
        AppToast.showError(detailsActivity.context, detailsActivity.getString(R.string.transaction_not_found));
        detailsActivity.getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onActivityResult(Object obj) {
        switch (kind) {
            case 0:
                SendBalanceActivity sendBalanceActivity = (SendBalanceActivity) target;
                ScanIntentResult scanResult = (ScanIntentResult) obj;
                int i = SendBalanceActivity.DEFAULT_VALUE;
                String str = scanResult.getContents();
                // A scan result with null text is ignored without any message. Otherwise a
                // non-cancellable progress dialog is shown and handed to the request callback.
                if (str != null) {
                    ProgressDialogBuilder laProses = new ProgressDialogBuilder(sendBalanceActivity.context);
                    laProses.message = sendBalanceActivity.getString(R.string.processing);
                    laProses.cancelable = false;
                    ProgressDialog dialog = ViewUtils.show(laProses);
                    HashMap<String, String> ruas = sendBalanceActivity.appStore.getRequestHeaders();
                    ruas.put("requests[account_from_qrcode][qrcode]", str);
                    ApiClient apiClient = sendBalanceActivity.apiRequester;
                    sendBalanceActivity.appStore.getClass();
                    apiClient.post(AppStore.apiUrl("get"), ruas, new ProgressDismissCallback(sendBalanceActivity, dialog, 1));
                    return;
                }
                return;
            default:
                /* Library internals (datatransport-cct CctTransportBackend, core InputConnectionCompat, image-cropper CropImageActivity):
                CropResultHandler cropResultHandler = (CropResultHandler) target;
                ActivityResult activityResult = (ActivityResult) obj;
                CropImageActivity cropImageActivity = (CropImageActivity) cropResultHandler.b.b;
                // The uri comes from the returned intent first and falls back to
                // cropResultHandler.e. When neither exists, or a is not -1, v() runs instead.
                if (activityResult.a == -1) {
                    Intent intent = activityResult.b;
                    Uri uri = null;
                    if (intent != null) {
                        uri = intent.getData();
                    }
                    if (uri == null) {
                        uri = cropResultHandler.e;
                    }
                    if (uri == null) {
                        cropImageActivity.v();
                        return;
                    } else {
                        // F is stored even when H is null, in which case no image is loaded.
                        cropImageActivity.F = uri;
                        CropImageView cropImageView = cropImageActivity.H;
                        if (cropImageView != null) {
                            cropImageView.setImageUriAsync(uri);
                            return;
                        }
                        return;
                    }
                } else {
                    cropImageActivity.v();
                    return;
                }
                */
                // The default kind was android-image-cropper's own CropImageActivity picker
                // result (setResultCancel / cropImageUri / cropImageView.setImageUriAsync); the
                // library's CropImageActivity handles it itself.
                return;
        }
    }

    public void showSendMoneyDetails(WithdrawalRecord withdrawalRecord) {
        SendMoneyDetailsActivity sendMoneyDetailsActivity = (SendMoneyDetailsActivity) target;
        // A null record shows the not-found error and calls l().c(), the same as showDetails.
        if (withdrawalRecord != null) {
            sendMoneyDetailsActivity.transaction = withdrawalRecord;
            sendMoneyDetailsActivity.showStatus();
            sendMoneyDetailsActivity.updateMenu();
            return;
        }
        int i = SendMoneyDetailsActivity.NO_ID;
        AppToast.showError(sendMoneyDetailsActivity.context, sendMoneyDetailsActivity.getString(R.string.transaction_not_found));
        sendMoneyDetailsActivity.getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onPaymentSelected(PaymentAccount paymentAccount) {
        PaymentForm orderFlow = (PaymentForm) target;
        // When selected is false, the error is shown and the dialog stays open. Past this check
        // the dialog is always dismissed.
        if (!paymentAccount.selected) {
            AppToast.showError(orderFlow.activity, "Payment " + paymentAccount.name + " saat ini sedang tidak tersedia.");
            return;
        }
        String str = paymentAccount.id;
        orderFlow.paymentMethod = str;
        SharedPreferences sharedPreferences = orderFlow.apiClient.prefs;
        String string = sharedPreferences.getString("custom_payments", null);
        if (string != null) {
            try {
                // Every stored entry is rewritten with selected set to whether its id equals the
                // chosen one, so at most the matching ids end up selected. The preference is
                // written only after the whole loop, so a parse error or an entry without "id"
                // leaves the stored list as it was.
                JSONArray jSONArray = new JSONArray(string);
                int i = 0;
                while (i < jSONArray.length()) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    jSONObject.put("selected", jSONObject.getString("id").equals(str));
                    jSONArray.put(i, jSONObject);
                    i++;
                }
                sharedPreferences.edit().putString("custom_payments", jSONArray.toString()).apply();
            } catch (JSONException e) {
            }
        }
        orderFlow.paymentDialog.dismiss();
    }
}
