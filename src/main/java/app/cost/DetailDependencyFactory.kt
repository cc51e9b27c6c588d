/*
 * Builds one of nine objects on each get() call, selected by providerIndex, from values pulled out
 * of four stored providers plus an optional module. Three constructors fill the same fields from
 * differently ordered arguments, so which argument lands in provider0 depends on the overload
 * chosen. Several branches cast providers to concrete factory classes, including
 * DependencyFactory. DependencyFactory in turn reads this class's index 0 output, so both must be
 * built with matching indexes.
 */
package app.cost

import app.asset.images.AssetImageListBuilder
import app.asset.images.AssetTaskRepository
import asset.media.AssetTempDataQuery
import app.assets2.SlimAssetResolver
import app.assignment.files2.GetUploadUrlUseCaseImpl
import app.assignment.files2.TaskFileListItemsBuilder
import app.assignment.state.ServiceProviderFactory
import app.completion4.CheckmarkCompletionHandler
import app.costs.CostListBuilder
import app.costs.list.CompletionCostEntryConverter
import app.costs.list.LocalCostEntryConverter
import app.costs.list.ScopedCostEntryFilter
import app.database2.ModelRepository
import app.database2.UserDatabaseManager
import app.di2.ConstantFactory
import app.di2.ServiceFactory
import app.emitters.DelegatingFactory
import app.emitters.ItemFactory
import factories.SessionUseCaseFactory
import files.TempFileDeleter
import app.filetransfer.AttachmentServiceHolder
import app.filetransfer.AttachmentUtils
import app.filetransfer.FileTransferDependencies
import app.filetransfer.UploadUrlRequestBuilder
import app.filetransfer.store.TransferDocumentStore
import app.filtering.PackageFilterHolder
import app.packagelist.PackageListState
import app.packagelist.PageSizeManager
import app.solsano.PrideZaSelectionRepository
import app.solsano.PrideZaViewStateBuilder
import app.solsano.PriorProjectMatcher
import app.jaldetor.PriorProjectListMapper
import app.rating.DetailRemovalHandler
import app.rating.StateChangeHandler
import app.sync.SyncHandler
import app.sync.SyncManager
import app.task2.ProgressHolder
import app.task3.TaskReopener
import app.taskcost.TaskCostStore
import app.taskedit.ModuleFactory
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTagTransformer
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTagTransformer_Factory
import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager
import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.SortFilesForTaskUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.MelneVelResourceCoordinator
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.MelneVelSaveWorker
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.MelneVelWorker
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.ResourceViewedChecker
import dagger.internal.Factory
import io.reactivex.rxjava3.core.Observable
import javax.inject.Provider
import org.greenrobot.eventbus.EventBus
import prior.documentation.PrideZaRepository
import prior.documentation.PrideZaUserViewStore

// Creates one of several dependencies, chosen by providerIndex; the constructors differ only in how providers are assigned.
class DetailDependencyFactory : Factory<Any> {
    /**
     * Only case 2 reads module, casting it to SPAssetStatusTagTransformer_Factory, so it can be
     * null for all other indexes.
     */
    private val module: Any?
    private val provider1: Provider<*>
    private val provider2: Provider<*>
    private val provider3: Provider<*>
    /**
     * Every constructor sets this field, but each takes it from a different argument position.
     */
    private val provider0: Provider<*>
    private val providerIndex: Int

    /**
     * The argument order here is module, provider1, provider2, provider3, provider0, index.
     * Because dagger.internal.Factory extends Provider, Kotlin picks this more specific overload
     * when the second to fourth arguments are statically typed as Factory.
     */
    constructor(module: Any?, provider1: Factory<*>, provider2: Factory<*>, provider3: Factory<*>, provider0: Provider<*>, index: Int) {
        this.providerIndex = index
        this.module = module
        this.provider1 = provider1
        this.provider2 = provider2
        this.provider3 = provider3
        this.provider0 = provider0
    }

    /**
     * This has the same arity as the first constructor but takes provider0 second. A call whose
     * middle arguments are typed only as Provider resolves here and wires them as provider1,
     * provider0, provider2, provider3.
     */
    constructor(module: Any?, provider1: Provider<*>, provider0: Provider<*>, provider2: Provider<*>, provider3: Provider<*>, index: Int) {
        this.providerIndex = index
        this.module = module
        this.provider1 = provider1
        this.provider0 = provider0
        this.provider2 = provider2
        this.provider3 = provider3
    }

