package app.asset.duplicate

import app.asset.AssetFormViewModel
import asset.media.AttachmentDependencies
import app.assets.filter.AssetMediaRepositoryImpl
import com.obmevia.sightplanlib.model.asset.AssetDuplicateRequest
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl
import com.obmevia.sightplanlib.model.asset.SPDuplicateResponse
import com.obmevia.sightplanlib.network.service.AssetApiService
import io.reactivex.rxjava3.schedulers.Schedulers

class AssetDuplicateViewModel(
    assetMediaRepository: AssetMediaRepositoryImpl,
    attachmentDependencies: AttachmentDependencies,
    assetApiService: AssetApiService,
    assetTypeRepository: AssetTypeRepositoryImpl
) : AssetFormViewModel(
    assetMediaRepository,
    attachmentDependencies,
    assetApiService,
    assetTypeRepository
) {
    /**
     * Set this and currentAssetId before calling refreshUi. Reading an unassigned lateinit throws.
     */
    lateinit var assetDuplicateRequest: AssetDuplicateRequest

    lateinit var duplicateResponse: SPDuplicateResponse

    lateinit var currentAssetId: String

    override fun isEditing() = false

    /**
     * Sends the duplicate request on the io scheduler. There is no observeOn, so the callbacks
     * stay off the main thread. The disposable is kept so that clearing the composite cancels a
     * request still in flight.
     */
    override fun refreshUi() {
        compositeDisposable.add(
            assetApiService
                .duplicateAsset(currentAssetId, assetDuplicateRequest)
                .doOnSuccess(DuplicateCallbacks(this, 0))
                .subscribeOn(Schedulers.io())
                .subscribe(
                    DuplicateCallbacks(this, 1),
                    DuplicateCallbacks(this, 2)
                )
        )
    }
}
