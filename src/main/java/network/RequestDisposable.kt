/*
 * Contract for a request whose response read may throw IOException, plus disposal.
 */
package network

import http.Response
import java.io.IOException

interface RequestDisposable {
    @Throws(IOException::class)
    fun getResponse(): Response
    fun dispose()
}
