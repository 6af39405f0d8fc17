/*
 * Runs as background work that starts the single video upload service for one question. It does so
 * only when that service is not already running and the SDK reports no upload in progress. Each
 * start is logged against the current interview code first. The result is always success.
 */
package co.pelrivan.androidqa.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.upload.SingleVideoUploadService
import app.interview.data.InterviewLogCache
import app.interview.data.ServiceUtils
import sdk.AstrntSdk
class UploadWorker(appContext: Context, workerParams: WorkerParameters) : Worker(
        appContext, workerParams
) {

  override fun doWork(): Result {
    val context = applicationContext
    val notifQuestionId = inputData.getLong("key_notif_question_id", 0)
    // Two guards must both pass: the Android service must not be running, and the SDK's own upload
    // flag must be clear.
    if (!ServiceUtils.isServiceRunning(context, SingleVideoUploadService::class.java)) {
      val sdk = AstrntSdk()
      if (!sdk.isRunningUploading()) {
        InterviewLogCache.addLog(sdk.getInterviewCode(), LogDao("Upload Service", "Start upload, From video upload worker $notifQuestionId"))
        SingleVideoUploadService.start(context, notifQuestionId, sdk.getInterviewCode())
      }
    }
    // Success is also returned when a guard skipped the upload.
    return Result.success()
  }
}
