/*
 * Submits a PIN-confirmed request from a bottom sheet once its PassCodeView holds four digits.
 * Kind 0 sends balance for SendBalanceActivity, and any other kind places a cash-out for
 * CashOutSendFragment. On the fourth digit it unhooks itself from the pad, closes the sheet, shows
 * a non-cancelable progress dialog and posts a form whose callback receives that dialog. The three
 * string fields are generic slots whose meaning depends on kind.
 */
package app.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.appcompat.app.AppCompatDialog;

import app.bluetooth.PaymentCallback;
import app.model3.AppStore;
import app.network.ApiClient;
import com.w38s.passcodeview.PassCodeView.TextChangeListener;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;
import app.util.ViewUtils;
import cashout.CashOutSendFragment;
import com.orderkuota.app.R;
import com.w38s.SendBalanceActivity;
import com.w38s.passcodeview.PassCodeView;

import java.util.HashMap;

public final class PinConfirmListener implements TextChangeListener {
    public final int kind;
    public final Object owner;
    public final PassCodeView passCodeView;
    public final BottomSheetDialog dialog;
    /**
     * For kind 0 these three hold receiver, amount and note; for the cash-out kind they hold
     * amount, name and phone, in that order.
     */
    public final String receiver;
    public final String amount;
    public final String note;

    public PinConfirmListener(Object owner, PassCodeView passCodeView, BottomSheetDialog dialog, String receiver, String amount, String note, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.passCodeView = passCodeView;
        this.dialog = dialog;
        this.receiver = receiver;
        this.amount = amount;
        this.note = note;
    }

    @Override
    public final void onTextChanged(String pin) {
        int kind = this.kind;
        String note = this.note;
        String amount = this.amount;
        String receiver = this.receiver;
        AppCompatDialog bottomSheetDialog = this.dialog;
        PassCodeView passCodeView = this.passCodeView;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                SendBalanceActivity sendBalanceActivity = (SendBalanceActivity) owner;
                int defaultValue = SendBalanceActivity.DEFAULT_VALUE;
                // Submit once the full 4-digit PIN has been entered
                if (pin.length() == 4) {
                    // Clearing the listener stops later digit changes from posting a second
                    // request; any length other than four submits nothing.
                    passCodeView.textChangeListener = null;
                    bottomSheetDialog.dismiss();
                    ProgressDialogBuilder progressDialogBuilder = new ProgressDialogBuilder(sendBalanceActivity.activity);
                    progressDialogBuilder.message = sendBalanceActivity.getString(R.string.processing);
                    // The user cannot cancel it; the dialog is handed to the request callback
                    // along with the activity.
                    progressDialogBuilder.cancelable = false;
                    ProgressDialog progressDialog = ViewUtils.buildProgressDialog(progressDialogBuilder);
                    // The form carries receiver, amount, note, the entered pin and submit=send,
                    // plus whatever createParams builds from prefs, and goes to the send-balance
                    // endpoint.
                    HashMap<String, String> params = ViewUtils.createParams(sendBalanceActivity.prefs, "receiver", receiver, "amount", amount);
                    params.put("note", note);
                    params.put("user_password", "");
                    params.put("pin", pin);
                    params.put("submit", "send");
                    ApiClient apiClient = sendBalanceActivity.apiRequester;
                    sendBalanceActivity.prefs.getClass();
                    apiClient.postForm(AppStore.apiUrl("send-balance"), params, new ProgressDismissCallback(sendBalanceActivity, progressDialog, 0));
                    break;
                }
                break;
            default:
                CashOutSendFragment cashOutSendFragment = (CashOutSendFragment) owner;
                if (pin.length() == 4) {
                    passCodeView.textChangeListener = null;
                    bottomSheetDialog.dismiss();
                    ProgressDialogBuilder progressDialogBuilder2 = new ProgressDialogBuilder(cashOutSendFragment.requireActivity());
                    progressDialogBuilder2.message = cashOutSendFragment.requireContext().getString(R.string.processing);
                    progressDialogBuilder2.cancelable = false;
                    ProgressDialog progressDialog2 = ViewUtils.buildProgressDialog(progressDialogBuilder2);
                    // receiver, amount and note here hold the cash-out amount, name and phone, so
                    // they fill the requests[cashout][...] keys in that order.
                    HashMap<String, String> params2 = ViewUtils.createParams(cashOutSendFragment.apiClient, "requests[cashout][amount]", receiver, "requests[cashout][name]", amount);
                    params2.put("requests[cashout][phone]", note);
                    params2.put("requests[cashout][pin]", pin);
                    // This branch posts through a new ApiClient on the fragment's activity to the
                    // "get" endpoint, with PaymentCallback kind 10 receiving the progress dialog.
                    ApiClient apiClient2 = new ApiClient(cashOutSendFragment.requireActivity());
                    cashOutSendFragment.apiClient.getClass();
                    apiClient2.postForm(AppStore.apiUrl("get"), params2, new PaymentCallback(cashOutSendFragment, progressDialog2, 10));
                    break;
                }
                break;
        }
    }
}
