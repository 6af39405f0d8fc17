/*
 * Carries the four check outcomes and routeTo between screens as a Parcelable. The ready getters
 * return the constructor flags, and isStorageReady returns isRamOk.
 */
package devicecheck

import android.os.Parcel
import android.os.Parcelable

/**
 * Outcome of the device or network check handed to the error screen. routeTo 0 re-runs the
 * device check, any other value the network check.
 */
class CheckingResult(
    val isRamOk: Boolean,
    val isCameraOk: Boolean,
    val isMicOk: Boolean,
    val isNetworkOk: Boolean,
    val routeTo: Int
) : Parcelable {

    fun isStorageReady(): Boolean = isRamOk

    fun isCameraReady(): Boolean = isCameraOk

    fun isMicrophoneReady(): Boolean = isMicOk

    fun isNetworkReady(): Boolean = isNetworkOk

    fun getCheckType(): Int = routeTo

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The booleans are written as 1 or 0 in constructor order, and createFromParcel reads them
        // back in that same order, so a new field has to be added to both. For example, a failed
        // RAM check with the rest passing and routeTo 1 writes 0, 1, 1, 1, 1.
        dest.writeInt(if (isRamOk) 1 else 0)
        dest.writeInt(if (isCameraOk) 1 else 0)
        dest.writeInt(if (isMicOk) 1 else 0)
        dest.writeInt(if (isNetworkOk) 1 else 0)
        dest.writeInt(routeTo)
    }

    companion object CREATOR : Parcelable.Creator<CheckingResult> {
        override fun createFromParcel(source: Parcel): CheckingResult = CheckingResult(
            source.readInt() == 1, source.readInt() == 1, source.readInt() == 1,
            source.readInt() == 1, source.readInt()
        )

        override fun newArray(size: Int): Array<CheckingResult?> = arrayOfNulls(size)
    }
}
