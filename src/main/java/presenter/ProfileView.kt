/*
 * Screen contract that adds a data-loaded callback to the loading view.
 */
package presenter

import app.interview3.LoadingView

interface ProfileView : LoadingView {
    fun onDataLoaded()
}
