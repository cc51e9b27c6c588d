package app.assets.list

import android.os.Parcel
import android.os.Parcelable

/**
 * One creator for four types, chosen by kind: 0 Args, 1 AssetScanAddIDUnderSwipeFragmentArgs, 2
 * StringArgs, any other StringPairArgs.
 */
class ArgsParcelableCreator(private val kind: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(parcel: Parcel): Any = when (kind) {
        // Throws on a null string, so kinds 0 and 1 need both fields written non-null.
        0 -> Args(parcel.readString()!!, parcel.readString()!!)
        1 -> AssetScanAddIDUnderSwipeFragmentArgs(parcel.readString()!!, parcel.readString()!!)
        2 -> StringArgs(parcel.readString())
        else -> StringPairArgs(parcel.readString(), parcel.readString())
    }

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> = when (kind) {
        0 -> arrayOfNulls<Args>(size)
        1 -> arrayOfNulls<AssetScanAddIDUnderSwipeFragmentArgs>(size)
        2 -> arrayOfNulls<StringArgs>(size)
        else -> arrayOfNulls<StringPairArgs>(size)
    } as Array<Any?>
}
