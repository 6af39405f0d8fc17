package app.network

import co.pelrivan.qasdk.dao.InterviewApiDao
import co.pelrivan.qasdk.dao.InterviewResultApiDao

/**
 * Observer of a code lookup or registration: keeps the token and the result in the SDK (a closed
 * interview as a new, unfinished session), then calls the callback for the interview's type.
 */
abstract class InterviewObserver : ApiObserver<InterviewResultApiDao>() {

    /** An open code: the candidate registers before the interview starts. */
    open fun onStartInterview(interview: InterviewApiDao) {}

    /** A profile code. */
    open fun onShowInterviewData(interview: InterviewApiDao) {}

    open fun onCloseInterview(interview: InterviewApiDao) {}

    open fun onCloseTest(interview: InterviewApiDao) {}

    open fun onCloseAptitude(interview: InterviewApiDao) {}

    open fun onCloseSection(interview: InterviewApiDao) {}

    override fun onSuccess(t: InterviewResultApiDao) {
        val interview = t.interview
        if (interview == null) {
            showMessage(t.title ?: "", t.message ?: "", "error")
            return
        }
        if (interview.type == "astronaut profile") {
            onShowInterviewData(interview)
            return
        }
        sdk.saveInterviewToken(interview, t.token, interview.interviewCode)
        sdk.saveInterviewResult(t, interview, false, "Code")
        if (interview.type?.startsWith("close") == true) sdk.setFinishInterview(false)
        when (interview.type) {
            "close interview", "close interview profile" -> onCloseInterview(interview)
            "close test" -> onCloseTest(interview)
            "close aptitude" -> onCloseAptitude(interview)
            "close section" -> onCloseSection(interview)
            else -> onStartInterview(interview)
        }
    }
}
