package app.assets.filter

import app.asset.images.AssetTaskRepository
import com.obmevia.sightplanmobile.assets.dataSources.RxSingleUseCase
import tasks.BackgroundTask

/**
 * The open tasks of a location, grouped by the asset each is linked to (the asset list filter's
 * open-task check).
 *
 * The first commit also had an execute(AssetTaskUseCaseRequestValues) that fetched one asset's
 * tasks through AssetTaskRepository.retrieveTasksForAssetId and a "displayable task transformer";
 * neither that request class, that repository method nor the transformer exists, nothing calls
 * execute, and the DI passes a member-less DefaultSingleUseCase as the second argument, so it is
 * left out.
 */
class AssetTasksUseCase
(
    private val assetTasksRepository: AssetTaskRepository,
    private val displayableTaskTransformer: DefaultSingleUseCase
) : RxSingleUseCase<LocationRequestValues, GroupedAssetTasks>
{
    /**
     * The location's open tasks that are linked to assets, grouped by asset (BackgroundTask kind
     * 2). Runs on the calling thread.
     */
    fun executeUseCase(requestValues: LocationRequestValues): GroupedAssetTasks =
        BackgroundTask(2, this, requestValues).call() as GroupedAssetTasks
}
