/*
 * Carries an asset id and a location id through a Parcel, to be read back by ArgsCreator kind 0.
 */
package app.scan

import android.os.Parcel

internal data class BundleArgs(
    val assetId: String,
    val locationId: String
) : android.os.Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(assetId)
        out.writeString(locationId)
    }
    companion object {
        /**
         * Kind 0 makes ArgsCreator build BundleArgs; the cast only narrows the declared type.
         */
        @JvmField val CREATOR: android.os.Parcelable.Creator<BundleArgs> = ArgsCreator(0) as android.os.Parcelable.Creator<BundleArgs>
    }
}
