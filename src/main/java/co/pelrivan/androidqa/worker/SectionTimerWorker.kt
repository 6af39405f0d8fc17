package co.pelrivan.androidqa.worker

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Worker
import androidx.work.WorkerParameters
import sdk.AstrntSdk

/**
 * Keeps the open section's timer running while the app is in the background: the stored time
 * left goes down once a second until the app is back in the foreground or the time is up.
 */
class SectionTimerWorker(appContext: Context, workerParams: WorkerParameters) : Worker(
    appContext, workerParams
) {
  override fun doWork(): Result {
    val sdk = AstrntSdk()
    val section = sdk.getCurrentSection() ?: return Result.success()
    var left = section.duration
    while (left > 0 && !isStopped && !inForeground()) {
      Thread.sleep(1000)
      left--
      sdk.updateSectionTimeLeft(section, left)
    }
    // Back in the foreground the screens count the time again.
    if (inForeground()) sdk.setInBackground(false)
    return Result.success()
  }

  private fun inForeground() =
      ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
}
