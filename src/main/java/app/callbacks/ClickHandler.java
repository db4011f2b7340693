package app.callbacks;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.orderkuota.app.R;
import com.w38s.AccountActivity;
import com.w38s.BarcodeScannerActivity;
import com.w38s.CashOutActivity;
import com.w38s.HomeActivity;
import com.w38s.PWAActivity;
import com.w38s.NorroTroActivity;
import com.w38s.SendBalanceActivity;
import com.w38s.SendMoneyActivity;
import com.w38s.madera.InfoActivity;
import com.w38s.madera.QRISPaymentDetailsActivity;
import com.w38s.madera.TopUpMaderaDetailsActivity;
import com.w38s.madera.TopUpOKDetailsActivity;

import java.util.HashMap;

import app.adapter.AmountOption;
import app.bluetooth.ErrorDialog;
import app.callback.MultiCallback;
import app.callbacks3.CallbackHandler;
import app.dispatch3.CallbackDispatcher;
import app.listeners.SheetShowListener;
import app.listeners.UpdateStateListener;
import app.model2.TransferLimit;
import app.model3.Account;
import app.model3.AppStore;
import app.network.ApiClient;
import app.network.AppToast;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;
import app.topup.TopUpHistoryFragment;
import app.topup.TopUpMaderaFragment;
import app.topup2.TopUpOkFragment;
import app.ui.ResponseCallback;
import app.util.ViewUtils;
import app.web.ApiCallback;
import app.web.InformationFragment;
import fb.ui.CashOutFormFragment;
import fb.ui.CashoutResponseListener;
import fb.ui.HistoryFragment;

/**
 * One click listener shared by many screens. The action picks the branch, and the target must be
 * the type that branch casts to, or a ClassCastException is thrown. Any action outside 0 to 28
 * falls to the default branch, which treats the target as a SendMoneyActivity.
 */
public final class ClickHandler implements View.OnClickListener {
   public final int action;
   public final Object target;

