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
        viewModel.applyAsset(result.asset)
        viewModel.tags = result.asset.tags
        @Suppress("UNCHECKED_CAST")
        viewModel.tagDisplayNames = result.asset.rawTags as? Map<String, Any> ?: emptyMap()
        viewModel.pendingWarranties = result.warranties?.toMutableList() ?: mutableListOf()
        viewModel.photoChanges.postValue(viewModel.buildAssetDetails())

        result.asset.place?.let { SPPlace.getById(it) }?.let { viewModel.selectedPlace.postValue(it) }

        // The asset must have a location ID here; a null one throws.
        val typesCollection = viewModel.assetTypeRepository.getAllAssetTypesCollection(result.asset.locationId!!)
        val assetType = result.asset.assetType
        val assetSubtype = result.asset.assetSubtype
        // Type and subtype stay null when their ID or the type collection is missing.
        val type = if (assetType != null && typesCollection != null) typesCollection.getAssetTypeForId(assetType) else null
        val subtype =
            if (assetSubtype != null && typesCollection != null) typesCollection.getAssetTypeForId(assetSubtype) else null
        viewModel.assetTypeSelection.postValue(AssetTypeUpdateEvent(type, subtype))

        // Tag values are posted only when there is at least one tag.
        if (viewModel.tagDisplayNames.isNotEmpty()) {
            viewModel.tagValues.postValue(viewModel.tagDisplayNames)
        }

        // A missing or empty date leaves the field as it was.
        if (!result.asset.purchaseDate.isNullOrEmpty()) {
            viewModel.purchaseDate.set(viewModel.formatDate(result.asset.purchaseDate!!))
        }
        if (!result.asset.manufactureDate.isNullOrEmpty()) {
            viewModel.manufactureDate.set(viewModel.formatDate(result.asset.manufactureDate!!))
        }
        if (!result.asset.installationDate.isNullOrEmpty()) {
            viewModel.installationDate.set(viewModel.formatDate(result.asset.installationDate!!))
        }

        // LOADED is posted only after every form field above has been set.
        viewModel.pendingNavigation.postValue(PendingAssetLoadedState.LOADED)
    }
}
