/*
 * Runs one of several jobs on its target, chosen by kind. Kinds 0 and 4 play a list of media
 * players one after another by posting a fresh task of the same kind through a Handler. Kinds 1
 * and 2 refetch the shown transaction, and kind 3 advances a progress spinner frame. Any other
 * kind scans the visible history rows for expired pending transactions. Each branch casts the
 * target without checking, so the target's type must match the kind. The chained playback kinds
 * keep their cursor (readAttempts or playerIndex) on the activity or service, and each run
 * advances that shared index once.
 */
package app.listeners;

import android.media.MediaPlayer;
import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import app.progress.ProgressDialog;
import app.handler.ResponseHandler;
import app.listing.HistoryHolder;
import app.model3.Transaction;
import app.network.NotificationHelper;
import app.widget.ProgressAnimator;

import com.w38s.NfcCardActivity;
import com.w38s.TransactionDetailsActivity;
import com.w38s.services.W38sMessagingService;

import java.util.ArrayList;
import java.util.TimerTask;

import norrotro.QrisHistoryFragment;

public final class ActivityTimerTask
extends TimerTask {
    /**
     * Picks the branch in run(): values 0 to 4 have their own case, and any other value runs the
     * history scan.
     */
    public final int kind;
    /**
     * Cast in run() to the type the kind needs. For kind 1 it is a ResponseHandler whose own
     * target is the activity.
     */
    public final Object target;

    public ActivityTimerTask(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                NfcCardActivity nfcCardActivity = (NfcCardActivity)this.target;
                // The cursor is advanced before it is read. With three entries and readAttempts at
                // 0, this run plays index 1 and the next plays index 2. A third run finds 3 > 2
                // and ends the chain.
                int next = ++nfcCardActivity.readAttempts;
                ArrayList list = nfcCardActivity.cardList;
                if (list != null && next <= list.size() - 1) {
                    MediaPlayerState info = (MediaPlayerState)nfcCardActivity.cardList.get(nfcCardActivity.readAttempts);
                    info.player.start();
                    // The entry's stored position is used as the postDelayed delay in milliseconds
                    // before the next entry plays.
                    long delay = info.position;
                    new Handler().postDelayed(new ActivityTimerTask(nfcCardActivity, 0), delay);
                }
                return;
            }
            case 1: {
                // Reaches the activity through the ResponseHandler wrapper, then reloads the
                // transaction by its current id.
                TransactionDetailsActivity transactionDetailsActivity = (TransactionDetailsActivity)((ResponseHandler)this.target).target;
                TransactionDetailsActivity.fetchTransaction(transactionDetailsActivity, transactionDetailsActivity.transaction.id);
                return;
            }
            case 2: {
                TransactionDetailsActivity transactionDetailsActivity = (TransactionDetailsActivity)this.target;
                TransactionDetailsActivity.fetchTransaction(transactionDetailsActivity, transactionDetailsActivity.transaction.id);
                return;
            }
            case 3: {
                ProgressDialog progressDialog = (ProgressDialog)this.target;
                // Any exception is swallowed. A task that throws would end the Timer thread and
                // cancel later ticks.
                try {
                    // Advance the spinner frame, wrapping every 12 steps
                    int frame = progressDialog.step % 12;
                    ProgressAnimator animator = progressDialog.animator;
                    animator.frame = frame;
                    // The handler is signalled only after the new frame is stored on the animator.
                    animator.handler.sendEmptyMessage(0);
                    // When step is a multiple of 12 the frame is 0 and step restarts at 1. Steps
                    // 11 and 12 give frames 11 and 0, then step becomes 1, so frames cycle from 0
                    // to 11.
                    if (frame == 0) {
                        progressDialog.step = 1;
                    } else {
                        progressDialog.step++;
                    }
                }
                catch (Exception exception) {}
                return;
            }
            case 4: {
                W38sMessagingService service = (W38sMessagingService)this.target;
                int next = ++service.playerIndex;
                ArrayList list = service.players;
                if (list != null && next <= list.size() - 1) {
                    MediaPlayer player = ((MediaPlayerState)service.players.get(service.playerIndex)).player;
                    player.start();
                    // Unlike kind 0, the delay here is the player's own duration in milliseconds,
                    // so the next sound starts when this one ends.
                    long duration = player.getDuration();
                    new Handler().postDelayed(new ActivityTimerTask(service, 4), duration);
                } else {
                    // Runs when the list is missing or the last player has been started, and shows
                    // the stored notification fields.
                    NotificationHelper.showNotification(service.getApplicationContext(), service.pendingTitle, service.pendingBody, service.pendingChannelId, service.pendingIntent);
                }
                return;
            }
            default: {
                QrisHistoryFragment fragment = (QrisHistoryFragment)this.target;
                // Only rows currently attached to the RecyclerView are checked. The child index i
                // is passed on unchanged.
                for (int i = 0; i < fragment.recyclerView.getChildCount(); i++) {
                    RecyclerView recyclerView = fragment.recyclerView;
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                    if (holder instanceof HistoryHolder) {
                        // Each row's tag must hold its Transaction. A non-numeric expired value
                        // makes Long.parseLong throw.
                        Transaction transaction = (Transaction)((HistoryHolder)holder).itemView.getTag();
                        // Pending transactions whose expiry (in seconds) has passed
                        if (transaction.status.equals("pending") && Long.parseLong(transaction.expired) < System.currentTimeMillis() / 1000L) {
                            // The removal is posted to the UI thread so that view changes do not
                            // run on the thread executing this task.
                            fragment.requireActivity().runOnUiThread(new app.dispatch.RemoveItemRunnable(fragment, transaction, i, 6));
                        }
                    }
                }
                return;
            }
        }
    }
}
