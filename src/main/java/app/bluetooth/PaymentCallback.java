/*
 * One class serves as many unrelated callbacks: the int type chooses how the two untyped slots,
 * owner and data, are cast and used. Network results arrive in onFailure2 as text that each type
 * parses as JSON, where top-level and nested success flags decide between updating the screen and
 * showing a message. onSuccess2 gets failure text, which is shown after the same cleanup. Other
 * listener methods handle bottom-sheet picks, payment-form results, input focus and a preference
 * click, each casting owner and data to what its caller stored. A second group treats owner as a
 * zxing BitMatrix and offers a bounds test, line-transition counting and point arithmetic.
 * Constructors must pair type with matching owner and data, because the methods cast these slots
 * without checking.
 */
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
import androidx.preference.PreferenceGroupAdapter;

import app.progress.ProgressDialog;
import etoll.EtollListener;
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
import app.fragment.WithdrawFragment;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.orderkuota.app.R;
import com.w38s.CashOutActivity;
import com.w38s.NorroTroActivity;
import com.w38s.TransactionDetailsActivity;
import com.w38s.qris.QRISMerchantActivity;
import com.w38s.utils.NativeLib;


import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.zxing.ResultPoint;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.detector.WhiteRectangleDetector;
import com.google.zxing.common.reedsolomon.GenericGF;
import java.util.Objects;

