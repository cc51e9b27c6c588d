/*
 * Applies the results of asset requests to an AssetReplaceViewModel, with the branch number given
 * at construction choosing the handling. Branches 0 and 1 keep and publish a replaced asset.
 * Branches 3 to 5 load an asset into the form and its LiveData, or reset the form on failure.
 * Branches 6 to 9 and the else branch handle a replace call's success or error by posting the
 * asset id or a failure message. Each branch casts its value, so a value of another type throws
 * ClassCastException.
 */
package app.assets.viewmodel

import app.asset.AssetFormViewModel
import app.assetcreate.details.AssetTypeUpdateEvent
import com.obmevia.sightplanlib.model.asset.AssetResponse
import com.obmevia.sightplanlib.model.asset.SPFullAsset
import com.obmevia.sightplanlib.model.asset.SPReplaceResponse
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.creation.PendingAssetLoadedState
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

internal class AssetResponseConsumer : Consumer<Any> {

    private val owner: AssetReplaceViewModel
    private val branch: Int

    constructor(owner: AssetReplaceViewModel, branch: Int) {
        this.owner = owner
        this.branch = branch
    }

    override fun accept(o: Any) {
        when (branch) {
            0 -> {
                val response = o as AssetResponse
                val asset = response.asset
                owner.asset2 = asset
            }
            1 -> {
                o as AssetResponse
                Timber.v("Successfully replaced asset: ${owner.asset}")
                owner.replacedAsset.postValue(owner.asset2)
            }
            2 -> owner.uploadState.postValue(R.string.response_failed_replace)
            3 -> owner.asset = (o as AssetResponse).asset
            4 -> {
                val response = o as AssetResponse
                owner.asset = response.asset
                owner.pendingTasks = response.asset.tags
                // Missing raw tags become an empty map, so the error post further down is skipped
                // when there are none.
                owner.tagDisplayNames = (response.asset.rawTags ?: emptyMap()) as Map<String, Any>
                // Without warranties the pending list starts empty rather than null.
                owner.pendingWarranties = response.warranties?.toMutableList()
                    ?: ArrayList()
                owner.photoChanges.postValue(owner.currentPhotos())
                owner.assetLiveData.postValue(response.asset)

                response.asset.place?.let { placeId ->
                    SPPlace.getById(placeId)?.let { owner.saveResult.postValue(it) }
                }

                // A null location id throws here. A type is looked up only when both the type
                // collection and its name are present; otherwise that half of the event is null.
                val types =
                    owner.assetTypeRepository.getAllAssetTypesCollection(response.asset.locationId!!)
                val assetName = response.asset.assetType
                val subtypeName = response.asset.assetSubtype

                val typeUpdate = AssetTypeUpdateEvent(
                    if (assetName != null && types != null) types.getAssetTypeForId(assetName) else null,
                    if (subtypeName != null && types != null) types.getAssetTypeForId(subtypeName) else null
                )

                owner.mediaUpdates.postValue(typeUpdate)
                if (!owner.tagDisplayNames.isEmpty()) {
                    owner.errors.postValue(owner.tagDisplayNames)
                }

                // Each date is formatted only when present and non-empty; the three chains are
                // written differently but apply the same test.
                response.asset.purchaseDate?.takeUnless { it.isNullOrEmpty() }
                    ?.let { rawDate ->
                        owner.purchaseDateText.set(owner.normalizeText(rawDate))
                    }

                response.asset.manufactureDate?.takeIf { !it.isNullOrEmpty() }?.let { rawDate ->
                    owner.manufactureDateText.set(owner.normalizeText(rawDate))
                }

                response.asset.installationDate?.let { if (it.isEmpty()) null else it }
                    ?.let { rawDate ->
                        owner.installationDateText.set(owner.normalizeText(rawDate))
                    }

                // Posted last, after all the form state above has been filled in.
                owner.pendingNavigation.postValue(PendingAssetLoadedState.LOADED)
            }
            // On a load error, ERROR is posted and the form is reset to an empty asset with no
            // tags or warranties.
            5 -> {
                Timber.e(o as Throwable, "Failed to get asset")
                owner.pendingNavigation.postValue(PendingAssetLoadedState.ERROR)
                owner.asset = SPFullAsset()
                owner.tagDisplayNames = emptyMap<String, Any>()
                owner.pendingWarranties = ArrayList()
                owner.photoChanges.postValue(owner.currentPhotos())
            }
            // Only checks the type; the subscribe branches that follow react to the result.
            6 -> o as SPReplaceResponse
            7 -> {
                o as SPReplaceResponse
                Timber.v("Successfully replaced asset: ${owner.asset}")
                // Posts the id of the form's asset; a null id throws.
                owner.serialNumberLiveData.postValue(owner.asset.id!!)
            }
            8 -> {
                AssetFormViewModel.logUpdateFailure(o as Throwable)
                owner.uploadState.postValue(R.string.response_failed_replace)
            }
            // Same handling as branch 7.
            9 -> {
                o as SPReplaceResponse
                Timber.v("Successfully replaced asset: ${owner.asset}")
                owner.serialNumberLiveData.postValue(owner.asset.id!!)
            }
            else -> {
                AssetFormViewModel.logUpdateFailure(o as Throwable)
                owner.uploadState.postValue(R.string.response_failed_replace)
            }
        }
    }
}
