/*
 * One View.OnClickListener serves many screens: the int selector fixed at construction picks a
 * branch of onClick, and owner, first and second hold the objects that branch casts back to its
 * expected types. Branches range from UI toggles (scanner torch, product grid) and opening detail
 * screens, to adapter selection updates, building payment-picker dialogs, validating and posting a
 * deposit, and starting OTP confirmation for a transfer. Arguments that do not match the
 * selector's casts throw ClassCastException on click, and any selector outside 0 to 17 runs the
 * send-money branch.
 */
package app.listeners;

import androidx.recyclerview.widget.DefaultItemAnimator;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.credentials.playservices.controllers.GetRestoreCredential.RestoreCredentialDispatcher;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.orderkuota.app.R;
import com.w38s.BarcodeScannerActivity;
import com.w38s.DepositDetailsActivity;
import com.w38s.HomeActivity;
import com.w38s.LoginActivity;
import com.w38s.ProductChoicesActivity;
import com.w38s.SendMoneyDetailsActivity;
import com.w38s.SettingsActivity;
import com.w38s.TransactionDetailsActivity;
import com.w38s.VerificationsActivity;
import com.w38s.WebViewActivity;
import com.w38s.madera.QRISPaymentDetailsActivity;
import com.w38s.madera.TransferDetailsActivity;
import com.w38s.passcodeview.PassCodeView;

import java.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.adapter.MixedListAdapter;
import app.adapter.MultiViewAdapter;
import app.bluetooth.BaseDialog;
import app.bluetooth.ContactListDialog;
import app.bluetooth.CustomPaymentDialog;
import app.bluetooth.ErrorDialog;
import app.bluetooth.ItemHolder;
import app.bluetooth.MaterialAlertBuilder;
import app.bluetooth.PaymentForm;
import app.bluetooth.QuickOrderDialog;
import app.bluetooth.RequestArgs;
import app.callback2.BaseFragment;
import app.callback2.HtmlUtils;
import app.callback3.MultiCallbackHandler;
import app.callbacks2.ChoiceDialog;
import app.callbacks3.CallbackHandler;
import deposit.DepositFragment;
import app.listing.BadgeViewHolder;
import app.listing.ContactAdapter;
import app.listing.ContactHolder;
import app.listing.PaymentAdapter;
import app.adapter.DetailListAdapter;
import app.listing.PaymentMethodHolder;
import app.listing.ProductAdapter;
import app.listing.TaskDispatcher;
import app.model3.Account2;
import app.model3.AppStore;
import app.model3.Banner2;
import app.model3.PaymentAccount;
import app.model3.PaymentInfo;
import app.model3.ProductItem;
import app.model3.Session;
import app.model3.Stock;
import app.model3.SyncState;
import app.network.AppToast;
import app.network.ResultCallback;
import app.notify.NotificationsFragment;
import app.qris.register.MultiTypeAdapter;
import fb.ui.MultiTypeCallback;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;
import app.sendmoney.SendMoneyFragment;
import app.support.MultiPurposeTask;
import app.util.ViewUtils;

