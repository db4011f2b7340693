/*
 * Handles taps for many different lists through one click listener: the action code picks a branch
 * of onClick, which casts target to the adapter, activity or fragment that branch expects and
 * reads the tapped entry at position. Depending on the branch, a tap starts a server request
 * behind a non-cancelable progress dialog, opens another activity, hands the item to a callback,
 * shows a dialog, or flips a single-selection flag. Any mismatch between action and the real type
 * of target fails with a ClassCastException at the first cast of that branch.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.bluetooth.MaterialAlertBuilder;
import app.bluetooth.QuickOrderDialog;
import app.bluetooth.RequestArgs;
import app.handler.ResponseHandler;
import app.listeners.DialogShowListener4;
import app.listeners.GroupedListAdapter;
import app.listeners.MultiCallback;
import app.listeners.TransactionResponseHandler;
import app.listing.OnItemActionListener;
import app.listing.ProductImageAdapter;
import app.model2.Transaction;
import app.model3.AppStore;
import app.model3.DepositRecord;
import app.model3.MenuCategory;
import app.model3.PaymentInfo;
import app.model3.Stock;
import app.model3.TransactionDetail;
import app.model3.WithdrawalRecord;
import app.network.ApiClient;
import app.notify.NotificationsFragment;
import app.notify.ScrollRefreshListener;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;
import app.sendmoney.HistoryFragment;
import app.sendmoney.HistoryScrollListener;
import app.transaction.BalanceRefreshListener;
import app.ui.ProfileRefreshCallback;
import app.util.ViewUtils;
import app.web.ApiCallback;

import androidx.credentials.playservices.controllers.GetRestoreCredential.RestoreCredentialDispatcher;

import com.orderkuota.app.R;
import com.w38s.BlogActivity;
import com.w38s.BlogSinglePostActivity;
import com.w38s.SendMoneyDetailsActivity;
import com.w38s.TransactionDetailsActivity;
import com.w38s.madera.ProfileActivity;
import com.w38s.qris.DetailsActivity;
import com.w38s.qris.HistoryActivity;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class ItemClickListener implements View.OnClickListener {
   /**
    * Selects the branch in onClick; values 0 to 9 have their own cases and any other value takes
    * the single-selection default branch.
    */
   public final int action;
   /**
    * Cast per branch: a MultiViewAdapter for actions 0, 4 and 6 to 9, and a HistoryListAdapter,
    * BlogSinglePostActivity, GroupedListAdapter, ProductImageAdapter or MixedListAdapter for the
    * others.
    */
   public final Object target;
   /**
    * Adapter position of the tapped row, used as the index into whichever list the branch reads.
    */
   public final int position;

   public ItemClickListener(Object target, int position, int action) {
      this.action = action;
      this.target = target;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      switch(action) {
      case 0: {
         MultiViewAdapter adapter = (MultiViewAdapter)target;
         ProfileRefreshCallback callback = (ProfileRefreshCallback)adapter.callback;
         MenuCategory menu = (MenuCategory)adapter.items.get(position);
         ProfileActivity activity = callback.activity;
         int noValue = ProfileActivity.NO_VALUE;
         // Stays -1 for any link outside the four known names, which routes it to the default
         // branch that opens menu.link itself.
         int linkType = -1;
         switch(menu.link) {
         case "account-info":
            linkType = 0;
            break;
         case "card-info":
            linkType = 1;
            break;
         case "change-pin":
            linkType = 2;
            break;
         case "transactions":
            linkType = 3;
            break;
         default:
            break;
         }

         // Madera links are resolved by the server, anything else is opened directly.
         switch(linkType) {
         case 0:
         case 1:
         case 2:
         case 3:
            // The four known links share one request; the link text itself is sent as the redirect
            // action, so a new name only needs a new case above.
            String link = menu.link;
            ProgressDialogBuilder builder = new ProgressDialogBuilder(activity);
            builder.message = activity.getString(R.string.please_wait_);
            builder.cancelable = false;
            ProgressDialog dialog = ViewUtils.createProgressDialog(builder);
            HashMap params = activity.prefs.getRequestHeaders();
            params.put("requests[madera_redirect][action]", link);
            (new ApiClient(activity)).postForm(AppStore.apiUrl("get"), params, new ApiCallback(activity, dialog, 6));
            break;
         default:
            activity.prefs.openUrl(menu.link);
         }

         return;
      }
      case 1: {
         HistoryListAdapter adapter = (HistoryListAdapter)target;
         // The tapped Transaction is passed straight to the adapter's listener; this branch does
         // nothing else.
         adapter.listener.onItemSelected((Transaction)adapter.items.get(position));

         return;
      }
      case 2: {
         BlogSinglePostActivity activity = (BlogSinglePostActivity)target;
         int noValue = BlogSinglePostActivity.NO_VALUE;
         Intent intent = new Intent(activity.activity, BlogActivity.class);
         // The chosen category's name goes to BlogActivity as the "category" extra, and finishing
         // this activity keeps it from staying on the back stack.
         intent.putExtra("category", ((DepositRecord) activity.categories.get(position)).name);
         activity.startActivity(intent);
         activity.finish();

         return;
      }
      case 3: {
         TransactionDetailsActivity details = (TransactionDetailsActivity)((GroupedListAdapter)target).owner;
         // The help dialog is closed first, so the progress dialog created next is the only one on
         // screen while the request runs.
         details.helpDialog.dismiss();

         String message = (String) details.helpItems.get(position);
         ProgressDialogBuilder builder = new ProgressDialogBuilder(details.activity);
         builder.message = details.getString(R.string.please_wait_);
         builder.cancelable = false;
         ProgressDialog dialog = ViewUtils.createProgressDialog(builder);
         HashMap params = details.prefs.getRequestHeaders();
         // The request pairs the transaction id with the help message text picked from helpItems
         // at the tapped position; the response goes to TransactionResponseHandler with code 2.
         params.put("requests[transaction_help][id]", String.valueOf(details.transaction.id));
         params.put("requests[transaction_help][message]", message);
         ApiClient client = details.requestClient;
         client.postForm(AppStore.apiUrl("get"), params, new TransactionResponseHandler(details, dialog, 2));

         return;
      }
      case 4: {
         MultiViewAdapter adapter = (MultiViewAdapter)target;
         ((OnItemActionListener)adapter.callback).onItemAction(position, (app.model3.Transaction) adapter.items.get(position));

         return;
      }
      case 5: {
         ProductImageAdapter adapter = (ProductImageAdapter)target;
         // Only the index is forwarded; the listener resolves which image it means.
         adapter.listener.onSelect(position);

         return;
      }
      case 6: {
         // A null callback makes this tap do nothing.
         ScrollRefreshListener listener = (ScrollRefreshListener)((MultiViewAdapter)target).callback;
         if (listener != null) {
            NotificationsFragment fragment = listener.fragment;
            Stock notification = (Stock) fragment.adapter.items.get(position);
            // Reads the row's icon from the laid-out view; findViewByPosition returns null for a
            // row that is not laid out, which would throw here.
            ImageView iconView = (ImageView) fragment.layoutManager.findViewByPosition(position).findViewById(R.id.icon);
            View dialogView = View.inflate(fragment.requireContext(), R.layout.read_notification_dialog, null);
            ImageView dialogIcon = (ImageView) dialogView.findViewById(R.id.icon);
            Drawable.ConstantState constantState = iconView.getDrawable().getConstantState();
            Objects.requireNonNull(constantState);
            // A new drawable from the constant state gives the dialog its own instance instead of
            // sharing the row's; requireNonNull above throws if the drawable has none.
            dialogIcon.setImageDrawable(constantState.newDrawable());
            ((TextView)dialogView.findViewById(R.id.title)).setText(notification.sku);
            ((TextView)dialogView.findViewById(R.id.message)).setText(notification.name);
            MaterialAlertBuilder alertBuilder = new MaterialAlertBuilder(fragment.requireContext());
            alertBuilder.setView(dialogView);
            Dialog dialog = alertBuilder.create();
            // The show listener gets the fragment, dialog view and notification with code 6, so
            // extra setup runs once the dialog is visible.
            dialog.setOnShowListener(new DialogShowListener4(fragment, dialogView, notification, 6));
            dialog.show();
            // Unread notifications are marked as read on the server.
            if (!notification.available) {
               // Only entries whose available flag is false are sent, using the quantity field as
               // the id; ResponseHandler gets the position and code 9 to update that row
               // afterwards.
               int notificationId = notification.quantity;
               HashMap params = fragment.helper.getRequestHeaders();
               params.put("id", String.valueOf(notificationId));
               ApiClient client = new ApiClient(fragment.requireActivity());
               client.postForm(AppStore.apiUrl("notifications-mark-as-read"), params, new ResponseHandler(fragment, position, 9));
            }
         }

         return;
      }
      case 7: {
         RestoreCredentialDispatcher dispatcher = (RestoreCredentialDispatcher)((MultiViewAdapter)target).callback;
         QuickOrderDialog orderDialog = (QuickOrderDialog)dispatcher.receiver;
         ArrayList payments = (ArrayList)dispatcher.payload;
         TextView paymentView = (TextView)dispatcher.extra;
         // The picker closes before the choice is stored; the chosen payment's code is then shown
         // in the TextView the dispatcher carried.
         orderDialog.pickerDialog.dismiss();
         orderDialog.selectedPayment = (PaymentInfo)payments.get(position);
         paymentView.setText(((PaymentInfo)payments.get(position)).code);

         return;
      }
      case 8: {
         MultiViewAdapter adapter = (MultiViewAdapter)target;
         BalanceRefreshListener listener = (BalanceRefreshListener)adapter.callback;
         TransactionDetail detail = (TransactionDetail) adapter.items.get(position);
         HistoryActivity activity = (HistoryActivity)listener.fragment.requireActivity();
         Intent intent = new Intent(activity.activity, DetailsActivity.class);
         // Only the id of the tapped record is passed; DetailsActivity is started from the hosting
         // HistoryActivity.
         intent.putExtra("id", detail.id);
         activity.startActivity(intent);

         return;
      }
      case 9: {
         HistoryScrollListener listener = (HistoryScrollListener)((MultiViewAdapter)target).callback;
         // As in action 6, a null callback makes the tap do nothing.
         if (listener != null) {
            HistoryFragment fragment = listener.owner;
            Intent intent = new Intent(fragment.requireContext(), SendMoneyDetailsActivity.class);
            // The whole record is passed as the "trx" extra rather than an id.
            intent.putExtra("trx", (WithdrawalRecord) (fragment.adapter.items.get(position)));
            fragment.requireActivity().startActivity(intent);
         }

         return;
      }
      default: {
         // Single selection: clear the previous selection, then select the clicked item.
         MixedListAdapter adapter = (MixedListAdapter)((MultiCallback)((MixedListAdapter) target).listener).target;
         ArrayList items = adapter.items;
         // MAX_VALUE can never equal a valid position, so when nothing was selected the tapped
         // item is always selected below.
         int previousIndex = Integer.MAX_VALUE;

         // Every enabled item is cleared and redrawn, so previousIndex ends as the last one found.
         for (int index = 0; index < items.size(); index++) {
            RequestArgs item = (RequestArgs) items.get(index);
            if (item.enabled) {
               item.enabled = false;
               items.set(index, item);
               adapter.notifyItemChanged(index);
               previousIndex = index;
            }
         }

         // Tapping the already selected item leaves it cleared, so a second tap toggles the
         // selection off; e.g. item 2 selected and tapped gives previousIndex 2, which equals
         // position, so it stays off.
         if (previousIndex != position) {
            RequestArgs item = (RequestArgs) items.get(position);
            item.enabled = true;
            items.set(position, item);
            adapter.notifyItemChanged(position);
         }

         return;
      }
      }
   }
}
