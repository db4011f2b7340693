/*
 * Groups many small deferred actions into one Runnable; the mode given at construction chooses the
 * branch. Each branch casts target to the type it expects, sometimes reading a holder's target,
 * host or owner field first. The actions include error toasts and dialogs, relaunching the startup
 * screen, and loading the next page of testimonials, notifications or history. Others stop a
 * countdown or a service, play a notification sound on a looper of their own, and read the device
 * contacts into a list that is posted back through a Handler.
 */
package app.listeners;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.journeyapps.barcodescanner.BarcodeView;
import com.orderkuota.app.R;
import com.w38s.SendMoneyDetailsActivity;
import com.w38s.StartupActivity;
import com.w38s.TestimonialActivity;
import com.w38s.TransactionDetailsActivity;
import com.w38s.qris.DetailsActivity;
import com.w38s.services.W38sMessagingService;
import com.w38s.services.W38sService;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

import app.bluetooth.BluetoothPrinterManager;
import app.bluetooth.ErrorDialog;
import app.bluetooth.PrinterDialogShowListener;
import app.callback.MultiCallback;
import app.dispatch.ActionRunnable;
import app.fragment.WithdrawFragment;
import app.callback2.BaseFragment;
import app.model3.Account2;
import app.network.AppToast;
import app.network.ChromeRequest;
import app.network.CustomChromeClient;
import app.network.JsBridge;
import app.notify.NotificationsFragment;
import paging.PagingCallback;
import app.dispatch3.CallbackDispatcher;
import app.sendmoney.HistoryFragment;
import app.flow.ActionDispatcher;
import app.handler.ResponseHandler;
import app.support.MultiPurposeTask;
import app.util.ViewUtils;

public final class TaskRunnable implements Runnable {
    /**
     * Its runtime type must match the cast in the branch for its mode; nothing checks this before
     * run.
     */
    public final Object target;
    public final int mode;

