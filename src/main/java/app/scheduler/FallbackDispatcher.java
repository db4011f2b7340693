/*
 * A single shared instance sends every runnable to the shared taskDispatcher's scheduler, tagged
 * UNCONFINED rather than DEFAULT; the ProductInfo argument is ignored.
 */
package app.scheduler;

import h3.TaskContext;
import qc.DispatcherBase;
import yb.ProductInfo;

public final class FallbackDispatcher extends DispatcherBase {
	public static final FallbackDispatcher INSTANCE = new FallbackDispatcher();

	@Override
	public final void dispatch(ProductInfo productInfo, Runnable runnable) {
		TaskDispatcher dispatcher = DispatcherHolder.taskDispatcher;
		TaskContext context = TaskContexts.UNCONFINED;
		dispatcher.scheduler.enqueue(runnable, context);
	}
}
