/*
 * Chooses the icon drawable matching the context's layout direction: right-to-left configurations
 * get icon_rtl, and every other direction gets icon_ltr, loaded through the application context.
 */
package app.imagepicker.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import co.pelrivan.androidqa.R

internal object DrawableHelper {

    fun getLayoutDirectionDrawable(context: Context): Drawable? {
        val chevrolet = if (context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL)
            R.drawable.icon_rtl
        else
            R.drawable.icon_ltr
        return ContextCompat.getDrawable(context.applicationContext, chevrolet)
    }
}
