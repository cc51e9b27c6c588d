/*
 * Carries the identifiers needed to open a cost preview and lets them travel in a Bundle as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in the same order.
 * The nullable Boolean isProject is encoded as one or two ints. equals, hashCode and toString all
 * cover the same six constructor fields.
 */
package app.mediapreview

import android.os.Parcel
import android.os.Parcelable
import app.rows.BaseRowItem

class CostPreviewData(
        val title: String,
        val completionId: String,
        val formFieldId: String?,
        val comparisonId: String?,
        val currentSubtaskId: String?,
        val isProject: Boolean?
) : BaseRowItem(title), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(completionId)
        out.writeString(formFieldId)
        out.writeString(comparisonId)
        out.writeString(currentSubtaskId)
        // a null flag is written alone; otherwise a presence marker precedes the value
        if (isProject == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isProject) 1 else 0)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CostPreviewData) return false

        if (title != other.title) return false
        if (completionId != other.completionId) return false
        if (formFieldId != other.formFieldId) return false
        if (comparisonId != other.comparisonId) return false
        if (currentSubtaskId != other.currentSubtaskId) return false
        if (isProject != other.isProject) return false

        return true
    }

    override fun hashCode(): Int {
        // Fields are folded with the factor 31, and null fields count as 0. Equal instances
        // therefore hash alike, because equals compares exactly these fields.
        var result = title.hashCode()
        result = 31 * result + completionId.hashCode()
        result = 31 * result + (formFieldId?.hashCode() ?: 0)
        result = 31 * result + (comparisonId?.hashCode() ?: 0)
        result = 31 * result + (currentSubtaskId?.hashCode() ?: 0)
        result = 31 * result + (isProject?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        return "CostPreviewData(title=$title, completionId=$completionId, formFieldId=$formFieldId, comparisonId=$comparisonId, currentSubtaskId=$currentSubtaskId, isProject=$isProject)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CostPreviewData> = object : Parcelable.Creator<CostPreviewData> {
            override fun createFromParcel(p: Parcel): CostPreviewData {
                // The reads follow the write order. For isProject, a leading 0 yields null without
                // a second read. Otherwise the next int gives the value, so the ints 1 then 0 read
                // back as false. The !! on title and completionId throws only if the parcel holds
                // null there.
                return CostPreviewData(p.readString()!!, p.readString()!!, p.readString(),
                        p.readString(), p.readString(), if (p.readInt() == 0) null else p.readInt() != 0)
            }

            override fun newArray(size: Int): Array<CostPreviewData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
