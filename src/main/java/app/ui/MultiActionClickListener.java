/*
 * Routes a view click to one of six actions chosen by kind, with target and up to three args cast
 * as each branch needs. Two extra constructors fix kind to 3 and 4 and take typed arguments in a
 * different order, mapping them onto the same arg fields. The branches read form fields and then
 * do one of these: set a history date range and reload, post a transfer request behind a
 * non-cancelable loading dialog, toggle two input layouts, insert a favorite contact, check an
 * order quantity against product limits, or open a PIN entry bottom sheet.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.TransactionDetailsActivity;
import com.w38s.madera.HistoryActivity;
import com.w38s.madera.TransferActivity;
import com.w38s.passcodeview.PassCodeView;


import java.util.HashMap;

import app.model3.AppStore;
import app.bluetooth.PaymentForm;
import app.bluetooth.ContactListDialog;
import app.network.AppDatabaseHelper;
import app.network.AppToast;
import app.listeners.DialogShowListener2;
import app.callback.ResponseCallback;
import app.progress.LoadingDialog;
import app.progress.LoadingDialogBuilder;
import app.util.IconHelper;
import cashout.CashOutSendFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.core.content.ContextCompat;
import java.util.Objects;

/**
 * Click handler shared by several screens; kind selects the action:
 *  0 = apply history filter, 1 = send transfer, 2 = toggle the extra fields,
 *  3 = add favorite contact, 4 = set order quantity, default = ask for the transaction PIN
 */
public final class MultiActionClickListener implements View.OnClickListener
{
    public final int kind;
    /**
     * Action inputs whose meaning depends on kind. Each branch casts them to the types it expects,
     * so the caller must pass matching objects.
     */
    public final Object target, arg1, arg2, arg3;

