package app.scan

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.emitters.FunctionDispatcher
import io.reactivex.rxjava3.schedulers.Schedulers
import app.assets3.GetLocationAssetRequestValues
import app.events.DisposableViewModel

class AssetListItemViewModel(
    val getSingleAssetListItemUseCase: GetSingleAssetListItemUseCaseImpl
) : DisposableViewModel() {

    val mutableState = MutableLiveData<AssetAttachmentViewData>()
    val state: LiveData<AssetAttachmentViewData> = mutableState

    /**
     * A null doc id sets ScanModeHolder at once through setValue, which must run on the main
     * thread. Otherwise the asset is looked up on the computation scheduler. The subscription is
     * added to compositeDisposable, and results arrive through LoadResultConsumer.
     */
    fun loadAssetListItem(assetDocId: String?, locationId: String) {

        if (assetDocId == null) {
            with(mutableState) {
                setValue(ScanModeHolder.INSTANCE)
            }
            return
        }

        val requestValues = GetSingleAssetListItemRequestValues(assetDocId, locationId)
        val useCase = getSingleAssetListItemUseCase
        val locationAssetRequest = GetLocationAssetRequestValues(assetDocId, locationId)

        val observable = useCase.locationAssetRepository
            .getLocationAsset(locationAssetRequest)
            .flatMap(FunctionDispatcher(useCase, 5))

        this@AssetListItemViewModel
            .compositeDisposable
            .add(
                observable
                    .subscribeOn(Schedulers.computation())
                    .subscribe(
                        LoadResultConsumer(this, 0),
                        LoadResultConsumer(this, 1)
                    )
            )
        return
    }
}
