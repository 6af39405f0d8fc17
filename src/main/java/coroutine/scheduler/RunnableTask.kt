/*
 * Wraps a plain Runnable as a scheduler task carrying its submission time and context.
 */
package coroutine.scheduler

import qc.DebugNames

class RunnableTask(
    @JvmField val block: Runnable,
    submissionTime: Long,
    taskContext: TaskContext
) : SchedulerTask(submissionTime, taskContext) {
    override fun run() {
        try {
            block.run()
        } finally {
            taskContext.afterTask()
        }
    }

    override fun toString(): String = "Task[${DebugNames.simpleClassName(block)}@${
        DebugNames.identityHash(
            block
        )
    }, $submissionTime, $taskContext]"
}
