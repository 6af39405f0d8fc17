/*
 * Declares the interview API for Retrofit, each method one endpoint returning an RxJava Observable
 * of the parsed response body. Four calls send no token: the code lookup, registration, queue and
 * consent acceptance; the others take it as a header. POST calls send their body as JSON, GET
 * calls send the interview code as a query parameter, and the video upload is multipart. Paths
 * have no leading slash, so Retrofit resolves them under the base URL's path: a base path of /api/
 * makes summary /api/summary.
 */
package app.core

import co.pelrivan.qasdk.dao.ApiQueue
import co.pelrivan.qasdk.dao.BaseApiDao
import co.pelrivan.qasdk.dao.InterviewResultApiDao
import co.pelrivan.qasdk.dao.InterviewStartApiDao
import co.pelrivan.qasdk.dao.SummaryApiDao
import co.pelrivan.qasdk.dao.SummarySectionApiDao
import co.pelrivan.qasdk.dao.post.RegisterPost
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * The interview API, relative to the base URL ApiClient is built with. JSON bodies carry
 * interview_code (and the ids named below); calls made after the code lookup also send the
 * lookup's token in the "token" header.
 */
interface ApiService {

    @POST("interview/code")
    fun interviewCode(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<InterviewResultApiDao>

    @POST("candidate/register")
    fun register(@Body body: RegisterPost): Observable<InterviewResultApiDao>

    @POST("queue")
    fun queue(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<ApiQueue>

    @POST("gdpr/accept")
    fun gdprAccept(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseApiDao>

    /**
     * The token type is nullable; Retrofit leaves out a header whose value is null, so such a
     * request goes without a token header.
     */
    @POST("interview/start")
    fun interviewStart(@Header("token") token: String?, @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<InterviewStartApiDao>

    @POST("section/start")
    fun sectionStart(@Header("token") token: String?, @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<InterviewStartApiDao>

    @POST("section/stop")
    fun sectionStop(@Header("token") token: String?, @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseApiDao>

    @POST("question/lastseen")
    fun lastSeen(@Header("token") token: String?, @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseApiDao>

    @POST("question/media/attempt")
    fun mediaAttempt(@Header("token") token: String?, @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseApiDao>

    @POST("question/attempt")
    fun attempt(@Header("token") token: String?, @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseApiDao>

    @POST("question/attempt/reset")
    fun resetAttempt(@Header("token") token: String?, @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseApiDao>

    @POST("question/answer")
    fun answer(@Header("token") token: String?, @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseApiDao>

    @POST("question/finish")
    fun finishQuestion(@Header("token") token: String?, @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseApiDao>

    @POST("question/sample/answer")
    fun sampleAnswer(@Header("token") token: String?, @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseApiDao>

    @POST("question/record")
    fun record(@Header("token") token: String?, @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseApiDao>

    @POST("interview/finish-test")
    fun finishTest(@Header("token") token: String?, @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseApiDao>

    @POST("interview/finish")
    fun finishInterview(@Header("token") token: String?, @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseApiDao>

    @POST("interview/notify")
    fun notifyFinished(@Header("token") token: String?, @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseApiDao>

    @POST("interview/sample/end")
    fun profileEnd(@Header("token") token: String?, @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseApiDao>

    @POST("interview/completed")
    fun completed(@Header("token") token: String?, @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseApiDao>

    /**
     * The interview code travels in the query string: summary(token, code) requests
     * summary?interview_code=code, and a null code drops the parameter.
     */
    @GET("cv/status")
    fun cvStatus(@Header("token") token: String?, @Query("interview_code") interviewCode: String?): Observable<BaseApiDao>

    @GET("summary")
    fun summary(@Header("token") token: String?, @Query("interview_code") interviewCode: String?): Observable<SummaryApiDao>

    @GET("section/summary")
    fun sectionSummary(@Header("token") token: String?, @Query("interview_code") interviewCode: String?): Observable<SummarySectionApiDao>

    @POST("device/register")
    fun registerDevice(@Header("token") token: String?, @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseApiDao>

    @POST("update/elapsedTime")
    fun elapsedTime(@Header("token") token: String?, @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseApiDao>

    @POST("log")
    fun sendLog(@Header("token") token: String?, @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseApiDao>

    @Multipart
    @POST("v2/video/upload")
    fun uploadVideo(
        @Header("token") token: String?,
        @Part("interview_code") interviewCode: RequestBody,
        @Part("question_id") questionId: RequestBody,
        @Part video: MultipartBody.Part
    ): Observable<BaseApiDao>
}
