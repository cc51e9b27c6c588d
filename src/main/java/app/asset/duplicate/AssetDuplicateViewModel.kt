package app.asset.duplicate

import androidx.lifecycle.MutableLiveData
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

    /**
     * The clone's progress as the screen shows it: isCloning while the request runs, serverSuccess
     * once the server made the duplicate. This flow saves nothing locally before the server
     * answers, so localSuccess (a local-only copy) and errorMessage stay unset; failures go to
     * [error].
     */
    class CloneAssetStatus(
        val isCloning: Boolean,
        val serverSuccess: Boolean = false,
        val localSuccess: Boolean = false,
        val errorMessage: String = ""
    )

    val cloneAssetStatus = MutableLiveData<CloneAssetStatus>()

    /** A failed duplicate request (the message resource DuplicateCallbacks posts) = [uploadState]. */
    val error: MutableLiveData<Any> get() = uploadState

    /** Set while a shown local-only result may still be continued. */
    private var continuationPending = false

    /** Called once a finished status was shown, so its dialog does not come back. */
    fun resetCloneContinuation() {
        continuationPending = cloneAssetStatus.value?.localSuccess == true
    }

    /** "Proceed anyway" of the local-only warning: sends the duplicate request again. */
    fun continueClone() {
        if (continuationPending) {
            continuationPending = false
            refreshUi()
        }
    }

    /** "Resolve" of an error: reloads the source asset's record into the form. */
    fun locateAssetRecord() {
        compositeDisposable.add(
            apiService.getAsset(currentAssetId)
                .subscribeOn(Schedulers.io())
                .subscribe({ asset = it.asset }, { AssetFormViewModel.logUpdateFailure(it) })
        )
    }

    override fun isEditing() = false

    /**
     * Sends the duplicate request on the io scheduler. There is no observeOn, so the callbacks
     * stay off the main thread. The disposable is kept so that clearing the composite cancels a
     * request still in flight.
     */
    override fun refreshUi() {
        cloneAssetStatus.postValue(CloneAssetStatus(isCloning = true))
        compositeDisposable.add(
            apiService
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
