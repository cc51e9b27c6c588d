/*
 * Builds one of twelve unrelated objects on each get() call, picked by providerIndex, by pulling
 * values from up to four providers and casting them to the constructor's parameter types. Several
 * slots must hold specific factory classes set to specific indexes, so correct wiring depends on
 * what the caller passes in. A provider of the wrong type fails with ClassCastException only when
 * get() runs, not when the factory is constructed.
 */
package app.cost

import app.assets.filter.AssetSyncDependencies
import app.assets.list.AssetListBuilder
import app.assets.list.AssetListItemFactory
import app.assets.list.AssetListItemTransformer
import app.assets.list.AssetTypeFactory
import app.assets.list.NoAssetFoundUtil
import app.assets.viewmodel.AssetReplaceItemBuilder
import app.assets.viewmodel.AssetSearchUseCase
import app.assets2.SlimAssetResolver
import app.args.RatingRepository
import app.assignment.files2.GetViewIntentForFileUseCaseImpl
import app.assignment.state.DetailProviderFactory
import app.assignment.state.ServiceProviderFactory
import app.upload.transform.UploadDataTransformer
import app.attachment.upload.AttachmentUploadStateMachine
import app.completion.rating.FormRatingCompletion
import app.completion.ui.CompletionDataMapper
import app.costlist.ui.CostItemBuilder
import app.costlist.ui.CostListRepository
import app.costs.CostListBuilder
import app.credentials.migration.UserCredentialsSourceWrapper
import app.di2.UserSessionHolder
import factories.LocalStoreFactory
import factories.SessionUseCaseFactory
import files.FileExtensions
import files.FileProviderConfig
import app.filetransfer.AnalyticsTracker
import app.filetransfer.FileTransferDependencies
import app.filetransfer.store.LocalTransferStore
import app.filetransfer.store.TransferQueryListener
import app.kind.CompleteRatingHandler
import app.kind.RatingCompletionService
import app.kind.ReopenRatingHandler
import app.map.PinSources
import app.model.update.ModelUpdateSourceHolderC
import app.network.NetworkMonitor
import app.network.NetworkStateStream
import app.packagelist.PlaceRepresentations
import app.packagelist.TaskPlacePinMapper
import app.solsano.PriorProjectMatcher
import app.melnevel.RatingDetailsFactory
import app.rating.DetailRemovalHandler
import app.subscriber.TaskDetailViewModel
import app.taskcost.TaskCostStore
import app.taskedit.ModuleFactory
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskDetailResourceRepository as AttachmentResourcesKt
import com.obmevia.sightplanmobile.feature.assignment.details.detail.DetailStub
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskResourcePresenter
import com.obmevia.sightplanlib.network.service.AttachmentApiService
import dagger.internal.Factory
import io.reactivex.rxjava3.core.Observable
import javax.inject.Provider
import prior.documentation.PrideZaRepository
import prior.documentation.PrideZaUserViewStore

