/*
 * Parcelable arguments for the asset scan screen: an optional asset id, a capture mode, a location
 * id and a preview flag, with equality, hashing and text form written out over all four fields.
 */
package app.scan

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class AssetScanFragmentArgs(
    val assetId: String?,
    val mode: AssetCaptureMode,
    val locationId: String,
    val goToPreview: Boolean,
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AssetScanFragmentArgs) return false

        if (assetId != other.assetId) return false
        if (mode != other.mode) return false
        if (locationId != other.locationId) return false

        return goToPreview == other.goToPreview
    }

    override fun hashCode(): Int {
        // A null assetId contributes 0 before the 31-multiplier chain folds in the other fields.
        var result = assetId?.hashCode() ?: 0
        result = 31 * result + mode.hashCode()
        result = 31 * result + locationId.hashCode()
        result = 31 * result + if (goToPreview) 1 else 0
        return result
    }

    override fun toString(): String {
        return "AssetScanFragmentBundleArgs(assetId=$assetId, mode=$mode, locationId=$locationId, goToPreview=$goToPreview)"
    }
}
