/*
 * Turns a kind code into a coroutine dispatcher: create asks the container for the Executor bound
 * under the matching qualifier and wraps it in an ExecutorDispatcher. The companion holds one
 * shared provider per kind.
 */
package di.dispatch

import components.ListenerCallback
import components.QualifiedKey
import coroutine.ExecutorDispatcher
import app.flow.ActionDispatcher
import java.util.concurrent.Executor
import qualifiers.BackgroundExecutorQualifier
import qualifiers.BlockingExecutorQualifier
import qualifiers.LightweightExecutorQualifier
import qualifiers.UiExecutorQualifier

class ExecutorProvider(val kind: Int) : ListenerCallback {
    override fun create(container: ActionDispatcher): Any {
        var ex: Executor
        // Kinds 0, 1 and 2 pick the blocking, lightweight and background executors; every other
        // value, 3 included, gets the UI executor.
        when (kind) {
            0 -> {
                // The cast throws if the container returns something that is not an Executor.
                ex = container.getDependencyValue(
                    QualifiedKey(BlockingExecutorQualifier::class.java, Executor::class.java)
                ) as Executor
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
     * Ready-made providers for the four kinds, so callers need not build their own.
     */
    companion object {
        @JvmField
        val BLOCKING = ExecutorProvider(0)

        @JvmField
        val LIGHTWEIGHT = ExecutorProvider(1)

        @JvmField
        val BACKGROUND = ExecutorProvider(2)

        @JvmField
        val UI = ExecutorProvider(3)
    }
}