public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Chooses the onClick branch; it is final, so a given listener always performs the same
     * action.
     */
    public final int selector;
    /**
     * Context object for the branch, cast to its activity, fragment, adapter or dialog type;
     * branch 5 ignores it.
     */
    public final Object owner;
    public final Object first;
    public final Object second;

    /**
     * Stores the TextView as first and the list as second, the order in which branches 12 and 15
     * cast them.
     */
    public DispatchClickListener(Object obj, ArrayList arrayList, TextView textView, int i) {
        this.selector = i;
        this.owner = obj;
        this.second = arrayList;
        this.first = textView;
    }

    /**
     * General form; first and second must match the casts of the branch chosen by i.
     */
    public DispatchClickListener(Object obj, Object firstArg, Object secondArg, int i) {
        this.selector = i;
        this.owner = obj;
        this.first = firstArg;
        this.second = secondArg;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Loop index shared by branches 7, 14 and 16; it starts at 0 on every click.
        int i = 0;
        Object secondValue = this.second;
        Object firstValue = this.first;
        switch (this.selector) {
            case 0:
                BarcodeScannerActivity barcodeScannerActivity = (BarcodeScannerActivity) this.owner;
                TextView textView = (TextView) firstValue;
                ImageView imageView = (ImageView) secondValue;
                int scannerFlag = BarcodeScannerActivity.DEFAULT_FLAG;
                // The label doubles as state: it reads flash_off only after the torch was turned
                // on, so a match turns the torch off and shows the flash_on icon and text; any
                // other label turns it on.
                if (textView.getText().equals(barcodeScannerActivity.getString(R.string.flash_off))) {
                    imageView.setImageResource(R.drawable.baseline_flash_on_24);
                    textView.setText(barcodeScannerActivity.getString(R.string.flash_on));
                    barcodeScannerActivity.barcodeView.getBarcodeView().setTorch(false);
                    return;
                }
                imageView.setImageResource(R.drawable.baseline_flash_off_24);
                textView.setText(barcodeScannerActivity.getString(R.string.flash_off));
                barcodeScannerActivity.barcodeView.getBarcodeView().setTorch(true);
                return;
            case 1:
                HomeActivity homeActivity = (HomeActivity) this.owner;
                RecyclerView recyclerView = (RecyclerView) firstValue;
                ProductAdapter productAdapter = (ProductAdapter) secondValue;
                int homeFlag = HomeActivity.defaultInt;
                // The saved preference is the toggle state; it is written first, then the layout
                // manager and the adapter's grid mode are switched to the same value and a toast
                // names the result.
                if (homeActivity.prefs.showImages()) {
                    homeActivity.prefs.setShowImages(false);
                    recyclerView.setLayoutManager(homeActivity.prefs.createProductLayoutManager(false));
                    productAdapter.setGridMode(false);
                    AppToast.showInfo(homeActivity.activity, homeActivity.getString(R.string.image_hidden));
                    return;
                }
                homeActivity.prefs.setShowImages(true);
                recyclerView.setLayoutManager(homeActivity.prefs.createProductLayoutManager(true));
                productAdapter.setGridMode(true);
                AppToast.showInfo(homeActivity.activity, homeActivity.getString(R.string.image_showing));
                return;
            case 2:
                HomeActivity productHomeActivity = (HomeActivity) this.owner;
                String title = (String) firstValue;
                ArrayList products = (ArrayList) secondValue;
                int choicesFlag = HomeActivity.defaultInt;
                Intent intent = new Intent(productHomeActivity.activity, ProductChoicesActivity.class);
                intent.putExtra("title", title);
                // The product list is passed as its toString() text under "product", alongside the
                // title.
                intent.putExtra("product", products.toString());
                productHomeActivity.startActivity(intent);
                return;
            case 3:
                SettingsActivity.SettingsFragment settingsFragment = (SettingsActivity.SettingsFragment) this.owner;
                PassCodeView passCodeView = (PassCodeView) firstValue;
                DialogInterface pinDialog = (BottomSheetDialog) secondValue;
                // Clears the entered code and closes this sheet before the fragment shows the PIN
                // dialog again with false.
                passCodeView.reset();
                pinDialog.dismiss();
                settingsFragment.showPinDialog(false);
                return;
            case 4:
                CallbackHandler callbackHandler = (CallbackHandler) this.owner;
                String paymentType = (String) firstValue;
                String paymentId = (String) secondValue;
                // The handler's owner must be the WebViewActivity; only the exact, case-sensitive
                // type "qris" opens QRIS payment details, and any other type opens transfer
                // details.
                WebViewActivity webViewActivity = (WebViewActivity) callbackHandler.owner;
                Intent detailsIntent;
                if (paymentType.equals("qris")) {
                    detailsIntent = new Intent(webViewActivity.activity, QRISPaymentDetailsActivity.class);
                } else {
                    detailsIntent = new Intent(webViewActivity.activity, TransferDetailsActivity.class);
                }
                // The id is upper-cased, so "ab12" is passed as "AB12".
                detailsIntent.putExtra("id", paymentId.toUpperCase());
                webViewActivity.startActivity(detailsIntent);
                return;
            case 5:
                Context context = (Context) firstValue;
                ProductItem productItem = (ProductItem) secondValue;
                Intent historyIntent = null;
                // The description is tried against four patterns in order and the first match
                // wins: a leading "Transfer uang #N" ignoring case, "Trx #N", "Trx#N", then a
                // leading "Deposit ...#N". For "Trx #123 pulsa" the second pattern matches and
                // transaction details open with id 123 and ref balance_history.
                Matcher transferMatcher = Pattern.compile("(?i)^Transfer uang #([0-9]+)").matcher(productItem.description);
                if (transferMatcher.find()) {
                    historyIntent = new Intent(context, SendMoneyDetailsActivity.class);
                    String transferId = transferMatcher.group(1);
                    Objects.requireNonNull(transferId);
                    // The group holds only digits, but a value above Integer.MAX_VALUE still makes
                    // parseInt throw NumberFormatException.
                    historyIntent.putExtra("id", Integer.parseInt(transferId));
                } else {
                    Matcher trxMatcher = Pattern.compile("Trx #([0-9]+)").matcher(productItem.description);
                    if (trxMatcher.find()) {
                        historyIntent = new Intent(context, TransactionDetailsActivity.class).putExtra("ref", "balance_history");
                        String trxId = trxMatcher.group(1);
                        Objects.requireNonNull(trxId);
                        historyIntent.putExtra("id", Integer.parseInt(trxId));
                    } else {
                        Matcher compactTrxMatcher = Pattern.compile("Trx#([0-9]+)").matcher(productItem.description);
                        if (compactTrxMatcher.find()) {
                            historyIntent = new Intent(context, TransactionDetailsActivity.class).putExtra("ref", "balance_history");
                            String compactTrxId = compactTrxMatcher.group(1);
                            Objects.requireNonNull(compactTrxId);
                            historyIntent.putExtra("id", Integer.parseInt(compactTrxId));
                        } else {
                            // The lazy (.*?) stops at the first '#' followed by digits, so
                            // "Deposit BCA #45" yields id 45 from group 2.
                            Matcher depositMatcher = Pattern.compile("^Deposit (.*?)#([0-9]+)").matcher(productItem.description);
                            if (depositMatcher.find()) {
                                Intent depositIntent = new Intent(context, DepositDetailsActivity.class);
                                String depositId = depositMatcher.group(2);
                                Objects.requireNonNull(depositId);
                                depositIntent.putExtra("id", Integer.parseInt(depositId));
                                historyIntent = depositIntent;
                            }
                        }
                    }
                }
                // With no pattern matched the intent stays null and the click does nothing.
                if (historyIntent != null) {
                    context.startActivity(historyIntent);
                    return;
                }
                return;
            case 6:
                ContactAdapter contactAdapter = (ContactAdapter) this.owner;
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the holder is no
                // longer bound; it is passed on unchanged together with the account.
                contactAdapter.listener.onContactSelected(((ContactHolder) firstValue).getAdapterPosition(), (Account2) secondValue);
                return;
            case 7:
                PaymentAdapter paymentAdapter = (PaymentAdapter) this.owner;
                PaymentMethodHolder paymentMethodHolder = (PaymentMethodHolder) firstValue;
                PaymentAccount paymentAccount = (PaymentAccount) secondValue;
                MultiTypeCallback multiTypeCallback = paymentAdapter.callback;
                int position = paymentMethodHolder.getAdapterPosition();
                // The adapter's callback carries the dialog as first and its GridLayout as second;
                // the grid is visible only while the tapped account is selected.
                CustomPaymentDialog customPaymentDialog = (CustomPaymentDialog) multiTypeCallback.first;
                GridLayout gridLayout = (GridLayout) multiTypeCallback.second;
                if (paymentAccount.selected) {
                    gridLayout.setVisibility(View.VISIBLE);
                } else {
                    gridLayout.setVisibility(View.GONE);
                }
                PaymentAdapter paymentListAdapter = customPaymentDialog.paymentAdapter;
                ArrayList payments = paymentListAdapter.payments;
                // Clears locked on every account in the dialog's list, refreshing only rows that
                // changed, then stores the tapped account, now locked, at its holder position,
                // leaving it the only locked entry in that list.
                while (i < payments.size()) {
                    PaymentAccount listedAccount = (PaymentAccount) payments.get(i);
                    if (listedAccount.locked) {
                        listedAccount.locked = false;
                        payments.set(i, listedAccount);
                        paymentListAdapter.notifyItemChanged(i);
                    }
                    i++;
                }
                paymentAccount.locked = true;
                payments.set(position, paymentAccount);
                paymentListAdapter.notifyItemChanged(position);
                return;
            case 8:
                DetailListAdapter adapter = (DetailListAdapter) this.owner;
                BadgeViewHolder badgeViewHolder = (BadgeViewHolder) firstValue;
                Banner2 banner = (Banner2) secondValue;
                MultiTypeCallback detailCallback = adapter.callback;
                // With a callback, the banner sits in a dialog (first) over an activity (second):
                // the dialog closes and the URL opens through that activity's store; without one
                // it opens through the row view's context.
                if (detailCallback != null) {
                    badgeViewHolder.getAdapterPosition();
                    AlertDialog bannerDialog = (AlertDialog) detailCallback.first;
                    BaseActivity baseActivity = (BaseActivity) detailCallback.second;
                    bannerDialog.dismiss();
                    AppStore.instanceFromActivity(baseActivity).openUrl(banner.url);
                    return;
                }
                AppStore.instanceFromContext(badgeViewHolder.itemView.getContext()).openUrl(banner.url);
                return;
            case 9:
                ResultCallback resultCallback = (ResultCallback) firstValue;
                String result = (String) secondValue;
                ((DialogInterface) this.owner).dismiss();
                resultCallback.onSuccess2(result);
                return;
            case 10:
                String message = (String) firstValue;
                Context dialogContext = (Context) secondValue;
                ((DialogInterface) this.owner).dismiss();
                // A server message asking the user to verify the account first routes to
                // VerificationsActivity; any other message goes to the login screen.
                if (message.contains("verifikasi akun kamu terlebih dahulu")) {
                    dialogContext.startActivity(new Intent(dialogContext, VerificationsActivity.class));
                    return;
                } else {
                    dialogContext.startActivity(new Intent(dialogContext, LoginActivity.class));
                    return;
                }
            case 11:
                ((ContactListDialog) this.owner).listener.onFieldsChanged((TextInputEditText) firstValue, (TextInputEditText) secondValue);
                return;
            case 12:
                PaymentForm orderFlow = (PaymentForm) this.owner;
                ArrayList paymentOptions = (ArrayList) secondValue;
                TextView paymentLabel = (TextView) firstValue;
                Activity activity = orderFlow.activity;
                // A new picker is built on every click: the options go into a MultiTypeAdapter
                // (code 3) that also receives the label, and the dialog is kept in alertDialog,
                // replacing any earlier reference.
                View dialogView = View.inflate(activity, R.layout.order_payment_dialog, null);
                RecyclerView paymentRecycler = (RecyclerView) dialogView.findViewById(R.id.recyclerView);
                paymentRecycler.setLayoutManager(new LinearLayoutManager(paymentRecycler.getContext()));
                paymentRecycler.setItemAnimator(new DefaultItemAnimator());
                paymentRecycler.setAdapter(new MultiTypeAdapter(orderFlow, paymentOptions, paymentLabel, 3));
                MaterialAlertBuilder materialAlertBuilder = new MaterialAlertBuilder(activity);
                materialAlertBuilder.setCancelable(true);
                materialAlertBuilder.setView(dialogView);
                orderFlow.alertDialog = materialAlertBuilder.create();
                orderFlow.alertDialog.show();
                return;
            case 13:
                MultiViewAdapter multiViewAdapter = (MultiViewAdapter) this.owner;
                PaymentInfo paymentInfo = (PaymentInfo) firstValue;
                ItemHolder itemHolder = (ItemHolder) secondValue;
                String paymentUrl = paymentInfo.url;
                // A payment without a URL is chosen in place: its id is saved as
                // last_selected_payment_id, the row is selected, and a TaskDispatcher (code 14) is
                // posted on the current thread's Handler to run 180 ms later. A payment with a URL
                // opens it instead and closes the BaseDialog held as the adapter's callback.
                if (paymentUrl == null || paymentUrl.isEmpty()) {
                    AppStore.instanceFromContext(itemHolder.itemView.getContext()).prefs.edit().putString("last_selected_payment_id", paymentInfo.id).apply();
                    multiViewAdapter.selectItem(itemHolder.getAdapterPosition());
                    new Handler().postDelayed(new TaskDispatcher(multiViewAdapter, paymentInfo, 14), 180L);
                    return;
                }
                AppStore.instanceFromContext(itemHolder.itemView.getContext()).openUrl(paymentInfo.url);
                ((BaseDialog) multiViewAdapter.callback).dismiss();
                return;
            case 14:
                ChoiceDialog choiceDialog = (ChoiceDialog) this.owner;
                MixedListAdapter mixedListAdapter = (MixedListAdapter) firstValue;
                String choiceKey = (String) secondValue;
                RequestArgs requestArgs = null;
                // Takes the first enabled item in list order; when none is enabled, including an
                // empty list, an error toast asks the user to pick an item first and no choice is
                // reported.
                while (true) {
                    if (i < mixedListAdapter.items.size()) {
                        RequestArgs candidate = (RequestArgs) mixedListAdapter.items.get(i);
                        if (candidate.enabled) {
                            requestArgs = candidate;
                            break;
                        }
                        i++;
                    } else {
                        break;
                    }
                }
                if (requestArgs == null) {
                    AppToast.showError((Activity) choiceDialog.activity, "Silakan pilih item terlebih dahulu!");
                    return;
                } else {
                    choiceDialog.onChoiceSelected(choiceKey, requestArgs);
                    return;
                }
            case 15:
                QuickOrderDialog quickOrderDialog = (QuickOrderDialog) this.owner;
                ArrayList quickOrderOptions = (ArrayList) secondValue;
                TextView quickOrderLabel = (TextView) firstValue;
                Activity quickOrderActivity = quickOrderDialog.activity;
                View pickerView = View.inflate(quickOrderActivity, R.layout.order_payment_dialog, null);
                RecyclerView quickPaymentRecycler = (RecyclerView) pickerView.findViewById(R.id.recyclerView);
                quickPaymentRecycler.setLayoutManager(new LinearLayoutManager(quickPaymentRecycler.getContext()));
                quickPaymentRecycler.setItemAnimator(new DefaultItemAnimator());
                // Same picker layout as branch 12, but the list uses a MultiViewAdapter (code 6)
                // whose callback is a RestoreCredentialDispatcher (code 12) holding this dialog,
                // the options and the label; the dialog is kept in pickerDialog.
                quickPaymentRecycler.setAdapter(new MultiViewAdapter(quickOrderOptions, new RestoreCredentialDispatcher(quickOrderDialog, quickOrderOptions, quickOrderLabel, 12), 6));
                MaterialAlertBuilder pickerBuilder = new MaterialAlertBuilder(quickOrderActivity);
                pickerBuilder.setCancelable(true);
                pickerBuilder.setView(pickerView);
                quickOrderDialog.pickerDialog = pickerBuilder.create();
                quickOrderDialog.pickerDialog.show();
                return;
            case 16:
                DepositFragment depositFragment = (DepositFragment) this.owner;
                PaymentInfo depositPayment = (PaymentInfo) firstValue;
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) secondValue;
                // Finds the pending session whose token equals the chosen payment id; session
                // stays null when the id, the response or its pending list is null, or nothing
                // matches.
                String paymentKey = depositPayment.id;
                Session session = null;
                if (paymentKey != null) {
                    SyncState syncState = depositFragment.paymentResponse;
                    if (syncState != null) {
                        ArrayList pendingPayments = syncState.pending;
                        if (pendingPayments != null) {
                            int size = pendingPayments.size();
                            while (true) {
                                if (i >= size) {
                                    break;
                                }
                                Session candidate = (Session) pendingPayments.get(i);
                                if (candidate.token.equals(paymentKey)) {
                                    session = candidate;
                                    break;
                                }
                                i++;
                            }
                        }
                    }
                }
                // Checks run in this order and the first failure shows its error and stops: no
                // response loaded yet, deposits inactive, payment not found, no digits entered,
                // outside the global range, not a multiple of the step, outside the payment's own
                // limits.
                if (depositFragment.paymentResponse == null) {
                    ErrorDialog.show(depositFragment.getContext(), depositFragment.getString(R.string.please_wait_));
                    return;
                } else if (!depositFragment.paymentResponse.active) {
                    ErrorDialog.show(depositFragment.getContext(), depositFragment.getString(R.string.deposit_unavailable));
                    return;
                } else if (session == null) {
                    ErrorDialog.show(depositFragment.getContext(), depositFragment.getString(R.string.payment_not_found));
                    return;
                } else if (depositFragment.amountField.getText() != null && depositFragment.amountField.getText().toString().replaceAll("\\D", "").length() != 0) {
                    // Only digits are kept, so "Rp 50.000" becomes "50000", which is both parsed
                    // and sent.
                    String digits = depositFragment.amountField.getText().toString().replaceAll("\\D", "");
                    // A digit string too long for a long makes parseLong throw
                    // NumberFormatException.
                    long parseLong = Long.parseLong(digits);
                    // lastSyncTime and nextSyncTime serve as the global minimum and maximum,
                    // filled into {MIN} and {MAX} of the error text.
                    if (parseLong < depositFragment.paymentResponse.lastSyncTime || parseLong > depositFragment.paymentResponse.nextSyncTime) {
                        ErrorDialog.show(depositFragment.getContext(), HtmlUtils.replacePlaceholder(depositFragment.session, depositFragment.paymentResponse.nextSyncTime, HtmlUtils.replacePlaceholder(depositFragment.session, depositFragment.paymentResponse.lastSyncTime, depositFragment.getString(R.string.error_deposit_amount), "{MIN}"), "{MAX}"));
                        return;
                    }
                    // retryCount serves as the amount step: with step 10000, 25000 / 10000 = 2 and
                    // 2 × 10000 = 20000 ≠ 25000, so the error shows with {AMOUNT} set to 10000. A
                    // step of 0 makes this division throw ArithmeticException.
                    long quotient = parseLong / depositFragment.paymentResponse.retryCount;
                    SyncState stepState = depositFragment.paymentResponse;
                    if (quotient * stepState.retryCount != parseLong) {
                        ErrorDialog.show(depositFragment.getContext(), HtmlUtils.replacePlaceholder(depositFragment.session, depositFragment.paymentResponse.retryCount, depositFragment.getString(R.string.error_deposit_multiple), "{AMOUNT}"));
                        return;
                    }
                    // loginCount and expiresIn serve as this payment's minimum and maximum; -1
                    // disables the minimum and -1 or 0 disables the maximum, so minimum 10000 with
                    // maximum 0 accepts 500000 but rejects 5000.
                    int minAmount = session.loginCount;
                    if (minAmount == -1 || parseLong >= minAmount) {
                        int maxAmount = session.expiresIn;
                        if (maxAmount == -1 || parseLong <= maxAmount || maxAmount == 0) {
                            ProgressDialogBuilder progressDialogBuilder = new ProgressDialogBuilder(depositFragment.getContext());
                            progressDialogBuilder.message = depositFragment.getString(R.string.processing);
                            progressDialogBuilder.cancelable = false;
                            ProgressDialog progressDialog = ViewUtils.build(progressDialogBuilder);
                            // Starts from the session's request headers and adds the digit-only
                            // amount, the payment token and option_id, which is empty when the
                            // label is null; the form goes to the deposit endpoint, and
                            // MultiPurposeTask (code 9) gets the non-cancelable progress dialog
                            // and the bottom sheet for the reply.
                            HashMap<String, String> requestHeaders = depositFragment.session.getRequestHeaders();
                            requestHeaders.put("amount", digits);
                            requestHeaders.put("payment", session.token);
                            String optionId = session.label;
                            if (optionId == null) {
                                optionId = "";
                            }
                            requestHeaders.put("option_id", optionId);
                            depositFragment.requests.postForm(AppStore.apiUrl("deposit"), requestHeaders, new MultiPurposeTask(depositFragment, progressDialog, bottomSheetDialog, 9));
                            return;
                        }
                    }
                    // With expiresIn -1 or 0 the maximum never fails, so reaching this line means only
                    // the minimum was missed. That case uses the minimum-only template.
                    String limitTemplate = (session.expiresIn == 0 || session.expiresIn == -1) ? depositFragment.getString(R.string.error_deposit_amount2) : depositFragment.getString(R.string.error_deposit_amount3);
                    // {PAYMENT} is replaced by the session's userId before the {MIN} and {MAX}
                    // numbers are filled in.
                    ErrorDialog.show(depositFragment.getContext(), HtmlUtils.replacePlaceholder(depositFragment.session, session.expiresIn, HtmlUtils.replacePlaceholder(depositFragment.session, session.loginCount, limitTemplate.replace("{PAYMENT}", session.userId), "{MIN}"), "{MAX}"));
                    return;
                } else {
                    // An empty amount field, or one without digits, shows the same range error as an out-of-range amount.
                    ErrorDialog.show(depositFragment.getContext(), HtmlUtils.replacePlaceholder(depositFragment.session, depositFragment.paymentResponse.nextSyncTime, HtmlUtils.replacePlaceholder(depositFragment.session, depositFragment.paymentResponse.lastSyncTime, depositFragment.getString(R.string.error_deposit_amount), "{MIN}"), "{MAX}"));
                    return;
                }
            case 17:
                NotificationsFragment notificationsFragment = (NotificationsFragment) this.owner;
                Stock stock = (Stock) secondValue;
                ((DialogInterface) firstValue).dismiss();
                // The dialog passed as first closes before the stock's location opens through the
                // fragment's helper.
                notificationsFragment.helper.openUrl(stock.location);
                return;
            default:
                final SendMoneyFragment sendMoneyFragment = (SendMoneyFragment) this.owner;
                final AlertDialog confirmDialog = (AlertDialog) firstValue;
                final HashMap hashMap = (HashMap) secondValue;
                // Opens an OTP dialog through a MultiCallbackHandler (code 7) on the fragment's
                // context; MultiPurposeTask (code 18) carries the confirmation dialog and the
                // request map into that dialog's callback.
                new MultiCallbackHandler(sendMoneyFragment.requireContext(), 7).showOtpDialog(new MultiPurposeTask(sendMoneyFragment, confirmDialog, hashMap, 18));
                return;
        }
    }
}
