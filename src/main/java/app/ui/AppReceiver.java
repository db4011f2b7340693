package app.ui;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.google.android.material.datepicker.l_2;
import com.google.android.play.core.install.zza;
import com.w38s.HomeActivity;
import com.w38s.NorroTroActivity;
import com.w38s.TransactionDetailsActivity;
import com.w38s.madera.TopUpMaderaDetailsActivity;
import com.w38s.madera.TopUpOKDetailsActivity;

import java.util.HashSet;
import java.util.Iterator;

import app.listeners.DeferredAction;
import app.listeners.HomeActivityRef;
import app.dispatch.ActionRunnable;
import app.bluetooth.BluetoothPrinterManager;
import app.bluetooth.PrinterDialogShowListener;
import update.UpdateChecker;

/**
 * One receiver for several broadcasts. Kind fixes how target is cast. The dispatcher constructor
 * always uses kind 4.
 */
public final class AppReceiver extends BroadcastReceiver {
   public final int kind;
   public final Object target;

   public AppReceiver(Object target, int kind) {
      super();
      this.kind = kind;
      this.target = target;
   }

   public AppReceiver(ja.m_2 dispatcher) {
      super();
      this.kind = 4;
      this.target = dispatcher;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      Object target = this.target;
      switch(this.kind) {
      case 0:
         TopUpMaderaDetailsActivity maderaActivity = (TopUpMaderaDetailsActivity)target;
         // One-shot: it unregisters and clears the activity's reference, then resets
         // lastRefreshTime and refetches with the spinner showing.
         maderaActivity.unregisterReceiver(this);
         maderaActivity.receiver = null;
         maderaActivity.lastRefreshTime = 0L;
         maderaActivity.swipeRefresh.setRefreshing(true);
         maderaActivity.fetchTransaction(maderaActivity.transactionId);
         break;
      case 1:
         TopUpOKDetailsActivity okActivity = (TopUpOKDetailsActivity)target;
         okActivity.unregisterReceiver(this);
         okActivity.receiver = null;
         okActivity.lastRefreshTime = 0L;
         okActivity.swipeRefresh.setRefreshing(true);
         okActivity.fetchTransaction(okActivity.transactionId);
         break;
      case 2:
         f7.k_2 registry = (e7.c_2)target;
         // A broadcast for another package is only logged and reaches no listener.
         if (!context.getPackageName().equals(intent.getStringExtra("package.name"))) {
            registry.a.K("ListenerRegistryBroadcastReceiver received broadcast for third party app: %s", intent.getStringExtra("package.name"));
         } else {
            registry.a.K("List of extras in received intent:");
            for (String key : intent.getExtras().keySet()) {
               registry.a.K("Key: %s; value: %s", key, intent.getExtras().get(key));
            }

            u4.i_2 logger = registry.a;
            logger.K("List of extras in received intent needed by fromUpdateIntent:");
            logger.K("Key: %s; value: %s", "install.status", intent.getIntExtra("install.status", 0));
            logger.K("Key: %s; value: %s", "error.code", intent.getIntExtra("error.code", 0));
            // Missing extras default to 0.
            int installStatus = intent.getIntExtra("install.status", 0);
            long bytesDownloaded = intent.getLongExtra("bytes.downloaded", 0L);
            long totalBytes = intent.getLongExtra("total.bytes.to.download", 0L);
            int errorCode = intent.getIntExtra("error.code", 0);
            String packageName = intent.getStringExtra("package.name");
            zza state = new zza(installStatus, bytesDownloaded, totalBytes, errorCode, packageName);
            registry.a.K("ListenerRegistryBroadcastReceiver.onReceive: %s", state);
            synchronized(registry) {
               // Iterates a HashSet copy while holding the registry lock, so changes to the
               // original set during the loop cannot break iteration.
               for (Iterator iterator = new HashSet<>(registry.d).iterator(); iterator.hasNext();) {
                  HomeActivityRef listener = (HomeActivityRef)iterator.next();
                  HomeActivity homeActivity = listener.activity;
                  int code = HomeActivity.DEFAULT_CODE;
                  // 11 is the "downloaded" install status
                  if (state.a == 11) {
                     homeActivity.onUpdateDownloaded();
                  }
               }
            }
         }
         return;
      case 3:
         ((UpdateChecker)target).checkForUpdate();
         break;
      case 4:
         ja.m_2 dispatcher = (ja.m_2)target;
         // A null intent is ignored.
         if (intent != null) {
            String action = intent.getAction();
            if ("android.intent.action.AIRPLANE_MODE".equals(action)) {
               // Without the state extra nothing is sent. Airplane mode is posted as message 10
               // with arg1 1 for on and 0 for off.
               if (intent.hasExtra("state")) {
                  int airplaneMode = intent.getBooleanExtra("state", false) ? 1 : 0;
                  Handler handler = dispatcher.h;
                  handler.sendMessage(handler.obtainMessage(10, airplaneMode, 0));
               }
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
               StringBuilder builder = ja.l0_2.a;
               // Posted as message 9. The active NetworkInfo is null when no network is connected.
               NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
               Handler handler = dispatcher.h;
               handler.sendMessage(handler.obtainMessage(9, networkInfo));
            }
         }

         return;
      case 5:
         Intent notification = new Intent();
         notification.setAction("com.orderkuota.app.QRIS_AJAIB_NOTIFICATION2");
         // The id is re-broadcast under a second action. It defaults to 0 when absent.
         notification.putExtra("id", intent.getLongExtra("id", 0L));
         NorroTroActivity qrisActivity = (NorroTroActivity)target;
         qrisActivity.sendBroadcast(notification);
         // The UI update is posted to the main thread only if the history fragment exists.
         if (qrisActivity.historyFragment != null) {
            qrisActivity.runOnUiThread(new ActionRunnable(this, intent, 21));
         }
         break;
      case 6:
         TransactionDetailsActivity detailsActivity = (TransactionDetailsActivity)((d6.c_2)target).c;

         // Any failure is swallowed, including the IllegalArgumentException unregisterReceiver
         // throws for a receiver that is not registered.
         try {
            detailsActivity.unregisterReceiver(this);
            detailsActivity.receiver = null;
            TransactionDetailsActivity.fetchTransaction(detailsActivity, detailsActivity.transaction.id);
         } catch (Exception e) {
         }
         break;
      case 7:
         if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
            boolean onBattery;
            // plugged is 0 on battery and -1 when the extra is missing. Both count as on battery.
            if (intent.getIntExtra("plugged", -1) <= 0) {
               onBattery = true;
            } else {
               onBattery = false;
            }

            ((r8.e_2)target).d.post(new DeferredAction(this, onBattery, 2));
         }
         break;
      default:
         l_2 holder = (l_2)target;
         if (intent.getAction() != null) {
            // Discovery start disables the dialog controls and shows progress. Discovery finish
            // re-enables them, refreshes the list and unregisters this receiver.
            if ("android.bluetooth.adapter.action.DISCOVERY_STARTED".equals(intent.getAction())) {
               ((BluetoothPrinterManager)((PrinterDialogShowListener)holder.b).owner.manager).deviceLayout.setEnabled(false);
               ((BluetoothPrinterManager)((PrinterDialogShowListener)holder.b).owner.manager).neutralButton.setEnabled(false);
               ((BluetoothPrinterManager)((PrinterDialogShowListener)holder.b).owner.manager).positiveButton.setEnabled(false);
               ((BluetoothPrinterManager)((PrinterDialogShowListener)holder.b).owner.manager).progressBar.setVisibility(0);
            } else if ("android.bluetooth.device.action.FOUND".equals(intent.getAction())) {
               BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
               if (device != null) {
                  BluetoothPrinterManager manager = (BluetoothPrinterManager)((PrinterDialogShowListener)holder.b).owner.manager;
                  // A found device is added once and only if it reports a name. devices and
                  // deviceAdapter are appended together so their positions match.
                  if (BluetoothPrinterManager.isNewDevice(manager, device, manager.devices) && device.getName() != null) {
                     ((BluetoothPrinterManager)((PrinterDialogShowListener)holder.b).owner.manager).devices.add(device);
                     ((BluetoothPrinterManager)((PrinterDialogShowListener)holder.b).owner.manager).deviceAdapter.add(device.getName());
                  }
               }
            } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(intent.getAction())) {
               ((BluetoothPrinterManager)((PrinterDialogShowListener)holder.b).owner.manager).progressBar.setVisibility(8);
               ((BluetoothPrinterManager)((PrinterDialogShowListener)holder.b).owner.manager).neutralButton.setEnabled(true);
               ((BluetoothPrinterManager)((PrinterDialogShowListener)holder.b).owner.manager).deviceLayout.setEnabled(true);
               ((BluetoothPrinterManager)((PrinterDialogShowListener)holder.b).owner.manager).positiveButton.setEnabled(true);
               ((BluetoothPrinterManager)((PrinterDialogShowListener)holder.b).owner.manager).deviceAdapter.notifyDataSetChanged();
               ((BluetoothPrinterManager)((PrinterDialogShowListener)holder.b).owner.manager).activity.unregisterReceiver(this);
            }
         }
      }

   }
}
