/*
 * Per-task context giving a mode and a hook that RunnableTask calls after each run.
 */
package coroutine.scheduler

interface TaskContext {
    fun getTaskMode(): Int
    fun afterTask()
}
