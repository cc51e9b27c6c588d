/*
 * Holds a note preview's title, note text, template id and rating choice id as a parcelable row
 * item, written as four strings.
 */
package app.mediapreview

import android.os.Parcel
import android.os.Parcelable
import app.assignment.state.ParcelableCreator
import app.rows.BaseRowItem

data class NotePreviewData(
  val title: String,
  val note: String?,
  val templateId: String?,
  val ratingChoiceId: String?
) : BaseRowItem(title), Parcelable {

  /**
   * The strings go in declaration order, and each may be null. A reader must take them back in
   * exactly this order.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(title)
    parcel.writeString(note)
    parcel.writeString(templateId)
    parcel.writeString(ratingChoiceId)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR = ParcelableCreator<NotePreviewData>(25)
  }
}
