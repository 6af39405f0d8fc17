/*
 * Keeps one flag in the default shared preferences recording whether write permission was granted;
 * it reads false until setWritePermissionGranted stores true, and nothing here clears it.
 */
package app.imagepicker.util

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

internal class ImagePickerPreferences(context: Context) {

    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    val isWritePermissionGranted: Boolean
        get() = prefs.getBoolean(Key.WritePermissionGranted, false)

    fun setWritePermissionGranted() {
        prefs.edit().putBoolean(Key.WritePermissionGranted, true).apply()
    }

    companion object Key {
        const val WritePermissionGranted = "Key.WritePermissionGranted"
    }
}
