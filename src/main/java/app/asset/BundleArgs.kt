package app.asset

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The arguments used to open the asset editor
 *
 * @property locationId the ID of the asset's parent location
 * @property assetId the asset's ID
 * @property isFromTaskClosure [Boolean] whether or not edit was launched from task closure
 */
@Parcelize
data class BundleArgs(
    val locationId: String,
    val assetId: String,
    val isFromTaskClosure: Boolean
) : Parcelable
