package reveal

/**
 * Configuration class to specify where the circle's center should be located.
 */
internal data class CircleCenter constructor(var x: Int, var y: Int) {
    /**
     * Prints the usual data-class form, for example CircleCenter(x=3, y=4).
     */
    override fun toString(): String {
        return "CircleCenter(x=$x, y=$y)"
    }
}
