/*
 * Calls begin on the EglScope, runs the block, then calls end.
 */
package app.egl

inline fun EglScope.withEglScope(block: () -> Unit) {
    begin()
    block()
    end()
}
