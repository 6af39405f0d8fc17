/*
 * Coroutine dispatcher backed by one TaskScheduler built from the given pool sizes, keep-alive and
 * name. dispatch queues normally, dispatchYield sets tailDispatch, and dispatchTask lets callers
 * supply their own TaskContext.
 */
package coroutine.scheduler

import kotlin.coroutines.CoroutineContext
import qc.PoolDispatcherBase

open class ScheduledDispatcher(private val corePoolSize: Int, private val maxPoolSize: Int, private val idleWorkerKeepAliveNs: Long, private val schedulerName: String) : PoolDispatcherBase() {
    private var scheduler = createScheduler()
    private fun createScheduler() = TaskScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName)
    override fun dispatch(context: CoroutineContext, block: Runnable) = scheduler.dispatch(block)
    override fun dispatchYield(context: CoroutineContext, block: Runnable) = scheduler.dispatch(block, tailDispatch = true)
    fun dispatchTask(block: Runnable, context: TaskContext, tailDispatch: Boolean) = scheduler.dispatch(block, context, tailDispatch)
}
