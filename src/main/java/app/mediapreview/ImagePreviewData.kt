/*
 * Parcelable row item listing the image and audio attachment ids of a preview, along with its
 * title, template and rating choice.
 */
package app.mediapreview

import android.os.Parcel
import android.os.Parcelable
import app.rows.BaseRowItem

data class ImagePreviewData(
        val title: String,
        val imageAttachmentIds: ArrayList<String>,
        val audioAttachmentIds: ArrayList<String>?,
        val templateId: String?,
        val ratingChoiceId: String?
) : BaseRowItem(title), Parcelable {

    /**
     * The field order here must match createFromParcel exactly; reordering either side shifts
     * every value read back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeStringList(imageAttachmentIds)
        out.writeStringList(audioAttachmentIds)
        out.writeString(templateId)
        out.writeString(ratingChoiceId)
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ImagePreviewData> = object : Parcelable.Creator<ImagePreviewData> {
            override fun createFromParcel(parcel: Parcel) = ImagePreviewData(
                    parcel.readString()!!,
                    parcel.createStringArrayList()!!,
                    parcel.createStringArrayList(),
                    parcel.readString(),
                    parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<ImagePreviewData>(size)
        }
    }
}
