/*
 * Parcelable pair of a FileAction and a file list item id.
 */
package app.assignment.files

import android.os.Parcel
import android.os.Parcelable

data class BundleArgs(val type: FileAction, val fileListItemId: String): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The enum is written by name, and BundleArgsCreator must read the two strings back in
        // this same order.
        out.writeString(type.name)
        out.writeString(fileListItemId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BundleArgs> = BundleArgsCreator()
    }
}