    public TaskRunnable(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 0:
                // Shows a fixed error toast on the SendMoneyDetailsActivity held as the
                // dispatcher's target.
                AppToast.showError(((SendMoneyDetailsActivity) ((CallbackDispatcher) obj).target).activity, "Logo tidak dapat dicetak!");
                return;
            case 1:
                StartupActivity startupActivity = (StartupActivity) ((app.callbacks5.CallbackDispatcher) obj).target;
                int i2 = StartupActivity.DEFAULT_FLAG;
                // Relaunches the startup screen from buildStartupIntent with the clear-task flag
                // added, then finishes this instance so it does not stay behind.
                startupActivity.startActivity(startupActivity.buildStartupIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                startupActivity.finish();
                return;
            case 2:
                TestimonialActivity testimonialActivity = (TestimonialActivity) obj;
                // Scrolls to the bottom and increments page before loadTestimonials, so the load
                // asks for the following page, for example 2 after 1.
                testimonialActivity.scrollView.fullScroll(View.FOCUS_DOWN);
                testimonialActivity.page++;
                testimonialActivity.loadTestimonials();
                return;
            case 3:
                TransactionDetailsActivity transactionDetailsActivity = (TransactionDetailsActivity) ((ResponseHandler) obj).target;
                // isLoading is set first. The countdown timer is then cancelled, purged of its
                // queued tasks and set to null, so later null checks find no countdown.
                transactionDetailsActivity.isLoading = true;
                Timer timer = transactionDetailsActivity.countdownTimer;
                if (timer != null) {
                    timer.cancel();
                    transactionDetailsActivity.countdownTimer.purge();
                    transactionDetailsActivity.countdownTimer = null;
                    return;
                }
                return;
            case 4:
                DetailsActivity detailsActivity = (DetailsActivity) ((MultiCallback) obj).target;
                int i4 = DetailsActivity.DEFAULT_FLAG;
                AppToast.showError(detailsActivity.activity, "Logo tidak dapat dicetak!");
                return;
            // Kinds 5 and 6 were androidx.fragment's own state-restore and listener-check runnables
            // (library internals, run by FragmentManager itself).
            case 7:
                W38sMessagingService w38sMessagingService = (W38sMessagingService) obj;
                int i5 = W38sMessagingService.DEFAULT_FLAG;
                // This runs on a worker thread without a looper. prepare lets the Handler below
                // attach to this thread. loop then blocks the thread, and the delayed task runs
                // after the sound's duration in milliseconds. Failures to play are swallowed, and
                // the looper is quit so the loop returns at once.
                Looper.prepare();
                try {
                    // Takes the player at playerIndex from the service's list. A bad index or a
                    // failure in start also ends up in the catch.
                    MediaPlayer mediaPlayer = ((MediaPlayerState) w38sMessagingService.players.get(w38sMessagingService.playerIndex)).player;
                    mediaPlayer.setAudioStreamType(3);
                    mediaPlayer.start();
                    // ActivityTimerTask with mode 4 is posted to this thread's new looper and
                    // fires after getDuration milliseconds; a 1500 ms sound schedules it 1.5 s
                    // later.
                    new Handler().postDelayed(new ActivityTimerTask(w38sMessagingService, 4), mediaPlayer.getDuration());
                } catch (Exception unused) {
                    Looper.myLooper().quit();
                }
                Looper.loop();
                return;
            case 8:
                ((W38sService) obj).stopSelf();
                return;
            case 9:
                ActionDispatcher taskHolder = (ActionDispatcher) obj;
                // Builds one Account2 per distinct phone number of each contact on this thread,
                // then hands the whole list over at the end.
                ArrayList arrayList = new ArrayList();
                ContentResolver contentResolver = ((Context) taskHolder.first).getContentResolver();
                // Queries every contact with all columns. A null cursor or zero rows leaves the
                // list empty, and the finally closes the outer cursor even if reading throws.
                Cursor query = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                try {
                if (query != null && query.getCount() > 0) {
                    while (query.moveToNext()) {
                        String string = query.getString(query.getColumnIndex("_id"));
                        String string2 = query.getString(query.getColumnIndex("display_name"));
                        String string3 = query.getString(query.getColumnIndex("photo_uri"));
                        // Only contacts flagged with a phone number get a second query, which
                        // selects their numbers by contact_id.
                        if (query.getInt(query.getColumnIndex("has_phone_number")) > 0) {
                            Cursor query2 = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[]{string}, null);
                            // Numbers are deduplicated per contact only, so the same number under
                            // two contacts gives two entries.
                            ArrayList arrayList2 = new ArrayList();
                            if (query2 != null) {
                                while (query2.moveToNext()) {
                                    String string4 = query2.getString(query2.getColumnIndex("data1"));
                                    int i7 = W38sService.DEFAULT_FLAG;
                                    // A null number becomes "" and is still added, once per
                                    // contact.
                                    if (string4 == null) {
                                        string4 = "";
                                    } else if (!string4.isEmpty()) {
                                        // Convert international 628... numbers to the local 08... form
                                        String replaceAll = string4.replaceAll("[^\\d.]", "");
                                        // Only digits and dots are kept, and only lengths 10 to 14
                                        // that start with 628 are rewritten. For example, +62
                                        // 812-3456-7890 strips to 6281234567890 (13 characters)
                                        // and becomes 081234567890; any other number keeps its
                                        // stripped form.
                                        string4 = (replaceAll.length() < 10 || replaceAll.length() > 14 || !replaceAll.startsWith("628")) ? replaceAll : "08" + replaceAll.substring(3);
                                    }
                                    if (!arrayList2.contains(string4)) {
                                        arrayList2.add(string4);
                                        Account2 account2 = new Account2();
                                        account2.name = string2;
                                        account2.phoneNumber = string4;
                                        account2.photo = string3;
                                        arrayList.add(account2);
                                    }
                                }
                                query2.close();
                            }
                        }
                    }
                }
                } finally {
                    if (query != null) {
                        query.close();
                    }
                }
                ((Handler) taskHolder.fourth).post(new ActionRunnable(taskHolder, arrayList, 29));
                return;
            case 10:
                ErrorDialog.show((BaseActivity) obj, "Terjadi kesalahan!");
                return;
            case 11:
                JsBridge jsBridge = ((ChromeRequest) obj).host;
                // Sends null to the pending file callback and then clears the field, so that
                // callback is not answered a second time.
                jsBridge.fileCallback.onReceiveValue(null);
                jsBridge.fileCallback = null;
                return;
            case 12:
                JsBridge jsBridge2 = ((CustomChromeClient) obj).host;
                // Request code 5 is stored on the bridge before the launch. When
                // permissionLauncher is null, nothing is requested but the code stays 5.
                jsBridge2.permissionRequestCode = 5;
                ActivityResultLauncher imageCaptureLauncher = jsBridge2.permissionLauncher;
                if (imageCaptureLauncher != null) {
                    imageCaptureLauncher.launch(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"});
                    return;
                }
                return;
            /* Kinds 13 and 15: library internals merged in by R8 (Material datepicker l_2), created by no app code:
            case 13:
                ((MultiPurposeTask) obj).setCompleted(true);
                return;
            // Kind 14 was zxing-android-embedded's BarcodeView camera-update runnable (library internals).
            case 15:
                Context context = ((BluetoothPrinterManager) ((PrinterDialogShowListener) ((com.google.android.material.datepicker.l_2) obj).b).owner.manager).activity;
                AppToast.showInfo(context, context.getString(R.string.please_wait_));
                return;
            */
            case 16:
                // Shows a fixed error toast on the activity held in the task's primary field.
                AppToast.showError((Activity) ((MultiPurposeTask) obj).primary, "Tidak dapat membuat folder download!");
                return;
            case 17:
                ((AlertDialog) obj).show();
                return;
            // Kind 18 was zxing-android-embedded's AutoFocusManager restart runnable (library internals).
            case 19:
                ((EditText) obj).requestFocus();
                return;
            /* Material SideSheetBehavior.StateSettlingTracker internals:
            case 20:
                com.google.android.gms.common.api.internal.u_2 tracker = (com.google.android.gms.common.api.internal.u_2) obj;
                tracker.c = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) tracker.e;
                DragHelper dragHelper = sideSheetBehavior.o;
                // While the drag helper is still settling, the tracker is fed tracker.b again
                // instead of finishing.
                if (dragHelper != null && dragHelper.isSettling()) {
                    tracker.b(tracker.b);
                    return;
                } else {
                    if (sideSheetBehavior.n == 2) {
                        sideSheetBehavior.x(tracker.b);
                        return;
                    }
                    return;
                }
            */
            // Kind 20 was Material's SideSheetBehavior.StateSettlingTracker runnable (library
            // internals, run by SideSheetBehavior itself).
            case 21:
                NotificationsFragment notificationsFragment = (NotificationsFragment) obj;
                // Loads the next notifications page. It scrolls to the bottom, increments page,
                // clears the container padding, shows the progress bar and hides the speed dial.
                // It then slides the bottom navigation down by its own height at full opacity and
                // calls loadNotifications.
                notificationsFragment.scrollView.fullScroll(View.FOCUS_DOWN);
                notificationsFragment.page++;
                View view = notificationsFragment.container;
                if (view != null) {
                    view.setPadding(0, 0, 0, 0);
                }
                notificationsFragment.requireActivity().findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                notificationsFragment.requireActivity().findViewById(R.id.speedDial).setVisibility(View.GONE);
                BottomNavigationView bottomNavigationView = (BottomNavigationView) notificationsFragment.requireActivity().findViewById(R.id.navigation_bottom);
                bottomNavigationView.animate().translationY(bottomNavigationView.getHeight()).alpha(1.0f).setListener(null);
                notificationsFragment.loadNotifications();
                return;
            case 22:
                // Same paging step, reached through PagingCallback's target, without the layout
                // changes of mode 21.
                NotificationsFragment notificationsFragment2 = (NotificationsFragment) ((PagingCallback) obj).target;
                notificationsFragment2.scrollView.fullScroll(View.FOCUS_DOWN);
                notificationsFragment2.page++;
                notificationsFragment2.loadNotifications();
                return;
            // Kinds 23 and 24 were library internals (a quiet stream close and a scheduled job run),
            // left to their libraries.
            case 25:
                Toast.makeText(((WithdrawFragment) obj).requireContext(), "Gagal membuat QRIS", Toast.LENGTH_SHORT).show();
                return;
            case 26:
                HistoryFragment historyFragment = (HistoryFragment) obj;
                // Scrolls down and increments page before loadHistory, so the following page is
                // requested.
                historyFragment.scrollView.fullScroll(View.FOCUS_DOWN);
                historyFragment.page++;
                historyFragment.loadHistory();
                return;
            default:
                // Every mode without its own case, such as 5, 6, 13 or anything above 26, arrives
                // here and casts target to PagingCallback.
                HistoryFragment historyFragment2 = (HistoryFragment) ((PagingCallback) obj).target;
                historyFragment2.scrollView.fullScroll(View.FOCUS_DOWN);
                historyFragment2.page++;
                historyFragment2.loadHistory();
                return;
        }
    }
}
