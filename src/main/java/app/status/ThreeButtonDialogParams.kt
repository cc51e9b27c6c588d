/*
 * Carries the resource IDs for a three-button dialog's title, optional message, three button
 * labels and style, and flattens them to a Parcel as plain ints. The writer and the CREATOR must
 * keep the same field order and the same presence marker for the message, or every later field is
 * read shifted.
 */
package app.status

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.annotation.StyleRes


data class ThreeButtonDialogParams(
    @StringRes val dialogTitleRes: Int,
    @StringRes val dialogMessageRes: Int? = null,
    @StringRes val positiveMessageRes: Int,
    @StringRes val negativeMessageRes: Int,
    @StringRes val neutralMessageRes: Int,
    @StyleRes val dialogStyle: Int
) : ResourceParcelable(dialogTitleRes, dialogStyle, dialogMessageRes) {

    /**
     * Writes six ints without a message and seven with one: title, 1, message, positive, negative,
     * neutral, style.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(dialogTitleRes)
            // a 1 marks a present message resource, which follows; 0 stands for none
            writeInt(dialogMessageRes?.let { writeInt(1); it } ?: 0)
            writeInt(positiveMessageRes)
            writeInt(negativeMessageRes)
            writeInt(neutralMessageRes)
            writeInt(dialogStyle)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThreeButtonDialogParams> =
            object : Parcelable.Creator<ThreeButtonDialogParams> {
                override fun createFromParcel(parcel: Parcel): ThreeButtonDialogParams {
                    // Arguments are evaluated left to right, so the marker is read before the
                    // optional message, matching the write order.
                    return ThreeButtonDialogParams(parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<ThreeButtonDialogParams?> = arrayOfNulls(size)
            }
    }
}
