/*
 * Handles broadcasts for several screens, with kind choosing the handler and the type of target.
 * Kinds 0, 1 and 6 are one-shot: each unregisters itself, clears the receiver field its activity
 * holds and reloads the transaction that activity shows. Kind 5 relays a notification and updates
 * the history screen. Any kind above 7 follows Bluetooth discovery for a printer dialog,
 * collecting found devices and unregistering when discovery ends.
 */
package app.ui;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.listeners.OwnerClickListener;
import com.w38s.HomeActivity;
import com.w38s.NorroTroActivity;
import com.w38s.TransactionDetailsActivity;
import com.w38s.madera.TopUpMaderaDetailsActivity;
import com.w38s.madera.TopUpOKDetailsActivity;


import app.dispatch.ActionRunnable;
import app.handler.ResponseHandler;
import app.bluetooth.BluetoothPrinterManager;
import app.bluetooth.PrinterDialogShowListener;

public final class AppReceiver extends BroadcastReceiver {
   public final int kind;
   public final Object target;

   public AppReceiver(Object target, int kind) {
      super();
      this.kind = kind;
      this.target = target;
   }

   /**
    * Fixes kind 4, whose branch does nothing.
    */
   public AppReceiver(Object dispatcher) {
      super();
      this.kind = 4;
      this.target = dispatcher;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      Object target = this.target;
      switch(this.kind) {
      // Kinds 0 and 1 run the same steps on different activities: drop the registration, reset
      // lastRefreshTime to 0, show the refresh spinner and reload details for transactionId.
      case 0:
         TopUpMaderaDetailsActivity maderaActivity = (TopUpMaderaDetailsActivity)target;
         maderaActivity.unregisterReceiver(this);
         maderaActivity.notificationReceiver = null;
         maderaActivity.lastRefreshTime = 0L;
         maderaActivity.swipeRefreshLayout.setRefreshing(true);
         maderaActivity.loadDetails(maderaActivity.transactionId);
         break;
      case 1:
         TopUpOKDetailsActivity okActivity = (TopUpOKDetailsActivity)target;
         okActivity.unregisterReceiver(this);
         okActivity.notificationReceiver = null;
         okActivity.lastRefreshTime = 0L;
         okActivity.swipeRefreshLayout.setRefreshing(true);
         okActivity.loadDetails(okActivity.transactionId);
         break;
      case 2:
         // No caller registers kind 2: the app-update library's own listener registry receives
         // "install.status" broadcasts and reports them to listeners added with
         // AppUpdateManager.registerListener.
         return;
      case 3:
         // No caller registers kind 3 (app-update check); the library reports updates itself.
         break;
      case 4:
         // No caller registers kind 4: Picasso's own dispatcher receives the airplane-mode and
         // connectivity broadcasts.
         return;
      case 5:
         // Forwards the event as a new broadcast carrying the same id extra, with a missing id
         // sent as 0. The history update runs through runOnUiThread as ActionRunnable kind 21, and
         // only when historyFragment is set.
         Intent notification = new Intent();
         notification.setAction("com.orderkuota.app.QRIS_AJAIB_NOTIFICATION2");
         notification.putExtra("id", intent.getLongExtra("id", 0L));
         NorroTroActivity qrisActivity = (NorroTroActivity)target;
         qrisActivity.sendBroadcast(notification);
         if (qrisActivity.historyFragment != null) {
            qrisActivity.runOnUiThread(new ActionRunnable(this, intent, 21));
         }
         break;
      case 6:
         // Here target is a ResponseHandler whose own target is the activity. Any exception in the
         // block, such as IllegalArgumentException when the receiver is no longer registered, is
         // caught, and the remaining steps including the refetch are skipped.
         TransactionDetailsActivity detailsActivity = (TransactionDetailsActivity)((ResponseHandler)target).target;

         try {
            detailsActivity.unregisterReceiver(this);
            detailsActivity.receiver = null;
            TransactionDetailsActivity.fetchTransaction(detailsActivity, detailsActivity.transaction.id);
         } catch (Exception e) {
         }
         break;
      case 7:
         // No caller registers kind 7: zxing-android-embedded's InactivityTimer receives the
         // battery broadcasts itself.
         break;
      default:
         // The manager is reached through holder.b's owner. A broadcast with a null action is
         // ignored.
         OwnerClickListener holder = (OwnerClickListener)target;
         if (intent.getAction() != null) {
            // While discovery runs, the device layout and the neutral and positive buttons are
            // disabled and the progress bar is shown. DISCOVERY_FINISHED reverses this, refreshes
            // the adapter and unregisters through the manager's activity, so one registration
            // covers one scan.
            if ("android.bluetooth.adapter.action.DISCOVERY_STARTED".equals(intent.getAction())) {
               ((BluetoothPrinterManager)((PrinterDialogShowListener)holder.b).owner.target).deviceLayout.setEnabled(false);
               ((BluetoothPrinterManager)((PrinterDialogShowListener)holder.b).owner.target).neutralButton.setEnabled(false);
               ((BluetoothPrinterManager)((PrinterDialogShowListener)holder.b).owner.target).positiveButton.setEnabled(false);
               ((BluetoothPrinterManager)((PrinterDialogShowListener)holder.b).owner.target).progressBar.setVisibility(View.VISIBLE);
            } else if ("android.bluetooth.device.action.FOUND".equals(intent.getAction())) {
               BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
               if (device != null) {
                  BluetoothPrinterManager manager = (BluetoothPrinterManager)((PrinterDialogShowListener)holder.b).owner.target;
                  // A device is added only if isNewDevice accepts it and it reports a name.
                  // devices and deviceAdapter are appended together so that row n of the list is
                  // devices[n], which ItemClickListener2 relies on when it connects by position.
                  if (BluetoothPrinterManager.isNewDevice(manager, device, manager.devices) && device.getName() != null) {
                     ((BluetoothPrinterManager)((PrinterDialogShowListener)holder.b).owner.target).devices.add(device);
                     ((BluetoothPrinterManager)((PrinterDialogShowListener)holder.b).owner.target).deviceAdapter.add(device.getName());
                  }
               }
            } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(intent.getAction())) {
               ((BluetoothPrinterManager)((PrinterDialogShowListener)holder.b).owner.target).progressBar.setVisibility(View.GONE);
               ((BluetoothPrinterManager)((PrinterDialogShowListener)holder.b).owner.target).neutralButton.setEnabled(true);
               ((BluetoothPrinterManager)((PrinterDialogShowListener)holder.b).owner.target).deviceLayout.setEnabled(true);
               ((BluetoothPrinterManager)((PrinterDialogShowListener)holder.b).owner.target).positiveButton.setEnabled(true);
               ((BluetoothPrinterManager)((PrinterDialogShowListener)holder.b).owner.target).deviceAdapter.notifyDataSetChanged();
               ((BluetoothPrinterManager)((PrinterDialogShowListener)holder.b).owner.target).activity.unregisterReceiver(this);
            }
         }
      }

   }
}
