/*
 * Runnable base holding submission time and context. The no-arg constructor uses zero and the
 * non-blocking context.
 */
package coroutine.scheduler

abstract class SchedulerTask (
    @JvmField var submissionTime: Long,
    @JvmField var taskContext: TaskContext
) : Runnable {
    constructor() : this(0L, SchedulerDefaults.nonBlockingContext)
}
