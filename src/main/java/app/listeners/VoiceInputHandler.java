/*
 * Feeds results into the order screen's inputs, with behaviour set by the mode given at
 * construction. As a text callback, mode 1 writes into the customer id field and any other mode
 * writes into the phone field. As an activity-result callback, mode 0 puts a barcode scan's
 * contents into the amount field. Any other mode puts the first speech recognition result there,
 * with whitespace removed. Refresh and voucher clearing both remove the saved vouchers and restart
 * the screen with its own intent.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import android.content.Intent;

import com.w38s.OrderActivity;
import com.w38s.RequestContactActivity;

import java.util.ArrayList;

import com.journeyapps.barcodescanner.ScanIntentResult;
import app.callbacks2.ProfileCallback;

public final class VoiceInputHandler implements ActivityResultCallback, TextCallback, ProfileCallback {
   public final int mode;
   public final OrderActivity activity;

   public VoiceInputHandler(OrderActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onTextReceived(String text, String extra) {
      switch(this.mode) {
      case 1:
         RequestContactActivity.setTextKeepCursor(this.activity.customerIdInput, text);
         break;
      default:
         RequestContactActivity.setTextKeepCursor(this.activity.phoneInput, text);
      }

   }

   @Override
   public final void refresh() {
      onVouchersCleared();
   }

   @Override
   public final void onVouchersCleared() {
      int providerId = OrderActivity.defaultProviderId;
      OrderActivity orderActivity = this.activity;
      // The saved vouchers are removed before the restart, so the new instance starts without
      // them.
      orderActivity.appHelper.preferences.edit().remove("vouchers").apply();
      orderActivity.startActivity(orderActivity.getIntent());
      orderActivity.finish();
   }

   @Override
   public final void onActivityResult(Object result) {
      int currentMode = this.mode;
      OrderActivity orderActivity = this.activity;
      String text;
      ArrayList<String> results;
      switch(currentMode) {
      case 0:
         ScanIntentResult holder = (ScanIntentResult)result;
         int providerId = OrderActivity.defaultProviderId;
         orderActivity.getClass();
         text = holder.getContents();
         // A cancelled scan gives null contents and leaves the amount unchanged.
         if (text != null) {
            orderActivity.amountInput.setText(text);
         }

         return;
      default:
         ActivityResult activityResult = (ActivityResult)result;
         int defaultId = OrderActivity.defaultProviderId;
         orderActivity.getClass();
         int resultCode = activityResult.getResultCode();
         // -1 is Activity.RESULT_OK; any other result code, such as a cancel, is ignored.
         if (resultCode == -1) {
            Intent data = activityResult.getData();
            if (orderActivity.amountInput != null && (results = data.getStringArrayListExtra("android.speech.extra.RESULTS")) != null) {
               // Only the first recognition result is used, and all whitespace is stripped, so "12
               // 500" becomes "12500".
               text = results.get(0).replaceAll("\\s+", "");
               orderActivity.amountInput.setText(text);
            }
         }
      }

   }
}
