package app.filter

import android.os.Parcel
import android.os.Parcelable
import app.assignment.state.ParcelableCreator

/** The navigation ids the asset type filter is opened with. */
data class AssetTypeFilterHelper(
    val actionId: Int,
    val taskLocationId: Int?,
    val previousLinkId: Int,
    val statusLinkId: Int,
    val memberLinkId: Int,
    val roundOfPlanLinkId: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    /** A missing optional id is written as a 0 flag, a present one as 1 then the id. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(actionId)
        if (taskLocationId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(taskLocationId)
        }
        out.writeInt(previousLinkId)
        out.writeInt(statusLinkId)
        out.writeInt(memberLinkId)
        out.writeInt(roundOfPlanLinkId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssetTypeFilterHelper> = ParcelableCreator(7)
    }
}
