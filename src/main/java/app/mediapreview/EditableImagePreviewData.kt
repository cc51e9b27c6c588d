/*
 * Parcelable row item naming an image to preview by title and an optional modelId. Equality,
 * hashing and parcel writing all use exactly those two fields.
 */
package app.mediapreview

import android.os.Parcel
import android.os.Parcelable
import app.assignment.state.ParcelableCreator
import app.rows.BaseRowItem

class EditableImagePreviewData(val title: String, val modelId: String?) : BaseRowItem(title),
    Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        do {
            // The same reference skips the field checks and reaches the return true below;
            // do/while(false) runs the body exactly once.
            if (this === other) {
            } else {
                if (other !is EditableImagePreviewData) {
                    return false
                }
                if (title != other.title) {
                    return false
                }
                if (modelId != other.modelId) {
                    return false
                }
            }
            return true
        } while (false)
    }

    override fun hashCode(): Int {
        val stringOfInterest = title
        val h1 = stringOfInterest.hashCode()
        // Example: title "a" (hash 97) with a null modelId gives 97 * 31 + 0 = 3007.
        return (h1 * 31) + (modelId?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val stringOfInterest = "EditableImagePreviewData(title="

        val stringOfInterest1 = ", modelId="
        return StringBuilder(
            stringOfInterest
        ).append(title).append(stringOfInterest1).append(modelId).append(")").toString()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Parcel data is read back in write order, so a reader must take title first, then
        // modelId.
        out.writeString(title)
        out.writeString(modelId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditableImagePreviewData> =
            ParcelableCreator<EditableImagePreviewData>(
                22
            )
    }
}
