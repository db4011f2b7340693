/*
 * Adapts a plain Runnable into a Task2 that carries a submission time and context. run simply
 * invokes the wrapped block. toString gives, for example, "Task[Foo@<hash>, 5, <context>]".
 */
package app.scheduler;

import h3.TaskContext;
import qc.DebugUtils;

public final class RunnableTask extends Task2 {

	public RunnableTask(Runnable runnable, long submissionTime, TaskContext taskContext) {
		super(submissionTime, taskContext);
		this.block = runnable;
	}

	public final Runnable block;

	@Override
	public final void run() {
		try {
			this.block.run();
		} finally {
			this.taskContext.getClass();
		}
	}

	@Override
	public final String toString() {
		Runnable block = this.block;
		String runnableName = block.getClass().getSimpleName();
		return "Task[" + runnableName + "@" + DebugUtils.identityHash(block) + ", " + submissionTime + ", " + taskContext + "]";
	}

}
