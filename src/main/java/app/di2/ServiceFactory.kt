/*
 * Builds one of four objects for dependency injection, chosen by caseIndex: the nearby-assets view
 * model, the sync handler, the rating repository or the rating state change handler. The seven
 * providers are positional, and each case casts them to the types it needs. A provider of another
 * type therefore fails with ClassCastException when get runs. Every get call asks the providers
 * again and constructs a new object.
 */
package app.di2

import app.assets.filter.LocationAssetCache
import app.assets.list.AssetListBuilder
import app.assets.list.NearbyAssetsViewModel
import app.assets.list.NoAssetFoundUtil
import app.assets3.AddAssetIdToAssetInteractor
import app.assets3.IndexedFactory
import app.assets3.NearestLocationAssetsUseCaseImpl
import app.assets3.SearchNoAssetFoundListUseCaseImpl
import app.assets3.SubscribeToLocationAssetUpdatesUseCaseImpl
import app.completion.rating.RatingCompletion
import app.completion.ui.CompletionDataMapper
import app.completion.ui.RatingRepository
import app.cost.CompletionCostEntryFactory
import app.cost.CostHelperFactory
import app.cost.DependencyFactory
import app.cost.ProviderSwitchFactory
import app.costs.list.CompletionCostEntryConverter
import app.credentials.migration.UserCredentialsSourceWrapper
import app.database2.UserDatabaseManager
import app.network.NetworkMonitor
import app.network.NetworkStateStream
import app.melnevel.RatingDetailsFactory
import app.kind.CompleteRatingHandler as CloseToCloseHandler
import app.kind.ReopenRatingHandler as CloseToPendingHandler
import app.kind.EditRatingHandler as OpenToCloseHandler
import app.kind.DraftRatingHandler as OpenToPendingHandler
import app.kind.PendingRatingHandler as PendingToCloseHandler
import app.kind.RatingCompletionService as PendingToPendingHandler
import app.rating.StateChangeHandler
import app.session2.DelegatingAppSessionSource
import app.sync.SyncHandler
import app.taskcost.TaskCostStore
import app.taskedit.ModuleFactory
import com.obmevia.sightplanlib.model.completions.completionFlow.CompletionAttachmentMediaDataBuilder
import com.obmevia.sightplanlib.useCases.synchronization.conflicts.SPConflictResolver
import dagger.internal.Factory
import javax.inject.Provider
import org.greenrobot.eventbus.EventBus

