/*
 * Holds a prior image preview's title, image parcelables, optional audio attachment ids, and
 * template and rating choice ids as a parcelable row item.
 */
package app.mediapreview

import android.os.Parcel
import android.os.Parcelable
import app.assignment.state.ParcelableCreator
import app.rows.BaseRowItem

data class PriorImagePreviewData(
  val title: String,
  val imageUrls: ArrayList<Parcelable>,
  val audioAttachmentIds: ArrayList<String>?,
  val templateId: String?,
  val ratingChoiceId: String?
) : BaseRowItem(title), Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(title)
    // The count goes before the images so a reader knows how many parcelables to take before the
    // string list.
    parcel.writeInt(imageUrls.size)
    for (imageUrlParcelable in imageUrls) {
      parcel.writeParcelable(imageUrlParcelable, flags)
    }
    // A null list is accepted here. The template and rating ids follow in this fixed order.
    parcel.writeStringList(audioAttachmentIds)
    parcel.writeString(templateId)
    parcel.writeString(ratingChoiceId)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR = ParcelableCreator<PriorImagePreviewData>(26)
  }
}
