package app.network

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The JVM property "pelrivan.server" (e.g. "http://127.0.0.1:40123") points the API base URLs that
 * the code names at another server: their scheme, host and port are swapped for its own, their paths
 * stay. Without the property each URL stays as named.
 */
object ServerSetting {

    const val PROPERTY = "pelrivan.server"

    @JvmStatic
    fun url(url: String): String {
        val server = System.getProperty(PROPERTY)?.toHttpUrlOrNull() ?: return url
        val named = url.toHttpUrlOrNull() ?: return url
        return named.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build().toString()
    }
}
