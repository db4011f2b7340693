/*
 * Shows an exception's message as an error toast on the transaction details screen. The tag tells
 * which call site posted it: kind 0 uses RC5801 and any other kind uses RC8001.
 */
package app.listeners;

import com.w38s.TransactionDetailsActivity;

import app.network.AppToast;

public final class ErrorLogRunnable implements Runnable {
   public final int kind;
   public final TransactionDetailsActivity activity;
   public final Exception error;

   public ErrorLogRunnable(TransactionDetailsActivity paramActivity, Exception paramException, int paramKind) {
      this.kind = paramKind;
      this.activity = paramActivity;
      this.error = paramException;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            int i = TransactionDetailsActivity.DEFAULT_FLAG;
            // If getMessage() returns null, the toast shows the text null after the tag.
            AppToast.showError(this.activity.activity, "[RC5801] " + this.error.getMessage());
            return;
         default:
            int j = TransactionDetailsActivity.DEFAULT_FLAG;
            AppToast.showError(this.activity.activity, "[RC8001] " + this.error.getMessage());
      }
   }
}
