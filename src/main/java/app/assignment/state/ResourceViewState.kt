/*
 * Holds a resource's displayed state, made of three enum states plus optional details, and writes
 * itself to a Parcel that ParcelableCreator kind 0 reads back. Equality, hashing and the string
 * form each use only some of the fields.
 */
package app.assignment.state

import android.os.Parcel
import android.os.Parcelable

data class ResourceViewState(
    var viewState: ResourceReviewState,
    var fetchState: FetchState,
    var connectionState: ConnectionState,
    var verificationUrl: String? = null,
    var resourceAttachmentId: String? = null,
    var filename: String? = null,
    var canOpen: Boolean = false
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Compares only the three enum states and canOpen. Two states that differ only in URL,
     * attachment id or filename are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is ResourceViewState) return false
        if (viewState != other.viewState) return false
        if (fetchState != other.fetchState) return false
        if (connectionState != other.connectionState) return false
        if (canOpen != other.canOpen) return false
        return true
    }

    /**
     * Hashes the same four fields that equals compares, so equal states share a hash.
     */
    override fun hashCode(): Int {
        var result = viewState.hashCode()
        result = 31 * result + fetchState.hashCode()
        result = 31 * result + connectionState.hashCode()
        result = 31 * result + (if (canOpen) 1 else 0)

        return result
    }

    /**
     * Leaves out canOpen, so two unequal states can print the same text.
     */
    override fun toString(): String {
        return (
                "ViewState= " + viewState.name +
                        ", FetchState= " + fetchState.name +
                        ", ConnectionState= " + connectionState.name +
                        ", VerificationUrl= " + verificationUrl +
                        ", ResourceAttachmentId= " + resourceAttachmentId +
                        ", Filename= " + filename)
    }

    /**
     * Enums are written by name and canOpen as 1 or 0, in the order the kind 0 branch reads them.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(viewState.name)
        out.writeString(fetchState.name)
        out.writeString(connectionState.name)
        out.writeString(verificationUrl)
        out.writeString(resourceAttachmentId)
        out.writeString(filename)
        out.writeInt(if (canOpen) 1 else 0)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<ResourceViewState> =
            ParcelableCreator<ResourceViewState>(0)
    }
}
