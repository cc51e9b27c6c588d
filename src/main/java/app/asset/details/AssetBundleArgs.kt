/*
 * Parcelable fragment argument carrying one asset ID; its toString labels it BundleArgs.
 */
package app.asset.details

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AssetBundleArgs(
    val assetId: String
) : Parcelable {
    override fun toString() = "BundleArgs(assetId=$assetId)"
}
