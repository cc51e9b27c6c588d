/*
 * Wraps an optional video file path as a parcelable row item with an empty title.
 */
package app.mediapreview

import android.os.Parcel
import android.os.Parcelable
import app.assignment.state.ParcelableCreator
import app.rows.BaseRowItem

data class VideoPreviewData(
  val videoFilePath: String?
) : BaseRowItem(""), Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // The path is the only field in the parcel, and a null path is written as null.
    parcel.writeString(videoFilePath)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR = ParcelableCreator<VideoPreviewData>(27)
  }
}
