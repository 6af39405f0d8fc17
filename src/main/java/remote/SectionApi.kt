/*
 * Sends section-level events with the stored token and interview code, and delivers the replies on
 * the main thread. These events cover question views, section start and stop, recording and device
 * registration. fetchSummaries instead passes the stored code as a separate argument. Three calls
 * reach the same endpoints that InterviewApi and QuestionApi use: lastSeen, sectionStop and
 * sectionStart.
 */
package remote

import app.network.ApiClient
import co.pelrivan.qasdk.dao.BaseApiDao
import co.pelrivan.qasdk.dao.InterviewStartApiDao
import co.pelrivan.qasdk.dao.SectionApiDao
import co.pelrivan.qasdk.dao.SummarySectionApiDao
import io.reactivex.Observable

class SectionApi(apiClient: ApiClient) : RemoteApi(apiClient) {

    fun loadQuestion(questionId: Int): Observable<BaseApiDao> =
        service.lastSeen(token, body("question_id" to questionId)).toView()

    fun fetchSectionQuestions(section: SectionApiDao): Observable<BaseApiDao> =
        service.sectionStop(token, body("section_id" to section.id)).toView()

    fun loadRecord(questionId: Long?): Observable<BaseApiDao> =
        service.record(token, body("question_id" to questionId)).toView()

    fun registerDevice(deviceId: String?, brand: String?): Observable<BaseApiDao> =
        service.registerDevice(token, body("device_id" to deviceId, "brand" to brand)).toView()

    fun startSectionFlow(section: SectionApiDao): Observable<InterviewStartApiDao> =
        service.sectionStart(token, body("section_id" to section.id)).toView()

    fun fetchSummaries(): Observable<SummarySectionApiDao> =
        service.sectionSummary(token, sdk.getInterviewCode()).toView()
}