   public ClickHandler(Object target, int action) {
      this.action = action;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
      // Actions 0-2 were Material's text-field end-icon click listeners (clear text, custom
      // icon, password toggle), which TextInputLayout runs itself.
      case 3:
         InformationFragment informationFragment = (InformationFragment)this.target;
         // Hides the error view (GONE) and shows progress (VISIBLE) before the reload starts.
         informationFragment.errorLayout.setVisibility(8);
         informationFragment.progressLayout.setVisibility(0);
         informationFragment.webView.reload();
         break;
      case 4:
         InfoActivity maderaInfoActivity = (InfoActivity)this.target;
         maderaInfoActivity.getOnBackPressedDispatcher().onBackPressed();
         break;
      case 5:
         QRISPaymentDetailsActivity qrisDetailsActivity = (QRISPaymentDetailsActivity)this.target;
         qrisDetailsActivity.getOnBackPressedDispatcher().onBackPressed();
         break;
      case 6:
         TopUpMaderaDetailsActivity maderaDetailsActivity = (TopUpMaderaDetailsActivity)this.target;
         maderaDetailsActivity.getOnBackPressedDispatcher().onBackPressed();
         break;
      case 7:
         TopUpOKDetailsActivity okDetailsActivity = (TopUpOKDetailsActivity)this.target;
         okDetailsActivity.getOnBackPressedDispatcher().onBackPressed();
         break;
      case 8:
         ((com.google.android.material.datepicker.o_2)this.target).c0();
         throw null;
      case 9:
         ((app.web2.InformationFragment)this.target).reloadPage();
         break;
      case 10:
         CashOutFormFragment cashOutFragment = (CashOutFormFragment)this.target;
         Account bank = cashOutFragment.selectedBank;
         // Without a selected bank the click does nothing.
         if(bank != null) {
            long pendingTime = cashOutFragment.lastUpdateTime;
            // The amount stays 0 when no amount option is chosen.
            long amount = 0L;
            long confirmTime;
            String accountNumber;
            ProgressDialog waitDialog;
            // A zero lastUpdateTime fetches the account first and continues in
            // CashoutResponseListener. A nonzero value goes straight to the confirm dialog with
            // that time.
            if(pendingTime == 0L) {
               accountNumber = bank.number;
               AmountOption option = cashOutFragment.selectedAmount;
               if(option != null) {
                  amount = option.value;
               }

               ProgressDialogBuilder waitBuilder = new ProgressDialogBuilder(cashOutFragment.requireContext());
               waitBuilder.message = cashOutFragment.getString(R.string.please_wait_);
               // The wait dialog cannot be cancelled by the user; it is handed to the response
               // listener.
               waitBuilder.cancelable = false;
               waitDialog = ViewUtils.showProgress(waitBuilder);
               HashMap accountParams = cashOutFragment.cashOutHelper.newParams();
               accountParams.put("requests[0]", "madera_account");
               ApiClient cashOutClient = cashOutFragment.apiClient;
               cashOutFragment.cashOutHelper.getClass();
               cashOutClient.postForm(AppStore.apiUrl("get"), accountParams, new CashoutResponseListener(cashOutFragment, waitDialog, accountNumber, amount));
            } else {
               accountNumber = bank.number;
               confirmTime = pendingTime;
               AmountOption selectedOption = cashOutFragment.selectedAmount;
               if(selectedOption != null) {
                  amount = selectedOption.value;
               }

               cashOutFragment.showConfirmDialog(confirmTime, amount, accountNumber);
            }
         }
         break;
      case 11:
         HistoryFragment cashOutHistory = (HistoryFragment)this.target;
         cashOutHistory.refreshLayout.setRefreshing(true);
         cashOutHistory.reloadHistory();
         break;
      case 12:
         TopUpMaderaFragment maderaFragment = (TopUpMaderaFragment)this.target;
         // Keeps only digits, so "Rp 10.000" becomes "10000". If no digits remain, Long.parseLong
         // throws NumberFormatException, as it does for values beyond Long.MAX_VALUE.
         String maderaAmountText = maderaFragment.amountInput.getText().toString().replaceAll("\\D", "");
         long maderaAmount = Long.parseLong(maderaAmountText);
         TransferLimit maderaLimits = maderaFragment.nominalLimits;
         AppStore maderaStore;
         long maderaLimit;
         ProgressDialog maderaDialog;
         // Limits are inclusive: an amount equal to min or max goes through.
         if(maderaAmount < maderaLimits.min) {
            maderaStore = maderaFragment.repository;
            maderaLimit = maderaFragment.nominalLimits.min;
            maderaStore.getClass();
            String maderaMinMessage = "Jumlah topup mininal " + AppStore.formatRupiah(maderaLimit);
            ErrorDialog.show(maderaFragment.requireContext(), maderaMinMessage);
         } else if(maderaAmount > maderaLimits.max) {
            maderaStore = maderaFragment.repository;
            maderaLimit = maderaFragment.nominalLimits.max;
            maderaStore.getClass();
            String maderaMaxMessage = "Jumlah topup maksimal " + AppStore.formatRupiah(maderaLimit);
            ErrorDialog.show(maderaFragment.requireContext(), maderaMaxMessage);
         } else {
            ProgressDialogBuilder maderaBuilder = new ProgressDialogBuilder(maderaFragment.requireContext());
            maderaBuilder.message = maderaFragment.getString(R.string.processing);
            maderaBuilder.cancelable = false;
            maderaDialog = ViewUtils.showProgress(maderaBuilder);
            HashMap maderaParams = maderaFragment.repository.newParams();
            // Sends the digit string, not the parsed long, so leading zeros reach the request as
            // typed.
            maderaParams.put("requests[madera_topup][amount]", maderaAmountText);
            ApiClient maderaClient = maderaFragment.requester;
            maderaFragment.repository.getClass();
            String maderaUrl = AppStore.apiUrl("get");
            maderaClient.postForm(maderaUrl, maderaParams, new ApiCallback(maderaFragment, maderaDialog, 29));
         }
         break;
      case 13:
         TopUpHistoryFragment maderaHistory = (TopUpHistoryFragment)this.target;
         maderaHistory.refreshLayout.setRefreshing(true);
         maderaHistory.reload();
         break;
      case 14:
         TopUpOkFragment okFragment = (TopUpOkFragment)this.target;
         // Follows the same digit stripping, parse and inclusive-limit rules as the Madera branch;
         // only the request key and callback differ.
         String okAmountText = okFragment.amountInput.getText().toString().replaceAll("\\D", "");
         long okAmount = Long.parseLong(okAmountText);
         TransferLimit okLimits = okFragment.terms;
         AppStore okStore;
         long okLimit;
         ProgressDialog okDialog;
         if(okAmount < okLimits.min) {
            okStore = okFragment.repository;
            okLimit = okFragment.terms.min;
            okStore.getClass();
            String okMinMessage = "Jumlah topup mininal " + AppStore.formatRupiah(okLimit);
            ErrorDialog.show(okFragment.requireContext(), okMinMessage);
         } else if(okAmount > okLimits.max) {
            okStore = okFragment.repository;
            okLimit = okFragment.terms.max;
            okStore.getClass();
            String okMaxMessage = "Jumlah topup maksimal " + AppStore.formatRupiah(okLimit);
            ErrorDialog.show(okFragment.requireContext(), okMaxMessage);
         } else {
            ProgressDialogBuilder okBuilder = new ProgressDialogBuilder(okFragment.requireContext());
            okBuilder.message = okFragment.getString(R.string.processing);
            okBuilder.cancelable = false;
            okDialog = ViewUtils.showProgress(okBuilder);
            HashMap okParams = okFragment.repository.newParams();
            okParams.put("requests[madera_ok_topup][amount]", okAmountText);
            ApiClient okClient = okFragment.requester;
            okFragment.repository.getClass();
            String okUrl = AppStore.apiUrl("get");
            okClient.postForm(okUrl, okParams, new CallbackHandler(okFragment, okDialog, 4));
         }
         break;
      case 15:
         app.topup2.TopUpHistoryFragment okHistory = (app.topup2.TopUpHistoryFragment)this.target;
         okHistory.refreshLayout.setRefreshing(true);
         okHistory.reload();
         break;
      case 16:
         AccountActivity accountActivity = (AccountActivity)this.target;
         AppToast.showDefault(accountActivity.context, accountActivity.getString(R.string.please_wait_));
         break;
      case 17:
         // Here the target is a ResponseCallback wrapping the AccountActivity.
         AccountActivity callbackActivity = (AccountActivity)((ResponseCallback)this.target).target;
         AppToast.showDefault(callbackActivity.context, callbackActivity.getString(R.string.please_wait_));
         break;
      case 18:
         CallbackDispatcher dispatcher = (CallbackDispatcher)this.target;
         ((AccountActivity)dispatcher.target).runOnUiThread(new ActionClickListener(dispatcher, 19));
         break;
      case 19:
         // Builds the pick request step by step and hands it to the gallery launcher.
         ActivityResultLauncher galleryLauncher = ((BarcodeScannerActivity)this.target).galleryLauncher;
         // Images only, opened on the photos tab (the picker's default tab).
         PickVisualMediaRequest request = new PickVisualMediaRequest.Builder()
               .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
               .build();
         galleryLauncher.launch(request);
         break;
      case 20:
         CashOutActivity cashOutActivity = (CashOutActivity)this.target;
         cashOutActivity.getOnBackPressedDispatcher().onBackPressed();
         break;
      case 21:
         // Drops the state listener, then asks the update service to complete the downloaded update.
         HomeActivity homeActivity = (HomeActivity)this.target;
         UpdateStateListener stateListener = homeActivity.stateListener;
         if(stateListener != null) {
            homeActivity.reviewManager.unregisterListener(stateListener);
         }
         // AppUpdateManager.completeUpdate fails its task itself (error -9) when the update
         // service is not bound.
         homeActivity.reviewManager.completeUpdate();
         break;
      case 22:
         com.w38s.InfoActivity infoActivity = (com.w38s.InfoActivity)this.target;
         infoActivity.getOnBackPressedDispatcher().onBackPressed();
         break;
      case 23:
         PWAActivity pwaActivity = (PWAActivity)this.target;
         pwaActivity.getOnBackPressedDispatcher().onBackPressed();
         break;
      case 24:
         ((SheetShowListener)this.target).activity.dialog.dismiss();
         break;
      case 25:
         ((SheetShowListener)this.target).activity.dialog.dismiss();
         break;
      case 26:
         ((NorroTroActivity)this.target).getOnBackPressedDispatcher().onBackPressed();
         break;
      case 27:
         ((SendBalanceActivity)this.target).getOnBackPressedDispatcher().onBackPressed();
         break;
      case 28:
         // Here the target is a MultiCallback holding the SendBalanceActivity.
         SendBalanceActivity.startScanner((SendBalanceActivity)((MultiCallback)this.target).target);
         break;
      default:
         ((SendMoneyActivity)this.target).getOnBackPressedDispatcher().onBackPressed();
      }

   }
}
