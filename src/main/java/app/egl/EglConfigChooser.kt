/*
 * Picks one EGL config for RGBA 8888 output at the requested GLES version, and can ask for a
 * recordable config. buildConfigAttributes makes the attribute list, and chooseConfig passes it to
 * EGL14.eglChooseConfig with room for a single result. That result is wrapped in an
 * EglConfigWrapper.
 */
package app.egl

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.util.Log
import eglcore.EglConfigWrapper
import eglcore.EglConstants
import eglcore.EglDisplayWrapper

open class EglConfigChooser {
    companion object

    /**
     * Returns null when eglChooseConfig reports failure. On success it returns the wrapper in slot
     * 0, which is still null if EGL wrote no config into that slot.
     */
    fun chooseConfig(display: EglDisplayWrapper, version: Int, recordable: Boolean): EglConfigWrapper? {
        val attributes: IntArray = buildConfigAttributes(version, recordable)
        val config: Array<EGLConfig?> = arrayOfNulls<EGLConfig>(1)
        val numConfigs = IntArray(1)
        var success = EGL14.eglChooseConfig(
            display.handle, attributes, 0, config, 0, 1, numConfigs, 0
        )
        // Each non-null EGLConfig gets its own wrapper and each null slot stays null; with a size
        // of 1 this is only slot 0.
        val wrappearray = arrayOfNulls<EglConfigWrapper>(config.size)
        if (success) {
            for (idx in wrappearray.indices)
                wrappearray[idx] = if (config[idx] != null)
                    EglConfigWrapper(
                        config[idx]!!
                    ) else null
        }
        if (!success) {
            Log.w("EglConfigChooser", "Unable to find RGB8888 / $version EGLConfig")
            return null
        }
        val eglConfig: EglConfigWrapper? = wrappearray[0]
        return eglConfig
    }

    fun buildConfigAttributes(version: Int, recordable: Boolean): IntArray {
        val renderBit: Int
        // Versions below 3 ask for ES2 only, while version 3 and above ask for the ES2 and ES3
        // bits ORed together, so either type can match.
        renderBit = if (version < 3) {
            EglConstants.es2Bit()
        } else {
            EglConstants.es2Bit() or EglConstants.es3Bit()
        }
        // The list is key/value pairs ended by none(). When recordable is false, that pair becomes
        // none() and 0, so EGL stops reading at that first none() and ignores the rest.
        return intArrayOf(
            EglConstants.redSize(), 8,
            EglConstants.greenSize(), 8,
            EglConstants.blueSize(), 8,
            EglConstants.alphaSize(), 8,
            EglConstants.surfaceType(), EglConstants.windowBit() or EglConstants.pbufferBit(),
            EglConstants.renderableType(), renderBit,
            // 12610 is EGL_RECORDABLE_ANDROID
            if (recordable) 12610 else EglConstants.none(),
            if (recordable) 1 else 0,
            EglConstants.none()
        )
    }
}
