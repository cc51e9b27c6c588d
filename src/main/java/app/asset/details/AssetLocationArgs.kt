/*
 * Parcelable argument that pairs an asset ID and a location ID with a task-closure flag; its
 * toString prints all three.
 */
package app.asset.details

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AssetLocationArgs(
    val assetId: String,
    val locationId: String,
    val isFromTaskClosure: Boolean,
) : Parcelable {
    override fun toString() =
        "BundleArgs(assetId=$assetId, locationId=$locationId, isFromTaskClosure=$isFromTaskClosure)"
}
