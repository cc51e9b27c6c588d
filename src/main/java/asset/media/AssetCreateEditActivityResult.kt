/*
 * Carries an asset task type and an asset subtype id back from the create/edit screen as a
 * Parcelable, whose CREATOR must read the fields back in the order writeToParcel writes them.
 */
package asset.media

import android.os.Parcel
import android.os.Parcelable
import app.assignment.state.ParcelableCreator

/**
 * Activity result returned from the asset create/edit screen.
 */
data class AssetCreateEditActivityResult(
        val key: AssetTaskType,
        val assetSubTypeId: String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // The enum is written by constant name, so reading maps it back by name and a renamed
            // constant no longer matches.
            writeString(key.name)
            writeString(assetSubTypeId)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssetCreateEditActivityResult> = ParcelableCreator(3)
    }
}
