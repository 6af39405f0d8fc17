/*
 * Extends SectionRepository with answer operations that go through its own QuestionApi wrapper,
 * while section operations reuse the inherited methods backed by the SectionApi wrapper. Two
 * wrappers therefore live in one singleton, each with its own setup: initialize2 prepares the
 * question wrapper, and the inherited initialize, also reached through clearData, prepares the
 * section wrapper. submitSection and loadSection both resolve to fetchSectionQuestions, and
 * startInterview resolves to startSectionFlow.
 */
package app.interview2

import android.content.Context
import co.pelrivan.androidqa.PelrivanApplication
import co.pelrivan.qasdk.dao.BaseApiDao
import co.pelrivan.qasdk.dao.InterviewStartApiDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import co.pelrivan.qasdk.dao.SectionApiDao
import javax.inject.Inject
import javax.inject.Singleton
import remote.QuestionApi
import io.reactivex.Observable

/*
* Multiple API calls
* */
@Singleton
class QuestionRepository @Inject constructor() : SectionRepository() {

    /**
     * This wrapper sits beside the inherited SectionApi. Both are built from
     * PelrivanApplication.getApi().
     */
    private val api2: QuestionApi =
        QuestionApi(PelrivanApplication.getApi())

    fun saveAnswer(quest: QuestionApiDao?): Observable<BaseApiDao> = api2.saveAnswer(quest!!)

    fun submitAnswer(quest: QuestionApiDao?): Observable<BaseApiDao> = api2.submitAnswer(quest!!)

    fun updateAnswer(quest: QuestionApiDao?): Observable<BaseApiDao> = api2.updateAnswer(quest!!)

    /**
     * Only question is asserted with !!; courseQuest is passed on even when null.
     */
    fun linkSubQuestion(question: QuestionApiDao?, courseQuest: QuestionApiDao?): Observable<BaseApiDao> =
        api2.linkSubQuestion(question!!, courseQuest)

    fun fetchAnswer(quest: QuestionApiDao?): Observable<BaseApiDao> = api2.fetchAnswer(quest!!)

    fun removeAnswer(queue: QuestionApiDao?): Observable<BaseApiDao> = api2.removeAnswer(queue!!)

    fun initialize2(context: Context?) = api2.initialize(context)

    /** Sends the logs cached for the interview, like initialize. */
    fun clearData(context: Context?) = initialize(context)

    /**
     * This does not override anything in SectionRepository, and it sends the section to
     * fetchSectionQuestions, so it issues the same request as loadSection.
     */
    fun submitSection(section: SectionApiDao?): Observable<BaseApiDao> = fetchSectionQuestions(section)

    fun loadSection(section: SectionApiDao?): Observable<BaseApiDao> = fetchSectionQuestions(section)

    /**
     * This overload takes a section and starts its flow through the inherited startSectionFlow, so
     * a null section throws there.
     */
    fun startInterview(section: SectionApiDao?): Observable<InterviewStartApiDao> = startSectionFlow(section)
}
