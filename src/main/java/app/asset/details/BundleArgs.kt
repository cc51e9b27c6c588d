/*
 * Parcelable wrapper carrying one location ID. writeToParcel stores only that string, and reading
 * it back is left to the shared ParcelableCreator.
 */
package app.asset.details

import android.os.Parcel
import android.os.Parcelable
import app.assignment.state.ParcelableCreator

data class BundleArgs(
    val locationId: String,
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(locationId)
    }

    companion object {
        @JvmField val CREATOR = ParcelableCreator<BundleArgs>(17)
    }
}
