/*
 * Moves an upload description across Parcel boundaries by writing and reading its six strings in a
 * fixed order.
 */
package app.filetransfer

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable description of a single file upload handled by the file transfer service.
 */
data class FileTransferUploadEvent(
    val filePath: String,
    val uploadUrl: String,
    val transferDocId: String,
    val taskId: String,
    val attachmentId: String,
    val mimeType: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order. createFromParcel reads them back in that same
     * order, so reordering either side silently swaps fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(filePath)
        out.writeString(uploadUrl)
        out.writeString(transferDocId)
        out.writeString(taskId)
        out.writeString(attachmentId)
        out.writeString(mimeType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileTransferUploadEvent> = object : Parcelable.Creator<FileTransferUploadEvent> {
            override fun createFromParcel(parcel: Parcel): FileTransferUploadEvent {
                // The non-null assertions hold because writeToParcel only writes the non-null
                // constructor strings.
                return FileTransferUploadEvent(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<FileTransferUploadEvent?> {
                return arrayOfNulls(size)
            }
        }
    }

}