// Creates one of several dependencies, chosen by providerIndex; some cases also use the module as a provider.
class DependencyFactory(private val module: Any?, private val provider1: Provider<*>, private val provider2: Provider<*>, private val provider3: Provider<*>,
                        private val providerIndex: Int) : Factory<Any> {
    override fun get(): Any? {
        return when (providerIndex) {
            0 -> {
                // provider1 must be a DetailDependencyFactory at index 0, its CostListBuilder
                // branch. CostHelperFactory yields CostItemBuilder only at index 1, so provider2
                // needs index 1 and provider3 any index outside 0 to 2.
                val costEntryListModelBuilder = (provider1 as DetailDependencyFactory).get() as CostListBuilder
                val costModel = (provider2 as CostHelperFactory).get() as CostItemBuilder
                val costProvider = (provider3 as CostHelperFactory).get() as CompletionCostEntryFactory
                CostListRepository(costEntryListModelBuilder, costModel, costProvider)
            }
            1 -> {
                val resourceHandler = (provider1 as ServiceProviderFactory).get() as TaskResourcePresenter
                val taskDetailResourceRepository = (provider2 as DetailProviderFactory).get() as AttachmentResourcesKt
                val dataSource = (provider3 as SessionUseCaseFactory).get() as FileTransferDependencies
                // The constructor takes the repository before the resource handler, the reverse of
                // the order in which they are fetched.
                TaskDetailViewModel(taskDetailResourceRepository, resourceHandler, dataSource)
            }
            // This is a different TaskDetailViewModel class from case 1. It is named by its full
            // package because the imported name refers to the one in case 1.
            2 -> com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskDetailViewModel(
                (provider1 as DetailProviderFactory).get() as AttachmentResourcesKt,
                (provider2 as DetailProviderFactory).get() as DetailStub,
                (provider3 as ProviderSwitchFactory).get() as SlimAssetResolver)
            3 -> {
                // Cases 3 and 5 cast module to AssetTypeFactory, and case 4 casts it to
                // Provider. Other cases never read module, so it may be null for them.
                val itemFactory = (module as AssetTypeFactory).get() as AssetListItemFactory
                // NoAssetFoundUtil is passed directly as an object rather than fetched from a
                // provider, so every call gets the same instance.
                AssetListBuilder(
                    itemFactory,
                    (provider1 as AssetTypeFactory).get() as AssetListItemTransformer,
                    provider2.get() as NetworkMonitor,
                    NoAssetFoundUtil,
                    provider3.get() as UserSessionHolder
                )
            }
            // Here module must be a Provider whose value is a NetworkStateStream, and provider2
            // must be a LocalStoreFactory; the other two are read through plain get().
            4 -> AssetSyncDependencies(
                (module as Provider<*>).get() as NetworkStateStream,
                provider1.get() as ModelUpdateSourceHolderC,
                (provider2 as LocalStoreFactory).get() as TransferQueryListener,
                provider3.get() as UserCredentialsSourceWrapper)
            5 -> AssetSearchUseCase(
                (module as AssetTypeFactory).get() as AssetListItemFactory,
                provider1.get() as AssetReplaceItemBuilder,
                provider2.get() as NetworkMonitor,
                (provider3 as ProviderSwitchFactory).get() as SlimAssetResolver)
            // The cast to Observable<Any> checks only the Observable type at runtime, because
            // generic element types are erased.
            6 -> PinSources(
                provider1.get() as Observable<Any>,
                provider2.get() as PlaceRepresentations,
                provider3.get() as TaskPlacePinMapper)
            7 -> AttachmentUploadStateMachine(
                (provider1 as LocalStoreFactory).get() as LocalTransferStore,
                provider2.get() as UploadDataTransformer,
                provider3.get() as AttachmentApiService)
            8 -> GetViewIntentForFileUseCaseImpl(
                provider1.get() as FileExtensions,
                provider2.get() as FileProviderConfig,
                provider3.get() as AnalyticsTracker)
            // provider2 is read through plain get(), so any Provider yielding a TaskCostStore
            // fits, while provider3 must be a ModuleFactory.
            9 -> RatingRepository(
                provider1.get() as FormRatingCompletion,
                provider2.get() as TaskCostStore,
                (provider3 as ModuleFactory).get() as CompletionDataMapper)
            // DetailDependencyFactory's case 7 obtains this PriorProjectMatcher, so a
            // DependencyFactory used there needs index 10.
            10 -> PriorProjectMatcher(
                provider1.get() as PrideZaUserViewStore,
                provider2.get() as PrideZaRepository,
                provider3.get() as NetworkMonitor)
            else -> {
                // Reached for any index above 10 or below 0. DetailDependencyFactory's default
                // branch relies on such an index to get its DetailRemovalHandler.
                val closeToCloseHandler = (provider1 as RatingDetailsFactory).get() as CompleteRatingHandler
                val closeToPendingHandler = (provider2 as RatingDetailsFactory).get() as ReopenRatingHandler
                val pendingToPendingHandler = (provider3 as RatingDetailsFactory).get() as RatingCompletionService
                // The handler from provider3 goes in second position and the one from provider2
                // goes last, so the constructor order differs from the fetch order.
                DetailRemovalHandler(closeToCloseHandler, pendingToPendingHandler, closeToPendingHandler)
            }
        }
    }
}
