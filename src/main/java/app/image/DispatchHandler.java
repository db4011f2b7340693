/*
 * One Handler class whose behaviour is fixed by the mode given at construction. Mode 0 does
 * image-request work on its looper: it cancels requests for collected targets (what 3), delivers
 * batches of finished BitmapHunter results to their actions (what 8), and serves batches of
 * actions from the memory cache or enqueues them (what 13). Mode 1 keeps itself ticking on a
 * one-second delay. Any other mode receives ResultMessage objects from a TaskRunner. For what 1 it
 * hands the result to the task's AsyncLoader and that loader's LiveData listener, then releases
 * the task's done latch.
 */
package app.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import async.ResultMessage;
import async.TaskRunner;
import loaders.AsyncLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class DispatchHandler extends Handler {
    public final int mode;

    public DispatchHandler(Looper looper, int mode) {
        super(looper);
        this.mode = mode;
    }

    // called when a message is dispatched
    @Override
    public final void handleMessage(Message message) {
        // Any mode value other than 0 and 1 falls to the last branch, so it is treated as the
        // task-result handler.
        if (mode == 0) {
            switch (message.what) {
                case 3: {
                    // the target was garbage collected: cancel its request
                    Action action = (Action) message.obj;
                    RequestManager requestManager = action.requestManager;
                    requestManager.cancelRequest(action.getTarget());
                    break;
                }
                // A hunter may carry one primary action plus a list of extra actions for the same
                // request; each of them gets the same bitmap, load source and exception.
                case 8: {
                    List<BitmapHunter> list = (List) message.obj;
                    for (int i = 0, j = list.size(); i < j; i++) {
                        BitmapHunter hunter = (BitmapHunter) list.get(i);
                        RequestManager requestManager = hunter.requestManager;
                        Action action = hunter.action;
                        ArrayList actionList = hunter.actions;
                        int k;
                        // k first serves as a flag for a non-empty extra-action list and is later
                        // reused as that list's size.
                        if ((actionList != null) && !actionList.isEmpty()) {
                            k = 1;
                        } else {
                            k = 0;
                        }
                        // A hunter with neither a primary action nor extra actions delivers
                        // nothing.
                        if ((action != null) || (k != 0)) {
                            Uri uri = hunter.request.uri;
                            Exception exception = hunter.exception;
                            Bitmap bitmap = hunter.result;
                            int i1 = hunter.loadedFrom;
                            if (action != null) {
                                requestManager.deliverAction(bitmap, i1, action, exception);
                            }
                            if (k != 0) {
                                k = actionList.size();
                                for (int i2 = 0; i2 < k; i2++) {
                                    Action action1 = (Action) actionList.get(i2);
                                    requestManager.deliverAction(bitmap, i1, action1, exception);
                                }
                            }
                        }
                    }
                    break;
                }
                // For each action in the batch, a memory-cache hit is delivered at once with
                // load-source value 1 and no exception, and a miss is queued for a new fetch.
                case 13: {
                    List<Action> actionList = (List) message.obj;
                    for (int i2 = 0, j = actionList.size(); i2 < j; i2++) {
                        Action action = (Action) actionList.get(i2);
                        RequestManager requestManager = action.requestManager;
                        Bitmap bitmap = requestManager.getCachedBitmap(action.key);
                        if (bitmap != null) {
                            requestManager.deliverAction(bitmap, 1, action, null);
                        } else {
                            requestManager.enqueue(action);
                        }
                    }
                    break;
                }
                // Any other what in mode 0 fails loudly instead of being dropped.
                default:
                    throw new AssertionError("Unknown handler message received: " + message.what);
            }
        } else if (mode == 1) {
            // re-posts an empty message every second
            sendMessageDelayed(obtainMessage(), 1000L);
        } else {
            ResultMessage result = (ResultMessage) message.obj;
            int i = message.what;
            if (i != 1) {
                if (i == 2) {
                    TaskRunner task = result.task;
                }
            } else {
                TaskRunner task = result.task;
                Object data = result.data[0];
                // A task cancelled before its result arrived discards the data. If the loader was
                // waiting on this cancellation, clearing cancellingTask lets the loader start its
                // pending task.
                if (task.cancelled.get()) {
                    CountDownLatch latch = task.doneLatch;
                    try {
                        AsyncLoader loader = task.loader;
                        if (loader.cancellingTask == task) {
                            SystemClock.uptimeMillis();
                            loader.cancellingTask = null;
                            loader.executePendingTask();
                        }
                    } finally {
                        // Counting down in finally releases threads waiting for the task even if
                        // the loader throws.
                        latch.countDown();
                    }
                } else {
                    try {
                        AsyncLoader loader = task.loader;
                        // A result from a task that is no longer the loader's current one is not
                        // delivered; it only completes a pending cancellation, as in the cancelled
                        // branch.
                        if (loader.task != task) {
                            if (loader.cancellingTask == task) {
                                SystemClock.uptimeMillis();
                                loader.cancellingTask = null;
                                loader.executePendingTask();
                            }
                        } else if (!loader.abandoned) {
                            SystemClock.uptimeMillis();
                            loader.task = null;
                            androidx.lifecycle.MutableLiveData listener = loader.listener;
                            if (listener != null) {
                                // deliver directly on the main thread, otherwise post
                                if (Looper.myLooper() == Looper.getMainLooper()) {
                                    listener.setValue(data);
                                } else {
                                    listener.postValue(data);
                                }
                            }
                        }
                    } finally {
                        task.doneLatch.countDown();
                    }
                }
                // This status is set after every what-1 result, whether cancelled or not.
                task.status = 3;
            }
        }
    }
}
