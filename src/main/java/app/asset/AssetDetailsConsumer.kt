/*
 * Copies a loaded AssetResponse into AssetEditViewModel to fill the edit form. The asset, tags,
 * tag display names and warranties are assigned directly. Photos, place, asset type and subtype,
 * tag errors and the three date texts are posted or set on the view model's observable fields.
 * PendingAssetLoadedState.LOADED is posted last, after every other field has been assigned or
 * posted.
 */
package app.asset

import app.assetcreate.details.AssetTypeUpdateEvent
import com.obmevia.sightplanlib.model.asset.AssetResponse
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanmobile.assets.creation.PendingAssetLoadedState
import io.reactivex.rxjava3.functions.Consumer

// Fills the form with the details of the loaded asset
class AssetDetailsConsumer(
    private val viewModel: AssetEditViewModel,
) : Consumer<AssetResponse> {
    override fun accept(result: AssetResponse) {
        viewModel.asset = result.asset
        viewModel.pendingTasks = result.asset.tags
        @Suppress("UNCHECKED_CAST")
        viewModel.tagDisplayNames = result.asset.rawTags as? Map<String, Any> ?: emptyMap()
        // Null warranties become a new empty mutable list, so pendingWarranties is never null.
        viewModel.pendingWarranties = result.warranties?.toMutableList() ?: mutableListOf()
        viewModel.photoChanges.postValue(viewModel.currentPhotos())

        // Only posts when the asset has a place id and SPPlace.getById finds a place for it.
        result.asset.place?.let { SPPlace.getById(it) }?.let { viewModel.saveResult.postValue(it) }

        // The `!!` throws NullPointerException if the loaded asset has no locationId.
        val typesCollection = viewModel.assetTypeRepository.getAllAssetTypesCollection(result.asset.locationId!!)
        val assetType = result.asset.assetType
        val assetSubtype = result.asset.assetSubtype
        // Type and subtype are looked up in the same collection. Each becomes null when its id or
        // the collection is missing.
        val type = if (assetType != null && typesCollection != null) typesCollection.getAssetTypeForId(assetType) else null
        val subtype =
            if (assetSubtype != null && typesCollection != null) typesCollection.getAssetTypeForId(assetSubtype) else null
        viewModel.mediaUpdates.postValue(AssetTypeUpdateEvent(type, subtype))

        // Tag display names are only posted to errors when the map is non-empty.
        if (viewModel.tagDisplayNames.isNotEmpty()) {
            viewModel.errors.postValue(viewModel.tagDisplayNames)
        }

        // A null or empty date leaves the existing text field unchanged.
        if (!result.asset.purchaseDate.isNullOrEmpty()) {
            viewModel.purchaseDateText.set(viewModel.normalizeText(result.asset.purchaseDate!!))
        }
        if (!result.asset.manufactureDate.isNullOrEmpty()) {
            viewModel.manufactureDateText.set(viewModel.normalizeText(result.asset.manufactureDate!!))
        }
        if (!result.asset.installationDate.isNullOrEmpty()) {
            viewModel.installationDateText.set(viewModel.normalizeText(result.asset.installationDate!!))
        }

        viewModel.pendingNavigation.postValue(PendingAssetLoadedState.LOADED)
    }
}
