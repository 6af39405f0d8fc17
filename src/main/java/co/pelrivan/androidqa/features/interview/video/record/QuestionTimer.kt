/*
 * Counts down a question's recording time in one-second ticks and drives the record button's
 * progress on the owning VideoRecordActivity. In the last seconds it also shows a countdown. On
 * each tick, the amplitude samples the activity collected since the previous tick are turned into
 * one averaged value, which is appended to the activity's decibel log.
 */
package co.pelrivan.androidqa.features.interview.video.record

import android.os.CountDownTimer
import android.view.View
import co.pelrivan.qasdk.dao.LogDao
import app.interview.data.InterviewLogCache
import logging.ErrorLogger
import app.util.TimeFormatter
import java.util.concurrent.TimeUnit

class QuestionTimer(private val activity: VideoRecordActivity, timeAvailable: Long) : CountDownTimer(timeAvailable, TimeUnit.SECONDS.toMillis(1)) {
    override fun onFinish() {
        try {
            InterviewLogCache.addLog(
                activity.interviewApi.interviewCode,
                LogDao(activity.logTag, "Question Duration Time Out"),
            )
        } catch (e: Exception) {
            ErrorLogger.logException(e.message ?: "")
        }
        // Only a button that is still recording is moved to on_finish; a button in any other state
        // is left alone.
        if (activity.btnRecord.currentState == "on_record") {
            activity.btnRecord.setCurrentProgress(0)
            activity.btnRecord.currentState = "on_finish"
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        val timeInSecond = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)

        activity.btnRecord.setCurrentProgress(
            timeInSecond,
            TimeFormatter.formatDurationLocalized(activity.context, timeInSecond.toInt()),
        )

        if (timeInSecond < 5) {
            if (activity.txtCountDown.visibility == View.GONE) {
                activity.txtCountDown.visibility = View.VISIBLE
                activity.txtInstructionTime.visibility = View.GONE
            }
            // Seconds are truncated, so 3900 ms left gives 3 and the screen shows 4, which makes
            // the display count 5 down to 1 over the last ticks.
            activity.txtCountDown.text = (timeInSecond + 1).toString()
        }

        try {
            // When this division throws on a zero amplitudeCount, lastAmplitudeDb keeps its
            // previous value, and that value is logged and added to the average again.
            activity.lastAmplitudeDb = activity.amplitudeSum / activity.amplitudeCount
        } catch (e: ArithmeticException) {
            ErrorLogger.logError(e.message ?: "")
        }
        activity.decibelLog.append("(" + activity.sampleCount + ", " + activity.lastAmplitudeDb + ") ")
        activity.averageAmplitude += activity.lastAmplitudeDb
        activity.sampleCount++
        activity.amplitudeCount = 0
        activity.amplitudeSum = 0
    }
}
