/*
 * Carries a date picker's mode, starting date, optional min and max bounds and optional location
 * id as a value object. equals and hashCode compare all five fields, and writeToParcel flattens
 * them into a Parcel in a fixed order, with explicit markers for the nullable bounds.
 */
package app.datepicker

import android.os.Parcel
import android.os.Parcelable
import app.assignment.state.ParcelableCreator

class DatePickerArgs(
    val mode: DatePickerMode,
    val initialDate: Long,
    val minDate: Long?,
    val maxDate: Long?,
    val locationId: String?
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is DatePickerArgs)
            return false
        val otherMode = other.mode
        if (mode != otherMode)
            return false
        if (initialDate != other.initialDate)
            return false
        if (minDate != other.minDate)
            return false
        if (maxDate != other.maxDate)
            return false
        if (locationId != other.locationId)
            return false
        return true
    }

    /**
     * Folds the same five fields that equals checks, multiplying by 31 at each step, and a null
     * bound or location id adds 0, so instances that are equal always hash alike.
     */
    override fun hashCode(): Int {
        var result = mode.hashCode()
        result = 31 * result + initialDate.hashCode()
        result = 31 * result + (minDate?.hashCode() ?: 0)
        result = 31 * result + (maxDate?.hashCode() ?: 0)
        result = 31 * result + (locationId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "DatePickerFragmentArgs(" +
            "mode=$mode, " +
            "initialDate=$initialDate, " +
            "minDate=$minDate, " +
            "maxDate=$maxDate, " +
            "locationId=$locationId" +
            ")"

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel data is read back in the order it was written, so the reader must take mode name,
     * initialDate, minDate, maxDate and locationId in exactly this sequence.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(mode.name)
        out.writeLong(initialDate)
        // Each nullable Long gets a presence flag: null writes only 0, while a bound of 5 writes 1
        // and then 5, so the reader must check the flag before reading a long.
        if (minDate == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeLong(minDate)
        }
        if (maxDate == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeLong(maxDate)
        }
        // Written with writeString, which accepts null, so no presence flag is needed for the
        // location id.
        out.writeString(locationId)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<DatePickerArgs> = ParcelableCreator(1)
    }
}
