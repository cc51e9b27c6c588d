/*
 * Carries an asset id and a location id through a Parcel; writeToParcel writes assetId before
 * locationId, so the CREATOR must read them back in that order.
 */
package asset.media

import android.os.Parcel
import android.os.Parcelable
import app.assignment.state.ParcelableCreator

data class IntentArgs(val assetId: String, val locationId: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(assetId)
            writeString(locationId)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IntentArgs> = ParcelableCreator(4)
    }
}
