/*
 * Abstract base that holds four int values and two indices starting at -1.
 */
package app.egl

abstract class EglAttributes {
    private val values = IntArray(4)
    private var pendingIndex = -1
    private var activeIndex = -1
}
