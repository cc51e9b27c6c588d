/*
 * Parcelable argument with one asset ID; its toString still reports it as BundleArgs.
 */
package app.asset.details

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AssetIdArgs(
    val assetId: String,
) : Parcelable {
    override fun toString() = "BundleArgs(assetId=$assetId)"
}