class ServiceFactory(
    val module: Any,
    val repositoryProvider: Provider<*>,
    val listProvider: Provider<*>,
    val moshiProvider: Provider<*>,
    val handlerProvider: Provider<*>,
    val listenerProvider: Provider<*>,
    val useCaseProvider: Provider<*>,
    val cacheProvider: Provider<*>,
    val caseIndex: Int
) : Factory<Any?> {

    /**
     * Values 0, 1 and 2 select the first three cases. Any other value, such as 3 or -1, builds the
     * StateChangeHandler.
     */
    override fun get(): Any? {
        return when (caseIndex) {
            0 -> {
                val nearestLocationAssetsUseCaseImpl = (repositoryProvider as IndexedFactory).get() as NearestLocationAssetsUseCaseImpl
                val assetListBuilder = (listProvider as DependencyFactory).get() as AssetListBuilder
                // The view model takes NoAssetFoundUtil (an object) for two arguments.
                val noAssetFoundUtil = NoAssetFoundUtil
                val addAssetIdToAssetInteractor = moshiProvider.get() as AddAssetIdToAssetInteractor
                val searchNoAssetFoundListUseCaseImpl = (handlerProvider as IndexedFactory).get() as SearchNoAssetFoundListUseCaseImpl
                val networkStateStream = listenerProvider.get() as NetworkStateStream
                val subscribeToLocationAssetUpdatesUseCaseImpl = useCaseProvider.get() as SubscribeToLocationAssetUpdatesUseCaseImpl
                val locationAssetCache = (cacheProvider as ProviderSwitchFactory).get() as LocationAssetCache
                val noAssetFoundUtil2 = NoAssetFoundUtil
                // The argument order follows the constructor, not the fetch order above:
                // networkStateStream is passed after locationAssetCache.
                return NearbyAssetsViewModel(
                    nearestLocationAssetsUseCaseImpl,
                    assetListBuilder,
                    noAssetFoundUtil,
                    addAssetIdToAssetInteractor,
                    searchNoAssetFoundListUseCaseImpl,
                    subscribeToLocationAssetUpdatesUseCaseImpl,
                    locationAssetCache,
                    networkStateStream,
                    noAssetFoundUtil2
                )
            }
            1 -> {
                val eventBus = repositoryProvider.get() as EventBus
                val userCredentialsSourceWrapper = listProvider.get() as UserCredentialsSourceWrapper
                val delegatingAppSessionSource = moshiProvider.get() as DelegatingAppSessionSource
                val userDatabaseManager = handlerProvider.get() as UserDatabaseManager
                listenerProvider.get()
                val networkMonitor = useCaseProvider.get() as NetworkMonitor
                val spConflictResolver = (cacheProvider.get()) as SPConflictResolver
                // The sync handler gets a fixed sync gateway address as a literal.
                // delegatingAppSessionSource is passed before userCredentialsSourceWrapper, the
                // reverse of the fetch order.
                return SyncHandler(
                    eventBus,
                    delegatingAppSessionSource,
                    userCredentialsSourceWrapper,
                    userDatabaseManager,
                    "wss://syncws.example:443/sync_gateway_sw1",
                    networkMonitor,
                    spConflictResolver
                )
            }
            2 -> {
                val ratingCompletion = repositoryProvider.get() as RatingCompletion
                val taskCostStore = listProvider.get() as TaskCostStore
                val completionCostEntryConverter = moshiProvider.get() as CompletionCostEntryConverter
                val completionCostEntryFactory = (handlerProvider as CostHelperFactory).get() as CompletionCostEntryFactory
                val attachmentMediaDataBuilder = listenerProvider.get() as CompletionAttachmentMediaDataBuilder
                val completionDataMapper = (useCaseProvider as ModuleFactory).get() as CompletionDataMapper
                val completionHandler = (cacheProvider as RatingDetailsFactory).get() as OpenToCloseHandler
                // The completion handler comes from cacheProvider through RatingDetailsFactory,
                // the same factory type the default case uses for all six of its handlers.
                return RatingRepository(
                    ratingCompletion,
                    taskCostStore,
                    completionCostEntryConverter,
                    completionCostEntryFactory,
                    attachmentMediaDataBuilder,
                    completionDataMapper,
                    completionHandler
                )
            }
            else -> {
                // Each handler provider is cast to RatingDetailsFactory before get.
                // StateChangeHandler receives the handlers in the order they are fetched, after
                // the task cost store.
                val taskCostStore = repositoryProvider.get() as TaskCostStore
                val openToCloseHandler = (listProvider as RatingDetailsFactory).get() as OpenToCloseHandler
                val closeToCloseHandler = (moshiProvider as RatingDetailsFactory).get() as CloseToCloseHandler
                val pendingToCloseHandler = (handlerProvider as RatingDetailsFactory).get() as PendingToCloseHandler
                val openToPendingHandler = (listenerProvider as RatingDetailsFactory).get() as OpenToPendingHandler
                val pendingToPendingHandler = (useCaseProvider as RatingDetailsFactory).get() as PendingToPendingHandler
                val closeToPendingHandler = (cacheProvider as RatingDetailsFactory).get() as CloseToPendingHandler
                return StateChangeHandler(
                    taskCostStore,
                    openToCloseHandler,
                    closeToCloseHandler,
                    pendingToCloseHandler,
                    openToPendingHandler,
                    pendingToPendingHandler,
                    closeToPendingHandler
                )
            }
        }
    }
}
