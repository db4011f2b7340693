/*
 * Holds a lock-free ring buffer of Task2 with 128 slots. The consumer and producer indices and a
 * count of blocking tasks (context value 1) are changed through atomic field updaters, so several
 * threads can take tasks at once. The indices only grow, and each maps to a slot by masking with
 * 127. Every removal of a blocking task lowers the count, so it tracks the blocking tasks still
 * buffered.
 */
package app.scheduler;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class WorkQueue {

	public static final AtomicReferenceFieldUpdater lastScheduledTaskUpdater = AtomicReferenceFieldUpdater.newUpdater(WorkQueue.class, Object.class, "lastScheduledTask");
	public static final AtomicIntegerFieldUpdater producerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "producerIndex");
	public static final AtomicIntegerFieldUpdater consumerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "consumerIndex");
	public static final AtomicIntegerFieldUpdater blockingTasksInBufferUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "blockingTasksInBuffer");


	public final AtomicReferenceArray buffer;
	private volatile Object lastScheduledTask;
	private volatile int producerIndex;
	private volatile int consumerIndex;
	private volatile int blockingTasksInBuffer;

	public WorkQueue() {
		// The capacity 128 is a power of two, so "& 127" equals index mod 128; for example, index
		// 130 maps to slot 2.
		buffer = new AtomicReferenceArray(128);
	}

	// Takes the next task from the ring buffer, or returns null when it is empty.
	public final Task2 poll() {
		while (true) {
			int curConsumerIndex = consumerIndexUpdater.get(this);
			// Equal indices mean the buffer is empty; subtracting rather than comparing keeps this
			// correct after the ints overflow.
			if (curConsumerIndex - producerIndexUpdater.get(this) == 0) {
				return null;
			}
			int bufferIndex = 127 & curConsumerIndex;
			// A failed CAS means another thread claimed this index first, so the loop retries with
			// a fresh one.
			if (consumerIndexUpdater.compareAndSet(this, curConsumerIndex, curConsumerIndex + 1)) {
				Task2 element = (Task2) this.buffer.getAndSet(bufferIndex, null);
				// A claimed slot can already be empty because pollAt nulls slots, so the loop
				// moves on to the next index.
				if (element == null) {
					continue;
				}
				if (element.taskContext.value == 1) {
					blockingTasksInBufferUpdater.decrementAndGet(this);
				}
				return element;
			}
		}
	}

	// Removes the task at the given slot if its blocking mode matches.
	public final Task2 pollAt(int bufferIndex, boolean isBlocking) {
		int index = bufferIndex & 127;
		AtomicReferenceArray buffer = this.buffer;
		Task2 reference = (Task2) buffer.get(index);
		if (reference == null) {
			return null;
		}
		boolean referenceIsBlocking = reference.taskContext.value == 1;
		// A task whose blocking mode does not match is left in place and null is returned.
		if (referenceIsBlocking == isBlocking) {
			do {
				// The CAS retries only while the slot still holds the same task; if another thread
				// takes or replaces it, null is returned.
				if (buffer.compareAndSet(index, reference, null)) {
					if (isBlocking) {
						blockingTasksInBufferUpdater.decrementAndGet(this);
					}
					return reference;
				}
			} while (buffer.get(index) == reference);
		}
		return null;
	}

}
