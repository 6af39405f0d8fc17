/*
 * Reports whether text contains a tag-like span on one line, like <b>.
 */
package app.util

object HtmlDetector {
    fun containsHtml(input: String): Boolean {
        val regex = Regex("<.*?>")
        return regex.containsMatchIn(input)
    }
}
