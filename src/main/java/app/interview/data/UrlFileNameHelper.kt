/*
 * Extracts the trailing file name from a URL string, returning an empty string for null,
 * unparsable or host-only URLs.
 */
package app.interview.data

import java.net.MalformedURLException
import java.net.URL

object UrlFileNameHelper {
    // Returns the last path segment without query or fragment; empty when the URL has no path.
    @JvmStatic
    fun extractFileName(url: String?): String {
        if (url == null) return ""
        try {
            val domain = URL(url).host
            if (domain.isNotEmpty() && url.endsWith(domain)) return ""
        } catch (e: MalformedURLException) {
            return ""
        }
        // The start comes after the last slash before any query or fragment. The end cuts at
        // whichever of ? or # comes first, so a path "/a/b.mp4?t=1#p" yields "b.mp4".
        val start = url.substringBefore('?').substringBefore('#').lastIndexOf('/') + 1
        val length = url.length
        val queryStart = url.indexOf('?')
        val end = if (queryStart == -1) length else queryStart
        val fragmentStart = url.indexOf('#')
        val end2 = if (fragmentStart == -1) length else fragmentStart
        return url.substring(start, Math.min(end, end2))
    }
}
