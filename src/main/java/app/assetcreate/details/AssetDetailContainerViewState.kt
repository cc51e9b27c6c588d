/*
 * Immutable snapshot of an asset's friendly id, action flags, connectivity and warranty count.
 */
package app.assetcreate.details

data class AssetDetailContainerViewState(
    val friendlyId: String,
    val shouldShowEdit: Boolean,
    val networkConnected: Boolean,
    val canDuplicate: Boolean,
    val canCreateTask: Boolean,
    val numberOfWarranties: Int
)
