/*
 * Rebuilds BundleArgs from a parcel in the order writeToParcel used: the FileAction name first,
 * then the id. A null string or an unknown name throws.
 */
package app.assignment.files

import android.os.Parcel
import android.os.Parcelable

class BundleArgsCreator: Parcelable.Creator<BundleArgs> {
    override fun createFromParcel(parcel: Parcel): BundleArgs =
        BundleArgs(
            FileAction.valueOf(parcel.readString()!!),
            parcel.readString()!!
        )

    override fun newArray(size: Int): Array<BundleArgs?> = arrayOfNulls(size)

}
