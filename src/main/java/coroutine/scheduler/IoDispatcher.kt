/*
 * Dispatches every block to SharedScheduler tagged with the blocking context. Yielded blocks go to
 * the queue tail.
 */
package coroutine.scheduler

import kotlin.coroutines.CoroutineContext
import qc.DispatcherBase
import vc.ParallelismCheck

internal object IoDispatcher : DispatcherBase() {
    override fun dispatch(context: CoroutineContext, block: Runnable) =
        SharedScheduler.dispatchTask(block, SchedulerDefaults.blockingContext, tailDispatch = false)

    override fun dispatchYield(context: CoroutineContext, block: Runnable) =
        SharedScheduler.dispatchTask(block, SchedulerDefaults.blockingContext, tailDispatch = true)

    override fun limitedParallelism(parallelism: Int): DispatcherBase {
        ParallelismCheck.checkParallelism(parallelism)
        // A request at or above ioParallelism returns this dispatcher unchanged. A smaller,
        // validated count gets the base class's limited view.
        return if (parallelism >= SchedulerDefaults.ioParallelism) this
        else super.limitedParallelism(parallelism)
    }
}
