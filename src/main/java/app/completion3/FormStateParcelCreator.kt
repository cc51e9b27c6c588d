/*
 * Rebuilds a FormStateParcel by reading a Parcel in the exact order writeToParcel writes it: five
 * strings, a flagged list of parcelables, then two strings. The local names differ from the
 * constructor's parameter names; values are matched by position only.
 */
package app.completion3

import android.os.Parcel
import android.os.Parcelable

class FormStateParcelCreator : Parcelable.Creator<FormStateParcel> {
  override fun createFromParcel(parcel: Parcel): FormStateParcel {
    val whenDone = parcel.readString()
    val toolTip = parcel.readString()
    val valueString = parcel.readString()
    val pendingFilesDirectory = parcel.readString()
    val pendingImageFilename = parcel.readString()
    // A zero flag means the list was null. Any other value means a count follows, then that many
    // parcelables loaded with FormStateParcel's class loader.
    val pendingImageFiles = if (parcel.readInt() == 0) {
      null
    } else {
      val count = parcel.readInt()
      val parcelables = ArrayList<Parcelable?>(count)
      for (i in 0 until count) {
        parcelables.add(
            parcel.readParcelable<Parcelable>(FormStateParcel::class.java.classLoader))
      }
      parcelables
    }
    val choiceTemplateId = parcel.readString()
    val attachments = parcel.readString()
    return FormStateParcel(whenDone, toolTip, valueString, pendingFilesDirectory,
        pendingImageFilename, pendingImageFiles, choiceTemplateId, attachments)
  }

  override fun newArray(size: Int): Array<FormStateParcel?> {
    return arrayOfNulls(size)
  }

}
