/*
 * Parcelable arguments holding a docAssetId and a locationId; writeToParcel writes them in that
 * order, and CREATOR reads them back through ArgsParcelableCreator kind 1, which expects the same
 * order.
 */
package app.assets.list

import android.os.Parcel
import android.os.Parcelable

data class AssetScanAddIDUnderSwipeFragmentArgs(
    val docAssetId: String,
    val locationId: String,
) : Parcelable {

    override fun describeContents(): Int {
        // Return file descriptor status
        return 0
    }

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        with(out) {
            writeString(docAssetId)
            writeString(locationId)
        }
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<AssetScanAddIDUnderSwipeFragmentArgs> =
            ArgsParcelableCreator<AssetScanAddIDUnderSwipeFragmentArgs>(1)
    }
}
