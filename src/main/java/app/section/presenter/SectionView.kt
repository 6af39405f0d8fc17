/*
 * Screen callback to redraw its section, beside LoadingView's.
 */
package app.section.presenter

import app.interview3.LoadingView

interface SectionView : LoadingView {

    fun refresh()
}