    public MultiActionClickListener(final Object target, final Object arg1, final Object arg2, final Object arg3, final int kind)
    {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public void onClick(final View view) {
        switch (kind) {
            case 0: {
                HistoryActivity activity = (HistoryActivity) target;
                DialogInterface dialog = (DialogInterface) arg1;
                TextInputEditText startField = (TextInputEditText) arg2;
                TextInputEditText endField = (TextInputEditText) arg3;
                // The filter dialog is closed before the fields are read. requireNonNull throws
                // NullPointerException if either field has no Editable.
                dialog.dismiss();
                Editable startText = startField.getText();
                Objects.requireNonNull(startText);
                activity.fromDate = startText.toString();
                Editable endText = endField.getText();
                Objects.requireNonNull(endText);
                activity.toDate = endText.toString();
                // Reloads the history with the new range. The date strings are passed exactly as
                // typed, with no format check here.
                activity.loadHistory();
                break;
            }
            case 1: {
                TransferActivity activity = (TransferActivity) target;
                // arg1, arg2 and arg3 must be the bank, account number and amount strings. They
                // are added to the shared parameters under the transfer request keys, with the
                // action set to send.
                HashMap<String, String> map = activity.appStore.createParams();
                map.put("requests[madera_transfer][action]", "send");
                map.put("requests[madera_transfer][bank]", (String) arg1);
                map.put("requests[madera_transfer][account_number]", (String) arg2);
                map.put("requests[madera_transfer][amount]", (String) arg3);
                LoadingDialogBuilder pro = new LoadingDialogBuilder(activity.context);
                pro.message = activity.getString(R.string.please_wait_);
                pro.cancelable = false;
                // The progress dialog is stored on the activity, not passed to ResponseCallback,
                // which receives only the activity and code 4.
                activity.progressDialog = new LoadingDialog(pro);
                activity.progressDialog.show();
                activity.requestClient.postForm(AppStore.apiUrl("get"), map, new ResponseCallback(activity, 4));
                break;
            }
            case 2: {
                TransactionDetailsActivity activity = (TransactionDetailsActivity) target;
                View firstLayout = (TextInputLayout) arg1;
                MaterialButton button = (MaterialButton) arg2;
                View secondLayout = (TextInputLayout) arg3;
                // Only the first layout's visibility is checked, and the second layout always
                // follows it. When the first is hidden, both are shown with the collapse icon;
                // otherwise both are hidden with the expand icon.
                if (firstLayout.getVisibility() == View.GONE) {
                    Drawable drawable = ContextCompat.getDrawable(activity.context, R.drawable.baseline_expand_less_24);
                    Objects.requireNonNull(drawable);
                    button.setIcon(IconHelper.prepareIcon(drawable));
                    firstLayout.setVisibility(View.VISIBLE);
                    secondLayout.setVisibility(View.VISIBLE);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(activity.context, R.drawable.ic_expand_more_white_24dp);
                    Objects.requireNonNull(drawable);
                    button.setIcon(IconHelper.prepareIcon(drawable));
                    firstLayout.setVisibility(View.GONE);
                    secondLayout.setVisibility(View.GONE);
                }
                break;
            }
            case 3: {
                ContactListDialog contactDialog = (ContactListDialog) target;
                TextInputEditText nameField = (TextInputEditText) arg2;
                TextInputEditText numberField = (TextInputEditText) arg3;
                DialogInterface dialog = (DialogInterface) arg1;
                Context context = contactDialog.activity;
                CharSequence name = nameField.getText();
                Objects.requireNonNull(name);
                // Both name and number must be non-empty, or the code falls through to the shared
                // error toast below. Length is checked before trimming, so a name made only of
                // spaces passes this check and is stored as an empty string.
                if (name.length() != 0) {
                    CharSequence numberText = numberField.getText();
                    Objects.requireNonNull(numberText);
                    if (numberText.length() != 0) {
                        String number = numberField.getText().toString().trim();
                        // try-with-resources closes the helper after the duplicate check and the
                        // insert.
                        try (SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context)) {
                            SQLiteDatabase db = dbHelper.getReadableDatabase();

                            // Skip numbers that are already in the favorites
                            if (DatabaseUtils.queryNumEntries(db, "favorite_contacts", "number=?", new String[]{number}) != 0L) {
                                AppToast.showError(context.getApplicationContext(), "Nomor HP sudah ada di daftar favorit.");
                            } else {
                                ContentValues values = new ContentValues();
                                values.put("name", nameField.getText().toString().trim());
                                values.put("number", number);
                                // Stores the time in whole seconds, so a clock reading of 5,999 ms
                                // is stored as 5.
                                values.put("date_added", Long.valueOf(System.currentTimeMillis() / 1000L));
                                db.insert("favorite_contacts", null, values);
                                // Scrolls to the top only when the list has items and a layout
                                // manager is attached. The list is then cleared, the search query
                                // reset, and the contacts reloaded.
                                if (contactDialog.adapter.displayedContacts.size() > 0 && contactDialog.recyclerView.getLayoutManager() != null)
                                    contactDialog.recyclerView.smoothScrollToPosition(0);

                                contactDialog.resetList();
                                contactDialog.searchQuery = "";
                                contactDialog.loadContacts();
                                dialog.dismiss();
                            }
                        }
                        // Returns after the database step whether or not a row was inserted, so
                        // the toast below only reports empty input.
                        return;
                    }
                }
                AppToast.showError(context.getApplicationContext(), "Nama dan Nomor HP harus diisi.");
                break;
            }
            case 4: {
                PaymentForm orderFlow = (PaymentForm) target;
                TextInputEditText quantityField = (TextInputEditText) arg2;
                TextInputLayout quantityLayout = (TextInputLayout) arg1;
                String error = (String) arg3;
                CharSequence qty = quantityField.getText();
                // Null or empty text shows the given error on the layout and leaves the stored
                // quantity unchanged.
                if (qty == null || qty.length() == 0) {
                    quantityLayout.setError(error);
                    quantityLayout.setErrorEnabled(true);
                    return;
                }
                // Non-digit text, or a value outside int range such as "3000000000", makes
                // parseInt throw NumberFormatException, which shows the error and stops.
                int quantity;
                try {
                    quantity = Integer.parseInt(qty.toString());
                } catch (NumberFormatException e) {
                    quantityLayout.setError(error);
                    quantityLayout.setErrorEnabled(true);
                    return;
                }
                // Both bounds are inclusive. With minQty 1 and maxQty 10, the values 1 and 10
                // pass, while 0 and 11 show the error.
                if (quantity < orderFlow.selectedProduct.minQty || quantity > orderFlow.selectedProduct.maxQty) {
                    quantityLayout.setError(error);
                    quantityLayout.setErrorEnabled(true);
                    return;
                }
                // Only a quantity that passed every check is stored, and then the form is
                // reopened.
                orderFlow.quantity = quantity;
                orderFlow.reopen();
                break;
            }
            default: {
                CashOutSendFragment fragment = (CashOutSendFragment) target;
                String value = (String) arg1;
                // The trimmed texts of both fields are captured now, before the PIN sheet opens. A
                // null getText here throws NullPointerException.
                String first = ((TextInputEditText) arg2).getText().toString().trim();
                String second = ((TextInputEditText) arg3).getText().toString().trim();
                // Reuses the OTP dialog layout, hiding its default section and showing the grid,
                // with the PIN title and message.
                View viewSendMoney = View.inflate(fragment.requireContext(), R.layout.otp_dialog, null);
                View layout = viewSendMoney.findViewById(R.id.layout);
                layout.setVisibility(View.GONE);
                View grid = viewSendMoney.findViewById(R.id.grid);
                grid.setVisibility(View.VISIBLE);
                TextView title = viewSendMoney.findViewById(R.id.title);
                title.setText(R.string.pin_trx);
                TextView message = viewSendMoney.findViewById(R.id.message);
                message.setText(R.string.pin_trx_message);
                PassCodeView passCodeView = viewSendMoney.findViewById(R.id.pass_code_view);
                // The typeface comes from the asset path named by a string resource, and the entry
                // is limited to four digits.
                Typeface typeface = Typeface.createFromAsset(fragment.requireContext().getAssets(), fragment.requireContext().getString(R.string.font));
                passCodeView.setTypeFace(typeface);
                passCodeView.setDigitLength(4);

                final BottomSheetDialog dialogSendMoney = new BottomSheetDialog(fragment.requireActivity());
                // The sheet is non-cancelable, so a back press or an outside tap does not close
                // it.
                dialogSendMoney.setCancelable(false);
                dialogSendMoney.setContentView(viewSendMoney);

                // When the sheet is shown, DialogShowListener2 with code 3 receives the fragment,
                // views, dialog, value and both captured texts.
                dialogSendMoney.setOnShowListener(new DialogShowListener2(fragment, viewSendMoney, dialogSendMoney, passCodeView, value, first, second, 3));
                dialogSendMoney.show();
                break;
            }
        }
    }

    /**
     * Shortcut for kind 3. The parameters are the contact dialog, name field, number field, then
     * the dialog to dismiss, stored as arg2, arg3 and arg1.
     */
    public MultiActionClickListener(final ContactListDialog target, final TextInputEditText arg2, final TextInputEditText arg3, final DialogInterface arg1)
    {
        this.kind = 3;
        this.target = target;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg1 = arg1;
    }

    /**
     * Shortcut for kind 4. The parameters are the form, quantity field, its layout, then the error
     * text, stored as arg2, arg1 and arg3.
     */
    public MultiActionClickListener(final PaymentForm target, final TextInputEditText arg2, final TextInputLayout arg1, final String arg3)
    {
        this.kind = 4;
        this.target = target;
        this.arg2 = arg2;
        this.arg1 = arg1;
        this.arg3 = arg3;
    }
}
