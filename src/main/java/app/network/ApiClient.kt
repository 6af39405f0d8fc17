/*
 * Sets up the Retrofit client for ApiService: the constructor builds an OkHttp client, a Gson
 * instance and Retrofit, and exposes the result through getApi. Each request passes through
 * interceptors in the order they are added: one adds device, OS, browser and screen-size headers,
 * rewriteHost swaps in the scheme and host of the stored base URL, and an optional
 * DebugInterceptor runs last. The base URL lives in a companion field, so all instances share it
 * and the most recently constructed client decides the host for every request.
 */
package app.network

import android.content.Context
import android.content.res.Resources
import android.os.Build
import app.core.ApiService
import app.debug.DebugInterceptor
import co.pelrivan.qasdk.dao.CustomFieldApiDao
import co.pelrivan.qasdk.dao.CustomFieldDeserializer
import co.pelrivan.qasdk.dao.InformationApiDao
import co.pelrivan.qasdk.dao.InformationDeserializer
import co.pelrivan.qasdk.dao.SummaryQuestionApiDao
import co.pelrivan.qasdk.dao.SummaryQuestionDeserializer
import com.google.gson.GsonBuilder
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.net.URISyntaxException
import java.util.concurrent.TimeUnit

class ApiClient(baseUrl: String, isDebugable: Boolean, context: Context) {
    private val api: ApiService

    init {
        // This local shadows the constructor parameter; the value returned by ServerSetting.url is
        // used both as Retrofit's base URL and as the host source for rewriteHost.
        val baseUrl = ServerSetting.url(baseUrl)
        // Overwrites the shared companion field, so older ApiClient instances also start sending
        // to this host.
        ApiClient.baseUrl = baseUrl
        val deviceInfo = String.format("%s %s", *arrayOf(Build.MANUFACTURER, Build.MODEL))
        val osInfo = "Android ${Build.VERSION.RELEASE}"
        val httpClient = OkHttpClient.Builder().apply {
            readTimeout(60, TimeUnit.SECONDS)
            connectTimeout(60, TimeUnit.SECONDS)
            addInterceptor { chain ->
                chain.request().newBuilder().apply {
                    header("device", deviceInfo)
                    header("os", osInfo)
                    header("browser", "")
                    // Screen size is read on every request from the system display metrics, so a
                    // 1080 by 2340 display sends "1080x2340".
                    header("screenresolution", "${readWidthPixels()}x${readHeightPixels()}")
                }.build().run {
                    chain.proceed(this)
                }
            }
            // Added after the header interceptor, so it rebuilds a request that already carries
            // those headers.
            addInterceptor { rewriteHost(it) }
            if (isDebugable) {
                // Added last, so it sees each request after the headers are set and the host is
                // rewritten.
                addInterceptor(DebugInterceptor())
            }
        }.build()

        // Only the three registered DAO types use custom deserializers; every other type uses
        // Gson's default mapping.
        val gson = GsonBuilder()
            .registerTypeAdapter(InformationApiDao::class.java, InformationDeserializer())
            .registerTypeAdapter(CustomFieldApiDao::class.java, CustomFieldDeserializer())
            .registerTypeAdapter(SummaryQuestionApiDao::class.java, SummaryQuestionDeserializer())
            .create()

        val retrofit = Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(httpClient)
            .baseUrl(baseUrl)
            .build()

        // The RxJava2 call adapter lets ApiService methods return RxJava 2 types.
        this.api = retrofit.create(ApiService::class.java)
    }

    companion object {

        /**
         * Empty until the first ApiClient is constructed; toHttpUrlOrNull then yields null.
         */
        private var baseUrl: String = ""

        private fun readHeightPixels(): Int {
            return Resources.getSystem().displayMetrics.heightPixels
        }

        private fun readWidthPixels(): Int {
            return Resources.getSystem().displayMetrics.widthPixels
        }

        // Sends every request to the scheme and host of the configured base URL
        private fun rewriteHost(chain: Interceptor.Chain): Response {
            val request = chain.request()
            // Reads the shared field on each request rather than a per-instance value.
            val newApiUrl = baseUrl.toHttpUrlOrNull()
            var newUrl: HttpUrl? = null
            if (newApiUrl != null) {
                try {
                    // Only the scheme and host are replaced; the path, query and any explicit port
                    // of the original request are kept.
                    newUrl = request.url.newBuilder().apply {
                        scheme(newApiUrl.scheme)
                        // Going through java.net.URI is what can throw URISyntaxException.
                        host(newApiUrl.toUrl().toURI().host)
                    }.build()
                } catch (e: URISyntaxException) {
                    // On failure newUrl stays null and the request is still built below.
                    e.printStackTrace()
                }

            }

            return chain.proceed(
                request.newBuilder()
                    .url(newUrl.toString())
                    .build()
            )
        }
    }

    fun getApi(): ApiService {
        return api
    }
}
