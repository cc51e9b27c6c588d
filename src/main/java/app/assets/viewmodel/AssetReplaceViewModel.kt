/*
 * Replaces an asset from the shared asset form. refreshUi sends the replace request for the form's
 * current asset on an io thread. AssetResponseConsumer branches 6, 7 and 8 handle the outcome and
 * post it to the form's LiveData. assetReplaceRequest is lateinit, so it must be set before
 * refreshUi runs.
 */
package app.assets.viewmodel

import androidx.lifecycle.MutableLiveData
import app.asset.AssetFormViewModel
import app.assets.filter.AssetMediaRepositoryImpl
import app.assets2.SlimAssetResolver
import app.database2.DatabaseManager
import app.network2.AssetFeatureMetricsPayloadGenerator
import asset.media.AttachmentDependencies
import com.obmevia.sightplanlib.model.asset.AssetReplaceNewAssetRequest
import com.obmevia.sightplanlib.model.asset.AssetReplaceRequest
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTag
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTagTransformer
import com.obmevia.sightplanlib.model.asset.SPFullAsset
import com.obmevia.sightplanlib.network.service.AssetApiService
import io.reactivex.rxjava3.schedulers.Schedulers

class AssetReplaceViewModel(
    mediaUpdateHandler: AttachmentDependencies,
    tempAssetRepository: AssetMediaRepositoryImpl,
    apiService: AssetApiService,
    assetTypeRepository: AssetTypeRepositoryImpl,
    val slimAssetQueryTransformer: SlimAssetResolver,
    val statusTagTransformer: SPAssetStatusTagTransformer,
    val metricsPayloadGenerator: AssetFeatureMetricsPayloadGenerator
) : AssetFormViewModel(tempAssetRepository, mediaUpdateHandler, apiService, assetTypeRepository) {
    /**
     * Set from a response by AssetResponseConsumer branch 0 and posted through replacedAsset by
     * branch 1.
     */
    var asset2: SPFullAsset = SPFullAsset()
    val replacedAsset: MutableLiveData<SPFullAsset> = MutableLiveData()

    var isNewAsset: Boolean = false
    lateinit var assetReplaceRequest: AssetReplaceRequest
    lateinit var assetReplaceNewAssetRequest: AssetReplaceNewAssetRequest

    /**
     * Reads the slim asset for this doc id and location from the local database and converts its
     * status tag. A missing asset or tag, or a null conversion result, throws a
     * NullPointerException at the !! operators.
     */
    fun loadStatusTag(assetDocId: String, locationId: String): SPAssetStatusTag {
        return DatabaseManager.getInstance().cbDatabase
            .let {
                slimAssetQueryTransformer.findSlimAsset(
                    it, assetDocId, locationId
                )?.statusTag
            }.let { statusTagTransformer.transform(it!!)!! }
    }

    /**
     * The callbacks run off the main thread, which is why they post their results rather than set
     * them.
     */
    override fun refreshUi() {
        compositeDisposable.add(
            apiService
                .replaceAsset(asset.id!!, assetReplaceRequest)
                .doOnSuccess(AssetResponseConsumer(this, 6))
                .subscribeOn(Schedulers.io())
                .subscribe(
                    AssetResponseConsumer(this, 7),
                    AssetResponseConsumer(this, 8)
                )
        )
    }

    override fun isEditing(): Boolean = TODO("Not yet implemented")
}
