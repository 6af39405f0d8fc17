/*
 * Background work that asks the application to upload if the interview is closed, and always
 * reports success.
 */
package co.pelrivan.androidqa.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import co.pelrivan.androidqa.PelrivanApplication

class RestartWorker(appContext: Context, workerParams: WorkerParameters) : Worker(
        appContext, workerParams
) {

  override fun doWork(): Result {
    PelrivanApplication.uploadIfInterviewClosed(applicationContext)
    // Success is returned whatever the call did, so this work is never retried.
    return Result.success()
  }
}
