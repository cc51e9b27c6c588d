/*
 * Carries the asset id and location id handed to NoAssetFoundFragment. It has value equality and a
 * parcel form so it can travel in a Bundle.
 */
package app.assets.list

import android.os.Parcel
import android.os.Parcelable

/**
 *  Arguments consumed by NoAssetFoundFragment
 */
class NoAssetFoundFragmentArgs(
    val assetId: String,
    val locationId: String
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NoAssetFoundFragmentArgs) return false

        if (assetId != other.assetId) return false
        if (locationId != other.locationId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = assetId.hashCode()
        result = 31 * result + locationId.hashCode()
        return result
    }

    override fun toString(): String {
        return "NoAssetFoundFragmentArgs(assetId=$assetId, locationId=$locationId)"
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The two strings are written as assetId then locationId, and whatever reads the parcel must
     * read them in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(assetId)
        parcel.writeString(locationId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NoAssetFoundFragmentArgs> =
            ArgsParcelableCreator<NoAssetFoundFragmentArgs>(3)
    }
}
