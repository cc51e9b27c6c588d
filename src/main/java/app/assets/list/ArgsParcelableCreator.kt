/*
 * Rebuilds this package's parcelable argument classes from a Parcel, reading strings in the same
 * order that their writeToParcel methods wrote them.
 */
package app.assets.list

import android.os.Parcel
import android.os.Parcelable

/**
 * One creator for four types, chosen by kind: 0 Args, 1 AssetScanAddIDUnderSwipeFragmentArgs, 2
 * ScanToViewArgs, any other NoAssetFoundFragmentArgs.
 */
@Suppress("UNCHECKED_CAST")
class ArgsParcelableCreator<T>(private val kind: Int) : Parcelable.Creator<T> {

    override fun createFromParcel(parcel: Parcel): T = when (kind) {
        // Each readString result is asserted non-null, so a missing string throws instead of
        // giving a null field; the first read is docAssetId.
        0 -> Args(parcel.readString()!!, parcel.readString()!!)
        1 -> AssetScanAddIDUnderSwipeFragmentArgs(parcel.readString()!!, parcel.readString()!!)
        2 -> ScanToViewArgs(parcel.readString()!!)
        else -> NoAssetFoundFragmentArgs(parcel.readString()!!, parcel.readString()!!)
    } as T

    /**
     * The element type follows kind, so the unchecked cast matches T only when the kind fits the
     * CREATOR's type.
     */
    override fun newArray(size: Int): Array<T?> = when (kind) {
        0 -> arrayOfNulls<Args>(size)
        1 -> arrayOfNulls<AssetScanAddIDUnderSwipeFragmentArgs>(size)
        2 -> arrayOfNulls<ScanToViewArgs>(size)
        else -> arrayOfNulls<NoAssetFoundFragmentArgs>(size)
    } as Array<T?>
}
