/*
 * Runs one of several deferred actions, chosen by the action code, on the target and up to three
 * arguments fixed at construction. The actions are: downloading a zip with progress, applying a
 * verification upload reply, showing a status dialog, announcing a finished download, reading a
 * Flazz card over NFC, sending its top-up request, opening a balance payment form, and rendering a
 * QRIS card for printing. Each branch casts the fields to its own types, so a code paired with the
 * wrong objects fails with ClassCastException only when run executes. Results reach the screen
 * through the activity's handler, runOnUiThread or API callbacks. The card-read branch writes the
 * session that the top-up branch later sends.
 */
package app.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;
import com.w38s.PWAActivity;
import com.w38s.qris.VerificationActivity;
import com.w38s.utils.NativeLib;

import app.callbacks.DispatchRunnable;
import app.callbacks3.DownloadProgressTask;
import app.progress.ProgressDialog;
import app.fragment.WithdrawFragment;
import app.listing.TaskDispatcher;
import app.menu.DropdownMenu;
import app.support.MultiPurposeTask;
import app.ui.ConfirmClickListener;
import app.ui.DialogActionListener;
import app.ui.DialogDismissListener2;
import app.ui.PrintTask;
import app.bluetooth.CardErrorRunnable;
import app.bluetooth.EtollRequestData;
import app.bluetooth.ErrorDialog;
import app.bluetooth.MaterialAlertBuilder;
import app.bluetooth.PaymentForm;
import app.bluetooth.PaymentCallback;
import app.callback2.CallbackDispatcher;
import app.flow.ActionDispatcher;
import app.model3.AppStore;
import app.model3.Product;
import app.model3.Transaction;
import app.network.ApiClient;
import app.network.AppToast;
import app.network.AppUtils;
import app.network.JsBridge;
import app.qris.register.PreviewClickListener;
import app.util.ViewUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionRunnable implements Runnable {

    /**
     * Selects the branch in run; the three typed constructors fix it at 1, 3 or 6, and the general
     * constructor takes it from its last argument, where any code above 6 reaches the QRIS card
     * branch.
     */
    public final int action;
    /**
     * Object the branch acts on, cast in run to an activity, menu, bridge, task, form, callback or
     * fragment depending on the action.
     */
    public final Object target;
    /**
     * The argument fields hold different types per action; the general constructor stores its
     * parameters in firstArg, secondArg, thirdArg order, while the typed constructors assign them
     * out of that order.
     */
    public final Object secondArg;
    public final Object thirdArg;
    public final Object firstArg;

    /**
     * Only way to build actions 0, 2, 4, 5 and the QRIS card branch, since no typed constructor
     * sets those codes.
     */
    public ActionRunnable(Object target, Object obj, Object obj2, Object obj3, int i) {
        this.action = i;
        this.target = target;
        this.firstArg = obj;
        this.secondArg = obj2;
        this.thirdArg = obj3;
    }

    /**
     * Action 1: the string names the uploaded document and decides which row of the verification
     * screen is updated from the response.
     */
    public ActionRunnable(DropdownMenu dropdownMenu, ProgressDialog progressDialog, Response response, String str) {
        this.action = 1;
        this.target = dropdownMenu;
        this.secondArg = progressDialog;
        this.thirdArg = response;
        this.firstArg = str;
    }

    /**
     * Action 3: the string is the file name shown to the user and the URI is what the view button
     * opens.
     */
    public ActionRunnable(MultiPurposeTask multiPurposeTask, AlertDialog alertDialog2, String str, Uri uri) {
        this.action = 3;
        this.target = multiPurposeTask;
        this.secondArg = alertDialog2;
        this.firstArg = str;
        this.thirdArg = uri;
    }

    /**
     * Action 6: str becomes the phone number and str2 the customer ID of the payment form.
     */
    public ActionRunnable(PaymentCallback paymentCallback, Product product, String str, String str2) {
        this.action = 6;
        this.target = paymentCallback;
        this.thirdArg = product;
        this.firstArg = str;
        this.secondArg = str2;
    }

    @Override
    public final void run() {
        int i = this.action;
        // The locals run opposite to the field names: obj holds thirdArg and obj3 holds firstArg,
        // so check each cast against the constructor that filled the field.
        Object obj = this.thirdArg;
        Object obj2 = this.secondArg;
        Object obj3 = this.firstArg;
        Object obj4 = this.target;
        switch (i) {
            case 0:
                // Download the package archive and report the progress in percent
                PWAActivity pWAActivity = (PWAActivity) obj4;
                String str = (String) obj3;
                String str2 = (String) obj2;
                String str3 = (String) obj;
                // Every outcome goes back through the activity's handler, so the download loop
                // itself touches no views.
                Handler handler = pWAActivity.handler;
                try {
                    URL url = new URL(str);
                    URLConnection openConnection = url.openConnection();
                    openConnection.connect();
                    // getContentLength returns -1 when the server sends no length; then no
                    // progress is posted, but the file is still written in full.
                    int contentLength = openConnection.getContentLength();
                    try (InputStream inputStream = openConnection.getInputStream();
                         FileOutputStream openFileOutput = pWAActivity.context.openFileOutput(str2 + "-v" + str3 + ".zip", 0)) {
                        byte[] bArr = new byte[1024];
                        long j = 0;
                        while (true) {
                            int read = inputStream.read(bArr);
                            if (read == -1) {
                                break;
                            }
                            j += (long) read;
                            // When the length is known, one progress post per chunk of up to 1024
                            // bytes, e.g. 524288 of 1048576 bytes gives (100 * 524288) / 1048576 = 50.
                            // The product is a long, so large files do not overflow int.
                            if (contentLength > 0) {
                                handler.post(new DownloadProgressTask(pWAActivity, (int) ((100 * j) / contentLength), 1));
                            }
                            openFileOutput.write(bArr, 0, read);
                        }
                        openFileOutput.flush();
                        openFileOutput.close();
                        inputStream.close();
                    }
                    // Only reached after the whole stream has been written and flushed, so the
                    // completion action sees a complete file.
                    handler.post(new DispatchRunnable(pWAActivity, 26));
                } catch (Exception e) {
                    // Any failure, from a malformed URL to a write error, is passed to the
                    // activity as the exception; a partly written file is not deleted here.
                    handler.post(new app.dispatch.ActionRunnable(pWAActivity, e, 20));
                }
                return;
            case 1:
                DropdownMenu dropdownMenu = (DropdownMenu) obj4;
                ProgressDialog progressDialog = (ProgressDialog) obj2;
                Response response2 = (Response) obj;
                String str4 = (String) obj3;
                // The menu's activity is cast to VerificationActivity, so this action only works
                // for menus created on that screen.
                VerificationActivity verificationActivity = (VerificationActivity) dropdownMenu.activity;
                // Dismissed before parsing, so the spinner goes away on every outcome, including a
                // parse failure.
                progressDialog.dismiss();
                ResponseBody responseBody = response2.body();
                try {
                    JSONObject jSONObject = new JSONObject(responseBody.string());
                    // Success needs both the outer flag and the nested qris_verification flag; a
                    // false flag at either level shows that level's message in an error dialog.
                    if (jSONObject.getBoolean("success")) {
                        JSONObject jSONObject2 = jSONObject.getJSONObject("qris_verification");
                        if (jSONObject2.getBoolean("success")) {
                            AppToast.show(verificationActivity.context, jSONObject2.getString("message"));
                            // "ktp" and "selfi" pick their rows and any other value updates the
                            // konter row; each success hides the upload button, shows the server
                            // message in black with no top margin, and makes the image open a
                            // preview with index 0, 1 or 2.
                            if (str4.equals("ktp")) {
                                verificationActivity.ktpUploadButton.setVisibility(View.GONE);
                                TextView textView = (TextView) verificationActivity.findViewById(R.id.helpKtp2);
                                ((LinearLayout.LayoutParams) textView.getLayoutParams()).topMargin = 0;
                                textView.setText(jSONObject2.getString("message"));
                                textView.setTextColor(verificationActivity.getResources().getColor(R.color.black));
                                textView.setVisibility(View.VISIBLE);
                                verificationActivity.ktpImageView.setOnClickListener(new PreviewClickListener(dropdownMenu, 0));
                            } else if (str4.equals("selfi")) {
                                verificationActivity.selfiUploadButton.setVisibility(View.GONE);
                                verificationActivity.selfiImageView.setOnClickListener(new PreviewClickListener(dropdownMenu, 1));
                                TextView textView2 = (TextView) verificationActivity.findViewById(R.id.helpSelfi2);
                                ((LinearLayout.LayoutParams) textView2.getLayoutParams()).topMargin = 0;
                                textView2.setTextColor(verificationActivity.getResources().getColor(R.color.black));
                                textView2.setText(jSONObject2.getString("message"));
                                textView2.setVisibility(View.VISIBLE);
                            } else {
                                verificationActivity.konterUploadButton.setVisibility(View.GONE);
                                verificationActivity.konterImageView.setOnClickListener(new PreviewClickListener(dropdownMenu, 2));
                                TextView textView3 = (TextView) verificationActivity.findViewById(R.id.helpKonter2);
                                ((LinearLayout.LayoutParams) textView3.getLayoutParams()).topMargin = 0;
                                textView3.setTextColor(verificationActivity.getResources().getColor(R.color.black));
                                textView3.setText(jSONObject2.getString("message"));
                                textView3.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ErrorDialog.show(verificationActivity.context, jSONObject2.getString("message"));
                        }
                    } else {
                        ErrorDialog.show(verificationActivity.context, jSONObject.getString("message"));
                    }
                } catch (JSONException | IOException e2) {
                    // A body that is not JSON, lacks a key or cannot be read shows the exception
                    // message instead.
                    ErrorDialog.show(verificationActivity.context, e2.getMessage());
                }
                return;
            case 2:
                AppCompatActivity themedContext;
                JsBridge jsBridge = (JsBridge) obj4;
                String str8 = (String) obj3;
                String str9 = (String) obj2;
                String str10 = (String) obj;
                // The dialog is built on the bridge's activity, so it appears over that screen.
                themedContext = jsBridge.activity;
                View inflate = View.inflate(themedContext, R.layout.dialog_error, null);
                RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.header);
                ((TextView) inflate.findViewById(R.id.title)).setText(str8);
                // Footer and inline button are hidden, leaving the builder's close button as the
                // only way out, since the dialog is not cancelable.
                inflate.findViewById(R.id.footer).setVisibility(View.GONE);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.icon);
                // The switch matches on the string's hash and confirms with equals; "success",
                // "error" and "warning" get their own color and icon, while "info", any other type
                // or a matching hash with a different string all get the info style.
                switch (str9.hashCode()) {
                    case -1867169789:
                        if (str9.equals("success")) {
                            relativeLayout.setBackgroundColor(themedContext.getResources().getColor(R.color.success));
                            imageView.setImageResource(R.drawable.ic_check_black_24dp);
                            break;
                        }
                        relativeLayout.setBackgroundColor(themedContext.getResources().getColor(R.color.info));
                        imageView.setImageResource(R.drawable.ic_info_outline_black_24dp);
                        break;
                    case 96784904:
                        if (str9.equals("error")) {
                            relativeLayout.setBackgroundColor(themedContext.getResources().getColor(R.color.danger));
                            imageView.setImageResource(R.drawable.ic_close_black_24dp);
                            break;
                        }
                        relativeLayout.setBackgroundColor(themedContext.getResources().getColor(R.color.info));
                        imageView.setImageResource(R.drawable.ic_info_outline_black_24dp);
                        break;
                    case 1124446108:
                        if (str9.equals("warning")) {
                            relativeLayout.setBackgroundColor(themedContext.getResources().getColor(R.color.warning));
                            imageView.setImageResource(R.drawable.ic_warning_black_24dp);
                            break;
                        }
                        relativeLayout.setBackgroundColor(themedContext.getResources().getColor(R.color.info));
                        imageView.setImageResource(R.drawable.ic_info_outline_black_24dp);
                        break;
                    case 3237038:
                        if (str9.equals("info")) {
                            relativeLayout.setBackgroundColor(themedContext.getResources().getColor(R.color.info));
                            imageView.setImageResource(R.drawable.ic_info_outline_black_24dp);
                            break;
                        }
                        relativeLayout.setBackgroundColor(themedContext.getResources().getColor(R.color.info));
                        imageView.setImageResource(R.drawable.ic_info_outline_black_24dp);
                        break;
                    default:
                        relativeLayout.setBackgroundColor(themedContext.getResources().getColor(R.color.info));
                        imageView.setImageResource(R.drawable.ic_info_outline_black_24dp);
                        break;
                }
                ((TextView) inflate.findViewById(R.id.message)).setText(str10);
                inflate.findViewById(R.id.button).setVisibility(View.GONE);
                MaterialAlertBuilder materialAlertBuilder = new MaterialAlertBuilder(themedContext);
                materialAlertBuilder.setView(inflate);
                materialAlertBuilder.setCancelable(false);
                materialAlertBuilder.setNegativeButton(R.string.close, new DialogDismissListener2(9));
                materialAlertBuilder.show();
                return;
            case 3:
                MultiPurposeTask multiPurposeTask = (MultiPurposeTask) obj4;
                DialogInterface alertDialog = (AlertDialog) obj2;
                String str12 = (String) obj3;
                Uri uri = (Uri) obj;
                // The progress dialog is closed first so the completion dialog does not stack on
                // top of it.
                alertDialog.dismiss();
                // The task's primary object must be an Activity, because the builder uses it as
                // its context.
                MaterialAlertBuilder materialAlertBuilder2 = new MaterialAlertBuilder((Activity) multiPurposeTask.primary);
                materialAlertBuilder2.setTitle(R.string.download);
                materialAlertBuilder2.setCancelable(false);
                materialAlertBuilder2.setMessage("File " + str12 + " berhasil diunduh.");
                // The positive button opens the saved file's URI through DialogActionListener
                // action 6.
                materialAlertBuilder2.setPositiveButton("Lihat File", new DialogActionListener(multiPurposeTask, uri, 6));
                DialogDismissListener2 dialogDismissListener2 = new DialogDismissListener2(9);
                materialAlertBuilder2.setNegativeButton(R.string.close, dialogDismissListener2);
                materialAlertBuilder2.show();
                return;
            case 4:
                PaymentForm orderFlow = (PaymentForm) obj4;
                EtollRequestData etollRequestData = (EtollRequestData) obj3;
                Tag tag = (Tag) obj2;
                View view2 = (View) obj;
                Activity activity = orderFlow.activity;
                BottomSheetDialog bottomSheetDialog = orderFlow.dialog;
                // Locking the sheet keeps the user from closing it while the card is read; a null
                // sheet is skipped and the read still goes ahead.
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.setCancelable(false);
                }
                // Only ISO-DEP cards can be read
                if (!Arrays.asList(tag.getTechList()).contains("android.nfc.tech.IsoDep")) {
                    activity.runOnUiThread(new CardErrorRunnable(orderFlow, 2));
                    return;
                }
                IsoDep isoDep = IsoDep.get(tag);
                try {
                    isoDep.connect();
                    NativeLib nativeLib2 = new NativeLib(isoDep);
                    String str13 = nativeLib2.C_BCAIsMyCard();
                    // A valid card ID is exactly 20 characters; the first 4 are dropped and the
                    // remaining 16 must equal the form's card number, e.g. a null or 19-character
                    // reply gives error 1, and a 20-character reply whose last 16 characters
                    // differ gives error 0.
                    if (str13 == null || str13.length() != 20) {
                        nativeLib2.closeIsoDep();
                        activity.runOnUiThread(new CardErrorRunnable(orderFlow, 1));
                    } else if (!str13.substring(4).equals(orderFlow.cardNumber)) {
                        nativeLib2.closeIsoDep();
                        activity.runOnUiThread(new CardErrorRunnable(orderFlow, 0));
                    } else {
                        // Reads the balance, loads the stored session into the card, then runs the
                        // first top-up step; its reply minus the first 4 characters becomes the
                        // new session that action 5 sends, and the amount must parse as a long.
                        int C_BCACheckBalance = nativeLib2.C_BCACheckBalance();
                        nativeLib2.C_BCAdataSession_2(etollRequestData.session);
                        etollRequestData.session = nativeLib2.C_BCATopUp_1(etollRequestData.transactionId, etollRequestData.terminalId, etollRequestData.sessionKey, etollRequestData.sessionData, etollRequestData.dateTime, Long.parseLong(etollRequestData.amount)).substring(4);
                        // On this path the card connection is left open and the same NativeLib
                        // goes to the confirm button for the next step; view changes are posted
                        // with runOnUiThread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((TextView) view2.findViewById(R.id.title)).setText(R.string.card_info);
                                view2.findViewById(R.id.animView).setVisibility(View.GONE);
                                ((TextView) view2.findViewById(R.id.accountNumber)).setText(str13.substring(4));
                                TextView textView4 = (TextView) view2.findViewById(R.id.balance);
                                textView4.setText(AppStore.formatRupiah(C_BCACheckBalance));
                                ((TextView) view2.findViewById(R.id.message)).setText("Anda akan melakukan isi ulang Flazz dengan pilihan nominal " + orderFlow.selectedProduct.name);
                                LinearLayout linearLayout = (LinearLayout) view2.findViewById(R.id.content);
                                linearLayout.setVisibility(View.VISIBLE);
                                MaterialButton materialButton = (MaterialButton) view2.findViewById(R.id.next);
                                materialButton.setVisibility(View.VISIBLE);
                                materialButton.setOnClickListener(new ConfirmClickListener(orderFlow, linearLayout, view2, materialButton, nativeLib2, etollRequestData));
                            }
                        });
                    }
                } catch (IOException e3) {
                    // A lost connection during any card call is reported through the task
                    // dispatcher on the UI thread.
                    activity.runOnUiThread(new TaskDispatcher(orderFlow, e3, 13));
                }
                return;
            case 5:
                PaymentForm orderFlow2 = (PaymentForm) obj4;
                NativeLib nativeLib = (NativeLib) obj3;
                View view3 = (View) obj2;
                EtollRequestData etollRequestData2 = (EtollRequestData) obj;
                // The form starts from the API client's base params plus the etoll action and card
                // type, then adds card number, amount, transaction ID and the session as last set,
                // normally by the card read in action 4.
                HashMap params = ViewUtils.buildParams(orderFlow2.apiClient, "requests[etoll][action]", "topup", "requests[etoll][card_type]", "flazz");
                params.put("requests[etoll][card_number]", etollRequestData2.cardNumber);
                params.put("requests[etoll][amount]", etollRequestData2.amount);
                params.put("requests[etoll][transaction_id]", etollRequestData2.transactionId);
                params.put("requests[etoll][session]", etollRequestData2.session);
                // The reply goes to ActionDispatcher action 26 along with the card library, the
                // request data and the view for handling the next step.
                new ApiClient(orderFlow2.activity).postForm(AppStore.apiUrl("get"), params, new ActionDispatcher(orderFlow2, etollRequestData2, nativeLib, view3, 26));
                return;
            case 6:
                PaymentCallback paymentCallback = (PaymentCallback) obj4;
                Product product = (Product) obj;
                String str14 = (String) obj3;
                String str15 = (String) obj2;
                // Builds a fresh form on the callback's owner activity each time, fixed to the
                // given product and paid from balance.
                PaymentForm orderFlow3 = new PaymentForm((Activity) paymentCallback.owner);
                orderFlow3.setProduct(product);
                orderFlow3.fixedPayment = true;
                orderFlow3.paymentMethod = "balance";
                orderFlow3.setPhoneNumber(str14);
                orderFlow3.setCustomerId(str15);
                // The callback dispatcher with action 9 receives the form's result.
                orderFlow3.listener = new CallbackDispatcher(paymentCallback, 9);
                orderFlow3.showOrderDialog();
                return;
            default:
                WithdrawFragment feeConfig = (WithdrawFragment) obj4;
                String str16 = (String) obj3;
                String str17 = (String) obj2;
                Dialog dialog = (ProgressDialog) obj;
                try {
                    Bitmap createQrisCard;
                    // The scaled template is kept on the fragment, so the drawable is decoded and
                    // scaled to 1050 by 1439 only for the first card.
                    if (feeConfig.qrisTemplate == null) {
                        Bitmap decodeResource = BitmapFactory.decodeResource(feeConfig.requireContext().getResources(), R.drawable.qris_mini_hd_new);
                        feeConfig.qrisTemplate = Bitmap.createScaledBitmap(decodeResource, 1050, 1439, true);
                    }
                    createQrisCard = AppUtils.createQrisCard(feeConfig.requireContext(), feeConfig.qrisTemplate, str16, str17);
                    Transaction transaction = new Transaction();
                    // The amount string is parsed as a double and truncated, e.g. "15000.75"
                    // becomes 15000 before formatting; a non-numeric amount throws and takes the
                    // error path.
                    long parseDouble = (long) Double.parseDouble(str17);
                    transaction.amount = AppStore.formatRupiah(parseDouble);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // PNG is lossless and ignores the quality value; Base64 flag 0 is DEFAULT,
                    // which breaks the output into lines.
                    createQrisCard.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    transaction.image = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
                    feeConfig.requireActivity().runOnUiThread(new PrintTask(feeConfig, dialog, transaction, 24));
                } catch (Exception e4) {
                    // Any failure, including a fragment no longer attached or a bad amount, closes
                    // the progress dialog and runs the fragment's error action 25 on the UI
                    // thread.
                    dialog.dismiss();
                    feeConfig.requireActivity().runOnUiThread(new TaskRunnable(feeConfig, 25));
                }
                return;
        }
    }
}
