/*
 * Forwards section-level requests to one SectionApi wrapper built from
 * PelrivanApplication.getApi(), returning the wrapper's Observables unchanged. The class is open
 * so QuestionRepository can extend it, and because the wrapper is private, subclasses reach it
 * only through these public methods.
 */
package app.interview2

import android.content.Context
import co.pelrivan.androidqa.PelrivanApplication
import co.pelrivan.qasdk.dao.BaseApiDao
import co.pelrivan.qasdk.dao.InterviewStartApiDao
import co.pelrivan.qasdk.dao.SectionApiDao
import co.pelrivan.qasdk.dao.SummarySectionApiDao
import javax.inject.Inject
import javax.inject.Singleton
import remote.SectionApi
import io.reactivex.Observable

/*
* Multiple API calls
* */
@Singleton
open class SectionRepository @Inject constructor() {

    private val api: SectionApi =
        SectionApi(PelrivanApplication.getApi())

    fun loadQuestion(sectionIndex: Int): Observable<BaseApiDao> = api.loadQuestion(sectionIndex)

    fun fetchSectionQuestions(section: SectionApiDao?): Observable<BaseApiDao> =
        api.fetchSectionQuestions(section!!)

    /**
     * questionId and both registerDevice strings are forwarded even when null; only the
     * SectionApiDao parameters are asserted with !!.
     */
    fun loadRecord(questionId: Long?): Observable<BaseApiDao> = api.loadRecord(questionId)

    fun registerDevice(image: String?, imei: String?): Observable<BaseApiDao> =
        api.registerDevice(image, imei)

    fun initialize(context: Context?) = api.initialize(context)

    fun startSectionFlow(
        sectionApiDao:
        SectionApiDao?,
    ): Observable<InterviewStartApiDao> = api.startSectionFlow(sectionApiDao!!)

    fun fetchSummaries(): Observable<SummarySectionApiDao> = api.fetchSummaries()
}
