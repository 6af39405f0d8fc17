package app.debug

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

/** Debug builds' API clients: logs each request and response, bodies included. */
class DebugInterceptor : Interceptor {

    private val logging = HttpLoggingInterceptor { Timber.tag("API").d(it) }
        .setLevel(HttpLoggingInterceptor.Level.BODY)

    override fun intercept(chain: Interceptor.Chain): Response = logging.intercept(chain)
}
