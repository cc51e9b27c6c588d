package app.assets.filter

import app.asset.images.AssetTaskRepository
import com.obmevia.sightplanmobile.assets.dataSources.RxSingleUseCase
import io.reactivex.rxjava3.core.Single

class AssetTasksUseCase
(
    private val assetTasksRepository: AssetTaskRepository,
    private val displayableTaskTransformer: AssetCreateEditFragment
) : RxSingleUseCase<AssetTaskUseCaseRequestValues, GroupedAssetTasks>
{
    // Tasks are fetched for the asset and location, then transformed for display. A failed fetch
    // skips the transform and the error is passed on.
    fun execute(requestValues: AssetTaskUseCaseRequestValues): Single<GroupedAssetTasks>
    {
           return assetTasksRepository.retrieveTasksForAssetId(
                requestValues.assetId,
                requestValues.locationId
            )
                .flatMap(displayableTaskTransformer.createDisplayableTasks())
    }
}
