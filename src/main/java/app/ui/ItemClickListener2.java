/*
 * Handles taps on list or dropdown rows for several screens, with kind choosing the screen and the
 * type of target. Kinds 0 to 2 store a filter value chosen by the tapped row, kind 3 connects to
 * the tapped Bluetooth device, and the default kind enables a deposit form's submit button. In
 * kinds 0 to 2 and the default, row 0 means no selection.
 */
package app.ui;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;

import app.bluetooth.BluetoothPrinterManager;
import app.callbacks.PrinterScreen;
import app.model3.CategoryItem;
import app.model3.Session;
import app.network.AppToast;
import com.w38s.TransactionsActivity;
import com.w38s.madera.TopUpMaderaActivity;
import com.w38s.madera.TopUpOKActivity;
import deposit.DepositFragment;

public final class ItemClickListener2 implements AdapterView.OnItemClickListener {
   public final int kind;
   public final Object target;

   public ItemClickListener2(Object target, int kind) {
      super();
      this.kind = kind;
      this.target = target;
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      int kind = this.kind;
      Object target = this.target;
      boolean enabled = false;
      switch(kind) {
      case 0:
         TopUpMaderaActivity maderaActivity = (TopUpMaderaActivity)target;
         // Row 0 clears filter.fourth; other rows copy the label at the same index in tabTitles.
         // Only the field changes; this listener starts no reload.
         if (position == 0) {
            maderaActivity.filter.fourth = "";
         } else {
            maderaActivity.filter.fourth = maderaActivity.tabTitles[position];
         }
         break;
      case 1:
         TopUpOKActivity okActivity = (TopUpOKActivity)target;
         if (position == 0) {
            okActivity.filter.fourth = "";
         } else {
            okActivity.filter.fourth = okActivity.statusFilters[position];
         }
         break;
      case 2:
         TransactionsActivity transactionsActivity = (TransactionsActivity)target;
         if (position == 0) {
            transactionsActivity.filterParams.primary = "";
         } else {
            // Row 0 has no matching list entry, so row n reads transactions[n - 1]; for example,
            // row 3 takes the id of item 2.
            transactionsActivity.filterParams.primary = ((CategoryItem)transactionsActivity.transactions.get(position - 1)).id;
         }
         break;
      case 3:
         BluetoothPrinterManager manager = (BluetoothPrinterManager)((PrinterScreen)target).target;

         try {
            // Rows match manager.devices by index, because discovery appends to the list and the
            // adapter together. Any exception, including an index out of range, shows the toast
            // instead.
            manager.connect((BluetoothDevice)manager.devices.get(position), 0);
         } catch (Exception e) {
            AppToast.showError(manager.activity, "Bluetooth device not found");
         }
         break;
      default:
         DepositFragment fragment = (DepositFragment)target;
         // Row 0 always disables submit. Any other row enables it only when the amount field has
         // non-empty text, so a choice and an amount are both needed.
         if (position == 0) {
            fragment.submitButton.setEnabled(false);
         } else {
            // Rows are offset by one against paymentResponse.pending, as in kind 2.
            Session session = (Session)fragment.paymentResponse.pending.get(position - 1);
            if (fragment.amountField.getText() != null) {
               if (!fragment.amountField.getText().toString().isEmpty()) {
                  enabled = true;
               }
            }

            fragment.submitButton.setEnabled(enabled);
         }
      }

   }
}
