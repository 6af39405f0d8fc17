/*
 * Sends debug, error and warning messages to Android's log under one tag, skipping null messages
 * and everything while enabled is false.
 */
package app.imagepicker.util

import android.util.Log

internal object ImagePickerLogger {

    var enabled = true

    fun debug(message: String?) {
        if (enabled && message != null) Log.d(LOG_TAG, message)
    }

    fun error(message: String?) {
        if (enabled && message != null) Log.e(LOG_TAG, message)
    }

    fun warn(message: String?) {
        if (enabled && message != null) Log.w(LOG_TAG, message)
    }

}

private const val LOG_TAG = "ImagePicker"
