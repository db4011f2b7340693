/*
 * Completes a background computation and routes the outcome by kind. For kind 0, the TaskRunner's
 * WorkerCallable normally posts the result itself, so done() posts only when that callable never
 * started, for example on cancellation before it ran. For kind 1, the constructor does not set
 * target, so a CropScaleType must be assigned to it before the task completes. Kind 1 receives a
 * CropShape, or a CropShape wrapping the failure, unless the task was cancelled, and target is
 * then cleared.
 */
package async;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

import crop.CropScaleType;
import crop.CropShape;

// Kind 0 reports back to a TaskRunner, kind 1 hands its result to a CropScaleType.
public final class TaskFuture extends FutureTask {
    /**
     * Fixed by the constructor used and read only by done() to pick a branch.
     */
    public final int kind;
    /**
     * Holds the TaskRunner for kind 0 and a CropScaleType for kind 1. It is nulled after kind-1
     * delivery so the callback is not kept alive.
     */
    public Object target;

    public TaskFuture(Callable callable) {
        super(callable);
        this.kind = 1;
    }

    public TaskFuture(TaskRunner runner, WorkerCallable worker) {
        super(worker);
        this.kind = 0;
        this.target = runner;
    }

    @Override
    public final void done() {
        // FutureTask calls done() once, on whichever thread finished or cancelled the task.
        switch (this.kind) {
            case 0:
                TaskRunner runner = (TaskRunner) this.target;
                AtomicBoolean taskInvoked = runner.taskInvoked;
                try {
                    Object result = get();
                    // WorkerCallable sets taskInvoked before it runs and posts on every exit path,
                    // so posting here as well would deliver twice.
                    if (!taskInvoked.get()) {
                        runner.postResult(result);
                    }
                    return;
                } catch (InterruptedException e) {
                    Log.w("AsyncTask", e);
                    return;
                } catch (ExecutionException e) {
                    throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
                } catch (CancellationException cancellation) {
                    // A cancelled task whose callable never started still reports back, with a
                    // null result.
                    if (!taskInvoked.get()) {
                        runner.postResult(null);
                        return;
                    }
                    return;
                } catch (Throwable error) {
                    throw new RuntimeException("An error occurred while executing doInBackground()", error);
                }
            // Each path of case 0 returns or throws, so control never falls through to here from
            // kind 0.
            default:
                try {
                    // A cancelled kind-1 task delivers nothing to its callback.
                    if (!isCancelled()) {
                        try {
                            ((CropScaleType) this.target).onResult((CropShape) get());
                        } catch (InterruptedException | ExecutionException e) {
                            ((CropScaleType) this.target).onResult(new CropShape(e));
                        }
                    }
                    return;
                } finally {
                    this.target = null;
                }
        }
    }
}
