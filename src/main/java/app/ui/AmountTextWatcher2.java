/*
 * Reformats amount fields as the user types and reacts to edits in a few other text fields, with
 * kind choosing the behaviour. Each branch of afterTextChanged that touches a field first removes
 * this watcher from it and re-adds it at the end, because setText inside the callback would
 * otherwise call afterTextChanged again and recurse. The amount branches strip non-digits, regroup
 * the number with Indonesian-locale separators and put the caret at the end. Kinds 1 and 2 also
 * store the part of the amount above the transaction's fee on that transaction and flag values at
 * or below the fee.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.w38s.BlogSinglePostActivity;
import com.w38s.SendMoneyDetailsActivity;
import com.w38s.madera.ScanQRISActivity;
import com.w38s.madera.TransferDetailsActivity;

import app.callback.MultiCallback;
import app.model3.WithdrawalRecord;
import app.filter.ContactFilter;
import app.bluetooth.ContactListDialog;
import app.listing.ContactAdapter;
import app.sendmoney.SendMoneyFragment;
import app.model3.AppStore;


import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Objects;


public final class AmountTextWatcher2 implements TextWatcher {
   /**
    * Chooses the branch of afterTextChanged and so the type target must have: 0 ScanQRISActivity,
    * 1 TransferDetailsActivity, 2 SendMoneyDetailsActivity, 3 AutoCompleteTextView, 5
    * ContactListDialog, 4 no work, and any other value SendMoneyFragment. A wrong pairing throws
    * ClassCastException on the first edit.
    */
   public final int kind;
   public final Object target;

   /**
    * The watcher must be added to the same field its kind's branch edits, since that branch
    * removes and re-adds the watcher on that specific field.
    */
   public AmountTextWatcher2(Object target, int kind) {
      super();
      this.kind = kind;
      this.target = target;
   }

   private void afterQueryChanged(Editable editable) {
   }

   private void beforeTipChanged(int i, int i1, int i2, CharSequence charSequence) {
   }

   private void onTipChanged(int i, int i1, int i2, CharSequence charSequence) {
   }

   private void beforeTransferFeeChanged(int i, int i1, int i2, CharSequence charSequence) {
   }

   private void onTransferFeeChanged(int i, int i1, int i2, CharSequence charSequence) {
   }

   private void beforeSendMoneyFeeChanged(int i, int i1, int i2, CharSequence charSequence) {
   }

   private void onSendMoneyFeeChanged(int i, int i1, int i2, CharSequence charSequence) {
   }

   private void beforeAutoCompleteChanged(int i, int i1, int i2, CharSequence charSequence) {
   }

   private void onAutoCompleteChanged(int i, int i1, int i2, CharSequence charSequence) {
   }

   private void beforeQueryChanged(int i, int i1, int i2, CharSequence charSequence) {
   }

   private void beforeContactSearchChanged(int i, int i1, int i2, CharSequence charSequence) {
   }

   private void onContactSearchChanged(int i, int i1, int i2, CharSequence charSequence) {
   }

   private void beforeSendAmountChanged(int i, int i1, int i2, CharSequence charSequence) {
   }

   private void onSendAmountChanged(int i, int i1, int i2, CharSequence charSequence) {
   }

   @Override
   public void afterTextChanged(Editable editable) {
      switch(this.kind) {
      case 0: {
         ScanQRISActivity activity = (ScanQRISActivity)this.target;
         activity.tipInput.removeTextChangedListener(this);
         // Empty text is left alone, so an empty string never reaches Long.parseLong here.
         if (editable.length() > 0) {
            try {
               // Example: "1.500.0007", with a digit typed at the end, becomes "15000007", which
               // formats to "15.000.007" because the Indonesian locale groups digits with dots.
               String digits = editable.toString().replaceAll("\\D", "");
               DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(new Locale("in", "ID"));
               format.applyPattern("#,##0.###");
               // Long.parseLong throws NumberFormatException for a digit run past Long.MAX_VALUE;
               // the catch then leaves the field as typed.
               String formatted = format.format(Long.parseLong(digits));
               activity.tipInput.setText(formatted);
               EditText input = activity.tipInput;
               Editable text = input.getText();
               Objects.requireNonNull(text);
               // setText has replaced the whole text, so the caret is put back at the end for the
               // next typed digit.
               input.setSelection(text.length());
            } catch (NumberFormatException e) {
            }
         }
         activity.tipInput.addTextChangedListener(this);
         return;
      }
      case 1: {
         TransferDetailsActivity activity = (TransferDetailsActivity)this.target;
         activity.amountInput.removeTextChangedListener(this);
         try {
            // Unlike kind 0 there is no length check: an empty field passes "" to Long.parseLong,
            // which throws, so the fee check and reformatting are both skipped.
            String digits = editable.toString().replaceAll("\\D", "");
            DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(new Locale("in", "ID"));
            format.applyPattern("#,##0.###");
            long amount = Long.parseLong(digits);
            String formatted = format.format(amount);
            WithdrawalRecord withdrawal = activity.transaction;
            long minimumFee = withdrawal.fee;
            // Only an amount strictly above transaction.fee is accepted. Example: with fee 2500,
            // typing "5.000" gives 5000, so extraFee becomes 2500 and the error is cleared; typing
            // 2500 equals the fee and shows an error naming the fee as formatted by
            // AppStore.formatRupiah.
            if (amount > minimumFee) {
               int margin = withdrawal.extraFee = (int)(amount - minimumFee);
               AppStore.formatRupiah(margin);
               activity.amountLayout.setErrorEnabled(false);
            } else {
               TextInputLayout layout = activity.amountLayout;
               long minimum = activity.transaction.fee;
               layout.setError(activity.styleText("Biaya layanan harus lebih besar dari " + AppStore.formatRupiah(minimum)));
               activity.amountLayout.setErrorEnabled(true);
            }
            // The text is reformatted whether or not the fee check passed, so an amount that is
            // too low stays visible next to its error.
            activity.amountInput.setText(formatted);
            TextInputEditText input = activity.amountInput;
            CharSequence text = input.getText();
            Objects.requireNonNull(text);
            input.setSelection(text.length());
         } catch (NumberFormatException e) {
         }
         activity.amountInput.addTextChangedListener(this);
         return;
      }
      case 2: {
         SendMoneyDetailsActivity activity = (SendMoneyDetailsActivity)this.target;
         activity.amountInput.removeTextChangedListener(this);
         try {
            String digits = editable.toString().replaceAll("\\D", "");
            DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(new Locale("in", "ID"));
            format.applyPattern("#,##0.###");
            long amount = Long.parseLong(digits);
            String formatted = format.format(amount);
            WithdrawalRecord withdrawal = activity.transaction;
            long minimumFee = withdrawal.fee;
            // Same rule as kind 1, but a valid amount also calls refreshTotals after extraFee is
            // updated, so the totals read the new value.
            if (amount > minimumFee) {
               int margin = withdrawal.extraFee = (int)(amount - minimumFee);
               AppStore.formatRupiah(margin);
               activity.refreshTotals();
               activity.inputLayout.setErrorEnabled(false);
            } else {
               TextInputLayout layout = activity.inputLayout;
               long minimum = activity.transaction.fee;
               layout.setError(activity.styleText("Biaya layanan harus lebih besar dari " + AppStore.formatRupiah(minimum)));
               activity.inputLayout.setErrorEnabled(true);
            }
            activity.amountInput.setText(formatted);
            TextInputEditText input = activity.amountInput;
            CharSequence text = input.getText();
            Objects.requireNonNull(text);
            input.setSelection(text.length());
         } catch (NumberFormatException e) {
         }
         activity.amountInput.addTextChangedListener(this);
         return;
      }
      case 3: {
         // Any edit clears the error on the enclosing TextInputLayout. The grandparent is used
         // because a TextInputLayout holds its edit text inside an inner frame, so the view must
         // sit directly in one or the cast fails.
         AutoCompleteTextView view = (AutoCompleteTextView)this.target;
         view.removeTextChangedListener(this);
         ((TextInputLayout)view.getParent().getParent()).setErrorEnabled(false);
         view.addTextChangedListener(this);
         return;
      }
      case 4:
         break;
      case 5: {
         ContactListDialog dialog = (ContactListDialog)this.target;
         dialog.searchField.removeTextChangedListener(this);
         // With backupEnabled, typing only shows the confirm button; clearing the field hides it,
         // resets the list, clears searchQuery and reloads the contacts.
         if (dialog.backupEnabled) {
            if (editable.length() >= 1) {
               dialog.confirmButton.setVisibility(View.VISIBLE);
            } else {
               dialog.confirmButton.setVisibility(View.GONE);
               dialog.resetList();
               dialog.searchQuery = "";
               dialog.loadContacts();
            }
         } else {
            // Otherwise each edit passes the current text to a ContactFilter built on the dialog's
            // adapter with kind 3.
            ContactAdapter adapter = dialog.adapter;
            new ContactFilter(adapter, 3).filter(editable.toString());
         }
         dialog.searchField.addTextChangedListener(this);
         break;
      }
      // Same formatting as kind 0, applied to the fragment's amount field but without the empty
      // check; an empty field makes parseLong throw and the text stays empty.
      default: {
         SendMoneyFragment fragment = (SendMoneyFragment)this.target;
         fragment.amountField.removeTextChangedListener(this);
         try {
            String digits = editable.toString().replaceAll("\\D", "");
            DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(new Locale("in", "ID"));
            format.applyPattern("#,##0.###");
            String formatted = format.format(Long.parseLong(digits));
            fragment.amountField.setText(formatted);
            EditText input = fragment.amountField;
            Editable text = input.getText();
            Objects.requireNonNull(text);
            input.setSelection(text.length());
         } catch (NumberFormatException e) {
         }
         fragment.amountField.addTextChangedListener(this);
         return;
      }
      }
   }

   @Override
   public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
      int kind = this.kind;
   }

   @Override
   public void onTextChanged(CharSequence sequence, int start, int before, int count) {
      // Each branch returns without doing anything; all reactions to edits happen in
      // afterTextChanged once the change is complete.
      switch(this.kind) {
      case 0:
      case 1:
      case 2:
      case 3:
         break;
      case 4:
         // No caller builds kind 4: SearchView's own text watcher updates its buttons and passes
         // the query to the listener set with setOnQueryTextListener.
         break;
      default:
         return;
      }
   }
}
