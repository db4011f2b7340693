/*
 * Schedules a TransactionPrintTask on a new thread. Kinds 0 and 1 wait one second and then post a
 * copy of themselves as kind 3 or 2. Kind 3, and every value other than 0, 1 and 2, starts the
 * task with mode 0, and kind 2 starts it with mode 1. name and value pass through unchanged.
 */
package app.listeners;

import android.os.Handler;

import com.w38s.TransactionDetailsActivity;

public final class RetryRunnable implements Runnable {
   public final int kind;
   public final TransactionDetailsActivity activity;
   public final String name;
   public final String value;

   public RetryRunnable(TransactionDetailsActivity paramActivity, String paramName, String paramValue, int paramKind) {
      this.kind = paramKind;
      this.activity = paramActivity;
      this.name = paramName;
      this.value = paramValue;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            int i = TransactionDetailsActivity.DEFAULT_FLAG;
            // new Handler() uses the calling thread's Looper, so kinds 0 and 1 must run on a
            // thread that has one. The 1000 ms delay counts from here.
            new Handler().postDelayed(new RetryRunnable(this.activity, this.name, this.value, 3), 1000);
            return;
         case 1:
            int j = TransactionDetailsActivity.DEFAULT_FLAG;
            new Handler().postDelayed(new RetryRunnable(this.activity, this.name, this.value, 2), 1000);
            return;
         case 2:
            int k = TransactionDetailsActivity.DEFAULT_FLAG;
            // The task runs on a fresh Thread rather than the handler's thread, with true passed
            // along with name and value.
            Thread thread = new Thread(new TransactionPrintTask(this.activity, this.name, this.value, true, 1));
            thread.start();
            return;
         default:
            int l = TransactionDetailsActivity.DEFAULT_FLAG;
            Thread thread2 = new Thread(new TransactionPrintTask(this.activity, this.name, this.value, true, 0));
            thread2.start();
            return;
      }
   }
}
