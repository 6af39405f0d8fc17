/*
 * Runs as background work that re-triggers compression of one recorded answer. It reads the
 * question id from the input data, looks up that question through the SDK, and posts a video
 * upload event with the question's video path. Another compression already running suppresses the
 * event.
 */
package co.pelrivan.androidqa.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import co.pelrivan.qasdk.dao.LogDao
import app.interview.data.InterviewLogCache
import sdk.AstrntSdk
import events.VideoUploadEvent
import org.greenrobot.eventbus.EventBus

class CompressWorker(appContext: Context, workerParams: WorkerParameters) : Worker(
    appContext, workerParams
) {
  override fun doWork(): Result {
    val sdk = AstrntSdk()
    val notifQuestionId = inputData.getLong("key_notif_question_id", 0)
    val dao = sdk.findQuestionById(notifQuestionId)
    // The question is looked up before this check, so the lookup happens even when nothing is
    // posted. The result is success either way, so the work is never retried.
    if (!sdk.isRunningCompressing()) {
      InterviewLogCache.addLog(sdk.getInterviewCode(), LogDao("Service", "Start compress, From compress worker $notifQuestionId"))
      EventBus.getDefault().post(VideoUploadEvent(dao.videoPath, notifQuestionId))
    }
    return Result.success()
  }
}
