/*
 * Screen and window facts the reveal code reads, implemented from an Activity by
 * ActivityDeviceInfo.
 */
package reveal

internal interface DeviceInfo {

    fun getStatusBarHeight(): Int
    fun supportsCircularReveal(): Boolean
    fun isFullscreen(): Boolean
    fun getHeightPixels(): Int
    fun getBackgroundColor(): Int
    fun getWidthPixels(): Int
}
