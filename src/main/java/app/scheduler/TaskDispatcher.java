/*
 * Dispatches every runnable to its scheduler with the DEFAULT context and ignores the ProductInfo
 * argument. The scheduler field must be set before dispatch, or a NullPointerException results.
 */
package app.scheduler;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

import qc.ExecutorDispatcher;
import yb.ProductInfo;

public abstract class TaskDispatcher extends ExecutorDispatcher {

	public Scheduler scheduler;

	@Override
	public final void dispatch(ProductInfo productInfo, Runnable runnable) {
		Scheduler scheduler = this.scheduler;
		AtomicLongFieldUpdater updater = Scheduler.updater;
		scheduler.enqueue(runnable, TaskContexts.DEFAULT);
	}

}
