/*
 * Mutable holder for a text block's bottom and top margins and its height, all starting at zero.
 */
package reveal

data class AutoTextPosition(var bottomMargin: Int = 0,
                            var topMargin: Int = 0,
                            var height: Int = 0)
