package app.bluetooth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.cardview.widget.CardView;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import app.dialog.ProgressDialog;
import app.etoll.EtollListener;
import app.flow.ActionDispatcher;
import app.listing.TaskDispatcher;
import app.model3.AppStore;
import app.model3.Product;
import app.model3.Transaction;
import app.network.ApiClient;
import app.network.AppToast;
import app.network.ResultCallback;
import app.sendmoney.SendMoneyFragment;
import app.support.MultiPurposeTask;
import app.ui.PrintTask;
import app.ui.ResponseCallback;
import cashout.CashOutSendFragment;
import norrotro.QrisSendFragment;
import qrismerchant.FeeConfig;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.orderkuota.app.R;
import com.w38s.CashOutActivity;
import com.w38s.NorroTroActivity;
import com.w38s.TransactionDetailsActivity;
import com.w38s.qris.QRISMerchantActivity;
import com.w38s.utils.NativeLib;

import j$.util.Objects;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves many unrelated callback roles. The constructor sets type and decides what
 * owner and data hold, and each method casts them to the types its own role expects. Calling a
 * method on an instance built for another role fails with ClassCastException.
 */
public final class PaymentCallback implements ResultCallback, ItemCallback,
        ShippingFormCallback, y1.k_2, Continuation {
    // Selects which of the combined callbacks this instance acts as.
    public final int type;
    /**
     * Its meaning depends on type, and several constructors leave it null.
     */
    public Object owner;
    public Object data;

    public PaymentCallback(int type) {
        this.type = type;
    }

    /**
     * Type 17. Exactly one of owner and data is set, chosen by the binder's interface descriptor.
     * Any other descriptor, including null, is logged and rejected with RemoteException.
     */
    public PaymentCallback(IBinder binder) throws RemoteException {
        type = 17;
        String descriptor = binder.getInterfaceDescriptor();
        if (Objects.equals(descriptor, "android.os.IMessenger")) {
            owner = new Messenger(binder);
            data = null;
        } else if (Objects.equals(descriptor, "com.google.android.gms.iid.IMessengerCompat")) {
            data = new y4.g_2(binder);
            owner = null;
        } else {
            Log.w("MessengerIpcClient", "Invalid interface descriptor: ".concat(String.valueOf(descriptor)));
            throw new RemoteException();
        }
    }

    /**
     * Type 19, holding two fresh empty Rect objects.
     */
    public PaymentCallback() {
        type = 19;
        owner = new Rect();
        data = new Rect();
    }

    /**
     * Stores obj in owner and obj2 in data.
     */
    public PaymentCallback(Object obj, Object obj2, int type) {
        this.type = type;
        data = obj2;
        owner = obj;
    }

    /**
     * Same as the three-argument form, but obj and obj2 are swapped. The flag's value is never
     * read; it only picks this overload.
     */
    public PaymentCallback(Object obj, Object obj2, int type, boolean swapped) {
        this.type = type;
        owner = obj2;
        data = obj;
    }

    /**
     * Parses a JSON reply in which both the outer "success" and a nested section's "success" must
     * be true; otherwise the "message" of whichever failed is shown. Types 1, 2, 6, 10, 15 and 21
     * have their own branches. Every other type takes the default branch, which expects owner to
     * be the request map and data a SendMoneyFragment.
     */
    @Override
    public void onSuccess2(String result) {
        switch (type) {
            case 1 -> {
                OrderFlow orderFlow = (OrderFlow) owner;
                ProgressDialog progressDialog = (ProgressDialog) data;
                // Dismissed before parsing, so it closes on every outcome, including a
                // JSONException.
                progressDialog.dismiss();
                try {
                    JSONObject response = new JSONObject(result);
                    if (response.getBoolean("success")) {
                        JSONObject shippingCosts = response.getJSONObject("shipping_costs");
                        if (shippingCosts.getBoolean("success")) {
                            OrderFlow.showCourierDialog(orderFlow, shippingCosts.getJSONArray("results"));
                        } else {
                            OrderFlow.showMessage(orderFlow, shippingCosts.getString("message"));
                        }
                    } else {
                        OrderFlow.showMessage(orderFlow, response.getString("message"));
                    }
                } catch (JSONException e) {
                    OrderFlow.showMessage(orderFlow, e.getMessage());
                }
            }
            case 6 -> {
                QuickOrderDialog quickOrderDialog = (QuickOrderDialog) owner;
                Activity activity = quickOrderDialog.activity;
                AppStore session = quickOrderDialog.session;
                ((ProgressDialog) data).dismiss();
                try {
                    JSONObject response = new JSONObject(result);
                    if (response.getBoolean("success")) {
                        JSONObject products = response.getJSONObject("products");
                        if (products.getBoolean("success")) {
                            // Products and vouchers are saved even when product_details then
                            // reports failure.
                            session.saveProducts(products.getJSONArray("results"));
                        }
                        // Vouchers are optional, and a reply without the key skips this step.
                        if (response.has("vouchers") && response.getJSONObject("vouchers").getBoolean("success")) {
                            session.saveVouchers(null, response.getJSONObject("vouchers").getJSONArray("results"));
                        }
                        JSONObject productResponse = response.getJSONObject("product_details");
                        if (productResponse.getBoolean("success")) {
                            JSONObject productObj = productResponse.getJSONObject("results");
                            quickOrderDialog.product = Product.parse(productObj);

                            // Save description if available
                            if(!productObj.getString("description").isEmpty()){
                                Map<String, String> voucherDescriptions = new HashMap<>();
                                // Keyed by the product id as a string.
                                voucherDescriptions.put(String.valueOf(quickOrderDialog.productId), productObj.getString("description"));
                                session.saveVoucherDescriptions(voucherDescriptions);
                            }

                            quickOrderDialog.showOrderDialog();
                        } else {
                            String message = productResponse.getString("message");
                            AppToast.showError(activity, message);
                        }
                    } else {
                        String message = response.getString("message");
                        AppToast.showError(activity, message);
                    }
                } catch (JSONException e) {
                    String message = e.getMessage();
                    AppToast.showError(activity, message);
                }
            }
            case 10 -> {
                CashOutSendFragment sendFragment = (CashOutSendFragment) owner;
                // While l() returns null nothing happens, and the progress dialog is not
                // dismissed.
                if(sendFragment.l() != null) {
                    ((ProgressDialog) data).dismiss();

                    try {
                        JSONObject response = new JSONObject(result);
                        if(response.getBoolean("success")) {
                            JSONObject cashout = response.getJSONObject("cashout");
                            if(cashout.getBoolean("success")) {
                                // The form is reset before the details screen opens.
                                View rootView = sendFragment.S();
                                ((EditText) rootView.findViewById(R.id.amount)).setText("0");
                                ((TextInputEditText) rootView.findViewById(R.id.full_name)).setText("");
                                ((TextInputEditText) rootView.findViewById(R.id.phone)).setText("");
                                Dialog pendingDialog = sendFragment.pendingDialog;
                                if (pendingDialog != null && pendingDialog.isShowing())
                                    sendFragment.pendingDialog.dismiss();
                                ((CashOutActivity) sendFragment.Q()).openDetails(Transaction.parse(sendFragment.Q(), cashout.getJSONObject("results")));
                            } else App.showErrorDialog(sendFragment.R(), cashout.getString("message"));
                        } else App.showErrorDialog(sendFragment.R(), response.getString("message"));
                    } catch (JSONException e) { App.showErrorDialog(sendFragment.R(), e.getMessage()); }
                }
            }
            case 15 -> {
                QrisSendFragment qrisSendFragment = (QrisSendFragment) owner;
                if(qrisSendFragment.l() != null) {
                    ((ProgressDialog) data).dismiss();

                    try {
                        JSONObject response = new JSONObject(result);
                        if(response.getBoolean("success")) {
                            JSONObject norroTro = response.getJSONObject("qris_ajaib");
                            if(norroTro.getBoolean("success")) {
                                View rootView = qrisSendFragment.S();
                                ((EditText) rootView.findViewById(R.id.amount)).setText("0");

                                NorroTroActivity activity = (NorroTroActivity) qrisSendFragment.Q();
                                Transaction item = Transaction.parse(qrisSendFragment.Q(), norroTro.getJSONObject("results"));

                                // apply() updates the in-memory preference at once, so the click
                                // on the next line already reads true.
                                activity.preferenceStore.prefs.edit().putBoolean("update_qris_ajaib_history", true).apply();
                                activity.historyButton.performClick();
                                activity.handleQrisResult(Activity.RESULT_OK, item);
                            } else App.showErrorDialog(qrisSendFragment.R(), norroTro.getString("message"));
                        } else App.showErrorDialog(qrisSendFragment.R(), response.getString("message"));
                    } catch (JSONException e) { App.showErrorDialog(qrisSendFragment.R(), e.getMessage()); }
                }
            }
            case 21 -> {
                FeeConfig qrisMerchantFragment = (FeeConfig) owner;
                if(qrisMerchantFragment.l() != null) {
                    ((ProgressDialog) data).dismiss();
                    try {
                        JSONObject response = new JSONObject(result);
                        if(response.getBoolean("success")) {
                            JSONObject qrisMerchant = response.getJSONObject("qris_merchant");
                            if(qrisMerchant.getBoolean("success")) {
                                View rootView = qrisMerchantFragment.S();
                                ((EditText) rootView.findViewById(R.id.amount)).setText("0");
                                QRISMerchantActivity activity = (QRISMerchantActivity) qrisMerchantFragment.Q();
                                Transaction item = Transaction.parse(qrisMerchantFragment.Q(), qrisMerchant.getJSONObject("results"));
                                activity.showMerchantQr(item);
                            } else App.showErrorDialog(qrisMerchantFragment.R(), qrisMerchant.getString("message"));
                        } else App.showErrorDialog(qrisMerchantFragment.R(), response.getString("message"));
                    } catch (JSONException e) { App.showErrorDialog(qrisMerchantFragment.R(), e.getMessage()); }
                }
            }
            case 2 -> {
                NativeLib lib = (NativeLib) owner;
                OrderFlow orderFlow = (OrderFlow) data;
                Activity activity = orderFlow.activity;
                d6.i_2 dialog = orderFlow.dialog;

                if (dialog != null) {
                    // The listener is detached first so dismissing here does not run the dialog's
                    // own dismiss handling.
                    dialog.setOnDismissListener(null);
                    dialog.dismiss();
                }

                try {
                    JSONObject response = new JSONObject(result);
                    if (response.getBoolean("success")) {
                        JSONObject etoll = response.getJSONObject("etoll");
                        if (etoll.getBoolean("success")) {
                            etoll.getJSONObject("results");

                            // Read from the card only after the server confirms, then substituted
                            // for the "{BALANCE}" placeholder in the success dialog.
                            int balance = lib.C_BCACheckBalance();
                            if (etoll.has("success_dialog")) {
                                JSONObject dialogInfo = etoll.getJSONObject("success_dialog");
                                ActionDispatcher info = ActionDispatcher.parseDialogInfo(dialogInfo);
                                ActionDispatcher dialog2 = new ActionDispatcher(activity, info);
                                Map<String, String> tertiary = new HashMap<>();
                                tertiary.put("{BALANCE}", AppStore.formatRupiah(balance));
                                dialog2.tertiary = tertiary;
                                dialog2.showSuccessDialog();
                            } else {
                                Intent details = new Intent(activity, TransactionDetailsActivity.class);
                                details.putExtra("id", etoll.getLong("transaction_id"));
                                activity.startActivity(details);
                                activity.finish();
                            }
                        } else {
                            AppToast.showError(activity, "update_balance "+etoll.getString("message"));
                        }
                    } else {
                        AppToast.showError(activity, "update_balance "+response.getString("message"));
                    }
                } catch (JSONException e) {
                    AppToast.showError(activity, e.getMessage());
                }

                // Runs after every outcome, including a JSONException, so IsoDep is closed once
                // per reply.
                lib.closeIsoDep();
            }
            default -> {
                HashMap<String, String> payload = (HashMap<String, String>) owner;
                SendMoneyFragment recipientFragment = (SendMoneyFragment) data;
                if (recipientFragment.l() != null) {
                    try {
                        JSONObject response = new JSONObject(result);
                        if (response.getBoolean("success")) {
                            JSONObject sendMoney = response.getJSONObject("send_money");
                            if (sendMoney.getBoolean("success")) {
                                // An empty account_name means the name is not available yet.
                                if (!sendMoney.getJSONObject("results").getString("account_name").isEmpty()) {
                                    recipientFragment.progressDialog.dismiss();
                                    SendMoneyFragment.showTransferDetails(recipientFragment, payload, sendMoney.getJSONObject("results").getString("account_name"));
                                } else {
                                    // Retries after 2000 ms with the same payload. The progress
                                    // dialog stays open while the retry is pending.
                                    new Handler().postDelayed(new TaskDispatcher(this, payload, 17), 2000L);
                                }
                            } else {
                                recipientFragment.progressDialog.dismiss();
                                App.showErrorDialog(recipientFragment.R(), sendMoney.getString("message"));
                            }
                        } else {
                            recipientFragment.progressDialog.dismiss();
                            App.showErrorDialog(recipientFragment.R(), response.getString("message"));
                        }
                    } catch (JSONException e) {
                        recipientFragment.progressDialog.dismiss();
                        App.showErrorDialog(recipientFragment.R(), e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Mirrors onSuccess2 branch by branch with the raw failure text: the same progress dialog is
     * dismissed and the text is shown. Types 10, 15, 21 and the default again do nothing while l()
     * returns null.
     */
    @Override
    public void onFailure2(String result) {
        switch (type) {
            case 1 -> {
                ProgressDialog progressDialog = (ProgressDialog) data;
                progressDialog.dismiss();
                OrderFlow.showMessage((OrderFlow) owner, result);
            }
            case 6 -> {
                ProgressDialog progressDialog = (ProgressDialog) data;
                progressDialog.dismiss();
                AppToast.showError(((QuickOrderDialog) owner).activity, result);
            }
            case 10 -> {
                CashOutSendFragment sendFragment = (CashOutSendFragment) owner;
                if(sendFragment.l() != null) {
                    ((ProgressDialog) data).dismiss();
                    App.showErrorDialog(sendFragment.R(), result);
                }
            }
            case 15 -> {
                QrisSendFragment qrisSendFragment = (QrisSendFragment) owner;
                if(qrisSendFragment.l() != null) {
                    ((ProgressDialog) data).dismiss();
                    App.showErrorDialog(qrisSendFragment.R(), result);
                }
            }
            case 21 -> {
                FeeConfig qrisMerchantFragment = (FeeConfig) owner;
                if(qrisMerchantFragment.l() != null) {
                    ((ProgressDialog) data).dismiss();
                    App.showErrorDialog(qrisMerchantFragment.R(), result);
                }
            }
            case 2 -> {
                OrderFlow orderFlow = (OrderFlow) data;
                Dialog dialog = orderFlow.dialog;

                if (dialog != null) {
                    dialog.setOnDismissListener(null);
                    orderFlow.dialog.dismiss();
                }

                // Case 2 also closes IsoDep here, as its success path does.
                AppToast.showError(orderFlow.activity, result);
                ((NativeLib) owner).closeIsoDep();
            }
            default -> {
                SendMoneyFragment recipientFragment = (SendMoneyFragment) data;
                if (recipientFragment.l() != null) {
                    recipientFragment.progressDialog.dismiss();
                    App.showErrorDialog(recipientFragment.R(), result);
                }
            }
        }
    }

    /**
     * Type 0. Only owner is set, and requestTopupInquiry casts it back to Activity.
     */
    public PaymentCallback(Activity activity) {
        type = 0;
        owner = activity;
    }

    /**
     * Builds a Flazz top-up inquiry from the native session data and posts it.
     * paymentCallback.owner must be an Activity.
     */
    public static void requestTopupInquiry(PaymentCallback paymentCallback, EtollListener etollListener, EtollRequestData etollRequestData) {
        NativeLib lib = new NativeLib(null);
        // The native config takes host and port joined as "host,port".
        lib.C_BCASetConfig(etollRequestData.configHost + "," + etollRequestData.configPort);

        String session = lib.C_BCAdataSession_1(etollRequestData.transactionId, etollRequestData.sessionKey, etollRequestData.sessionData);

        Activity activity = (Activity) paymentCallback.owner;

        // The header map is extended with the etoll fields before posting.
        Map<String, String> payload = AppStore.instanceFromActivity(activity).getRequestHeaders();
        payload.put("requests[etoll][action]", "inquiry_topup");
        payload.put("requests[etoll][card_type]", "flazz");
        payload.put("requests[etoll][card_number]", etollRequestData.cardNumber);
        payload.put("requests[etoll][amount]", etollRequestData.amount);
        payload.put("requests[etoll][transaction_id]", etollRequestData.transactionId);
        // The first four characters of the native result are not sent. A result shorter than four
        // characters throws StringIndexOutOfBoundsException.
        payload.put("requests[etoll][session]", session.substring(4));
        ApiClient apiClient = new ApiClient(activity);
        apiClient.postForm(AppStore.apiUrl("get"), payload, new MultiPurposeTask(paymentCallback, etollRequestData, etollListener, 6));
    }

    /**
     * Type 7. owner and data are assigned before the PrintTask is posted because the task receives
     * this. runOnUiThread runs it immediately when called on the UI thread.
     */
    public PaymentCallback(Activity activity, String transactionId, String etollResponse) {
        type = 7;
        owner = activity;
        data = AppStore.instanceFromActivity(activity);
        activity.runOnUiThread(new PrintTask(this, transactionId, etollResponse, 23));
    }

    /**
     * owner is an OrderFlow and data a QuickOrderDialog. The flow's dialog is closed before the
     * error toast.
     */
    @Override
    public void onTextChanged(String message) {
        OrderFlow orderFlow = (OrderFlow) owner;
        orderFlow.dismissDialog();
        QuickOrderDialog quickOrderDialog = (QuickOrderDialog) data;
        AppToast.showError(quickOrderDialog.activity, message);
    }

    /**
     * Closes both dialogs, opens the transaction details and finishes the activity, so the order
     * screen is removed from the back stack.
     */
    @Override
    public void onValueChanged(int transactionId) {
        OrderFlow orderFlow = (OrderFlow) owner;
        orderFlow.dismissDialog();
        QuickOrderDialog quickOrderDialog = (QuickOrderDialog) data;
        if (quickOrderDialog.dialog != null) quickOrderDialog.dialog.dismiss();
        Intent details = new Intent(quickOrderDialog.activity, TransactionDetailsActivity.class);
        details.putExtra("id", transactionId);
        quickOrderDialog.activity.startActivity(details);
        quickOrderDialog.activity.finish();
    }

    /**
     * Opens the builder's callback URL only when it is non-null; otherwise the dialog stays open.
     */
    @Override
    public void onItemSelected(d6.i_2 dialog) {
        BottomDialogBuilder bottomDialogBuilder = (BottomDialogBuilder) owner;
        if ((String) bottomDialogBuilder.callback != null) {
            dialog.dismiss();
            ResponseCallback responseCallback = (ResponseCallback) data;
            OrderFlow orderFlow = (OrderFlow) responseCallback.target;
            orderFlow.apiClient.openUrl((String) bottomDialogBuilder.callback);
        }
    }

    /**
     * The dialog closes on every click. A URL opens only when the list exists and the entry at
     * position has a non-empty value, and position must be within the list.
     */
    @Override
    public void onItemClicked(d6.i_2 dialog, int position) {
        dialog.dismiss();
        BottomDialogBuilder bottomDialogBuilder = (BottomDialogBuilder) owner;
        if ((ArrayList<StringPair>) bottomDialogBuilder.unusedState != null) {
            if (!((ArrayList<StringPair>) bottomDialogBuilder.unusedState).get(position).value.isEmpty()) {
                ResponseCallback responseCallback = (ResponseCallback) data;
                OrderFlow orderFlow = (OrderFlow) responseCallback.target;
                orderFlow.apiClient.openUrl(((ArrayList<StringPair>) bottomDialogBuilder.unusedState).get(position).value);
            }
        }
    }

    // Expands the group fully and reschedules the adapter's hierarchy sync.
    @Override
    public boolean a(Preference preference) {
        PreferenceGroup preferenceGroup = (PreferenceGroup) owner;
        preferenceGroup.a0 = Integer.MAX_VALUE;
        y1.u_2 adapter = (y1.u_2) data;
        Handler handler = adapter.n;
        y1.r_2 syncRunnable = adapter.o;
        // Removing before posting leaves at most one pending sync, however often this runs.
        handler.removeCallbacks(syncRunnable);
        handler.post(syncRunnable);
        return true;
    }

    /**
     * Type 20. data is built from the same image.
     */
    public PaymentCallback(t8.b_2 image) throws n8.j_2 {
        type = 20;
        owner = image;
        data = new u8.a_2(image);
    }

    /**
     * True when point.a lies in [0, owner.a) and point.b in (0, owner.b).
     */
    public boolean isInside(n8.p_2 point) {
        return point.a >= 0.0f && point.a < ((t8.b_2) owner).a &&
                point.b > 0.0f && point.b < ((t8.b_2) owner).b;
    }

    /**
     * Stores the given values in cardView.d, then applies each one added to the matching side of
     * cardView.c. For example, left 8 with c.left 4 applies 12.
     */
    public void setCardPadding(int left, int top, int right, int bottom) {
        CardView cardView = (CardView) data;
        cardView.d.set(left, top, right, bottom);
        Rect contentPadding = cardView.c;
        CardView.a(cardView, left + contentPadding.left, top + contentPadding.top, right + contentPadding.right, bottom + contentPadding.bottom);
    }

    /**
     * Type 11. toString and dump read owner and data as set here.
     */
    public PaymentCallback(androidx.lifecycle.t_2 lifecycleOwner, androidx.lifecycle.x0_2 store) {
        type = 11;
        owner = lifecycleOwner;
        data = (v1.b_2) new androidx.lifecycle.w0_2(store, v1.b_2.d).a(v1.b_2.class);
    }

    @Override
    public void onInputFocused(TextInputEditText editText) {
        QuickOrderDialog quickOrderDialog = (QuickOrderDialog) data;
        if (quickOrderDialog.optionsPicker != null) {
            quickOrderDialog.optionsPicker.onTextAttached(editText);
        }
    }

    @Override
    public void onInputCleared(TextInputEditText editText) {
        QuickOrderDialog quickOrderDialog = (QuickOrderDialog) data;
        if (quickOrderDialog.optionsPicker != null) {
            quickOrderDialog.optionsPicker.onTextDetached(editText);
        }
    }

    /**
     * A failed task, or a result without "google.messenger", is returned unchanged. Only otherwise
     * does owner.a run, and it is given the original bundle.
     */
    @Override
    public Object then(Task task) {
        y4.b_2 messengerTask = (y4.b_2) owner;
        Bundle bundle = (Bundle) data;
        if (!task.isSuccessful()) {
            return task;
        }
        Bundle bundle2 = (Bundle) task.getResult();
        if (bundle2 == null || !bundle2.containsKey("google.messenger")) {
            return task;
        }
        return messengerTask.a(bundle).onSuccessTask(y4.h.c, y4.d_2.d);
    }

    /**
     * Type 13 expects a non-null owner to hold at least nine entries in n. Type 11 prints its
     * identity hash in hex, and other types use Object's form.
     */
    @Override
    public String toString() {
        switch (type) {
            case 13:
                String result = "[ ";
                if (owner != null) {
                    for (int i = 0; i < 9; i++) {
                        result = w.e_2.b(result).append(((w.f_2) owner).n[i]).append(" ").toString();
                    }
                }
                result += "] " + (w.f_2) owner;
                return result;
            case 11:
                StringBuilder val12 = new StringBuilder(128);
                val12.append("LoaderManager{");
                val12.append(Integer.toHexString(System.identityHashCode(this)));
                val12.append(" in ");
                e7.b_2.f((androidx.lifecycle.t_2) owner, val12);
                val12.append("}}");
                return val12.toString();
            default:
                return super.toString();
        }
    }

    // Appends a text element carrying the parser's current (innermost) formatting.
    public void buildRequest(String str) {
        w3.b_2 markupParser = (w3.b_2) ((b2.u1_2) owner).e;
        // Each of the six stacks must hold at least one entry; an empty one throws
        // ArrayIndexOutOfBoundsException.
        byte[] currentStack = markupParser.b[markupParser.b.length - 1];
        byte[] currentFont = markupParser.c[markupParser.c.length - 1];
        byte[] currentBold = markupParser.d[markupParser.d.length - 1];
        byte[] currentUnderline = markupParser.e[markupParser.e.length - 1];
        byte[] currentColor = markupParser.f[markupParser.f.length - 1];
        byte[] currentAlignment = markupParser.g[markupParser.g.length - 1];
        appendElement(new w3.d_2(this, str, currentStack, currentFont, currentBold, currentUnderline, currentColor, currentAlignment));
    }

    /**
     * owner stays null. appendElement needs data to be a non-null w3.a_2[].
     */
    public PaymentCallback(Object obj, int val) {
        type = val;
        data = obj;
    }

    /**
     * Replaces data with a copy one slot longer. For example, length 3 becomes 4 with the segment
     * at index 3, so n appends copy O(n²) elements in total.
     */
    public void appendElement(w3.a_2 segment) {
        w3.a_2[] newSegments = new w3.a_2[((w3.a_2[]) data).length + 1];
        System.arraycopy((w3.a_2[]) data, 0, newSegments, 0, ((w3.a_2[]) data).length);
        newSegments[((w3.a_2[]) data).length] = segment;
        data = newSegments;
    }

    /**
     * Prints nothing when viewModel.b.c is zero; otherwise it prints one block per entry. mId,
     * mArgs and waiting are always printed as 0, null and false.
     */
    public void dump(String prefix, PrintWriter writer) {
        v1.b_2 viewModel = (v1.b_2) data;
        if (viewModel.b.c > 0) {
            writer.print(prefix);
            writer.println("Loaders:");
            String prefix2 = prefix + "    ";
            for (int i = 0; i < viewModel.b.c; i++) {
                v1.a_2 loaderInfo = (v1.a_2) viewModel.b.b[i];
                writer.print(prefix);
                writer.print("  #");
                writer.print(viewModel.b.a[i]);
                writer.print(": ");
                writer.println(loaderInfo.toString());
                writer.print(prefix2);
                writer.print("mId=");
                writer.print(0);
                writer.print(" mArgs=");
                writer.println((Object) null);
                writer.print(prefix2);
                writer.print("mLoader=");
                writer.println(loaderInfo.l);
                u4.d_2 loader = loaderInfo.l;
                String innerPrefix = prefix2 + "  ";
                writer.print(innerPrefix);
                writer.print("mId=");
                writer.print(0);
                writer.print(" mListener=");
                writer.println(loader.a);
                if (loader.b || loader.e) {
                    writer.print(innerPrefix);
                    writer.print("mStarted=");
                    writer.print(loader.b);
                    writer.print(" mContentChanged=");
                    writer.print(loader.e);
                    writer.print(" mProcessingChange=");
                    writer.println(false);
                }
                if (loader.c || loader.d) {
                    writer.print(innerPrefix);
                    writer.print("mAbandoned=");
                    writer.print(loader.c);
                    writer.print(" mReset=");
                    writer.println(loader.d);
                }
                if (loader.g != null) {
                    writer.print(innerPrefix);
                    writer.print("mTask=");
                    writer.print(loader.g);
                    writer.print(" waiting=");
                    writer.println(false);
                }
                if (loader.h != null) {
                    writer.print(innerPrefix);
                    writer.print("mCancellingTask=");
                    writer.print(loader.h);
                    writer.print(" waiting=");
                    writer.println(false);
                }
                if (loaderInfo.n != null) {
                    writer.print(prefix2);
                    writer.print("mCallbacks=");
                    writer.println(loaderInfo.n);
                    bb.q_2 callbacks = loaderInfo.n;
                    String innerPrefix2 = prefix2 + "  ";
                    writer.print(innerPrefix2);
                    writer.print("mDeliveredData=");
                    writer.println(callbacks.b);
                }
                writer.print(prefix2);
                writer.print("mData=");
                Object obj = loaderInfo.e;
                // A value identical to androidx.lifecycle.b0_2.k is printed as null.
                if (obj == androidx.lifecycle.b0_2.k) {
                    obj = null;
                }
                StringBuilder sb = new StringBuilder(64);
                e7.b_2.f(obj, sb);
                sb.append("}");
                writer.println(sb.toString());
                writer.print(prefix2);
                writer.print("mStarted=");
                // True only while loaderInfo.c is positive.
                writer.println(loaderInfo.c > 0);
            }
        }
    }

    /**
     * Type 12. The list starts with one entry built from the array {1}.
     */
    public PaymentCallback(v8.a_2 gfField) {
        type = 12;
        owner = gfField;
        data = new ArrayList();
        ((ArrayList<v8.b_2>) data).add(new v8.b_2(gfField, new int[]{1}));
    }

    // Counts black/white changes along the line between the two points (Bresenham walk).
    public int countLineTransitions(n8.p_2 from, n8.p_2 to) {
        // Coordinates are truncated toward zero.
        int x = (int) from.a;
        int y = (int) from.b;
        int x2 = (int) to.a;
        int y2 = (int) to.b;
        // On a steep line the axes are swapped, so the loop always steps along the longer axis and
        // samples one pixel per step.
        boolean steep = Math.abs(y2 - y) > Math.abs(x2 - x);
        if (steep) {
            int temp = x;
            x = y;
            y = temp;
            temp = x2;
            x2 = y2;
            y2 = temp;
        }
        int dx = Math.abs(x2 - x);
        int dy = Math.abs(y2 - y);
        // Starting at -dx/2 rounds y to the nearer row. For example, from (0,0) to (4,2): dx is 4,
        // dy is 2, error starts at -2, and the pixels sampled are (0,0), (1,0), (2,1), (3,1).
        int error = -dx / 2;
        int ystep = y < y2 ? 1 : -1;
        int xstep = x < x2 ? 1 : -1;
        int transitions = 0;
        // Taken at the start point, so the first pass compares that pixel with itself and adds
        // nothing.
        boolean lastPixel = ((t8.b_2) owner).b(steep ? y : x, steep ? x : y);
        // The end point itself is never sampled, and equal points give 0.
        for (int i = x; i != x2; i += xstep) {
            // When the line is steep, the axes are swapped back for the lookup.
            boolean pixel = ((t8.b_2) owner).b(steep ? y : i, steep ? i : y);
            if (pixel != lastPixel) {
                transitions++;
                lastPixel = pixel;
            }
            error += dy;
            if (error > 0) {
                // Stops early once y has already reached y2.
                if (y == y2) {
                    break;
                }
                y += ystep;
                error -= dx;
            }
        }
        return transitions;
    }

    /**
     * Moves the point one unit further from (fromX, fromY) on each axis, and an equal coordinate
     * moves +1. For example, (5,5) from (2,8) gives (6,4).
     */
    public static n8.p_2 nudgePoint(n8.p_2 point, float fromX, float fromY) {
        float x = point.a < fromX ? point.a - 1.0f : point.a + 1.0f;
        float y = point.b < fromY ? point.b - 1.0f : point.b + 1.0f;
        return new n8.p_2(x, y);
    }

    /**
     * Steps 1/(divisions + 1) of the way toward to. For example, (0,0) to (10,20) with 4 divisions
     * gives (2,4). With 0 divisions it returns to itself, and -1 divides by zero, giving infinite
     * or NaN coordinates.
     */
    public static n8.p_2 lerpPoint(n8.p_2 from, n8.p_2 to, int divisions) {
        float x = from.a + (to.a - from.a) / (divisions + 1);
        float y = from.b + (to.b - from.b) / (divisions + 1);
        return new n8.p_2(x, y);
    }
}
