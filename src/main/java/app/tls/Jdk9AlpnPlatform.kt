/*
 * Sets the offered protocol names on an SSLSocket and reads back the one chosen; buildIfSupported
 * returns an instance only when the runtime supports it.
 */
package app.tls

import app.protocol.Protocol
import javax.net.ssl.SSLSocket

/** ALPN on JDK 9+. */
open class Jdk9AlpnPlatform : Platform() {
    override fun configureTlsExtensions(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        val sslParameters = sslSocket.sslParameters
        sslParameters.applicationProtocols = alpnProtocolNames(protocols).toTypedArray()
        sslSocket.sslParameters = sslParameters
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return try {
            // Null, an empty string and an UnsupportedOperationException all become null, meaning
            // no protocol was chosen.
            sslSocket.applicationProtocol.takeUnless { it == null || it == "" }
        } catch (e: UnsupportedOperationException) {
            null
        }
    }

    companion object {
        val isSupported: Boolean = run {
            // A version such as "11" is compared with 9, while "1.8" fails toIntOrNull and falls
            // back to probing for getApplicationProtocol.
            val jdkVersion = System.getProperty("java.specification.version")?.toIntOrNull()
            if (jdkVersion != null) {
                jdkVersion >= 9
            } else {
                try {
                    SSLSocket::class.java.getMethod("getApplicationProtocol")
                    true
                } catch (e: NoSuchMethodException) {
                    false
                }
            }
        }

        fun buildIfSupported(): Jdk9AlpnPlatform? {
            return if (isSupported) Jdk9AlpnPlatform() else null
        }
    }
}
