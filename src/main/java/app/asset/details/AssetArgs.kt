/*
 * Wraps one asset id as a Parcelable that writes only that string and relies on a shared
 * ParcelableCreator to rebuild it.
 */
package app.asset.details

import android.os.Parcel
import android.os.Parcelable
import app.assignment.state.ParcelableCreator

data class AssetArgs(val assetId: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "BundleArgs(assetId=$assetId)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only assetId goes into the parcel, so reading back must take exactly one string.
        out.writeString(assetId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssetArgs> = ParcelableCreator(16)
    }
}
