/*
 * Carries a location id as a Parcelable argument, compared and hashed by that id alone.
 */
package app.packages.nav

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreators

class LocationArgs(
    val locationId: String
) : Parcelable {

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        // Only the id string is written, so the reader behind CREATOR must read exactly one string
        // back.
        dest.writeString(locationId)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocationArgs) return false

        if (locationId != other.locationId) return false

        return true
    }

    /**
     * Hashing the same single field that equals compares keeps equal instances hashing alike.
     */
    override fun hashCode(): Int {
        return locationId.hashCode()
    }

    override fun toString(): String {
        return "Args(locationId=$locationId)"
    }

    companion object {
        // Shared creator; 8 selects the LocationArgs variant
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<LocationArgs> = ParcelCreators(8) as Parcelable.Creator<LocationArgs>
    }
}
