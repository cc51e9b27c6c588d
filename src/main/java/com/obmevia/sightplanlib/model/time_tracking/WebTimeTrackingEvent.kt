/*
 * Carries one time tracking event as eight nullable strings and makes it Parcelable so it can be
 * sent between Android components. The Parcel constructor and writeToParcel must stay in the same
 * field order.
 */
package com.obmevia.sightplanlib.model.time_tracking

import android.os.Parcel
import android.os.Parcelable

data class WebTimeTrackingEvent(
    val id: String?,
    val sessionId: String?,
    val createdById: String?,
    val eventUserId: String?,
    var start: String?,
    var stop: String?,
    val duration: String?,
    var note: String?
) : Parcelable {
    /**
     * Reads strings in declared order, mirroring writeToParcel, so reordering either side shifts
     * values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(sessionId)
        parcel.writeString(createdById)
        parcel.writeString(eventUserId)
        parcel.writeString(start)
        parcel.writeString(stop)
        parcel.writeString(duration)
        parcel.writeString(note)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds instances from a Parcel as the Parcelable contract requires; newArray returns
     * arrays of nulls.
     */
    companion object CREATOR : Parcelable.Creator<WebTimeTrackingEvent> {
        override fun createFromParcel(parcel: Parcel): WebTimeTrackingEvent {
            return WebTimeTrackingEvent(parcel)
        }

        override fun newArray(size: Int): Array<WebTimeTrackingEvent?> {
            return arrayOfNulls(size)
        }
    }
}
