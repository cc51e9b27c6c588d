/*
 * A single Dagger Factory class that can build any of seven objects, with the fixed caseIndex
 * choosing which one, so each instance serves one purpose for its whole life. Every branch calls
 * the six providers in field order, casts each result to the type the target constructor takes,
 * and passes the values on. Case 5 also reads a seventh value through module, and cases 1 and 3
 * create their AssetFeatureMetricsPayloadGenerator directly instead of taking it from a provider.
 * The casts are checked only at run time, so wiring a provider of the wrong type fails with
 * ClassCastException inside get, not when the factory is constructed.
 */
package app.emitters

import app.assets.filter.AssetMediaRepositoryImpl
import app.assets.filter.AssetPlaceGrouper
import app.assets.filter.AssetPlaceGrouperFactory
import app.assets.filter.AssetSortByConditionAltFactory
import app.assets.filter.AssetSortByConditionFactory
import app.assets.filter.AssetSorter
import app.assets.filter.AssetStatusSortConfig
import app.assets.filter.AssetStatusSortConfigAlt
import app.assets.filter.LocationAssetCache
import app.assets.viewmodel.AssetReplaceViewModel
import app.assets.viewmodel.ReplacementListViewModel
import app.assets2.SlimAssetResolver
import app.assets3.AssetReplaceInnerListInteractor
import app.assets3.GetAssetForDisplayInteractor
import app.assets3.SearchAssetReplaceListUseCaseImpl
import app.assets3.SubscribeToLocationAssetUpdatesUseCaseImpl
import app.assets3.TransformToReplacementListItemsInteractor
import app.attachment.upload.AttachmentWorkManager
import app.bindings.LogoutManager
import app.completion4.CheckmarkCompletionHandler
import app.credentials.migration.UserCredentialsSourceWrapper
import app.filtering.PendingQueue
import app.modes.ApiClient
import app.network.NetworkStateStream
import app.network2.AssetFeatureMetricsPayloadGenerator
import app.obtaren.SolsaNoInfoBuilder
import app.melnevel.MelneVelListSearchUseCase2
import app.session2.DelegatingAppSessionSource
import app.task2.ProgressHolder
import app.task2.ProjectTaskDetailProjectDataSource
import app.task3.TaskReopener
import app.timetracking.RepositoryHolder
import app.viewmodel.AssetDetailViewModel
import app.viewmodel.AssetTypeNameHelper
import asset.media.AttachmentDependencies
import asset.media.FilterSettingsController
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTagTransformer
import com.obmevia.sightplanlib.network.service.AssetApiService
import com.obmevia.sightplanlib.useCases.mapping.offline.OfflineMapManager
import com.obmevia.sightplanmobile.assets.AssetUpdateDependencies
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.MelneVelSaveWorker
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.MelneVelWorker
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.RatingDebouncer
import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider

/**
 * What each provider must supply depends on caseIndex: firstProvider is a
 * ProjectTaskDetailProjectDataSource in case 0, an AssetApiService in case 3 and a Context in the
 * default branch. module is read only by case 5, which needs it to be a Provider; every other case
 * ignores it, so any value works there.
 */
