/*
 * Rebuilds parcelled argument objects from a Parcel, with kind choosing the type: 0 gives
 * BundleArgs, any other value gives AssetScanFragmentArgs.
 */
package app.scan

import android.os.Parcel

internal class ArgsCreator(
    private val kind: Int
) : android.os.Parcelable.Creator<Any> {
    override fun createFromParcel(parcel: Parcel): Any {
        return when (kind) {
            // Reads assetId then locationId, the order BundleArgs.writeToParcel writes them; a
            // null string fails the !! check.
            0 -> BundleArgs(parcel.readString()!!, parcel.readString()!!)
            else -> AssetScanFragmentArgs(
                parcel.readString(),
                AssetCaptureMode.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }
    }
    override fun newArray(size: Int): Array<Any?> {
        return when (kind) {
            // The cast lets one creator return typed arrays for both kinds.
            0 -> arrayOfNulls<BundleArgs>(size)
            else -> arrayOfNulls<AssetScanFragmentArgs>(size)
        } as Array<Any?>
    }
}
