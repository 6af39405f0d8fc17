/*
 * Callback contract for passing a clicked View to a single handler.
 */
package app.callback

import android.view.View

interface ViewClickListener {

    fun onViewClick(view: View)
}
