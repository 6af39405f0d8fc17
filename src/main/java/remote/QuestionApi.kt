/*
 * Sends per-question events to the service and delivers the replies on the main thread. Each event
 * carries the stored token, the interview code and the question's id. linkSubQuestion is the one
 * call here that carries answer fields.
 */
package remote

import app.network.ApiClient
import co.pelrivan.qasdk.dao.BaseApiDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import io.reactivex.Observable

class QuestionApi(apiClient: ApiClient) : RemoteApi(apiClient) {

    fun saveAnswer(question: QuestionApiDao): Observable<BaseApiDao> =
        service.lastSeen(token, body("question_id" to question.id)).toView()

    fun submitAnswer(question: QuestionApiDao): Observable<BaseApiDao> =
        service.mediaAttempt(token, body("question_id" to question.id)).toView()

    fun updateAnswer(question: QuestionApiDao): Observable<BaseApiDao> =
        service.attempt(token, body("question_id" to question.id)).toView()

    fun removeAnswer(question: QuestionApiDao): Observable<BaseApiDao> =
        service.resetAttempt(token, body("question_id" to question.id)).toView()

    /** The answer is read from the question, or from the sub question when one is given. */
    fun linkSubQuestion(question: QuestionApiDao, subQuestion: QuestionApiDao?): Observable<BaseApiDao> {
        val answered = subQuestion ?: question
        // question_id is the first argument's id even when a sub question supplies the answer;
        // sub_question_id is null when none is given.
        return service.answer(token, body(
            "question_id" to question.id,
            "sub_question_id" to subQuestion?.id,
            "answer" to answered.answer,
            "answer_ids" to answered.selectedAnswer?.map { it.id }
        )).toView()
    }

    fun fetchAnswer(question: QuestionApiDao): Observable<BaseApiDao> =
        service.finishQuestion(token, body("question_id" to question.id)).toView()
}
