/*
 * Builds a dispatcher per executor qualifier: on create it reads the Executor registered in the
 * container under the qualifier chosen by kind and returns an ExecutorDispatcher wrapping it.
 */
package di.executors

import components.ListenerCallback
import components.QualifiedKey
import coroutine.ExecutorDispatcher
import app.flow.ActionDispatcher
import java.util.concurrent.Executor
import qualifiers.BackgroundExecutorQualifier
import qualifiers.BlockingExecutorQualifier
import qualifiers.LightweightExecutorQualifier
import qualifiers.UiExecutorQualifier

class ExecutorFactory(val kind: Int) : ListenerCallback {
    override fun create(container: ActionDispatcher): Any {
        var ex: Executor
        // 0 is blocking, 1 lightweight, 2 background; any other kind, negative or above 3
        // included, falls through to the UI executor.
        when (kind) {
            0 -> {
                ex = container.getDependencyValue(
                    QualifiedKey(BlockingExecutorQualifier::class.java, Executor::class.java)
                ) as Executor
                // A new wrapper is made on each create call, while the executor itself comes from
                // the container.
                return ExecutorDispatcher(ex)
            }
            1 -> {
                ex = container.getDependencyValue(
                    QualifiedKey(LightweightExecutorQualifier::class.java, Executor::class.java)
                ) as Executor
                return ExecutorDispatcher(ex)
            }
            2 -> {
                ex = container.getDependencyValue(
                    QualifiedKey(BackgroundExecutorQualifier::class.java, Executor::class.java)
                ) as Executor
                return ExecutorDispatcher(ex)
            }
            else -> {
                ex = container.getDependencyValue(
                    QualifiedKey(UiExecutorQualifier::class.java, Executor::class.java)
                ) as Executor
                return ExecutorDispatcher(ex)
            }
        }
    }

    /**
     * Shared instances, one per qualifier, exposed as static fields for Java callers.
     */
    companion object {
        @JvmField
        val BLOCKING = ExecutorFactory(0)

        @JvmField
        val LIGHTWEIGHT = ExecutorFactory(1)

        @JvmField
        val BACKGROUND = ExecutorFactory(2)

        @JvmField
        val UI = ExecutorFactory(3)
    }
}
