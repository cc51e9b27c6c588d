/*
 * Carries seven nullable strings and an optional list of parcelables across a Parcel.
 * writeToParcel writes them in constructor order, and FormStateParcelCreator reads them back in
 * that same order.
 */
package app.completion3

import android.os.Parcel
import android.os.Parcelable

class FormStateParcel(
    val primaryText: String?,
    val secondaryText: String?,
    val tertiaryText: String?,
    val fourthText: String?,
    val fifthText: String?,
    val attachments: ArrayList<Parcelable?>?,
    val sixthText: String?,
    val seventhText: String?
) : Parcelable {


  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(primaryText)
    out.writeString(secondaryText)
    out.writeString(tertiaryText)
    out.writeString(fourthText)
    out.writeString(fifthText)
    // The flag 0 marks a null list. The flag 1 is followed by the size and each element, so null
    // and empty stay distinct.
    if (attachments == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(attachments.size)
      for (p in attachments) {
        out.writeParcelable(p, flags)
      }
    }
    out.writeString(sixthText)
    out.writeString(seventhText)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<FormStateParcel> = FormStateParcelCreator()
  }
}
