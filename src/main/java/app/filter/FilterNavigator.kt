package app.filter

import android.os.Parcel
import android.os.Parcelable
import app.assignment.state.ParcelableCreator

/** The navigation ids a filter screen is opened with: its own id and the links it leads to. */
data class FilterNavigator(
    val curationId: Int,
    val captainPointLinkId: Int?,
    val linkId: Int,
    val attachmentLinkId: Int,
    val syncInternalId: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    /** A missing optional id is written as a 0 flag, a present one as 1 then the id. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(curationId)
        if (captainPointLinkId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(captainPointLinkId)
        }
        out.writeInt(linkId)
        out.writeInt(attachmentLinkId)
        out.writeInt(syncInternalId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterNavigator> = ParcelableCreator(8)
    }
}
