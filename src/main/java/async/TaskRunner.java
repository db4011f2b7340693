/*
 * Runs a DispatchTask off the main thread and reports results back on it. The constructor links a
 * WorkerCallable and a TaskFuture to this runner, and they share its taskInvoked and cancelled
 * flags to decide which of them posts. Results are sent through postResult to one DispatchHandler
 * on the main looper, created on first use. run() only delegates to the task's execute method.
 */
package async;

import android.os.Handler;
import android.os.Looper;

import app.dispatch3.DispatchTask;
import app.image.DispatchHandler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import threading.TaskThreadFactory;

public final class TaskRunner implements Runnable {
    /**
     * Shared by every runner and created lazily under the class lock in postResult.
     */
    public static DispatchHandler handler;
    public static final ThreadPoolExecutor THREAD_POOL_EXECUTOR;
    /**
     * Volatile so that a newly assigned executor is visible to all threads. It starts as
     * THREAD_POOL_EXECUTOR.
     */
    public static volatile ThreadPoolExecutor defaultExecutor;
    public final DispatchTask task;
    public volatile int status;
    // set when the background work throws
    public final AtomicBoolean cancelled;
    // set once the background work has started
    public final AtomicBoolean taskInvoked;
    public final WorkerCallable worker;
    public final TaskFuture future;
    public final CountDownLatch latch;

    static {
        TaskThreadFactory threadFactory = new TaskThreadFactory(1);
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(10);
        // The pool adds threads beyond the 5 core threads only once 10 tasks are queued. With 128
        // threads busy and the queue full, the default policy rejects new tasks. Idle extra
        // threads are ended after 1 second.
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, queue, threadFactory);
        defaultExecutor = THREAD_POOL_EXECUTOR;
    }

    public TaskRunner(DispatchTask task) {
        this.status = 1;
        this.task = task;
        this.cancelled = new AtomicBoolean();
        this.taskInvoked = new AtomicBoolean();
        WorkerCallable workerCallable = new WorkerCallable(this);
        this.worker = workerCallable;
        this.future = new TaskFuture(this, workerCallable);
        // A count of one, so a single countDown releases every waiter.
        this.latch = new CountDownLatch(1);
    }

    public final void postResult(Object result) {
        Handler mainHandler;
        // The class lock ensures that two threads posting at once still create only one handler.
        synchronized (TaskRunner.class) {
            if (handler == null) {
                handler = new DispatchHandler(Looper.getMainLooper(), 2);
            }
            mainHandler = handler;
        }
        // Message code 1 carries a ResultMessage pairing this runner with its result, so the
        // handler knows which task it belongs to.
        mainHandler.obtainMessage(1, new ResultMessage(this, result)).sendToTarget();
    }

    @Override
    public final void run() {
        this.task.execute();
    }
}
