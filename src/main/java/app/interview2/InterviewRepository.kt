/*
 * Exposes interview operations as thin pass-throughs to one InterviewApi wrapper, returning its
 * RxJava Observables unchanged. The class holds no state besides that wrapper, so this code
 * imposes no call order. Methods with a nullable argument assert it with !!, so a null throws
 * NullPointerException at the call itself rather than arriving as an error in the returned
 * Observable.
 */
package app.interview2

import android.content.Context
import co.pelrivan.androidqa.PelrivanApplication
import co.pelrivan.qasdk.dao.ApiQueue
import co.pelrivan.qasdk.dao.BaseApiDao
import co.pelrivan.qasdk.dao.InterviewResultApiDao
import co.pelrivan.qasdk.dao.InterviewStartApiDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import co.pelrivan.qasdk.dao.SectionApiDao
import co.pelrivan.qasdk.dao.SummaryApiDao
import co.pelrivan.qasdk.dao.post.RegisterPost
import javax.inject.Inject
import javax.inject.Singleton
import remote.InterviewApi
import io.reactivex.Observable

/*
* Multiple API calls
* */
@Singleton
class InterviewRepository @Inject constructor() {

    /**
     * The wrapper is built once per repository instance, when it is constructed, from the client
     * that PelrivanApplication.getApi() returns.
     */
    private val api: InterviewApi =
        InterviewApi(PelrivanApplication.getApi())

    fun fetchProfile(): Observable<BaseApiDao> = api.fetchProfile()

    fun saveQuestion(quest: QuestionApiDao?): Observable<BaseApiDao> = api.saveQuestion(quest!!)

    fun fetchQueue(code: String): Observable<ApiQueue> = api.fetchQueue(code)

    fun fetchSummary(): Observable<SummaryApiDao> = api.fetchSummary()

    fun fetchPending(): Observable<BaseApiDao> = api.fetchPending()

    fun fetchRetry(): Observable<BaseApiDao> = api.fetchRetry()

    /**
     * Only interviewId is asserted non-null; uniqueId is a primitive Int and is forwarded as is.
     */
    fun fetchResult(
        interviewId: String?,
        uniqueId: Int
    ): Observable<InterviewResultApiDao> = api.fetchResult(interviewId!!, uniqueId)

    fun fetchUnsynced(): Observable<BaseApiDao> = api.fetchUnsynced()

    fun submitSection(sectionApiDao: SectionApiDao?): Observable<BaseApiDao> = api.submitSection(sectionApiDao!!)

    fun updateQuestion(quest: QuestionApiDao?): Observable<BaseApiDao> = api.updateQuestion(quest!!)

    fun removeQuestion(queue: String?): Observable<BaseApiDao> = api.removeQuestion(queue!!)

    fun fetchCompleted(): Observable<BaseApiDao> = api.fetchCompleted()

    fun registerInterview(params: RegisterPost?): Observable<InterviewResultApiDao> =
        api.registerInterview(params!!)

    /**
     * The return type is inferred from InterviewApi.initialize, and the context is forwarded even
     * when null, unlike the asserted arguments elsewhere.
     */
    fun initialize(context: Context?) = api.initialize(context)

    fun startInterview(): Observable<InterviewStartApiDao> = api.startInterview()

    fun startSection(rtSectionApiDaos: SectionApiDao?): Observable<InterviewStartApiDao> =
        api.startSection(rtSectionApiDaos!!)
}
