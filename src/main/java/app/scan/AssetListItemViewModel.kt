/*
 * Loads one asset's list row for a location and exposes it as LiveData. A null document id or a
 * failed load yields ScanModeHolder.INSTANCE. A successful load yields ListItemLoaded, posted
 * through LoadResultConsumer.
 */
package app.scan

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.schedulers.Schedulers
import app.assets3.GetLocationAssetRequestValues
import app.events.DisposableViewModel

class AssetListItemViewModel(
    val getSingleAssetListItemUseCase: GetSingleAssetListItemUseCaseImpl
) : DisposableViewModel() {

    val mutableState = MutableLiveData<AssetAttachmentViewData>()
    val state: LiveData<AssetAttachmentViewData> = mutableState

    fun loadAssetListItem(assetDocId: String?, locationId: String) {

        // With no document id there is nothing to load, so scan mode is set synchronously.
        // setValue needs the main thread, so this call must come from it.
        if (assetDocId == null) {
            with(mutableState) {
                setValue(ScanModeHolder.INSTANCE)
            }
            return
        }

        val requestValues = GetSingleAssetListItemRequestValues(assetDocId, locationId)
        val useCase = getSingleAssetListItemUseCase
        val locationAssetRequest = GetLocationAssetRequestValues(assetDocId, locationId)

        // The location's slim asset, turned into its list row.
        val observable = useCase.getLocationAssetUseCase
            .getLocationAsset(locationAssetRequest)
            .map { asset -> useCase.transformerSlimAssetToAssetListItem.toAssetListItem(asset) }

        // The work runs on the computation scheduler with no observeOn. That is why the two
        // consumers, 0 for the row and 1 for the error, post their results instead of setting
        // them.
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
