package remote

import android.content.Context
import app.core.ApiService
import app.interview.data.InterviewLogCache
import app.network.ApiClient
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import sdk.AstrntSdk

/**
 * Base of the wrappers the repositories call: reaches the ApiService of the given client, adds the
 * stored interview code and token, and hands results to the main thread, where the views' callbacks
 * run.
 */
abstract class RemoteApi(apiClient: ApiClient) {

    protected val service: ApiService = apiClient.getApi()

    protected val sdk: AstrntSdk
        get() = AstrntSdk()

    protected val token: String?
        get() = sdk.getToken()

    /** A JSON body holding the current interview code and the given pairs. */
    protected fun body(vararg pairs: Pair<String, Any?>): Map<String, Any?> =
        mapOf("interview_code" to sdk.getInterviewCode(), *pairs)

    protected fun <T : Any> Observable<T>.toView(): Observable<T> =
        observeOn(AndroidSchedulers.mainThread())

    /**
     * Sends the logs cached for the current interview. They leave the cache as they are sent, so a
     * second send before the reply does not post them again; a refused send puts them back.
     */
    fun initialize(context: Context?) {
        val code = sdk.getInterviewCode() ?: return
        val logs = InterviewLogCache.getLogs(code)
        if (logs.isEmpty()) {
            return
        }
        InterviewLogCache.removeSentLogs(code, logs)
        service.sendLog(token, mapOf(
            "interview_code" to code,
            "timezone" to InterviewLogCache.getTimeZoneOffset(),
            "logs" to logs
        ))
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { logs.forEach { InterviewLogCache.addLog(code, it) } })
    }
}
