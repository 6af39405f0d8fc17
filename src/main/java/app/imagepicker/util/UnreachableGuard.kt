package app.imagepicker.util

/**
 * Fails for states that should never be reached.
 */
object UnreachableGuard {

    /**
     * Returns Nothing, so Kotlin callers can use it as an expression.
     */
    @JvmStatic
    fun fail(): Nothing {
        throw IllegalStateException("This should not happen. Please open an issue!")
    }
}
