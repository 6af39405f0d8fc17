/*
 * Fixed-mode TaskContext whose afterTask does nothing, so finishing a task has no side effect.
 */
package coroutine.scheduler

private class TaskContextImpl(private val taskMode: Int) : TaskContext {
    override fun getTaskMode(): Int = taskMode
    override fun afterTask() { /* nop */ }
}
