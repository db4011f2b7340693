/*
 * Handles a click for one of several dialogs, with kind choosing the branch and each constructor
 * packing its own mix of host, dialog and input widgets into the same shared fields. Kinds 0 and 2
 * gather complaint fields into one labelled message and post it to the send-feedback endpoint for
 * a deposit or a transaction. Kind 1 saves print settings, may update the selling price, and hands
 * a base64 receipt to an external printer app or opens its store listing. Kind 3 validates a
 * date-range filter and restarts the history screen with it. Any other kind lists saved shipping
 * addresses from the local database in a picker dialog.
 */
package app.listeners;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.Editable;
import android.util.Base64;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.DepositDetailsActivity;
import com.w38s.TransactionDetailsActivity;
import com.w38s.qris.HistoryActivity;

import app.util.ViewUtils;
import app.menu.DropdownMenu;
import app.bluetooth.MaterialAlertBuilder;
import app.bluetooth.PaymentForm;
import app.bluetooth.ShippingAddressAdapter;
import app.model3.Address;
import app.model3.AppStore;
import app.model3.CartItem;
import app.network.ApiClient;
import app.network.AppDatabaseHelper;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;

import java.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * All fields are final and onClick reads only them, so one listener always replays the same branch
 * against the same widgets.
 */
public final class DialogClickListener2 implements View.OnClickListener {

    /**
     * Branch selector: 0 is the deposit complaint, 1 print settings, 2 the transaction complaint,
     * 3 the history filter, and any other value the address picker. The last three constructors
     * fix it at 1, 3 and 4.
     */
    public final int kind;
    /**
     * The owning screen, cast in onClick to the type its branch expects. A host that does not
     * match kind throws ClassCastException.
     */
    public final Object host;
    /**
     * Holds the complaint label String (kinds 0 and 2), the settings AlertDialog (kind 1), the
     * from-date TextInputLayout (kind 3) or the city AutoCompleteTextView (picker).
     */
    public final Object argument;
    /**
     * A DialogInterface for kinds 0, 2 and 3, and a MaterialCheckBox for kind 1 and the picker.
     */
    public final Object confirmDialog;
    /**
     * The name, account and amount slots are reused too. For kind 1 they hold the selling price,
     * print header and print footer; for kind 3 they hold the from date, the to date and the
     * amount filter.
     */
    public final TextInputEditText nameField;
    /**
     * A TextInputEditText in most branches but the status RadioGroup for kind 1, hence the plain
     * View type.
     */
    public final View dateField;
    /**
     * An AutoCompleteTextView except in kind 3, where it is the to-date TextInputLayout.
     */
    public final View bankField;
    public final TextInputEditText accountField;
    public final TextInputEditText amountField;

    /**
     * Kind must be 0 for a DepositDetailsActivity host and 2 for a TransactionDetailsActivity
     * host, because onClick casts host by kind alone.
     */
    public DialogClickListener2(BaseActivity host, String label,
                                AutoCompleteTextView bankField, TextInputEditText nameField,
                                TextInputEditText accountField, TextInputEditText amountField,
                                TextInputEditText dateField, DialogInterface confirmDialog, int kind) {
        this.kind = kind;
        this.host = host;
        this.argument = label;
        this.bankField = bankField;
        this.nameField = nameField;
        this.accountField = accountField;
        this.amountField = amountField;
        this.dateField = dateField;
        this.confirmDialog = confirmDialog;
    }

    /**
     * Print-settings listener. The status group, checkbox and size field are stored in the
     * dateField, confirmDialog and bankField slots.
     */
    public DialogClickListener2(TransactionDetailsActivity host, AlertDialog dialog,
                                TextInputEditText nameField, RadioGroup statusGroup,
                                MaterialCheckBox printCheckbox, AutoCompleteTextView sizeField,
                                TextInputEditText headerField, TextInputEditText footerField) {
        this.kind = 1;
        this.host = host;
        this.argument = dialog;
        this.nameField = nameField;
        this.dateField = statusGroup;
        this.confirmDialog = printCheckbox;
        this.bankField = sizeField;
        this.accountField = headerField;
        this.amountField = footerField;
    }

