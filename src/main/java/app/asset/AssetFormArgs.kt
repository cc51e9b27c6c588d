/*
 * Parcelable form arguments: a required location id plus three optional ids that default to null.
 */
package app.asset

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AssetFormArgs(
    val locationId: String,
    val parentDocAssetId: String? = null,
    val placeId: String? = null,
    val assetId: String? = null
) : Parcelable