public final class PaymentCallback implements ResultCallback, ItemCallback,
        ShippingFormCallback, Preference.OnPreferenceClickListener {
    // Selects which of the combined callbacks this instance acts as.
    public final int type;
    /**
     * Meaning depends on type. Type 1 holds a PaymentForm here with a ProgressDialog in data, type
     * 2 a NativeLib with the PaymentForm in data, and type 20 the scanned BitMatrix.
     */
    public Object owner;
    /**
     * Second slot, read under the same cast rules. The Activity constructor leaves data null, and
     * the (Object, int) constructor leaves owner null instead.
     */
    public Object data;

    /**
     * Leaves owner and data null; callers must set them afterwards if the chosen type reads them.
     */
    public PaymentCallback(int type) {
        this.type = type;
    }

    // Type 17 (a MessengerIpcClient messenger wrapper built from an IBinder) was a copy of the
    // cloud-messaging library's internals, which that library keeps for itself.

    public PaymentCallback() {
        // Type 19 starts with a fresh empty Rect in each of the two slots.
        type = 19;
        owner = new Rect();
        data = new Rect();
    }

    /**
     * Stores obj as owner and obj2 as data, so the arguments follow the owner-then-data order each
     * type reads.
     */
    public PaymentCallback(Object obj, Object obj2, int type) {
        this.type = type;
        data = obj2;
        owner = obj;
    }

    /**
     * Takes the same arguments as the three-argument form but stores them crossed: obj goes to
     * data and obj2 to owner. The swapped flag is never read; it only selects this overload.
     */
    public PaymentCallback(Object obj, Object obj2, int type, boolean swapped) {
        this.type = type;
        owner = obj2;
        data = obj;
    }

    /**
     * Each branch checks the top-level success flag, then the success flag of a nested object, and
     * shows that level's message when either is false. A JSONException, including one from a
     * missing key, is caught and its message shown the same way, so JSON errors never reach the
     * caller.
     */
    @Override
    public void onFailure2(String result) {
        switch (type) {
            // Type 1 closes the progress dialog before parsing, so it goes away whatever the
            // outcome. A successful shipping_costs object hands its results array to the courier
            // picker.
            case 1 -> {
                PaymentForm orderFlow = (PaymentForm) owner;
                ProgressDialog progressDialog = (ProgressDialog) data;
                progressDialog.dismiss();
                try {
                    JSONObject response = new JSONObject(result);
                    if (response.getBoolean("success")) {
                        JSONObject shippingCosts = response.getJSONObject("shipping_costs");
                        if (shippingCosts.getBoolean("success")) {
                            PaymentForm.showCourierDialog(orderFlow, shippingCosts.getJSONArray("results"));
                        } else {
                            PaymentForm.showMessage(orderFlow, shippingCosts.getString("message"));
                        }
                    } else {
                        PaymentForm.showMessage(orderFlow, response.getString("message"));
                    }
                } catch (JSONException e) {
                    PaymentForm.showMessage(orderFlow, e.getMessage());
                }
            }
            // Type 6 stores the product and voucher lists first, independently of product_details,
            // so the store is refreshed even when the product lookup fails. A failed products
            // object is skipped without any message.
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
                            session.saveProducts(products.getJSONArray("results"));
                        }
                        // vouchers is optional and guarded by has(); every other key read in this
                        // branch throws JSONException when absent.
                        if (response.has("vouchers") && response.getJSONObject("vouchers").getBoolean("success")) {
                            session.saveVouchers(null, response.getJSONObject("vouchers").getJSONArray("results"));
                        }
                        // product_details is required: if it is absent, the catch shows the
                        // exception message after the lists above were already saved.
                        JSONObject productResponse = response.getJSONObject("product_details");
                        if (productResponse.getBoolean("success")) {
                            JSONObject productObj = productResponse.getJSONObject("results");
                            quickOrderDialog.product = Product.parse(productObj);

                            // Save description if available
                            if(!productObj.getString("description").isEmpty()){
                                HashMap<String, String> voucherDescriptions = new HashMap<>();
                                // Keyed by the product id as a string; for example, productId 42
                                // maps "42" to the description text.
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
            // Type 10 does all its work, including closing the progress dialog, only while the
            // fragment is still attached to an activity. Otherwise the response is dropped and the
            // dialog stays open.
            case 10 -> {
                CashOutSendFragment sendFragment = (CashOutSendFragment) owner;
                if(sendFragment.getActivity() != null) {
                    ((ProgressDialog) data).dismiss();

                    try {
                        JSONObject response = new JSONObject(result);
                        if(response.getBoolean("success")) {
                            JSONObject cashout = response.getJSONObject("cashout");
                            if(cashout.getBoolean("success")) {
                                // On success the amount resets to "0" and the name and phone
                                // fields are emptied. The pending dialog is closed if showing, and
                                // the parsed transaction opens through the host, which must be a
                                // CashOutActivity or the cast throws.
                                View rootView = sendFragment.requireView();
                                ((EditText) rootView.findViewById(R.id.amount)).setText("0");
                                ((TextInputEditText) rootView.findViewById(R.id.full_name)).setText("");
                                ((TextInputEditText) rootView.findViewById(R.id.phone)).setText("");
                                Dialog pendingDialog = sendFragment.pendingDialog;
                                if (pendingDialog != null && pendingDialog.isShowing())
                                    sendFragment.pendingDialog.dismiss();
                                ((CashOutActivity) sendFragment.requireActivity()).openDetails(Transaction.parse(sendFragment.requireActivity(), cashout.getJSONObject("results")));
                            } else ErrorDialog.show(sendFragment.requireContext(), cashout.getString("message"));
                        } else ErrorDialog.show(sendFragment.requireContext(), response.getString("message"));
                    } catch (JSONException e) { ErrorDialog.show(sendFragment.requireContext(), e.getMessage()); }
                }
            }
            // Type 15 uses the same attachment guard but reads the qris_ajaib object.
            case 15 -> {
                QrisSendFragment qrisSendFragment = (QrisSendFragment) owner;
                if(qrisSendFragment.getActivity() != null) {
                    ((ProgressDialog) data).dismiss();

                    try {
                        JSONObject response = new JSONObject(result);
                        if(response.getBoolean("success")) {
                            JSONObject norroTro = response.getJSONObject("qris_ajaib");
                            if(norroTro.getBoolean("success")) {
                                View rootView = qrisSendFragment.requireView();
                                ((EditText) rootView.findViewById(R.id.amount)).setText("0");

                                // The host must be a NorroTroActivity, because its prefs, history
                                // button and result handler are all used.
                                NorroTroActivity activity = (NorroTroActivity) qrisSendFragment.requireActivity();
                                Transaction item = Transaction.parse(qrisSendFragment.requireActivity(), norroTro.getJSONObject("results"));

                                // The history-refresh flag is written with apply(), then the
                                // history button is clicked, then the result is passed back as
                                // RESULT_OK, in that order.
                                activity.prefs.prefs.edit().putBoolean("update_qris_ajaib_history", true).apply();
                                activity.btnHistory.performClick();
                                activity.handleQrisResult(Activity.RESULT_OK, item);
                            } else ErrorDialog.show(qrisSendFragment.requireContext(), norroTro.getString("message"));
                        } else ErrorDialog.show(qrisSendFragment.requireContext(), response.getString("message"));
                    } catch (JSONException e) { ErrorDialog.show(qrisSendFragment.requireContext(), e.getMessage()); }
                }
            }
            // Type 21 follows the same pattern for the qris_merchant object: success clears the
            // amount and shows the merchant QR for the parsed transaction. The host must be a
            // QRISMerchantActivity.
            case 21 -> {
                WithdrawFragment qrisMerchantFragment = (WithdrawFragment) owner;
                if(qrisMerchantFragment.getActivity() != null) {
                    ((ProgressDialog) data).dismiss();
                    try {
                        JSONObject response = new JSONObject(result);
                        if(response.getBoolean("success")) {
                            JSONObject qrisMerchant = response.getJSONObject("qris_merchant");
                            if(qrisMerchant.getBoolean("success")) {
                                View rootView = qrisMerchantFragment.requireView();
                                ((EditText) rootView.findViewById(R.id.amount)).setText("0");
                                QRISMerchantActivity activity = (QRISMerchantActivity) qrisMerchantFragment.requireActivity();
                                Transaction item = Transaction.parse(qrisMerchantFragment.requireActivity(), qrisMerchant.getJSONObject("results"));
                                activity.showMerchantQr(item);
                            } else ErrorDialog.show(qrisMerchantFragment.requireContext(), qrisMerchant.getString("message"));
                        } else ErrorDialog.show(qrisMerchantFragment.requireContext(), response.getString("message"));
                    } catch (JSONException e) { ErrorDialog.show(qrisMerchantFragment.requireContext(), e.getMessage()); }
                }
            }
            // Type 2 holds the card reader library in owner and the form in data. The form's
            // dialog is closed first, whatever the response says.
            case 2 -> {
                NativeLib lib = (NativeLib) owner;
                PaymentForm orderFlow = (PaymentForm) data;
                Activity activity = orderFlow.activity;
                BottomSheetDialog dialog = orderFlow.dialog;

                if (dialog != null) {
                    // The dismiss listener is removed first, so closing the dialog here runs no
                    // listener.
                    dialog.setOnDismissListener(null);
                    dialog.dismiss();
                }

                try {
                    JSONObject response = new JSONObject(result);
                    if (response.getBoolean("success")) {
                        JSONObject etoll = response.getJSONObject("etoll");
                        if (etoll.getBoolean("success")) {
                            etoll.getJSONObject("results");

                            // The card balance is read from the reader only after the server
                            // reports success at both levels.
                            int balance = lib.C_BCACheckBalance();
                            // If a success_dialog object is present, the {BALANCE} placeholder in
                            // its text maps to the formatted balance. Without it, transaction
                            // details open with a long id extra and this activity finishes.
                            if (etoll.has("success_dialog")) {
                                JSONObject dialogInfo = etoll.getJSONObject("success_dialog");
                                ActionDispatcher info = ActionDispatcher.parseDialogInfo(dialogInfo);
                                ActionDispatcher dialog2 = new ActionDispatcher(activity, info);
                                Map<String, String> tertiary = new HashMap<>();
                                tertiary.put("{BALANCE}", AppStore.formatRupiah(balance));
                                dialog2.third = tertiary;
                                dialog2.showDialog();
                            } else {
                                Intent details = new Intent(activity, TransactionDetailsActivity.class);
                                details.putExtra("id", etoll.getLong("transaction_id"));
                                activity.startActivity(details);
                                activity.finish();
                            }
                        } else {
                            // Server messages at both levels get an "update_balance " prefix; JSON
                            // exception messages do not.
                            AppToast.showError(activity, "update_balance "+etoll.getString("message"));
                        }
                    } else {
                        AppToast.showError(activity, "update_balance "+response.getString("message"));
                    }
                } catch (JSONException e) {
                    AppToast.showError(activity, e.getMessage());
                }

                // Reached after every outcome handled above, including a caught JSONException, so
                // the IsoDep link is closed on each of them.
                lib.closeIsoDep();
            }
            // In the default case, owner holds the request payload map and data the send-money
            // fragment. Nothing runs unless the fragment is attached.
            default -> {
                HashMap<String, String> payload = (HashMap<String, String>) owner;
                SendMoneyFragment recipientFragment = (SendMoneyFragment) data;
                if (recipientFragment.getActivity() != null) {
                    try {
                        JSONObject response = new JSONObject(result);
                        if (response.getBoolean("success")) {
                            JSONObject sendMoney = response.getJSONObject("send_money");
                            if (sendMoney.getBoolean("success")) {
                                // A non-empty account_name ends the lookup: the progress dialog
                                // closes and the transfer details show with that name.
                                if (!sendMoney.getJSONObject("results").getString("account_name").isEmpty()) {
                                    recipientFragment.progressDialog.dismiss();
                                    SendMoneyFragment.showTransferDetails(recipientFragment, payload, sendMoney.getJSONObject("results").getString("account_name"));
                                } else {
                                    // An empty name leaves the progress dialog up and schedules a
                                    // TaskDispatcher with this callback and the same payload to
                                    // run 2000 ms later. The Handler belongs to the calling
                                    // thread's Looper.
                                    new Handler().postDelayed(new TaskDispatcher(this, payload, 17), 2000L);
                                }
                            } else {
                                recipientFragment.progressDialog.dismiss();
                                ErrorDialog.show(recipientFragment.requireContext(), sendMoney.getString("message"));
                            }
                        } else {
                            recipientFragment.progressDialog.dismiss();
                            ErrorDialog.show(recipientFragment.requireContext(), response.getString("message"));
                        }
                    } catch (JSONException e) {
                        recipientFragment.progressDialog.dismiss();
                        ErrorDialog.show(recipientFragment.requireContext(), e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Mirrors onFailure2 branch by branch with the raw failure text: the same progress dialog is
     * dismissed and the text is shown. Types 10, 15, 21 and the default again do nothing while l()
     * returns null.
     */
    @Override
    public void onSuccess2(String result) {
        switch (type) {
            // Types 1 and 6 have no attachment check, so they dismiss and show even if their
            // screen has gone.
            case 1 -> {
                ProgressDialog progressDialog = (ProgressDialog) data;
                progressDialog.dismiss();
                PaymentForm.showMessage((PaymentForm) owner, result);
            }
            case 6 -> {
                ProgressDialog progressDialog = (ProgressDialog) data;
                progressDialog.dismiss();
                AppToast.showError(((QuickOrderDialog) owner).activity, result);
            }
            case 10 -> {
                CashOutSendFragment sendFragment = (CashOutSendFragment) owner;
                if(sendFragment.getActivity() != null) {
                    ((ProgressDialog) data).dismiss();
                    ErrorDialog.show(sendFragment.requireContext(), result);
                }
            }
            case 15 -> {
                QrisSendFragment qrisSendFragment = (QrisSendFragment) owner;
                if(qrisSendFragment.getActivity() != null) {
                    ((ProgressDialog) data).dismiss();
                    ErrorDialog.show(qrisSendFragment.requireContext(), result);
                }
            }
            case 21 -> {
                WithdrawFragment qrisMerchantFragment = (WithdrawFragment) owner;
                if(qrisMerchantFragment.getActivity() != null) {
                    ((ProgressDialog) data).dismiss();
                    ErrorDialog.show(qrisMerchantFragment.requireContext(), result);
                }
            }
            // Type 2 also closes the reader's IsoDep here, after the toast, so the link is
            // released on failure as well.
            case 2 -> {
                PaymentForm orderFlow = (PaymentForm) data;
                Dialog dialog = orderFlow.dialog;

                if (dialog != null) {
                    dialog.setOnDismissListener(null);
                    orderFlow.dialog.dismiss();
                }

                AppToast.showError(orderFlow.activity, result);
                ((NativeLib) owner).closeIsoDep();
            }
            // The default case reads only data; the payload map in owner is not needed to report a
            // failure.
            default -> {
                SendMoneyFragment recipientFragment = (SendMoneyFragment) data;
                if (recipientFragment.getActivity() != null) {
                    recipientFragment.progressDialog.dismiss();
                    ErrorDialog.show(recipientFragment.requireContext(), result);
                }
            }
        }
    }

    /**
     * Type 0 keeps the Activity in owner and leaves data null. requestTopupInquiry casts owner
     * back to Activity, so it needs an instance whose owner holds one, such as this.
     */
    public PaymentCallback(Activity activity) {
        type = 0;
        owner = activity;
    }

    /**
     * Builds a top-up inquiry. It configures a new NativeLib with "host,port", derives a session
     * string from the transaction id, session key and session data, and posts the form to the get
     * endpoint. The MultiPurposeTask carries the callback, the request data, the listener and the
     * int 6.
     */
    public static void requestTopupInquiry(PaymentCallback paymentCallback, EtollListener etollListener, EtollRequestData etollRequestData) {
        NativeLib lib = new NativeLib(null);
        lib.C_BCASetConfig(etollRequestData.configHost + "," + etollRequestData.configPort);

        String session = lib.C_BCAdataSession_1(etollRequestData.transactionId, etollRequestData.sessionKey, etollRequestData.sessionData);

        Activity activity = (Activity) paymentCallback.owner;

        // Starts from the store's request headers map and adds the etoll fields; card_type is a
        // fixed value.
        Map<String, String> payload = AppStore.instanceFromActivity(activity).getRequestHeaders();
        payload.put("requests[etoll][action]", "inquiry_topup");
        payload.put("requests[etoll][card_type]", "flazz");
        payload.put("requests[etoll][card_number]", etollRequestData.cardNumber);
        payload.put("requests[etoll][amount]", etollRequestData.amount);
        payload.put("requests[etoll][transaction_id]", etollRequestData.transactionId);
        // Drops the first four characters of the session string; a shorter string makes substring
        // throw StringIndexOutOfBoundsException.
        payload.put("requests[etoll][session]", session.substring(4));
        ApiClient apiClient = new ApiClient(activity);
        apiClient.postForm(AppStore.apiUrl("get"), payload, new MultiPurposeTask(paymentCallback, etollRequestData, etollListener, 6));
    }

    /**
     * Type 7 sets owner and data before handing the PrintTask to runOnUiThread, which runs it at
     * once when already on the UI thread. The task therefore sees both fields filled, and
     * constructing this object starts that work.
     */
    public PaymentCallback(Activity activity, String transactionId, String etollResponse) {
        type = 7;
        owner = activity;
        data = AppStore.instanceFromActivity(activity);
        activity.runOnUiThread(new PrintTask(this, transactionId, etollResponse, 23));
    }

    /**
     * owner is an PaymentForm and data a QuickOrderDialog. The flow's dialog is closed before the
     * error toast.
     */
    @Override
    public void onTextChanged(String message) {
        PaymentForm orderFlow = (PaymentForm) owner;
        orderFlow.dismissDialog();
        QuickOrderDialog quickOrderDialog = (QuickOrderDialog) data;
        AppToast.showError(quickOrderDialog.activity, message);
    }

    /**
     * Closes the form's dialog and the quick-order dialog if present, then opens transaction
     * details with the id as an int extra and finishes the activity.
     */
    @Override
    public void onValueChanged(int transactionId) {
        PaymentForm orderFlow = (PaymentForm) owner;
        orderFlow.dismissDialog();
        QuickOrderDialog quickOrderDialog = (QuickOrderDialog) data;
        if (quickOrderDialog.dialog != null) quickOrderDialog.dialog.dismiss();
        Intent details = new Intent(quickOrderDialog.activity, TransactionDetailsActivity.class);
        details.putExtra("id", transactionId);
        quickOrderDialog.activity.startActivity(details);
        quickOrderDialog.activity.finish();
    }

    /**
     * owner is the dialog builder, and data a ResponseCallback whose target is the PaymentForm. If
     * callback holds no URL, the sheet stays open and nothing happens.
     */
    @Override
    public void onItemSelected(BottomSheetDialog dialog) {
        BottomDialogBuilder bottomDialogBuilder = (BottomDialogBuilder) owner;
        if ((String) bottomDialogBuilder.callback != null) {
            dialog.dismiss();
            ResponseCallback responseCallback = (ResponseCallback) data;
            PaymentForm orderFlow = (PaymentForm) responseCallback.target;
            orderFlow.apiClient.openUrl((String) bottomDialogBuilder.callback);
        }
    }

    /**
     * The sheet is always dismissed first. position indexes the builder's StringPair list; a null
     * list or an empty value opens nothing, and a position past the end throws
     * IndexOutOfBoundsException.
     */
    @Override
    public void onItemClicked(BottomSheetDialog dialog, int position) {
        dialog.dismiss();
        BottomDialogBuilder bottomDialogBuilder = (BottomDialogBuilder) owner;
        if ((ArrayList<StringPair>) bottomDialogBuilder.unusedState != null) {
            if (!((ArrayList<StringPair>) bottomDialogBuilder.unusedState).get(position).value.isEmpty()) {
                ResponseCallback responseCallback = (ResponseCallback) data;
                PaymentForm orderFlow = (PaymentForm) responseCallback.target;
                orderFlow.apiClient.openUrl(((ArrayList<StringPair>) bottomDialogBuilder.unusedState).get(position).value);
            }
        }
    }

    // Expands the group fully and reschedules the adapter's hierarchy sync.
    @Override
    public boolean onPreferenceClick(Preference preference) {
        PreferenceGroup preferenceGroup = (PreferenceGroup) owner;
        preferenceGroup.setInitialExpandedChildrenCount(Integer.MAX_VALUE);
        // The adapter drops any pending sync before posting a new one, so at most one is pending.
        ((PreferenceGroupAdapter) data).onPreferenceHierarchyChange(preference);
        // Returning true marks the click as handled.
        return true;
    }

    /**
     * Type 20 keeps the image in owner and a WhiteRectangleDetector over it in data. The
     * detector's NotFoundException passes straight to the caller.
     */
    public PaymentCallback(BitMatrix image) throws NotFoundException {
        type = 20;
        owner = image;
        data = new WhiteRectangleDetector(image);
    }

    /**
     * x is accepted from 0 inclusive but y only above 0, both below the matrix size. For a 10x10
     * matrix, (0,5) is inside and (5,0) is not.
     */
    public boolean isInside(ResultPoint point) {
        return point.getX() >= 0.0f && point.getX() < ((BitMatrix) owner).getWidth() &&
                point.getY() > 0.0f && point.getY() < ((BitMatrix) owner).getHeight();
    }

    // setCardPadding (CardView's shadow padding) and the type 11 LoaderManager (constructor,
    // toString and dump) were copies of CardView and androidx.loader internals; those libraries
    // keep them for themselves.

    @Override
    public void onInputFocused(TextInputEditText editText) {
        // data must be a QuickOrderDialog; the field is passed to its options picker only when one
        // exists.
        QuickOrderDialog quickOrderDialog = (QuickOrderDialog) data;
        if (quickOrderDialog.optionsPicker != null) {
            quickOrderDialog.optionsPicker.onTextAttached(editText);
        }
    }

    /**
     * Counterpart of onInputFocused, detaching the field from the same picker under the same null
     * check.
     */
    @Override
    public void onInputCleared(TextInputEditText editText) {
        QuickOrderDialog quickOrderDialog = (QuickOrderDialog) data;
        if (quickOrderDialog.optionsPicker != null) {
            quickOrderDialog.optionsPicker.onTextDetached(editText);
        }
    }

    // then(Task) was the cloud-messaging Rpc continuation, a copy of that library's internals.

    // buildRequest and appendElement were copies of the ESC/POS printer library's text parser.

    public PaymentCallback(Object obj, int val) {
        // Sets only data and leaves owner null, so only methods that read data alone can use an
        // instance built this way.
        type = val;
        data = obj;
    }

    // Type 12 (GenericGF with a GenericGFPoly list) was a copy of zxing's ReedSolomonEncoder.

    // Counts black/white changes along the line between the two points (Bresenham walk).
    public int countLineTransitions(ResultPoint from, ResultPoint to) {
        int x = (int) from.getX();
        int y = (int) from.getY();
        int x2 = (int) to.getX();
        int y2 = (int) to.getY();
        // For steep lines x and y are swapped, so the loop always steps along the longer axis. The
        // reads below swap them back for BitMatrix.get.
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
        // error starts at -dx/2 and gains dy each step; once it is positive, y moves one step and
        // dx is subtracted. From (0,0) to (4,2): dx is 4 and dy 2, error runs -2, 0, 2, then y
        // becomes 1 and error -2, 0, 2, then y becomes 2. The pixels read are (0,0), (1,0), (2,1)
        // and (3,1).
        int error = -dx / 2;
        int ystep = y < y2 ? 1 : -1;
        int xstep = x < x2 ? 1 : -1;
        int transitions = 0;
        // The start pixel seeds lastPixel, so each change is counted against the previous sample.
        // The loop stops before x2, so the end pixel is never read.
        boolean lastPixel = ((BitMatrix) owner).get(steep ? y : x, steep ? x : y);
        for (int i = x; i != x2; i += xstep) {
            boolean pixel = ((BitMatrix) owner).get(steep ? y : i, steep ? i : y);
            if (pixel != lastPixel) {
                transitions++;
                lastPixel = pixel;
            }
            error += dy;
            if (error > 0) {
                // Stops early if y has already reached y2 and would step past it.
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
     * Moves the point one unit farther from (fromX, fromY) on each axis, toward positive when
     * equal; for example, (5,5) from (10,2) becomes (4,6).
     */
    public static ResultPoint nudgePoint(ResultPoint point, float fromX, float fromY) {
        float x = point.getX() < fromX ? point.getX() - 1.0f : point.getX() + 1.0f;
        float y = point.getY() < fromY ? point.getY() - 1.0f : point.getY() + 1.0f;
        return new ResultPoint(x, y);
    }

    /**
     * Moves one share of the way from the from point toward the to point, dividing the gap by
     * divisions + 1. From (0,0) to (10,20), divisions 4 gives (2,4) and divisions 0 gives the to
     * point itself.
     */
    public static ResultPoint lerpPoint(ResultPoint from, ResultPoint to, int divisions) {
        float x = from.getX() + (to.getX() - from.getX()) / (divisions + 1);
        float y = from.getY() + (to.getY() - from.getY()) / (divisions + 1);
        return new ResultPoint(x, y);
    }
}
