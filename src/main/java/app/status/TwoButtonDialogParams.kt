/*
 * Carries the resource IDs for a two-button dialog's title, optional message, two button labels
 * and style, and flattens them to a Parcel as plain ints. It uses the three-button layout minus
 * the neutral label, so writer and CREATOR must keep one field order.
 */
package app.status

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.annotation.StyleRes


data class TwoButtonDialogParams(
    @StringRes val dialogTitleRes: Int,
    @StringRes val dialogMessageRes: Int?,
    @StringRes val positiveMessageRes: Int,
    @StringRes val negativeMessageRes: Int,
    @StyleRes val dialogStyle: Int
) : ResourceParcelable(dialogTitleRes, dialogStyle, dialogMessageRes) {

    /**
     * Writes five ints without a message and six with one: title, 1, message, positive, negative,
     * style.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(dialogTitleRes)
            // a 1 marks a present message resource, which follows; 0 stands for none
            writeInt(dialogMessageRes?.let { writeInt(1); it } ?: 0)
            writeInt(positiveMessageRes)
            writeInt(negativeMessageRes)
            writeInt(dialogStyle)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TwoButtonDialogParams> =
            object : Parcelable.Creator<TwoButtonDialogParams> {
                override fun createFromParcel(parcel: Parcel): TwoButtonDialogParams {
                    // Kotlin evaluates these reads left to right, so the marker is read before the
                    // optional message, matching the write order.
                    return TwoButtonDialogParams(
                        parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<TwoButtonDialogParams?> = arrayOfNulls(size)
            }
    }
}
