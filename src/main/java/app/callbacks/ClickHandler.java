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

/* Library internals / pre-API code (Material end-icon delegates, photo-picker request, Play app-update completeUpdate), replaced by the public API:
import app.activity.RequestGuard;
*/
import app.adapter.AmountOption;
import app.bluetooth.ErrorDialog;
import app.callback.MultiCallback;
import app.callbacks3.CallbackHandler;
/* Library internals / pre-API code (Material end-icon delegates, photo-picker request, Play app-update completeUpdate), replaced by the public API:
import app.contract.AuthConstants;
import app.contract.PaymentConstants;
import app.contract.TransferConstants;
*/
import app.dispatch3.CallbackDispatcher;
/* Library internals / pre-API code (Material end-icon delegates, photo-picker request, Play app-update completeUpdate), replaced by the public API:
import app.launcher.ImageCaptureLauncher;
import app.launcher.Request;
import app.listeners.HomeActivityRef;
import app.listeners.ReviewsShowListener;
import app.logging.Logger;
*/
import app.listeners.SheetShowListener;
import app.listeners.UpdateStateListener;
import app.model2.TransferLimit;
import app.model3.Account2;
import app.model3.AppStore;
import app.network.ApiClient;
import app.network.AppToast;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;
import app.topup.TopUpHistoryFragment;
import app.topup.TopUpMaderaFragment;
import app.topup2.TopUpOkFragment;
import app.ui.ResponseCallback;
/* Library internals / pre-API code (Material end-icon delegates, photo-picker request, Play app-update completeUpdate), replaced by the public API:
import app.update.UpdateHelper;
import app.update.UpdateManager;
import app.update.UpdateTask;
import app.updateservice.UpdateService;
import app.views.ViewUtils;
*/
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
      /* Library internals / pre-API code (Material end-icon delegates, photo-picker request, Play app-update completeUpdate), replaced by the public API:
      case 0:
         BaseActivity clearTextDelegate = (BaseActivity)this.target;
         // With no attached field, nothing is cleared and the icon is not refreshed.
         if(clearTextDelegate.editText != null) {
            Editable text = clearTextDelegate.editText.getText();
            if(text != null) {
               text.clear();
            }

            // Refreshes after clearing so the icon reflects the now empty text.
            clearTextDelegate.refreshIcon();
         }
         break;
      case 1:
         ((CardItem)this.target).performAction();
         break;
      case 2:
         PasswordToggleDelegate passwordDelegate = (PasswordToggleDelegate)this.target;
         if(passwordDelegate.editText != null) {
            // The cursor position is captured before the transformation changes and restored
            // afterwards. A negative value means there is no selection, so nothing is restored.
            int selectionEnd = passwordDelegate.editText.getSelectionEnd();
            // Toggles the mask: a masked field becomes plain text, and anything else becomes
            // masked.
            if(passwordDelegate.editText != null && passwordDelegate.editText.getTransformationMethod() instanceof PasswordTransformationMethod) {
               passwordDelegate.editText.setTransformationMethod(null);
            } else {
               passwordDelegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            if(selectionEnd >= 0) {
               passwordDelegate.editText.setSelection(selectionEnd);
            }

            // The icon's checked state follows the transformation just applied.
            passwordDelegate.refreshIcon();
         }
         break;
      */
      // Actions 0-2 were Material's text-field end-icon click listeners (clear text, custom
      // icon, password toggle), which TextInputLayout runs itself.
      case 3:
         InformationFragment informationFragment = (InformationFragment)this.target;
         // Hides the error view (GONE) and shows progress (VISIBLE) before the reload starts.
         informationFragment.errorLayout.setVisibility(View.GONE);
         informationFragment.progressLayout.setVisibility(View.VISIBLE);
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
      // Action 8 was a Material date-picker click handler (library internals), which no caller builds.
      case 9:
         ((app.web2.InformationFragment)this.target).reloadPage();
         break;
      case 10:
         CashOutFormFragment cashOutFragment = (CashOutFormFragment)this.target;
         Account2 bank = cashOutFragment.selectedBank;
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
               accountNumber = bank.id;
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
               accountNumber = bank.id;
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
         // Keeps only digits, so "Rp 10.000" becomes "10000". If no digits remain, the amount
         // counts as 0; Long.parseLong throws NumberFormatException for values beyond Long.MAX_VALUE.
         String maderaAmountText = maderaFragment.amountInput.getText().toString().replaceAll("\\D", "");
         long maderaAmount = maderaAmountText.isEmpty() ? 0L : Long.parseLong(maderaAmountText);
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
         long okAmount = okAmountText.isEmpty() ? 0L : Long.parseLong(okAmountText);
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
         okHistory.swipeRefresh.setRefreshing(true);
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
         app.callbacks2.CallbackDispatcher dispatcher = (app.callbacks2.CallbackDispatcher)this.target;
         ((AccountActivity)dispatcher.target).runOnUiThread(new DispatchRunnable(dispatcher, 19));
         break;
      case 19:
         // Builds the pick request step by step and hands it to the gallery launcher.
         /* Library internals / pre-API code (Material end-icon delegates, photo-picker request, Play app-update completeUpdate), replaced by the public API:
         ImageCaptureLauncher galleryLauncher = ((BarcodeScannerActivity)this.target).galleryLauncher;
         TransferConstants transferConstants = TransferConstants.INSTANCE;
         RequestGuard.check();
         AuthConstants authConstants = AuthConstants.INSTANCE;
         PaymentConstants paymentConstants = PaymentConstants.INSTANCE;
         Request request = new Request();
         request.mode = transferConstants;
         RequestGuard.check();
         request.mode = paymentConstants;
         request.option = authConstants;
         */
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
            /* Library internals / pre-API code (Material end-icon delegates, photo-picker request, Play app-update completeUpdate), replaced by the public API:
            UpdateManager listenerOwner = homeActivity.reviewManager;
            synchronized(listenerOwner) {
               listenerOwner.listenerRegistry.unregister(stateListener);
            }
            */
            homeActivity.reviewManager.unregisterListener(stateListener);
         }
         /* Library internals / pre-API code (Material end-icon delegates, photo-picker request, Play app-update completeUpdate), replaced by the public API:

         UpdateManager updateManager = homeActivity.reviewManager;
         UpdateHelper updateHelper = updateManager.helper;
         String packageName = updateManager.context.getPackageName();
         UpdateService updateService = updateHelper.service;
         // Without a bound service, it logs error -9 and posts no completion work.
         if(updateService == null) {
            Logger logger = UpdateHelper.logger;
            Object[] logArgs = new Object[]{-9};
            logger.getClass();
            // Level 6 is Log.ERROR; the message is formatted only when that level is loggable for
            // the tag.
            if(Log.isLoggable("PlayCore", 6)) {
               Log.e("PlayCore", Logger.format((String)logger.tag, "onError(%d)", logArgs));
            }

            Tasks.forException(new com.google.android.gms.common.api.r_2(-9));
         } else {
            UpdateHelper.logger.info("completeUpdate(%s)", packageName);
            TaskCompletionSource source = new TaskCompletionSource<>();
            // Both tasks share one TaskCompletionSource, and the service handler runs postTask,
            // which carries completeTask.
            UpdateTask completeTask = new UpdateTask(updateHelper, source, source, packageName, 1);
            UpdateTask postTask = new UpdateTask(updateService, source, source, completeTask, 2);
            updateService.getHandler().post(postTask);
            source.getTask();
         }
         */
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
