/*
 * Handles the confirm button of several filter, order and payment sheets with one click handler,
 * choosing the action by a mode number fixed when the listener is built. Modes 0 to 2 copy a
 * digits-only value, a dropdown label and two text values into the host activity's shared TextQuad
 * filter, refresh its badge and reload its history fragment. Mode 3 validates a balance filter and
 * restarts the activity with it as extras, and mode 4 checks a date range before updating the
 * send-money filter. Mode 5 switches a card-payment sheet into a processing state and hands off to
 * an ActionRunnable, and mode 6 validates a quick-order form and opens a PaymentForm. Any other
 * mode validates a cash-out amount, name and phone, then shows a confirmation bottom sheet. The
 * fields are untyped holders whose meaning changes with the mode, so each constructor must store
 * objects that match the casts its mode performs in onClick.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bluetooth.EtollRequestData;
import app.bluetooth.PaymentForm;
import app.bluetooth.PaymentCallback;
import app.bluetooth.QuickOrderDialog;
import app.callback2.HtmlUtils;
import app.listeners.ActionRunnable;
import app.listeners.BaseActivity;
import app.listeners.DialogShowListener3;
import app.model2.TextQuad;
import app.model3.Account2;
import app.model3.AppStore;
import app.model3.CategoryItem;
import app.network.AppToast;
import app.network.BoldTypefaceSpan;
import app.sendmoney.HistoryFragment;
import app.topup.TopUpHistoryFragment;
import app.util.ViewUtils;
import cashout.CashOutSendFragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.BalanceActivity;
import com.w38s.SendMoneyActivity;
import com.w38s.madera.CashOutActivity;
import com.w38s.madera.TopUpMaderaActivity;
import com.w38s.madera.TopUpOKActivity;
import com.w38s.utils.NativeLib;


import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.Objects;

public final class ConfirmClickListener implements View.OnClickListener {
    /**
     * Each of these fields is cast back to a concrete type inside onClick according to mode. For
     * example, dialog holds a DialogInterface in modes 0 to 4, a LinearLayout in mode 5, a
     * CategoryItem in mode 6 and an EditText amount field in the default branch.
     */
    public final Object dialog;
    public final Object host;
    public final Object layout;
    /**
     * Selects the branch in onClick. The balance, send-money and payment-form constructors fix it
     * to 3, 4 and 5. The other two constructors take it as an argument, so a caller must pass a
     * mode whose casts match the objects it supplies.
     */
    public final int mode;
    /**
     * Typed as View rather than Object because mode 5 calls findViewById on it to reach the
     * sheet's title, progress bar and message. In every other mode it holds the first text field.
     */
    public final View root;
    /**
     * Typed as TextView so that it can hold either a text field or, in mode 5, the MaterialButton
     * that gets hidden.
     */
    public final TextView secondInput;
    public final Object thirdInput;

    /**
     * Builds a mode 3 listener from the start-date, end-date and note fields, the note's
     * TextInputLayout that receives its length error, and the dialog that is dismissed once all
     * checks pass.
     */
    public ConfirmClickListener(BalanceActivity balanceActivity, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, TextInputEditText textInputEditText3, TextInputLayout textInputLayout, DialogInterface dialogInterface) {
        this.mode = 3;
        this.host = balanceActivity;
        this.root = textInputEditText;
        this.secondInput = textInputEditText2;
        this.thirdInput = textInputEditText3;
        this.layout = textInputLayout;
        this.dialog = dialogInterface;
    }

    /**
     * The clicked view argument is not read. Every input comes from the fields captured at
     * construction, and each branch returns without a value, so all effects are changes to views,
     * dialogs or host state.
     */
    @Override
    public final void onClick(View view) {
        View findViewById;
        switch (this.mode) {
            // Cash-out filter. The sheet is closed first and the fields are read afterwards, so a
            // null Editable makes requireNonNull throw only after the dialog has already gone.
            case 0:
                CashOutActivity cashOutActivity = (CashOutActivity) this.host;
                DialogInterface dialogInterface = (DialogInterface) this.dialog;
                TextInputEditText textInputEditText = (TextInputEditText) this.root;
                TextInputEditText textInputEditText2 = (TextInputEditText) this.secondInput;
                TextInputEditText textInputEditText3 = (TextInputEditText) this.thirdInput;
                AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) this.layout;
                int i = CashOutActivity.DEFAULT_CODE;
                dialogInterface.dismiss();
                TextQuad textQuad = cashOutActivity.filter;
                Editable text = textInputEditText.getText();
                Objects.requireNonNull(text);
                // Keeps only the digits of the first field. For example, "08-12 34" becomes
                // "081234", and an empty field gives an empty string.
                textQuad.third = text.toString().replaceAll("\\D", "");
                // Stores the dropdown's label text itself, not an index, in the fourth slot of the
                // filter.
                cashOutActivity.filter.fourth = autoCompleteTextView.getText().toString();
                for (int i2 = 0; i2 < cashOutActivity.bankList.size(); i2++) {
                    if (((Account2) cashOutActivity.bankList.get(i2)).label.equals(cashOutActivity.filter.fourth)) {
                        String str = ((Account2) cashOutActivity.bankList.get(i2)).code;
                        break;
                    }
                }
                // The second and third fields fill the first and second slots, while the first
                // field went into the third slot. Slot order therefore does not follow field
                // order, and any reader of TextQuad must use the same mapping.
                TextQuad textQuad2 = cashOutActivity.filter;
                Editable text2 = textInputEditText2.getText();
                Objects.requireNonNull(text2);
                textQuad2.first = text2.toString();
                TextQuad textQuad3 = cashOutActivity.filter;
                Editable text3 = textInputEditText3.getText();
                Objects.requireNonNull(text3);
                textQuad3.second = text3.toString();
                // Called only after all four filter slots have been written.
                cashOutActivity.updateBadge();
                fb.ui.HistoryFragment historyFragment = cashOutActivity.historyFragment;
                // The history fragment may not exist yet. In that case only the reload is skipped,
                // and the filter values stay stored on the activity.
                if (historyFragment != null) {
                    historyFragment.reloadHistory();
                    return;
                }
                return;
            // Top-up filter, with the same slot mapping as mode 0. Here the fragment also receives
            // the activity's filter object before it reloads.
            case 1:
                TopUpMaderaActivity topUpMaderaActivity = (TopUpMaderaActivity) this.host;
                DialogInterface dialogInterface2 = (DialogInterface) this.dialog;
                TextInputEditText textInputEditText4 = (TextInputEditText) this.root;
                TextInputEditText textInputEditText5 = (TextInputEditText) this.secondInput;
                TextInputEditText textInputEditText6 = (TextInputEditText) this.thirdInput;
                AutoCompleteTextView autoCompleteTextView2 = (AutoCompleteTextView) this.layout;
                int i3 = TopUpMaderaActivity.DEFAULT_CODE;
                dialogInterface2.dismiss();
                TextQuad textQuad4 = topUpMaderaActivity.filter;
                Editable text4 = textInputEditText4.getText();
                Objects.requireNonNull(text4);
                textQuad4.third = text4.toString().replaceAll("\\D", "");
                topUpMaderaActivity.filter.fourth = autoCompleteTextView2.getText().toString();
                TextQuad textQuad5 = topUpMaderaActivity.filter;
                Editable text5 = textInputEditText5.getText();
                Objects.requireNonNull(text5);
                textQuad5.first = text5.toString();
                TextQuad textQuad6 = topUpMaderaActivity.filter;
                Editable text6 = textInputEditText6.getText();
                Objects.requireNonNull(text6);
                textQuad6.second = text6.toString();
                topUpMaderaActivity.updateBadge();
                TopUpHistoryFragment topUpHistoryFragment = topUpMaderaActivity.historyFragment;
                if (topUpHistoryFragment != null) {
                    // This assigns the same TextQuad instance, not a copy, so later changes to the
                    // activity's filter are visible to the fragment as well.
                    topUpHistoryFragment.filter = topUpMaderaActivity.filter;
                    topUpHistoryFragment.reload();
                    return;
                }
                return;
            // Mirrors mode 1 for the other top-up screen and its own TopUpHistoryFragment type.
            case 2:
                TopUpOKActivity topUpOKActivity = (TopUpOKActivity) this.host;
                DialogInterface dialogInterface3 = (DialogInterface) this.dialog;
                TextInputEditText textInputEditText7 = (TextInputEditText) this.root;
                TextInputEditText textInputEditText8 = (TextInputEditText) this.secondInput;
                TextInputEditText textInputEditText9 = (TextInputEditText) this.thirdInput;
                AutoCompleteTextView autoCompleteTextView3 = (AutoCompleteTextView) this.layout;
                int i4 = TopUpOKActivity.DEFAULT_VALUE;
                dialogInterface3.dismiss();
                TextQuad textQuad7 = topUpOKActivity.filter;
                Editable text7 = textInputEditText7.getText();
                Objects.requireNonNull(text7);
                textQuad7.third = text7.toString().replaceAll("\\D", "");
                topUpOKActivity.filter.fourth = autoCompleteTextView3.getText().toString();
                TextQuad textQuad8 = topUpOKActivity.filter;
                Editable text8 = textInputEditText8.getText();
                Objects.requireNonNull(text8);
                textQuad8.first = text8.toString();
                TextQuad textQuad9 = topUpOKActivity.filter;
                Editable text9 = textInputEditText9.getText();
                Objects.requireNonNull(text9);
                textQuad9.second = text9.toString();
                topUpOKActivity.updateBadge();
                app.topup2.TopUpHistoryFragment topUpHistoryFragment2 = topUpOKActivity.historyFragment;
                if (topUpHistoryFragment2 != null) {
                    topUpHistoryFragment2.filter = topUpOKActivity.filter;
                    topUpHistoryFragment2.reload();
                    return;
                }
                return;
            // Balance filter. The start date, end date and note are checked in that order, and the
            // first failure stops the handler with the dialog left open so the user can correct
            // the input.
            case 3:
                BalanceActivity balanceActivity = (BalanceActivity) this.host;
                TextInputEditText textInputEditText10 = (TextInputEditText) this.root;
                TextInputEditText textInputEditText11 = (TextInputEditText) this.secondInput;
                TextInputEditText textInputEditText12 = (TextInputEditText) this.thirdInput;
                TextInputLayout textInputLayout = (TextInputLayout) this.layout;
                DialogInterface dialogInterface4 = (DialogInterface) this.dialog;
                int i5 = BalanceActivity.DEFAULT_FLAG;
                // The error is set on the grandparent because a Material TextInputEditText sits
                // inside an inner frame of its TextInputLayout. A different nesting would make
                // this cast throw ClassCastException.
                if (textInputEditText10.getText() == null || ViewUtils.isEmpty(textInputEditText10)) {
                    ((TextInputLayout) textInputEditText10.getParent().getParent()).setError(balanceActivity.formatError(balanceActivity.getResources().getString(R.string.required)));
                    return;
                } else if (textInputEditText11.getText() == null || ViewUtils.isEmpty(textInputEditText11)) {
                    ((TextInputLayout) textInputEditText11.getParent().getParent()).setError(balanceActivity.formatError(balanceActivity.getResources().getString(R.string.required)));
                    return;
                } else if (textInputEditText12.getText() != null && textInputEditText12.getText().length() != 0 && textInputEditText12.getText().length() < 3) {
                    textInputLayout.setError(balanceActivity.formatError("Keterangan minial 3 karakter"));
                    return;
                } else {
                    // A null Editable is stored as an empty description rather than as null.
                    balanceActivity.filterParams.description = textInputEditText12.getText() != null ? textInputEditText12.getText().toString() : "";
                    dialogInterface4.dismiss();
                    // Reuses the activity's own launch intent, adds the filter as extras, starts
                    // it and finishes the current instance, so the filtered list is built by a
                    // fresh activity. The dates are taken from filterParams, not directly from the
                    // two fields.
                    Intent intent = balanceActivity.getIntent();
                    intent.putExtra("animation", "");
                    intent.putExtra("s_from_date", balanceActivity.filterParams.getFromDate());
                    intent.putExtra("s_to_date", balanceActivity.filterParams.getToDate());
                    intent.putExtra("s_note", balanceActivity.filterParams.description);
                    balanceActivity.startActivity(intent);
                    balanceActivity.finish();
                    return;
                }
            // Send-money filter. Both dates are required, and the end date must not sort before
            // the start date; the bank and account fields are optional.
            case 4:
                SendMoneyActivity sendMoneyActivity = (SendMoneyActivity) this.host;
                TextInputEditText textInputEditText13 = (TextInputEditText) this.root;
                TextInputEditText textInputEditText14 = (TextInputEditText) this.secondInput;
                DialogInterface dialogInterface5 = (DialogInterface) this.dialog;
                TextInputEditText textInputEditText15 = (TextInputEditText) this.thirdInput;
                TextInputEditText textInputEditText16 = (TextInputEditText) this.layout;
                int i6 = SendMoneyActivity.DEFAULT_INDEX;
                // Both date fields are checked together, so a single toast covers a missing start
                // date, a missing end date or both.
                if (textInputEditText13.getText() == null || ViewUtils.isEmpty(textInputEditText13) || textInputEditText14.getText() == null || ViewUtils.isEmpty(textInputEditText14)) {
                    AppToast.showError(sendMoneyActivity.context, "Dari tanggal dan Ke Tanggal harus diisi.");
                    return;
                }
                // Reverse the date parts so the joined digits compare as numbers
                String[] toParts = textInputEditText14.getText().toString().split("-");
                // Arrays.asList is backed by toParts, so reversing the list reorders the array in
                // place, and toArray into that same array returns it in the reversed order.
                List<String> toList = Arrays.asList(toParts);
                Collections.reverse(toList);
                String[] toReversed = toList.toArray(toParts);
                StringBuilder toBuilder = new StringBuilder();
                if (toReversed.length > 0) {
                    toBuilder.append(toReversed[0]);
                    for (int i7 = 1; i7 < toReversed.length; i7++) {
                        // The separator is empty, so parts in DD-MM-YYYY order are joined as
                        // YYYYMMDD with nothing between them.
                        toBuilder.append("");
                        toBuilder.append(toReversed[i7]);
                    }
                }
                // The eight-digit YYYYMMDD value fits in an int. Parsing throws
                // NumberFormatException if any part holds a non-digit, for example a different
                // separator that leaves dashes or slashes in the text.
                int toValue = Integer.parseInt(toBuilder.toString());
                String[] fromParts = textInputEditText13.getText().toString().split("-");
                List<String> fromList = Arrays.asList(fromParts);
                Collections.reverse(fromList);
                // The start date goes through the same reverse-and-join steps, so the two numbers
                // have the same shape and compare chronologically.
                String[] fromReversed = fromList.toArray(fromParts);
                StringBuilder fromBuilder = new StringBuilder();
                if (fromReversed.length > 0) {
                    fromBuilder.append(fromReversed[0]);
                    for (int i8 = 1; i8 < fromReversed.length; i8++) {
                        fromBuilder.append("");
                        fromBuilder.append(fromReversed[i8]);
                    }
                }
                // Equal dates pass, and only an end value smaller than the start value is
                // rejected.
                if (toValue < Integer.parseInt(fromBuilder.toString())) {
                    AppToast.showError(sendMoneyActivity.context, "Ke tanggal harus lebih kecil atau sama dengan Dari Tanggal.");
                    return;
                }
                dialogInterface5.dismiss();
                // Without a history fragment the dialog still closes, but the transfer state and
                // badge are left unchanged.
                if (sendMoneyActivity.historyFragment != null) {
                    sendMoneyActivity.transferState.fromDate = textInputEditText13.getText().toString();
                    sendMoneyActivity.transferState.toDate = textInputEditText14.getText().toString();
                    // A null Editable becomes an empty string, so the bank name and account number
                    // are never stored as null.
                    sendMoneyActivity.transferState.bankName = textInputEditText15.getText() != null ? textInputEditText15.getText().toString() : "";
                    sendMoneyActivity.transferState.accountNumber = textInputEditText16.getText() != null ? textInputEditText16.getText().toString() : "";
                    sendMoneyActivity.updateBadge();
                    HistoryFragment historyFragment3 = sendMoneyActivity.historyFragment;
                    // The fragment gets the activity's own transferState object, not a copy,
                    // before it reloads.
                    historyFragment3.filter = sendMoneyActivity.transferState;
                    historyFragment3.reload();
                    return;
                }
                return;
            // Card payment. The button row is hidden and the sheet's root view shows a processing
            // title, a progress bar and a wait message before the request runnable is queued.
            case 5:
                PaymentForm orderFlow = (PaymentForm) this.host;
                LinearLayout linearLayout = (LinearLayout) this.dialog;
                MaterialButton materialButton = (MaterialButton) this.secondInput;
                NativeLib nativeLib = (NativeLib) this.thirdInput;
                EtollRequestData etollRequestData = (EtollRequestData) this.layout;
                linearLayout.setVisibility(View.GONE);
                ((TextView) this.root.findViewById(R.id.title)).setText(orderFlow.activity.getString(R.string.processing));
                this.root.findViewById(R.id.animView).setVisibility(View.GONE);
                this.root.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                findViewById = this.root.findViewById(R.id.sButton2);
                // The second button is disabled so it cannot be clicked while the transaction is
                // being processed.
                findViewById.setEnabled(false);
                materialButton.setVisibility(View.GONE);
                ((TextView) this.root.findViewById(R.id.message)).setText("Mohon tunggu, transaksi sedang diproses.\nTetap tempelkan kartu sampai proses selesai.");
                // runOnUiThread receives the payment form, the native library object, the root
                // view and the request data inside an ActionRunnable with mode 5. Because onClick
                // already runs on the UI thread, Activity.runOnUiThread executes the runnable
                // immediately.
                orderFlow.activity.runOnUiThread(new ActionRunnable(orderFlow, nativeLib, this.root, etollRequestData, 5));
                return;
            // Quick order. The customer id is required only when the category defines a label for
            // it, and the phone only when the category uses a phone number. The first failure sets
            // an error on its own layout and stops.
            case 6:
                QuickOrderDialog quickOrderDialog = (QuickOrderDialog) this.host;
                CategoryItem categoryItem = (CategoryItem) this.dialog;
                TextInputEditText textInputEditText17 = (TextInputEditText) this.root;
                TextInputLayout textInputLayout2 = (TextInputLayout) this.thirdInput;
                TextInputEditText textInputEditText18 = (TextInputEditText) this.secondInput;
                TextInputLayout textInputLayout3 = (TextInputLayout) this.layout;
                Activity activity = quickOrderDialog.activity;
                if (categoryItem.customerIdLabel != null && (textInputEditText17.getText() == null || ViewUtils.isEmpty(textInputEditText17))) {
                    // The message is the error_label string with {LABEL} replaced by the
                    // category's customerIdLabel, shown in the bold span from
                    // BoldTypefaceSpan.create.
                    textInputLayout2.setError(BoldTypefaceSpan.create(activity, activity.getString(R.string.error_label).replace("{LABEL}", categoryItem.customerIdLabel)));
                    textInputLayout2.setErrorEnabled(true);
                    return;
                } else if (categoryItem.usePhoneNumber && (textInputEditText18.getText() == null || ViewUtils.isEmpty(textInputEditText18))) {
                    textInputLayout3.setError(BoldTypefaceSpan.create(activity, activity.getString(R.string.error_phone)));
                    textInputLayout3.setErrorEnabled(true);
                    return;
                } else {
                    // The quick-order dialog is dismissed and its reference cleared only when the
                    // product has a non-empty description. Otherwise it stays open underneath the
                    // order dialog.
                    if (quickOrderDialog.product.description != null && !quickOrderDialog.product.description.isEmpty()) {
                        quickOrderDialog.dialog.dismiss();
                        quickOrderDialog.dialog = null;
                    }
                    // Null text becomes an empty string, which the checks below then skip.
                    quickOrderDialog.customerId = textInputEditText17.getText() != null ? textInputEditText17.getText().toString() : "";
                    quickOrderDialog.phoneNumber = textInputEditText18.getText() != null ? textInputEditText18.getText().toString() : "";
                    // A new PaymentForm is built on each valid click, carrying the product, the
                    // selected payment method id and a required PIN.
                    PaymentForm orderFlow2 = new PaymentForm(activity);
                    orderFlow2.setProduct(quickOrderDialog.product);
                    orderFlow2.paymentMethod = quickOrderDialog.selectedPayment.id;
                    orderFlow2.pinRequired = true;
                    // The setters are called only for non-empty values, so an empty field never
                    // reaches the PaymentForm.
                    if (quickOrderDialog.phoneNumber != null && !quickOrderDialog.phoneNumber.isEmpty()) {
                        orderFlow2.setPhoneNumber(quickOrderDialog.phoneNumber);
                    }
                    if (quickOrderDialog.customerId != null && !quickOrderDialog.customerId.isEmpty()) {
                        orderFlow2.setCustomerId(quickOrderDialog.customerId);
                    }
                    // The callback is attached before showOrderDialog, so it is already in place
                    // when the order dialog appears.
                    orderFlow2.listener = new PaymentCallback(quickOrderDialog, orderFlow2, 5, false);
                    orderFlow2.showOrderDialog();
                    return;
                }
            // Cash-out send. The amount checks form one if/else chain that shows a single toast,
            // while the name and phone checks run independently afterwards, so several errors can
            // appear from one click. z becomes true when any check fails.
            default:
                CashOutSendFragment cashOutSendFragment = (CashOutSendFragment) this.host;
                EditText editText = (EditText) this.dialog;
                TextInputEditText textInputEditText19 = (TextInputEditText) this.root;
                TextInputLayout textInputLayout4 = (TextInputLayout) this.thirdInput;
                TextInputEditText textInputEditText20 = (TextInputEditText) this.secondInput;
                TextInputLayout textInputLayout5 = (TextInputLayout) this.layout;
                Editable text10 = editText.getText();
                Objects.requireNonNull(text10);
                // Keeps only the digits of the amount, so a formatted "50.000" becomes "50000".
                String replaceAll = text10.toString().replaceAll("\\D", "");
                boolean z;
                // An empty amount or one below minAmount fails first. For example, with minAmount
                // 10000, "5000" shows the minimum error. A digit string too long for a long makes
                // parseLong throw NumberFormatException.
                if (!replaceAll.isEmpty() && Long.parseLong(replaceAll) >= cashOutSendFragment.minAmount) {
                    if (Long.parseLong(replaceAll) > cashOutSendFragment.maxAmount) {
                        AppToast.showError(cashOutSendFragment.requireContext(), HtmlUtils.replaceAmount(cashOutSendFragment.apiClient, cashOutSendFragment.maxAmount, cashOutSendFragment.getString(R.string.wd_max_error), "{AMOUNT}"));
                        z = true;
                    } else if (Long.parseLong(replaceAll) % cashOutSendFragment.amountMultiples != 0) {
                        AppToast.showError(cashOutSendFragment.requireContext(), HtmlUtils.replaceAmount(cashOutSendFragment.apiClient, cashOutSendFragment.amountMultiples, cashOutSendFragment.getString(R.string.err_cashout_multiple), "{RP}"));
                        z = true;
                    } else {
                        long j = cashOutSendFragment.lastValue;
                        // A negative lastValue skips the balance check. Otherwise the amount plus
                        // fee must not exceed lastValue. For example, with lastValue 100000,
                        // amount 95000 and fee 6500, the total of 101500 is too much and shows
                        // err_transfer with that total.
                        if (j < 0 || j >= Long.parseLong(replaceAll) + cashOutSendFragment.feeAmount) {
                            z = false;
                        } else {
                            AppToast.showError(cashOutSendFragment.requireContext(), cashOutSendFragment.getString(R.string.err_transfer).replace("{RP}", AppStore.formatRupiah(Long.parseLong(replaceAll) + cashOutSendFragment.feeAmount)));
                            z = true;
                        }
                    }
                } else {
                    AppToast.showError(cashOutSendFragment.requireContext(), HtmlUtils.replaceAmount(cashOutSendFragment.apiClient, cashOutSendFragment.minAmount, cashOutSendFragment.getString(R.string.wd_min_error), "{AMOUNT}"));
                    z = true;
                }
                // The name needs at least four characters, counted before trimming, so leading or
                // trailing spaces count toward the minimum.
                if (textInputEditText19.getText() == null || textInputEditText19.getText().length() < 4) {
                    textInputLayout4.setError(BoldTypefaceSpan.create(cashOutSendFragment.requireContext(), cashOutSendFragment.getString(R.string.error_full_name_length)));
                    textInputLayout4.setErrorEnabled(true);
                    z = true;
                }
                // The phone needs at least eight characters, counted the same untrimmed way.
                if (textInputEditText20.getText() == null || textInputEditText20.getText().length() < 8) {
                    textInputLayout5.setError(BoldTypefaceSpan.create(cashOutSendFragment.requireContext(), cashOutSendFragment.getString(R.string.error_phone)));
                    textInputLayout5.setErrorEnabled(true);
                    z = true;
                }
                // The confirmation sheet is built only when every check passed. It shows the
                // formatted amount and fee, the trimmed name and phone, and the current time
                // formatted as dd/MM/yyyy HH:mm.
                if (!z) {
                    View inflate = View.inflate(cashOutSendFragment.requireContext(), R.layout.cash_out_confirm_dialog, null);
                    ((TextView) inflate.findViewById(R.id.amount)).setText(AppStore.formatRupiah(Long.parseLong(replaceAll)));
                    ((TextView) inflate.findViewById(R.id.name)).setText(textInputEditText19.getText().toString().trim());
                    ((TextView) inflate.findViewById(R.id.phone)).setText(textInputEditText20.getText().toString().trim());
                    ((TextView) inflate.findViewById(R.id.date)).setText(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));
                    ((TextView) inflate.findViewById(R.id.fee)).setText(AppStore.formatRupiah(cashOutSendFragment.feeAmount));
                    // The sheet is kept on the fragment as pendingDialog. Assigning it replaces
                    // any earlier reference but does not dismiss the earlier sheet.
                    cashOutSendFragment.pendingDialog = new BottomSheetDialog(cashOutSendFragment.requireActivity());
                    cashOutSendFragment.pendingDialog.setContentView(inflate);
                    // The digits-only amount and both fields are handed to DialogShowListener3,
                    // which runs when this sheet is shown.
                    cashOutSendFragment.pendingDialog.setOnShowListener(new DialogShowListener3(cashOutSendFragment, inflate, replaceAll, textInputEditText19, textInputEditText20));
                    cashOutSendFragment.pendingDialog.show();
                    return;
                }
                return;
        }
    }

    /**
     * Builds a listener for modes 0 to 2. The first text field is the one stripped to digits, the
     * dropdown goes into layout, and the last two fields fill the first and second filter slots.
     */
    public ConfirmClickListener(BaseActivity baseActivity, DialogInterface dialogInterface, TextInputEditText textInputEditText, AutoCompleteTextView autoCompleteTextView, TextInputEditText textInputEditText2, TextInputEditText textInputEditText3, int i) {
        this.mode = i;
        this.host = baseActivity;
        this.dialog = dialogInterface;
        this.root = textInputEditText;
        this.layout = autoCompleteTextView;
        this.secondInput = textInputEditText2;
        this.thirdInput = textInputEditText3;
    }

    /**
     * Builds a listener for mode 6 and the default branch. Host and dialog are taken as Object,
     * and each text field comes paired with its TextInputLayout. The first layout is stored in
     * thirdInput and the second in layout, which is the pairing onClick relies on.
     */
    public ConfirmClickListener(Object obj, Object obj2, TextInputEditText textInputEditText, TextInputLayout textInputLayout, TextInputEditText textInputEditText2, TextInputLayout textInputLayout2, int i) {
        this.mode = i;
        this.host = obj;
        this.dialog = obj2;
        this.root = textInputEditText;
        this.thirdInput = textInputLayout;
        this.secondInput = textInputEditText2;
        this.layout = textInputLayout2;
    }

    /**
     * Builds a mode 4 listener from the start and end date fields, the dialog, and then the
     * optional bank name and account number fields.
     */
    public ConfirmClickListener(SendMoneyActivity sendMoneyActivity, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, DialogInterface dialogInterface, TextInputEditText textInputEditText3, TextInputEditText textInputEditText4) {
        this.mode = 4;
        this.host = sendMoneyActivity;
        this.root = textInputEditText;
        this.secondInput = textInputEditText2;
        this.dialog = dialogInterface;
        this.thirdInput = textInputEditText3;
        this.layout = textInputEditText4;
    }

    /**
     * Builds a mode 5 listener from the sheet's button row, its root view, the button to hide, and
     * the native library and request data that are passed on to ActionRunnable.
     */
    public ConfirmClickListener(PaymentForm orderFlow, LinearLayout linearLayout, View view, MaterialButton materialButton, NativeLib nativeLib, EtollRequestData etollRequestData) {
        this.mode = 5;
        this.host = orderFlow;
        this.dialog = linearLayout;
        this.root = view;
        this.secondInput = materialButton;
        this.thirdInput = nativeLib;
        this.layout = etollRequestData;
    }
}
