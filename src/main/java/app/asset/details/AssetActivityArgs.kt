/*
 * Carries a single asset id as a Parcelable argument, and only that string is written to the
 * parcel.
 */
package app.asset.details

import android.os.Parcel
import android.os.Parcelable
import app.assignment.state.ParcelableCreator

data class AssetActivityArgs(val assetId: String) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(assetId)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "AssetActivityFragmentBundleArgs(assetId=$assetId)"
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<AssetActivityArgs> =
            ParcelableCreator<AssetActivityArgs>(13)
    }
}