    /**
     * The trailing Boolean is what selects this overload, and the arguments map in plain order
     * from provider0 to provider3.
     */
    constructor(module: Any?, provider0: Provider<*>, provider1: Provider<*>, provider2: Provider<*>, provider3: Provider<*>, index: Int, extraFlag: Boolean) {
        this.providerIndex = index
        this.module = module
        this.provider0 = provider0
        this.provider1 = provider1
        this.provider2 = provider2
        this.provider3 = provider3
    }

    override fun get(): Any? {
        return when (providerIndex) {
            0 -> {
                // isQuantifiable holds the CompletionCostEntryConverter and
                // completionCostEntryConverter holds the ScopedCostEntryFilter. CostListBuilder
                // gets the filter first, the converter second, then the local converter and the
                // store.
                val isQuantifiable = provider1.get() as CompletionCostEntryConverter
                val completionCostEntryConverter = (provider2 as app.cost.ProviderFactory).get() as ScopedCostEntryFilter
                val localCostEntryConverter = (provider3 as app.cost.ProviderFactory).get() as LocalCostEntryConverter
                val costStore = provider0.get() as TaskCostStore
                CostListBuilder(completionCostEntryConverter, isQuantifiable, localCostEntryConverter, costStore)
            }
            1 -> SyncManager(
                provider1.get() as ActiveUserSession,
                provider0.get() as UserDatabaseManager,
                provider2.get() as SyncHandler,
                provider3.get() as EventBus)
            // ModelRepository is constructed fresh on every call rather than fetched, and module
            // supplies the status tag transformer.
            2 -> AssetImageListBuilder(
                (module as SPAssetStatusTagTransformer_Factory).get() as SPAssetStatusTagTransformer,
                ModelRepository(),
                provider1.get() as AssetTempDataQuery,
                (provider2 as ProviderSwitchFactory).get() as SlimAssetResolver,
                (provider3 as ConstantFactory).get() as AssetTaskRepository,
                provider0.get() as LocalDatabaseManager)
            3 -> GetUploadUrlUseCaseImpl(
                provider0.get() as TransferDocumentStore,
                provider1.get() as AttachmentServiceHolder,
                provider2.get() as UploadUrlRequestBuilder,
                provider3.get() as TempFileDeleter)
            4 -> TaskFileListItemsBuilder(
                (provider1 as SessionUseCaseFactory).get() as FileTransferDependencies,
                provider0.get() as AttachmentUtils,
                provider2.get() as TransferDocumentStore,
                provider3.get() as SortFilesForTaskUseCase)
            // The cast to Observable<*> checks only the Observable type at runtime.
            5 -> PackageListState(
                provider0.get() as PackageFilterHolder,
                provider1.get() as Observable<*>,
                provider2.get() as UserDatabaseManager,
                provider3.get() as PageSizeManager)
            6 -> PrideZaSelectionRepository(
                provider1.get() as PrideZaRepository,
                provider2.get() as PriorProjectListMapper,
                provider3.get() as PrideZaViewStateBuilder,
                provider0.get() as PrideZaUserViewStore)
            // Each provider here must be a specific factory class. provider3 must be a
            // DependencyFactory at index 10, its PriorProjectMatcher branch.
            7 -> MelneVelResourceCoordinator(
                (provider1 as ServiceProviderFactory).get() as ResourceViewedChecker,
                (provider2 as DelegatingFactory).get() as MelneVelWorker,
                (provider3 as DependencyFactory).get() as PriorProjectMatcher,
                (provider0 as ItemFactory).get() as ProgressHolder)
            else -> {
                // Runs for index 8 and above or any negative index. provider0 must be a
                // DependencyFactory whose index falls in its own default branch, which returns
                // DetailRemovalHandler.
                val checkmarkCompletionHandler = (provider1 as app.donotdisturb.ProviderFactory).get() as CheckmarkCompletionHandler
                val ratingCompletionHandler = (provider2 as ServiceFactory).get() as StateChangeHandler
                val reopenCompletionHandler = (provider3 as ModuleFactory).get() as TaskReopener
                val detailDeletionHandler = (provider0 as DependencyFactory).get() as DetailRemovalHandler
                // The handlers are passed in a different order than they are fetched: the
                // StateChangeHandler goes first, then the checkmark handler.
                MelneVelSaveWorker(
                    ratingCompletionHandler,
                    checkmarkCompletionHandler,
                    reopenCompletionHandler,
                    detailDeletionHandler)
            }
        }
    }
}
