package app.asset

import androidx.lifecycle.MutableLiveData

import app.assets.filter.AssetMediaRepositoryImpl
import app.network2.AssetFeatureMetricsPayloadGenerator
import asset.media.AttachmentDependencies
import com.obmevia.sightplanlib.model.asset.AssetFeatureMetricsPayload
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl
import com.obmevia.sightplanlib.model.asset.AssetUpdateRequest
import com.obmevia.sightplanlib.network.service.AssetApiService
import app.timetracking.SuccessAction
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

/**
 * This [ViewModel] facilitates the editing of an existing asset. Behavior is facilitated almost exclusively through
 * [AssetFormViewModel].
 */
class AssetEditViewModel(
    apiService: AssetApiService,
    assetTypeRepository: AssetTypeRepositoryImpl,
    val mediaDataBuilder: com.facebook.imagepipeline.memory.AppHelpers,
    mediaUpdateHandler: AttachmentDependencies,
    assetMediaRepository: AssetMediaRepositoryImpl,
    val assetFeatureMetricsPayloadGenerator: AssetFeatureMetricsPayloadGenerator
) : AssetFormViewModel(assetMediaRepository, mediaUpdateHandler, apiService, assetTypeRepository) {

    /** Tracks whether the asset edit was launched from task closure */
    private var isEditFromTaskClosure = false

    /** A message (string resource id) to show as a toast, e.g. the wait-for-network notice. */
    val toastMessage = MutableLiveData<Int>()

    /**
     * Saves the ID of the asset to be edited and, unless an asset is already loaded, requests its details from the
     * server.
     */
    fun loadAsset(assetId: String, isFromTaskClosure: Boolean) {
        // The ID and flag are stored even when no request follows.
        pendingTempId = assetId
        isEditFromTaskClosure = isFromTaskClosure
        // An asset with an ID is already loaded, so repeated calls skip the request.
        if (asset.id != null) {
            return
        }
        // Both consumers run on the io scheduler, because there is no observeOn.
        compositeDisposable.add(
            apiService.getAsset(assetId)
                .doOnSuccess(AssetResponseConsumer(this@AssetEditViewModel))
                .subscribeOn(Schedulers.io())
                .subscribe(AssetDetailsConsumer(this@AssetEditViewModel), AssetLoadErrorConsumer(this@AssetEditViewModel))
        )
    }

    /** @return whether this view model is used for editing/adding */
    override fun isEditing() = true

    /**
     * Retrieves the data entered by the user and submits it to the server.
     */
    override fun refreshUi() {
        // Tags and warranties are gathered before media is cleared and the request is built.
        val allTags = mergeTags()
        val updatedWarranties = trimWarranties()
        val metricsPayload = AssetFeatureMetricsPayload(isEditFromTaskClosure)
        clearMedia()
        // Requires a loaded asset; a null ID throws before any request is sent.
        compositeDisposable.add(apiService.updateAsset(
            asset.id!!,
            AssetUpdateRequest(
                asset,
                updatedWarranties,
                allTags.requests,
                pendingAssetId,
                metricsPayload,
                partnerAppliance
            )
        )
            .doOnSuccess { update ->
                Timber.v("Successfully updated asset: $update")
                // Temporary media is saved before the media update runs; any failure in the chain
                // goes to AssetSubmitErrorConsumer.
                saveTempAssetMedia(update)
            }
                .flatMapCompletable { response -> Completable.fromAction(DispatchAction(0, this@AssetEditViewModel, response.asset)) }
                .subscribeOn(Schedulers.io())
                .subscribe(SuccessAction(this@AssetEditViewModel, 3), AssetSubmitErrorConsumer(this@AssetEditViewModel))
        )
    }
}
