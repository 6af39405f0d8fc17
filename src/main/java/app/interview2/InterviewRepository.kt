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
import nb.g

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

    fun fetchProfile(): g<BaseApiDao> = api.fetchProfile()

    /**
     * A null argument throws NullPointerException before the API is reached. The same applies to
     * every other method here that forwards with !!.
     */
    fun saveQuestion(quest: QuestionApiDao?): g<BaseApiDao> = api.saveQuestion(quest!!)

    fun fetchQueue(code: String): g<ApiQueue> = api.fetchQueue(code)

    fun fetchSummary(): g<SummaryApiDao> = api.fetchSummary()

    fun fetchPending(): g<BaseApiDao> = api.fetchPending()

    fun fetchRetry(): g<BaseApiDao> = api.fetchRetry()

    /**
     * interviewId must be non-null. uniqueId is passed through unchanged.
     */
    fun fetchResult(
        interviewId: String?,
        uniqueId: Int
    ): g<InterviewResultApiDao> = api.fetchResult(interviewId!!, uniqueId)

    fun fetchUnsynced(): g<BaseApiDao> = api.fetchUnsynced()

    fun submitSection(sectionApiDao: SectionApiDao?): g<BaseApiDao> = api.submitSection(sectionApiDao!!)

    fun updateQuestion(quest: QuestionApiDao?): g<BaseApiDao> = api.updateQuestion(quest!!)

    fun removeQuestion(queue: String?): g<BaseApiDao> = api.removeQuestion(queue!!)

    fun fetchCompleted(): g<BaseApiDao> = api.fetchCompleted()

    fun registerInterview(params: RegisterPost?): g<InterviewResultApiDao> =
        api.registerInterview(params!!)

    /**
     * Unlike the other forwards, context may be null and is passed through as is.
     */
    fun initialize(context: Context?) = api.initialize(context)

    fun startInterview(): g<InterviewStartApiDao> = api.startInterview()

    fun startSection(rtSectionApiDaos: SectionApiDao?): g<InterviewStartApiDao> =
        api.startSection(rtSectionApiDaos!!)
}
