/*
 * Parcelable carrier for an asset id, a location id and a task-closure flag. writeToParcel and
 * CREATOR must keep the same field order: two strings, then the flag as an int.
 */
package app.assets.viewmodel

import android.os.Parcel
import android.os.Parcelable

data class BundleArgs(
    val assetId: String, val locationId: String, val isFromTaskClosure: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(assetId)
        parcel.writeString(locationId)
        // The boolean travels as 1 or 0, and any nonzero value reads back as true.
        parcel.writeInt(if (isFromTaskClosure) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BundleArgs> {
        /**
         * Both ids are written from non-null strings, so the !! only fails on a parcel written in
         * some other layout.
         */
        override fun createFromParcel(parcel: Parcel): BundleArgs {
            return BundleArgs(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<BundleArgs?> {
            return arrayOfNulls(size)
        }
    }
}
