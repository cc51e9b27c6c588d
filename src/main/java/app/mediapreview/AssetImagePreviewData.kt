/*
 * Carries a title and a list of parcelable parameters as a row item that can go through a Parcel.
 * Reading it back is left to CREATOR.
 */
package app.mediapreview

import android.os.Parcel
import android.os.Parcelable
import app.assignment.state.ParcelableCreator
import app.rows.BaseRowItem

data class AssetImagePreviewData(
  val title: String,
  val params: ArrayList<Parcelable>
) : BaseRowItem(title), Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(title)
    // The count goes before the items so a reader knows how many parcelables follow. An empty list
    // writes only 0.
    parcel.writeInt(params.size)
    for (param in params) {
      parcel.writeParcelable(param, flags)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR = ParcelableCreator<AssetImagePreviewData>(20)
  }
}
