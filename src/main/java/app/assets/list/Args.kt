/*
 * Parcelable pair of docAssetId and locationId; CREATOR rebuilds it through ArgsParcelableCreator
 * with kind 0.
 */
package app.assets.list

import android.os.Parcel
import android.os.Parcelable

data class Args(
    val docAssetId: String,
    val locationId: String,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        with(out) {
            // The write order must match the two reads in ArgsParcelableCreator kind 0, which take
            // docAssetId first.
            writeString(docAssetId)
            writeString(locationId)
        }
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<Args> = ArgsParcelableCreator<Args>(0)
    }
}
