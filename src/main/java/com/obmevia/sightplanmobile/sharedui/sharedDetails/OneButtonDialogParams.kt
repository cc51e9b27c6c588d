/*
 * Carries the string and style resource ids for a one-button dialog through a Parcel.
 * writeToParcel and CREATOR must keep the same field order: title, the optional message with its
 * flag, button text, then style.
 */
package com.obmevia.sightplanmobile.sharedui.sharedDetails

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import app.status.ResourceParcelable

data class OneButtonDialogParams(@StringRes val dialogTitleRes: Int, @StringRes val dialogMessageRes: Int?,
  @StringRes val buttonMessage: Int, @StyleRes val dialogStyle: Int) : ResourceParcelable(dialogTitleRes,
  dialogStyle, dialogMessageRes) {

  /**
   * Writes four or five ints depending on whether a message exists, for example title, 1, message,
   * button, style.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(dialogTitleRes)
    // A leading 0 marks a missing message, 1 a present one
    if (dialogMessageRes == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(dialogMessageRes)
    }
    out.writeInt(buttonMessage)
    out.writeInt(dialogStyle)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<OneButtonDialogParams> = object : Parcelable.Creator<OneButtonDialogParams> {
      override fun createFromParcel(parcel: Parcel): OneButtonDialogParams {
        val dialogTitleRes = parcel.readInt()
        // Reads the presence flag first. A 0 means no message int follows, so the next read is
        // already the button text.
        val dialogMessageRes = if (parcel.readInt() == 0) null else parcel.readInt()
        val buttonMessage = parcel.readInt()
        val dialogStyle = parcel.readInt()
        return OneButtonDialogParams(dialogTitleRes, dialogMessageRes, buttonMessage, dialogStyle)
      }

      override fun newArray(size: Int): Array<OneButtonDialogParams?> {
        return arrayOfNulls(size)
      }
    }
  }
}