    /**
     * History-filter listener. The from layout goes in argument and the to layout in bankField, so
     * onClick can put an error on each.
     */
    public DialogClickListener2(HistoryActivity host, TextInputEditText fromField,
                                TextInputLayout fromLayout, TextInputEditText toField,
                                TextInputLayout toLayout, DialogInterface confirmDialog,
                                TextInputEditText amountField, TextInputEditText dateField) {
        this.kind = 3;
        this.host = host;
        this.nameField = fromField;
        this.argument = fromLayout;
        this.accountField = toField;
        this.bankField = toLayout;
        this.confirmDialog = confirmDialog;
        this.amountField = amountField;
        this.dateField = dateField;
    }

    /**
     * Address-picker listener. Kind 4 falls through to the default branch, which passes the
     * province, city, postal and checkbox widgets on to the adapter.
     */
    public DialogClickListener2(PaymentForm host, TextInputEditText nameField,
                                TextInputEditText accountField, AutoCompleteTextView bankField,
                                AutoCompleteTextView cityField, TextInputEditText obscuredField,
                                TextInputEditText dateField, MaterialCheckBox confirmDialog) {
        this.kind = 4;
        this.host = host;
        this.nameField = nameField;
        this.accountField = accountField;
        this.bankField = bankField;
        this.argument = cityField;
        this.amountField = obscuredField;
        this.dateField = dateField;
        this.confirmDialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        View dateField = this.dateField;
        TextInputEditText amountField = this.amountField;
        TextInputEditText accountField = this.accountField;
        TextInputEditText nameField = this.nameField;
        Object confirmDialog = this.confirmDialog;
        // Starts empty and is reused: it holds the deposit message in kind 0 and the trimmed print
        // footer in kind 1, where it stays empty if no footer was typed.
        String labelString = "";
        View bankField = this.bankField;
        Object argument = this.argument;
        // Line prefixes shared by both complaint messages, so deposit and transaction reports have
        // the same layout.
        String labelSuffix = "\nBANK: ";
        String amountLabel = "\nJUMLAH: ";
        String accountLabel = "\nNO. REK: ";
        String nameLabel = "\nNAMA: ";
        String dateLabel = "\nTANGGAL: ";
        Object host = this.host;
        String argReview;

        switch (kind) {
            case 0:
                DepositDetailsActivity depositDetails = (DepositDetailsActivity) host;
                String title = (String) argument;

                AutoCompleteTextView bankAutoComplet = (AutoCompleteTextView) bankField;
                TextInputEditText dateEdit = (TextInputEditText) dateField;
                DialogInterface dialogI = (DialogInterface) confirmDialog;

                int depositDefault = DepositDetailsActivity.defaultCode;

                int depositId = depositDetails.deposit.id;
                String depositBank = bankAutoComplet.getText().toString();

                // Each requireNonNull throws NullPointerException if a field yields a null
                // Editable, abandoning the click before any progress dialog or request is created.
                Editable nameText = nameField.getText();
                Objects.requireNonNull(nameText);
                String depositName = String.valueOf(nameText);

                Editable accountText = accountField.getText();
                Objects.requireNonNull(accountText);
                String depositAccount = String.valueOf(accountText);

                Editable amountText = amountField.getText();
                Objects.requireNonNull(amountText);
                String depositAmount = String.valueOf(amountText);

                Editable text = dateEdit.getText();
                Objects.requireNonNull(text);
                // Builds one multi-line message: a header with the deposit id and label, then one
                // labelled line per field. For example, id 7 and label X give "Komplain Deposit
                // ID: 7 > X" followed by the BANK line.
                labelString = "Komplain Deposit ID: " + depositId + " > " + title + labelSuffix + depositBank + nameLabel + depositName + accountLabel + depositAccount + amountLabel + depositAmount + dateLabel + text;

                ProgressDialogBuilder depositProgressBuilder = new ProgressDialogBuilder(depositDetails.activity);
                depositProgressBuilder.message = depositDetails.getString(R.string.processing);
                // Non-cancelable, so back presses or outside taps cannot dismiss the progress
                // dialog.
                depositProgressBuilder.cancelable = false;

                ProgressDialog depositProgress = ViewUtils.buildProgress(depositProgressBuilder);
                // Starts from the stored request header map, then adds the message and the
                // deposit's invoice id as form fields.
                HashMap depositParams = depositDetails.prefs.getRequestHeaders();
                depositParams.put("message", labelString);
                depositParams.put("invoice_id", depositDetails.deposit.invoiceId);

                ApiClient depositClient = depositDetails.apiClient;
                depositDetails.prefs.getClass();
                // The DropdownMenu of kind 18 is the response callback and receives the progress
                // dialog and the complaint dialog. This branch itself closes neither.
                depositClient.postForm(AppStore.apiUrl("send-feedback"), depositParams, new DropdownMenu(depositDetails, depositProgress, dialogI, 18));

                return;
            case 1:
                TransactionDetailsActivity transactionNominal = (TransactionDetailsActivity) host;
                AlertDialog transactionDialog = (AlertDialog) argument;
                RadioGroup statusRadio = (RadioGroup) dateField;
                MaterialCheckBox printCheckbox = (MaterialCheckBox) confirmDialog;
                AutoCompleteTextView printerAuto = (AutoCompleteTextView) bankField;
                int transactionDefault = TransactionDetailsActivity.DEFAULT_FLAG;
                transactionNominal.getClass();
                // The settings dialog is dismissed first, so it closes even if a later saving or
                // printing step throws.
                transactionDialog.dismiss();
                // A typed selling price is stored as entered but sent with digits only, so
                // "12.500" becomes "12500". It goes out with "kasbon" or "lunas" from the radio
                // group and the print checkbox state. Otherwise the transaction's own price is
                // kept.
                if (nameField.getText() != null && !ViewUtils.isEmpty(nameField)) {
                    transactionNominal.sellingPrice = nameField.getText().toString();
                    transactionNominal.updateSellingPrice(nameField.getText().toString().replaceAll("\\D", ""),
                            statusRadio.getCheckedRadioButtonId() == R.id.kasbon ? "kasbon" : "lunas", "print",
                            printCheckbox.isChecked());
                } else {
                    transactionNominal.sellingPrice = transactionNominal.transaction.price;
                }
                // The chosen paper size is saved for next time and later decides the receipt
                // format.
                String printerMode = printerAuto.getText().toString();
                transactionNominal.prefs.prefs.edit().putString("print_size", printerMode).apply();
                // Stays empty when no header is typed, so the receipt builder then receives an
                // empty header.
                String printHeaderStr = "";
                if (accountField.getText() != null && !ViewUtils.isEmpty(accountField)) {
                    // The header is capped at 180 characters, so 200 typed characters keep the
                    // first 180. The footer below is capped at 360 the same way.
                    printHeaderStr = accountField.getText().length() > 180
                            ? accountField.getText().toString().substring(0, 180)
                            : accountField.getText().toString();
                    if (!printHeaderStr.isEmpty()) {
                        transactionNominal.prefs.prefs.edit().putString("print_header", printHeaderStr).apply();
                    } else {
                        transactionNominal.prefs.prefs.edit().remove("print_header").apply();
                    }
                }
                if (amountField.getText() != null && !ViewUtils.isEmpty(amountField)) {
                    labelString = amountField.getText().length() > 360
                            ? amountField.getText().toString().substring(0, 360)
                            : amountField.getText().toString();
                    if (!labelString.isEmpty()) {
                        transactionNominal.prefs.prefs.edit().putString("print_footer", labelString).apply();
                    } else {
                        transactionNominal.prefs.prefs.edit().remove("print_footer").apply();
                    }
                }
                // Looks for the external printer app by package name. NameNotFoundException or a
                // null package manager leaves pi null.
                PackageManager pmPrint = transactionNominal.getPackageManager();
                PackageInfo pi = null;
                if (pmPrint != null) {
                    try {
                        pi = pmPrint.getPackageInfo("ru.a402d.rawbtprinter", 0);
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                }
                // Without the printer app, this opens its store listing through the market scheme
                // and falls back to the web listing when no app handles that scheme.
                if (pi == null) {
                    try {
                        transactionNominal.startActivity(new Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("market://details?id=ru.a402d.rawbtprinter")));
                    } catch (ActivityNotFoundException e) {
                        transactionNominal.startActivity(new Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=ru.a402d.rawbtprinter")));
                    }
                } else {
                    // "58mm" selects buildEscPosReceipt, and every other size string uses
                    // buildTextReceipt.
                    String receiptText = printerMode.equals("58mm")
                            ? transactionNominal.buildEscPosReceipt(printHeaderStr, labelString)
                            : transactionNominal.buildTextReceipt(printHeaderStr, labelString);
                    // The receipt text is base64-encoded into a rawbt: URI, and setPackage aims
                    // the intent only at the printer app.
                    String rawbtUrl = "rawbt:base64," + Base64.encodeToString(receiptText.getBytes(), Base64.DEFAULT);
                    Intent printIntent = new Intent("android.intent.action.VIEW", Uri.parse(rawbtUrl));
                    printIntent.setPackage("ru.a402d.rawbtprinter");
                    transactionNominal.startActivity(printIntent);
                }
                return;

            case 2:
                TransactionDetailsActivity transactionFeedback = (TransactionDetailsActivity) host;
                String trxLabel = (String) argument;

                AutoCompleteTextView trxBank = (AutoCompleteTextView) bankField;
                TextInputEditText trxDate = (TextInputEditText) dateField;
                DialogInterface trxDialog = (DialogInterface) confirmDialog;
                int feedbackDefault = TransactionDetailsActivity.DEFAULT_FLAG;

                // Same message layout as kind 0, but headed with the transaction id.
                int transactionId = transactionFeedback.transaction.id;
                String selectedBank = trxBank.getText().toString();

                Editable nameEditable = nameField.getText();
                Objects.requireNonNull(nameEditable);
                String selectedName = String.valueOf(nameEditable);

                Editable accountEditable = accountField.getText();
                Objects.requireNonNull(accountEditable);
                String selectedAccount = String.valueOf(accountEditable);

                Editable amountEditable = amountField.getText();
                Objects.requireNonNull(amountEditable);
                String enteredAmount = String.valueOf(amountEditable);

                Editable dateEditable = trxDate.getText();
                Objects.requireNonNull(dateEditable);
                argReview = "Komplain Transaksi ID: " + transactionId + " > " + trxLabel + labelSuffix + selectedBank + nameLabel + selectedName + accountLabel + selectedAccount + amountLabel + enteredAmount + dateLabel + dateEditable;

                ProgressDialogBuilder feedbackProgressBuilder = new ProgressDialogBuilder(transactionFeedback.activity);
                feedbackProgressBuilder.message = transactionFeedback.getString(R.string.processing);
                feedbackProgressBuilder.cancelable = false;

                ProgressDialog feedbackProgress = ViewUtils.buildProgress(feedbackProgressBuilder);
                // Here the params come from the stored prefs plus the message and an invoice_id of
                // "0". The transaction id is added as trx_id.
                HashMap feedbackParams = ViewUtils.requestParams(transactionFeedback.prefs, "message", argReview, "invoice_id", "0");
                feedbackParams.put("trx_id", String.valueOf(transactionFeedback.transaction.id));

                ApiClient feedbackClient = transactionFeedback.requestClient;
                transactionFeedback.prefs.getClass();
                // The response is handled by a DropdownMenu of kind 25, which is given the
                // progress dialog and the complaint dialog.
                feedbackClient.postForm(AppStore.apiUrl("send-feedback"), feedbackParams, new DropdownMenu(transactionFeedback, feedbackProgress, trxDialog, 25));
                return;

            case 3:
                HistoryActivity activity = (HistoryActivity) host;
                TextInputLayout fromLayout = (TextInputLayout) argument;
                TextInputLayout toLayout = (TextInputLayout) bankField;
                DialogInterface dialog = (DialogInterface) confirmDialog;
                TextInputEditText statusEdit = (TextInputEditText) dateField;
                int historyNoFilter = HistoryActivity.NO_FILTER;
                activity.getClass();
                // Both required checks run before any return, so an empty from field and an empty
                // to field each show their own error at once.
                int hasError = 0;
                String fromDate;
                if (nameField.getText() == null || ViewUtils.isEmpty(nameField)) {
                    fromLayout.setError(activity.styleText(activity.getString(R.string.required)));
                    fromLayout.setErrorEnabled(true);
                    hasError = 1;
                }
                if (accountField.getText() == null || ViewUtils.isEmpty(accountField)) {
                    toLayout.setError(activity.styleText(activity.getString(R.string.required)));
                    toLayout.setErrorEnabled(true);
                    hasError = 1;
                }
                // The range is parsed only when both dates are present; otherwise the dialog stays
                // open with the errors shown.
                if (hasError == 0) {
                    String fromDateText = nameField.getText().toString();
                    fromDate = accountField.getText().toString();
                    // Assumes text with three dash-separated numeric parts. Other text makes the
                    // index or parseLong throw.
                    String[] fromParts = fromDateText.split("-");
                    String[] toParts = fromDate.split("-");
                    // dates are dd-MM-yyyy, compared as yyyyMMdd numbers
                    long fromValue = Long.parseLong(fromParts[2] + fromParts[1] + fromParts[0]);
                    // For example, "30-12-0001" gives 11230 and "01-01-0002" gives 20101, so the
                    // later date compares larger.
                    long toValue = Long.parseLong(toParts[2] + toParts[1] + toParts[0]);
                    // Equal dates pass. Only a to date before the from date is rejected, and the
                    // dialog stays open.
                    if (toValue < fromValue) {
                        toLayout.setError(activity.styleText("Ke Tanggal tidak benar."));
                        toLayout.setErrorEnabled(true);
                        return;
                    }
                    dialog.dismiss();
                    // The activity's filter object is modified in place and then passed as the
                    // "filter" extra.
                    CartItem cartItem = activity.filter;
                    cartItem.fromDate = fromDateText;
                    cartItem.toDate = fromDate;

                    // Optional amount and status become empty strings when left blank.
                    fromDate = (amountField.getText() == null || ViewUtils.isEmpty(amountField))
                            ? ""
                            : amountField.getText().toString();
                    cartItem.amount = fromDate;

                    fromDate = (statusEdit.getText() == null || ViewUtils.isEmpty(statusEdit))
                            ? ""
                            : statusEdit.getText().toString();
                    cartItem.status = fromDate;

                    // Restarts the history screen with its own intent, now carrying the filter,
                    // and finishes the current instance so only the filtered one remains.
                    Intent historyIntent = activity.getIntent();
                    historyIntent.putExtra("animation", "");
                    historyIntent.putExtra("filter", cartItem);
                    activity.startActivity(historyIntent);
                    activity.finish();
                    return;
                }
                return;

            default:
                PaymentForm orderFlow = (PaymentForm) host;
                AutoCompleteTextView orderProvinceAuto = (AutoCompleteTextView) bankField;
                AutoCompleteTextView orderCityAuto = (AutoCompleteTextView) argument;
                TextInputEditText orderPostalEdit = (TextInputEditText) dateField;
                MaterialCheckBox orderCheckbox = (MaterialCheckBox) confirmDialog;
                // Loaded fresh from the local database on every click, newest id first.
                ArrayList addresses = new ArrayList();
                Activity dialogContext = orderFlow.activity;

                // try-with-resources closes the helper even if reading the cursor throws.
                try (AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(dialogContext)) {
                    Cursor cursor = appDatabaseHelper.getReadableDatabase().rawQuery("select * from shipping_address order by id desc", null);
                    int count = cursor.getCount();
                    // On an empty table count is 0, so the loop never reads from the cursor.
                    cursor.moveToFirst();
                    for (int i = 0; i < count; i++) {
                        // Each row is copied column by column into an Address, and getColumnIndex
                        // looks up each column by name for every row.
                        Address address = new Address(0);
                        address.id = cursor.getInt(cursor.getColumnIndex("id"));
                        address.name = cursor.getString(cursor.getColumnIndex("name"));
                        address.phone = cursor.getString(cursor.getColumnIndex("phone"));
                        address.provinceId = cursor.getInt(cursor.getColumnIndex("province_id"));
                        address.province = cursor.getString(cursor.getColumnIndex("province"));
                        address.cityId = cursor.getInt(cursor.getColumnIndex("city_id"));
                        address.city = cursor.getString(cursor.getColumnIndex("city"));
                        address.postalCode = cursor.getString(cursor.getColumnIndex("postal_code"));
                        address.address = cursor.getString(cursor.getColumnIndex("address"));
                        addresses.add(address);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }

                View addressDialogView = View.inflate(dialogContext, R.layout.order_address_dialog, null);
                RecyclerView addressRecycler = (RecyclerView) addressDialogView.findViewById(R.id.recyclerView);
                addressRecycler.setLayoutManager(new LinearLayoutManager(addressRecycler.getContext()));
                addressRecycler.setItemAnimator(new DefaultItemAnimator());
                // The adapter receives every form widget together with the address list and the
                // host form.
                addressRecycler.setAdapter(new ShippingAddressAdapter(orderProvinceAuto, orderCityAuto, orderCheckbox, nameField, accountField, amountField, orderPostalEdit, addresses, orderFlow));

                MaterialAlertBuilder alertBuilder = new MaterialAlertBuilder(dialogContext);
                alertBuilder.setCancelable(true);
                alertBuilder.setView(addressDialogView);

                // The dialog is stored on the form, so the form keeps a handle to it after this
                // click returns.
                orderFlow.alertDialog = alertBuilder.create();
                orderFlow.alertDialog.show();
                return;
        }
    }
}
