/*
 * Base type for schedulable tasks; WorkQueue reads taskContext.value, treating 1 as a blocking
 * task.
 */
package app.scheduler;

import h3.TaskContext;

public abstract class Task2 implements Runnable {
	public long submissionTime;
	public TaskContext taskContext;

	public Task2(long submissionTime, TaskContext taskContext) {
		this.submissionTime = submissionTime;
		this.taskContext = taskContext;
	}
}
