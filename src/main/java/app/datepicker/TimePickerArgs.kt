/*
 * Carries the time picker's inputs (an epoch millisecond instant, a time zone id and whether the
 * start or end time is being picked) as a Parcelable, so they can be passed in a Bundle.
 */
package app.datepicker

import android.os.Parcel
import android.os.Parcelable
import app.assignment.state.ParcelableCreator

data class TimePickerArgs(
        @JvmField
        val timeMillis: Long,
        @JvmField
        val timeZoneId: String,
        @JvmField
        val mode: DatePickerMode
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "TimePickerFragmentArgs(timeMillis=$timeMillis, timeZoneId=$timeZoneId, mode=$mode)"
    }

    /**
     * The fields are written as long, string, then the mode's enum name, and must be read back in
     * that same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(timeMillis)
        dest.writeString(timeZoneId)
        dest.writeString(mode.name)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<TimePickerArgs> = ParcelableCreator<TimePickerArgs>(2)
    }
}
