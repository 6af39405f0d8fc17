package app.cheatsheet

import app.interview3.LoadingView

/**
 * View of CheatSheetPresenter: the section overview (SectionInfoActivity).
 */
interface CheatSheetView : LoadingView {
    fun onSectionLoaded()
    fun onInterviewStarted()
}
