/*
 * Handles two buttons on ScanQRISActivity: kind 0 navigates back, and any other kind validates the
 * entered amount against amountLimits and, if it passes, posts the payment request. Validation
 * runs in order (no digits, below min, above max), and each failure ends with an error toast and
 * no request.
 */
package app.ui;

import android.view.View;

import app.listeners.BaseActivity;
import app.model3.AppStore;
import app.network.ApiClient;
import app.network.AppToast;
import app.web.ApiCallback;
import com.orderkuota.app.R;
import com.w38s.madera.ScanQRISActivity;

import java.util.HashMap;
import java.util.Map;

import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;
import app.util.ViewUtils;

public final class ScanQRISClickListener implements View.OnClickListener {
   public final int kind;
   public final ScanQRISActivity activity;

   public ScanQRISClickListener(ScanQRISActivity activity, int kind) {
      super();
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      int i = this.kind;
      ScanQRISActivity scanActivity = this.activity;
      switch(i) {
      case 0:
         i = ScanQRISActivity.DEFAULT_CODE;
         scanActivity.getOnBackPressedDispatcher().onBackPressed();
         break;
      default:
         // An amount with no digits is rejected with a toast and no request is sent.
         if (scanActivity.amountInput.getText().toString().replaceAll("\\D", "").isEmpty()) {
            AppToast.showError(scanActivity.activity, "Silakan masukkan Nominal");
         } else {
            long amount;
            try {
               // A digit run too long for a long can't be parsed; it becomes Long.MAX_VALUE, so it
               // fails the max check whenever max is below that value.
               amount = Long.parseLong(scanActivity.amountInput.getText().toString().replaceAll("\\D", ""));
            } catch (NumberFormatException e) {
               amount = Long.MAX_VALUE;
            }
            long min = scanActivity.amountLimits.min;
            // Example: with min 10000 and max 5000000, "5.000" gives 5000 and is refused as below
            // the minimum, while "25.000" gives 25000 and goes on to the request.
            if (amount < min) {
               BaseActivity context = scanActivity.activity;
               AppToast.showError(context, "Nominal pembayaran minimal " + AppStore.formatRupiah(min));
            } else {
               long checkedAmount = amount;
               long max = scanActivity.amountLimits.max;
               if (checkedAmount > max) {
                  BaseActivity context = scanActivity.activity;
                  AppToast.showError(context, "Nominal pembayaran maksimal " + AppStore.formatRupiah(max));
               } else {
                  // The progress dialog can't be cancelled and is handed to the ApiCallback with
                  // kind 8, which handles the response.
                  ProgressDialogBuilder builder = new ProgressDialogBuilder(scanActivity);
                  builder.message = scanActivity.getString(R.string.processing);
                  builder.cancelable = false;
                  ProgressDialog dialog = ViewUtils.createProgressDialog(builder);
                  Map merchantInfo = (Map)scanActivity.qrFields.get("merchant_information_26");
                  // The form starts from the stored request headers, then adds the raw QR data,
                  // the digit-only amount, tip and tip percent, and the merchant_id from the
                  // merchant_information_26 entry of the parsed QR fields.
                  HashMap params = scanActivity.prefs.getRequestHeaders();
                  params.put("requests[madera_pay_qris][qris_data]", scanActivity.qrData);
                  params.put("requests[madera_pay_qris][amount]", scanActivity.amountInput.getText().toString().replaceAll("\\D", ""));
                  params.put("requests[madera_pay_qris][tip]", scanActivity.tipInput.getText().toString().replaceAll("\\D", ""));
                  params.put("requests[madera_pay_qris][tip_percent]", scanActivity.tipPercentInput.getText().toString().replaceAll("\\D", ""));
                  params.put("requests[madera_pay_qris][merchant_id]", (String)merchantInfo.get("merchant_id"));
                  ApiClient client = new ApiClient(scanActivity);
                  client.postForm(AppStore.apiUrl("get"), params, new ApiCallback(scanActivity, dialog, 8));
               }
            }
         }
         break;
      }

   }
}
