/*
 * Wraps the service's interview endpoints as observables that deliver on the main thread through
 * toView. Most calls send the stored token with body(), which adds the stored interview code to
 * the given pairs. fetchResult, fetchQueue and removeQuestion send only the code they are given,
 * with no token. registerInterview sends its params as they are. fetchSummary and fetchRetry pass
 * the stored code as a separate argument.
 */
package remote

import app.network.ApiClient
import co.pelrivan.qasdk.dao.ApiQueue
import co.pelrivan.qasdk.dao.BaseApiDao
import co.pelrivan.qasdk.dao.InterviewResultApiDao
import co.pelrivan.qasdk.dao.InterviewStartApiDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import co.pelrivan.qasdk.dao.SectionApiDao
import co.pelrivan.qasdk.dao.SummaryApiDao
import co.pelrivan.qasdk.dao.post.RegisterPost
import io.reactivex.Observable

class InterviewApi(apiClient: ApiClient) : RemoteApi(apiClient) {

    /**
     * The code and version go in a plain map with no token, so this call does not depend on a
     * stored token.
     */
    fun fetchResult(code: String, version: Int): Observable<InterviewResultApiDao> =
        service.interviewCode(mapOf("interview_code" to code, "version" to version)).toView()

    fun registerInterview(params: RegisterPost): Observable<InterviewResultApiDao> =
        service.register(params).toView()

    fun fetchQueue(code: String): Observable<ApiQueue> =
        service.queue(mapOf("interview_code" to code)).toView()

    /**
     * Posts only the given code, without a token, to the service's gdprAccept endpoint.
     */
    fun removeQuestion(code: String): Observable<BaseApiDao> =
        service.gdprAccept(mapOf("interview_code" to code)).toView()

    fun startInterview(): Observable<InterviewStartApiDao> =
        service.interviewStart(token, body()).toView()

    fun startSection(section: SectionApiDao): Observable<InterviewStartApiDao> =
        service.sectionStart(token, body("section_id" to section.id)).toView()

    fun submitSection(section: SectionApiDao): Observable<BaseApiDao> =
        service.sectionStop(token, body("section_id" to section.id)).toView()

    /**
     * answer_ids is null when the question has no selected-answer list; otherwise it holds the ids
     * of the picks in list order.
     */
    fun saveQuestion(question: QuestionApiDao): Observable<BaseApiDao> =
        service.sampleAnswer(token, body(
            "question_id" to question.id,
            "answer" to question.answer,
            "answer_ids" to question.selectedAnswer?.map { it.id }
        )).toView()

    fun updateQuestion(question: QuestionApiDao): Observable<BaseApiDao> =
        service.finishTest(token, body("question_id" to question.id)).toView()

    fun fetchSummary(): Observable<SummaryApiDao> =
        service.summary(token, sdk.getInterviewCode()).toView()

    fun fetchPending(): Observable<BaseApiDao> =
        service.notifyFinished(token, body()).toView()

    fun fetchRetry(): Observable<BaseApiDao> =
        service.cvStatus(token, sdk.getInterviewCode()).toView()

    fun fetchUnsynced(): Observable<BaseApiDao> =
        service.finishInterview(token, body()).toView()

    fun fetchProfile(): Observable<BaseApiDao> =
        service.profileEnd(token, body()).toView()

    fun fetchCompleted(): Observable<BaseApiDao> =
        service.completed(token, body()).toView()
}
