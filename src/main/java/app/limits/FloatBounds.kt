/*
 * Exposes the largest finite Float as a constant and a Java-static getter.
 */
package app.limits

object FloatBounds {
    const val maxValue = Float.MAX_VALUE

    @JvmStatic
    fun maxValue(): Float = maxValue
}
