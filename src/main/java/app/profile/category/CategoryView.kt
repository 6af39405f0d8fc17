/*
 * Screen callback receiving the loaded categories, with progress and error callbacks coming from
 * LoadingView.
 */
package app.profile.category

import app.interview3.LoadingView
import co.pelrivan.profile.data.models.CategoryApiResponse

interface CategoryView : LoadingView {
    fun showCategories(response: CategoryApiResponse)
}
