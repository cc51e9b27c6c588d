/*
 * Parcelable arguments naming the asset to duplicate and whether its children are duplicated as
 * well.
 */
package app.asset.duplicate

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DuplicateArgs(
    val assetId: String,
    val duplicateChildren: Boolean,
) : Parcelable {
    override fun toString(): String = "BundleArgs(assetId=$assetId, duplicateChildren=$duplicateChildren)"
}
