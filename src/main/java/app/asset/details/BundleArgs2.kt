/*
 * Parcelable argument pair of an asset id and a task-closure flag, with value equality and a
 * creator built by ParcelableCreator.
 */
package app.asset.details

import android.os.Parcel
import android.os.Parcelable
import app.assignment.state.ParcelableCreator

class BundleArgs2(
    val assetId: String,
    val isFromTaskClosure: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        // The object holds no file descriptors, so no content flags are reported.
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BundleArgs2) return false

        if (assetId != other.assetId) return false
        if (isFromTaskClosure != other.isFromTaskClosure) return false

        return true
    }

    override fun hashCode(): Int {
        var result = assetId.hashCode()
        // Uses the usual multiply-by-31 combine, so equal objects with the same id and flag get
        // equal hashes.
        result = 31 * result + if (isFromTaskClosure) 1 else 0
        return result
    }

    override fun toString(): String {
        return "BundleArgs(assetId=$assetId, isFromTaskClosure=$isFromTaskClosure)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(assetId)
        // The boolean is written as the int 1 or 0 after the id, so reading must follow the same
        // order.
        dest.writeInt(
            if (isFromTaskClosure) {
                1
            } else {
                0
            }
        )
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<BundleArgs2> =
            ParcelableCreator<BundleArgs2>(15)
    }
}
