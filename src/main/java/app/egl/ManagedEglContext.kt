/*
 * Wraps an optional shared EGLContext for BaseEglContext and releases it through the base release
 * when finalized.
 */
package app.egl

import android.opengl.EGLContext
import eglcore.EglContextWrapper

class ManagedEglContext @JvmOverloads constructor(
    sharedContext: EGLContext?,
    flags: Int
) : BaseEglContext(
    EglContextWrapper(sharedContext),
    flags
) {
    companion object

    protected fun finalize() {
        releaseContext()
    }

    override fun releaseContext() {
        super.release()
    }
}