class DelegatingFactory(
    private val module: Any,
    private val firstProvider: Provider<*>,
    private val secondProvider: Provider<*>,
    private val thirdProvider: Provider<*>,
    private val fourthProvider: Provider<*>,
    private val fifthProvider: Provider<*>,
    private val sixthProvider: Provider<*>,
    private val caseIndex: Int
) : Factory<Any> {

    /**
     * Every call builds a new instance, and nothing is cached here. Any caseIndex outside 0 to 5,
     * including negative values, falls through to the MelneVelWorker branch.
     */
    override fun get(): Any {
        // caseIndex selects which dependency this factory builds
        return when (caseIndex) {
            // Case 0 builds a TaskDetailRepository, passing the six values in the same order the
            // providers are read, so provider order and constructor order match one to one.
            0 -> {
                // Providers are called one after another, so if a later cast fails, the earlier
                // get calls have already run and any side effects of those providers are not
                // undone.
                val dataSource = firstProvider.get() as ProjectTaskDetailProjectDataSource
                val itemBuilder = secondProvider.get() as SharedPrefsHolder
                val groupHandler = thirdProvider.get() as ChangeBus
                val checkmarkHandler = fourthProvider.get() as CheckmarkCompletionHandler
                val reopenHandler = fifthProvider.get() as TaskReopener
                val bottomButtonDataSource = sixthProvider.get() as ProgressHolder
                TaskDetailRepository(
                    dataSource,
                    itemBuilder,
                    groupHandler,
                    checkmarkHandler,
                    reopenHandler,
                    bottomButtonDataSource
                )
            }
            // Case 1 builds an AssetDetailViewModel from six provided values plus a generator made
            // here; the API service and the generator are the last two arguments, in that order.
            1 -> {
                val getAssetForDisplayUseCase = firstProvider.get() as GetAssetForDisplayInteractor
                val assetDetailRefreshSource = secondProvider.get() as AssetUpdateDependencies
                val slimAssetQueryTransformer = thirdProvider.get() as SlimAssetResolver
                val statusTagTransformer = fourthProvider.get() as SPAssetStatusTagTransformer
                val assetTypeNameHelper = fifthProvider.get() as AssetTypeNameHelper
                val apiService = sixthProvider.get() as AssetApiService
                // Created with a constructor call on each get, so no two view models from this
                // factory share a generator, and the generator cannot be swapped through the
                // providers.
                val assetFeatureMetricsPayloadGenerator = AssetFeatureMetricsPayloadGenerator()
                AssetDetailViewModel(
                    getAssetForDisplayUseCase,
                    assetDetailRefreshSource,
                    slimAssetQueryTransformer,
                    statusTagTransformer,
                    assetTypeNameHelper,
                    apiService,
                    assetFeatureMetricsPayloadGenerator
                )
            }
            // Case 2 builds a ReplacementListViewModel; here the read order and the constructor
            // order differ.
            2 -> {
                val transformToReplacementListItemsUseCaseImpl = firstProvider.get() as TransformToReplacementListItemsInteractor
                val assetCache = secondProvider.get() as LocationAssetCache
                val subscribeToLocationAssetUpdatesUseCase = thirdProvider.get() as SubscribeToLocationAssetUpdatesUseCaseImpl
                val searchNoAssetFoundListUseCaseImpl = fourthProvider.get() as SearchAssetReplaceListUseCaseImpl
                val innerListUseCaseImpl = fifthProvider.get() as AssetReplaceInnerListInteractor
                val networkChangeListener = sixthProvider.get() as NetworkStateStream
                // The subscription use case read from thirdProvider goes last, after the network
                // stream, and the other values each move up one place; changing which provider
                // supplies what therefore means changing the casts above, not this argument list.
                ReplacementListViewModel(
                    transformToReplacementListItemsUseCaseImpl,
                    assetCache,
                    searchNoAssetFoundListUseCaseImpl,
                    innerListUseCaseImpl,
                    networkChangeListener,
                    subscribeToLocationAssetUpdatesUseCase
                )
            }
            // Case 3 builds an AssetReplaceViewModel; the AssetApiService comes from firstProvider
            // but is the constructor's third argument, after the media handler and the media
            // repository.
            3 -> {
                val service = firstProvider.get() as AssetApiService
                val mediaUpdateHandler = secondProvider.get() as AttachmentDependencies
                val tempAssetRepository = thirdProvider.get() as AssetMediaRepositoryImpl
                val assetTypeRepository = fourthProvider.get() as AssetTypeRepositoryImpl
                val slimAssetQueryTransformer = fifthProvider.get() as SlimAssetResolver
                val statusTagTransformer = sixthProvider.get() as SPAssetStatusTagTransformer
                // As in case 1, a fresh generator is made on each call and passed as the last
                // argument.
                val metricsPayloadGenerator = AssetFeatureMetricsPayloadGenerator()
                AssetReplaceViewModel(
                    mediaUpdateHandler,
                    tempAssetRepository,
                    service,
                    assetTypeRepository,
                    slimAssetQueryTransformer,
                    statusTagTransformer,
                    metricsPayloadGenerator
                )
            }
            // Case 4 builds a LogoutManager, with the six provided values in read order, from the
            // session source through to the RepositoryHolder.
            4 -> {
                val appSessionRepository = firstProvider.get() as DelegatingAppSessionSource
                val userCredentialsRepository = secondProvider.get() as UserCredentialsSourceWrapper
                val attachmentUploadManager = thirdProvider.get() as AttachmentWorkManager
                val okHttpClientWrapper = fourthProvider.get() as ApiClient
                val offlineMapManager = fifthProvider.get() as OfflineMapManager
                val timeTrackingManager = sixthProvider.get() as RepositoryHolder
                LogoutManager(
                    appSessionRepository,
                    userCredentialsRepository,
                    attachmentUploadManager,
                    okHttpClientWrapper,
                    offlineMapManager,
                    timeTrackingManager
                )
            }
            // Case 5 is the only branch with seven injected inputs: module supplies the
            // FilterSettingsController and the six providers supply the grouping and sorting
            // pieces.
            5 -> {
                // module is declared as Any, so this branch casts it to Provider first; if the
                // factory was built with a module that is not a Provider, only case 5 throws, and
                // it does so before any of the six providers is called.
                val filterSettingsController = (module as Provider<*>).get() as FilterSettingsController
                val placeGrouper = firstProvider.get() as AssetPlaceGrouper
                val placeGrouperFactory = secondProvider.get() as AssetPlaceGrouperFactory
                val sortByConditionFactory = thirdProvider.get() as AssetSortByConditionFactory
                val sortByConditionAltFactory = fourthProvider.get() as AssetSortByConditionAltFactory
                val statusSortConfig = fifthProvider.get() as AssetStatusSortConfig
                val statusSortConfigAlt = sixthProvider.get() as AssetStatusSortConfigAlt
                AssetSorter(
                    filterSettingsController,
                    placeGrouper,
                    placeGrouperFactory,
                    sortByConditionFactory,
                    sortByConditionAltFactory,
                    statusSortConfig,
                    statusSortConfigAlt
                )
            }
            else -> {
                // This branch builds the worker for every index without an explicit case, so a
                // mistyped index produces a MelneVelWorker instead of an error.
                val context = firstProvider.get() as Context
                val saveHandler = secondProvider.get() as MelneVelSaveWorker
                val debouncer = thirdProvider.get() as RatingDebouncer
                val provider = fourthProvider.get() as PendingQueue
                val solsaNoHandler = fifthProvider.get() as SolsaNoInfoBuilder
                val melneVelListSearchUseCaseImp = sixthProvider.get() as MelneVelListSearchUseCase2
                // The six values go to the MelneVelWorker constructor in the order they were read,
                // starting with the Android Context.
                MelneVelWorker(
                    context,
                    saveHandler,
                    debouncer,
                    provider,
                    solsaNoHandler,
                    melneVelListSearchUseCaseImp
                )
            }
        }
    }
}
