/*
 * Navigation callbacks SectionPresenter fires after a section upload or record load.
 */
package section

import app.interview3.LoadingView

interface SectionView : LoadingView {

    fun onSectionAdded()
    fun onSectionSelected()

}
