/*
 * Background body of a TaskRunner's future. It marks the task as started, runs doInBackground at
 * background priority, and posts a null result whether the work succeeds or throws. On a throw it
 * also sets cancelled and rethrows, so the future records the failure.
 */
package async;

import android.os.Binder;

import java.util.concurrent.Callable;

public final class WorkerCallable implements Callable {
    public final TaskRunner runner;

    public WorkerCallable(TaskRunner runner) {
        this.runner = runner;
    }

    @Override
    public final Object call() {
        TaskRunner taskRunner = this.runner;
        // Set first so that TaskFuture.done skips its own post.
        taskRunner.taskInvoked.set(true);
        try {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            taskRunner.task.doInBackground();
            Binder.flushPendingCommands();
        } catch (Throwable error) {
            try {
                taskRunner.cancelled.set(true);
                throw error;
            } finally {
                // The finally block posts even while the error is propagating.
                taskRunner.postResult(null);
            }
        }
        taskRunner.postResult(null);
        return null;
    }
}
