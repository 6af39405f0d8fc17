/*
 * Handles a successful interview-result response by deciding whether the stored session continues
 * or starts over, then routing by interview type. onSuccess derives shouldContinue from the
 * server's sections, self-pace flag and progress, together with the sdk's local continue, section
 * and question state; when the decision is not to continue, the session is reset and the shared
 * sdk reference is replaced. It then sets the finished flags, saves the result and token, and
 * either hands a profile interview to onInterviewReceived, calls onContinue for the other close
 * types, or shows an error and logs it.
 */
package app.network

import sdk.AstrntSdk
import app.interview.data.InterviewLogCache
import co.pelrivan.qasdk.dao.InterviewApiDao
import co.pelrivan.qasdk.dao.InterviewResultApiDao
import co.pelrivan.qasdk.dao.LogDao

abstract class InterviewResponseHandler : ApiObserver<InterviewResultApiDao>() {

    /**
     * Called only for the "astronaut profile" type, and onContinue is then skipped.
     */
    abstract fun onInterviewReceived(interview: InterviewApiDao)

    abstract fun onContinue()

    override fun onSuccess(baseApiDao: InterviewResultApiDao) {
        // Read before any reset; it is only used on paths where shouldContinue is true, so no
        // reset has happened by then.
        val currentInterview = sdk.getCurrentInterview()

        // Compared with the response's interview_code below to tell whether the response belongs
        // to the locally stored interview.
        val refreshToken = sdk.getInterviewCode()
        val lastInterview: InterviewApiDao? = baseApiDao.interview

        val hasSection =
                baseApiDao.interview != null && (baseApiDao.interview?.sections != null && baseApiDao.interview!!.sections.isNotEmpty())
        val selfPace: Boolean? = baseApiDao.interview?.isSelfPace

        // First branch: the server interview has sections, the sdk is not in continue mode, and
        // its section and question are not both active.
        val shouldContinue: Boolean = if (hasSection && !sdk.isContinueInterview()
                && (!sdk.isSectionActive() || !sdk.isQuestionActive())
        ) {
            // A self-paced interview that is neither ongoing nor finished and sits at section
            // index 0 or below is treated as a fresh start; information is assumed non-null in
            // this branch.
            if (selfPace == true && !baseApiDao.information!!.isOnGoing && !baseApiDao.information!!.isFinished && baseApiDao.information!!.sectionIndex <= 0) {
                resetInterviewSession()
                false
            } else if (selfPace == false) {
                if (baseApiDao.information!!.sectionDurationLeft > 0 || sdk.getInformation()
                                .isFinished
                ) {
                    true
                } else if (baseApiDao.information!!.sectionIndex > 0) {
                    true
                } else {
                    resetInterviewSession()
                    false
                }
            } else {
                // Reached when selfPace is null, or when it is true but the fresh-start test above
                // failed.
                true
            }
        } else {
            // When there are no sections or the sdk is already active, previous question states
            // from the server are enough to continue.
            if (baseApiDao.information?.prevQuestStates != null && baseApiDao.information!!.prevQuestStates!!.size > 0) {
                true
            } else if (sdk.isContinueInterview() || (sdk.isSectionActive() && sdk.isQuestionActive()) || sdk.getInformation().isFinished) {
                true
            } else {
                resetInterviewSession()
                false
            }
        }

        // information can be null here; a missing one counts as not finished.
        if (baseApiDao.information?.isFinished == true && shouldContinue) {
            // Only a response that is finished and continued marks the session finished; every
            // other case clears the flag.
            sdk.finishInterview()
            sdk.setStartInterview(false)
            sdk.setFinishInterview(true)
        } else {
            // The finished state is the server's, as on the enter-code path (InterviewObserver).
            sdk.setFinishInterview(false)
        }

        if (!shouldContinue) {
            // After a reset this runs on the new sdk instance, storing the server result with
            // continue set to false.
            sdk.saveInterviewResult(baseApiDao, lastInterview, false, "Continue")
            sdk.saveInterviewToken(
                    lastInterview,
                    baseApiDao.token,
                    lastInterview?.interviewCode
            )
        }

        // A null interview or any type outside these six strings goes to the error branch.
        if (lastInterview?.type in listOf(
                            "close test",
                            "close interview profile",
                            "close section",
                            "astronaut profile",
                            "close interview",
                            "close aptitude"
                    )
        ) {
            if (lastInterview?.type == "astronaut profile") {
                if (refreshToken != null) {
                    InterviewLogCache.addLog(
                            refreshToken,
                            LogDao("Response API", "Success, will move to Examplecorp Profile")
                    )
                }
                onInterviewReceived(lastInterview!!)
                return
            } else if (refreshToken == baseApiDao.interview_code) {
                if (!sdk.isDataUpdated() && shouldContinue) {
                    sdk.updateDurationLeft(
                            currentInterview,
                            lastInterview!!.duration_left
                    )
                    sdk.updateTrySampleQuestion(
                            currentInterview,
                            lastInterview.trySampleQuestion
                    )
                }
                if (shouldContinue) {
                    sdk.saveInterviewResult(
                            baseApiDao,
                            sdk.getCurrentInterview(),
                            shouldContinue,
                            "Continue"
                    )
                }
            } else if (shouldContinue) {
                // A different code saves the result against the server's interview instead.
                sdk.saveInterviewResult(
                        baseApiDao,
                        lastInterview,
                        shouldContinue,
                        "Continue"
                )
            }
            // Runs for the five non-profile types whether or not shouldContinue is true.
            onContinue()
        } else {
            val message: kotlin.String? = baseApiDao.message
            if (baseApiDao.title != null) {
                showMessage(baseApiDao.title.toString(), message.toString(), "error")
            } else {
                showMessage("", message.toString(), "error")
            }
            // Only a non-empty message is logged, keyed by the stored interview code.
            if (!message.isNullOrEmpty()) {
                InterviewLogCache.addLog(
                        refreshToken,
                        LogDao("Continue Response API", "Error : $message")
                )
            }
        }
    }

    /**
     * Replaces the shared sdk reference, so every later sdk call in onSuccess goes to the new,
     * initialized instance.
     */
    private fun resetInterviewSession() {
        // Must run on the old instance before it is replaced.
        sdk.clearData()
        sdk = AstrntSdk()
        sdk.setStartInterview(false)
        sdk.setFinishInterview(false)
        sdk.initialize()
    }
}
