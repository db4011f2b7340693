package app.crash;

import app.concurrent.Cancellable;
import app.concurrent.PendingTask;

/**
 * Removes the pending task from the handler's main-thread callbacks when cancelled.
 */
public final class CallbackRemover implements Cancellable {
    /**
     * Cancelling removes only queued posts of this task. A run already in progress is unaffected.
     */
    public final ButtonClickListener handler;
	public final PendingTask task;

    public CallbackRemover(final ButtonClickListener handler, final PendingTask task) {
        this.handler = handler;
		this.task = task;
    }

    @Override
    public final void cancel() {
		this.handler.mainHandler.removeCallbacks(this.task);
    }
}
