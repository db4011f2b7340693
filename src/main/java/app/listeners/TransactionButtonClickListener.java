/*
 * Restarts the transactions screen from a filter dialog. It dismisses the dialog, takes the
 * activity's own launch intent and writes the search extras into it. It then starts that intent
 * and finishes the current instance. Mode 0 applies the activity's current filter values, while
 * any other mode sets every filter extra to an empty string.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.w38s.TransactionsActivity;

public final class TransactionButtonClickListener implements View.OnClickListener {
   public final DialogInterface dialog;
   /**
    * 0 applies the current filter; any other value resets it.
    */
   public final int mode;
   public final TransactionsActivity activity;

   public TransactionButtonClickListener(TransactionsActivity activity, DialogInterface dialog, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      int currentMode = this.mode;
      String empty = "";
      DialogInterface currentDialog = this.dialog;
      TransactionsActivity transactionsActivity = this.activity;
      String value;
      Intent intent;
      switch(currentMode) {
      case 0:
         boolean reloadPending = TransactionsActivity.isReloadPending;
         currentDialog.dismiss();
         intent = transactionsActivity.getIntent();
         // The same intent object is reused, so both modes overwrite all five filter extras and no
         // value from the previous launch carries over.
         intent.putExtra("animation", "");
         value = transactionsActivity.filterParams.primary;
         // Null filter fields become empty strings, the same value the reset mode uses, so these
         // three extras are never null.
         if (value == null) {
            value = "";
         }

         intent.putExtra("s_key", value);
         value = transactionsActivity.filterParams.secondary;
         if (value == null) {
            value = "";
         }

         intent.putExtra("s_name", value);
         empty = transactionsActivity.filterParams.label;
         if (empty == null) {
            empty = "";
         }

         intent.putExtra("s_sid", empty);
         intent.putExtra("s_from_date", transactionsActivity.filterParams.from());
         intent.putExtra("s_to_date", transactionsActivity.filterParams.to());
         // The new instance is started before this one finishes, so the screen is replaced rather
         // than closed.
         transactionsActivity.startActivity(intent);
         transactionsActivity.finish();
         break;
      default:
         boolean pending = TransactionsActivity.isReloadPending;
         transactionsActivity.getClass();
         currentDialog.dismiss();
         intent = transactionsActivity.getIntent();
         intent.putExtra("animation", "");
         intent.putExtra("s_key", empty);
         intent.putExtra("s_name", empty);
         intent.putExtra("s_sid", empty);
         intent.putExtra("s_from_date", empty);
         intent.putExtra("s_to_date", empty);
         transactionsActivity.startActivity(intent);
         transactionsActivity.finish();
      }

   }
}
