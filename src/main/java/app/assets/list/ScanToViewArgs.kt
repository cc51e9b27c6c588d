/*
 * Carries one location ID as a Parcelable. writeToParcel writes only locationId, so the creator
 * from ArgsParcelableCreator(2) has to read back exactly that one string.
 */
package app.assets.list

import android.os.Parcel
import android.os.Parcelable

data class ScanToViewArgs(
    val locationId: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScanToViewArgs> = ArgsParcelableCreator(2)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(locationId)
    }

    override fun toString() = "AssetScanToViewActivityArgs" + "(" + "locationId=" + locationId + ")"
}
