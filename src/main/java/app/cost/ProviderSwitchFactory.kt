/*
 * Builds one object out of a wide range of the app's stores, view models, use cases and helpers,
 * with the integer caseId picking which one. Each instance fixes caseId and up to three inputs at
 * construction and never changes them afterwards. When get() runs, it reads the inputs for that
 * case, casts each value to the type the target constructor needs, and calls that constructor.
 * Some inputs are themselves ProviderSwitchFactory instances, so one instance's get() can run
 * another instance's branch and use its result. The class implements dagger's Factory, so a
 * Provider slot can hold any instance whatever its case.
 */
package app.cost

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.asset.details.ActivityStreamViewModel
import app.asset.view.AttachmentIconFactory
import app.asset.view.SpAssetThumbnailImageParamsFetcher
import app.assets.filter.TaskNameDescComparator as AltConditionComparator
import app.assets.filter.DefaultSingleUseCase
import app.assets.filter.FilterChecker
import app.assets.filter.AssetFilterer
import app.assets.filter.AssetSortByConditionAltFactory
import app.assets.filter.AssetSortByConditionFactory
import app.assets.filter.AssetSyncDependencies
import app.assets.filter.AssetTypeCollectionIdRetriever
import app.assets.filter.AssetTypeComparator
import app.assets.filter.AssetTypeRepositoryProviderFactory
import app.assets.filter.UserPermissionChecker as CollectionsDataRetriever
import app.assets.filter.TaskNameAscComparator as ConditionComparator
import app.assets.filter.ContextBoundFactory
import app.assets.filter.LocationAssetCache
import app.assets.filter.AssetTasksUseCase as ScheduledDateRangeDataRetriever
import app.assets2.SlimAssetResolver
import app.assets3.BuildAssetWarrantyListItemsInteractor
import app.assets3.AssetMediaGrouper as ConditionPriorityDataRetriever
import app.assets3.GetAssetForDisplayInteractor
import app.assignment.files2.PrepareFileForUploadUseCaseImpl
import app.assignment.files2.UploadStatusApplier
import app.assignment.files2.UploadUriPreparer
import app.assignment.state.DetailProviderFactory
import app.assignment.state.ServiceProviderFactory
import app.attachment.upload.AttachmentUploadStateMachine
import app.attachment.upload.AttachmentWorkManager
import app.auth.MobilePurchasingViewModel
import app.auth2.SignOutDependencies
import app.bindings.LogoutManager
import app.biometrics.PreferencesDataSource
import app.credentials.migration.CredentialsMigrationHandler
import app.credentials.migration.UserCredentialsSourceWrapper
import app.database2.ModelRepository
import app.database2.UserDatabaseManager
import app.di2.ConstantFactory
import app.di2.ContextFactory
import app.di2.MultiProviderFactory
import app.di2.PreferencesFactory
import app.emitters.DelegatingFactory
import app.filetransfer.store.TransferDocType as AttachmentTransferGenerator
import app.filetransfer.store.FileCacheRepository
import app.filetransfer.store.LocalTransferStore
import app.filetransfer.store.TransferDocumentStore
import app.media2.ClientHolder
import app.media2.PrefsStore
import app.model.update.ModelUpdateSourceHolderC
import app.modes.ApiClient
import app.modes.PersistentCookieJar
import app.network.NetworkStateStream
import app.network2.ResponseParser
import app.obtaren.SolsaNoInfoBuilder
import app.query4.LiveQueryListener
import app.session2.DelegatingAppSessionSource
import app.splash.SplashScreenPresenter
import app.support.MiscUtils
import app.sync2.GetCurrentSyncStatusState
import app.sync2.PushReplicationChangeListener
import app.sync2.WorkManagerChangeListener
import app.taskcost.TaskCostStore
import app.taskresource.ResourceViewModel
import app.timetracking.TimeTrackingManager
import asset.media.AttachmentDependencies
import asset.media.FilterSettingsController
import asset.media.RetrofitServiceFactory
import attachment.upload.AttachmentTransferManager
import attachment.upload.AttachmentUploader
import biometrics.usecase.UpdateUserBiometricsStateUseCaseImpl
import com.obmevia.sightplanlib.data.credentials.SharedPreferencesMigrator
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl_Factory
import com.obmevia.sightplanlib.model.asset.SPAssetQueryResultToSlimAssetTransformer
import com.obmevia.sightplanlib.model.asset.SPAssetQueryResultToSlimAssetTransformer_Factory
import com.obmevia.sightplanlib.model.asset.SPSelectedAssetToSlimAssetTransformer
import com.obmevia.sightplanlib.model.asset.SPSelectedAssetToSlimAssetTransformer_Factory
import com.obmevia.sightplanlib.model.asset.SPSlimAssetFactory
import com.obmevia.sightplanlib.model.asset.SPSlimAssetFactory_Factory
import com.obmevia.sightplanlib.model.asset.SPTempAssetToSlimAssetTransformer
import com.obmevia.sightplanlib.model.asset.SPTempAssetToSlimAssetTransformer_Factory
import com.obmevia.sightplanlib.model.task.selection.PriorModelsFactory
import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager
import com.obmevia.sightplanlib.network.service.AssetApiService
import com.obmevia.sightplanlib.network.service.AttachmentApiService
import com.obmevia.sightplanlib.network.service.TimeTrackingService
import com.obmevia.sightplanlib.useCases.UseCaseHandler
import com.obmevia.sightplanlib.useCases.initialAppState.InitialApplicationState
import com.obmevia.sightplanlib.useCases.synchronization.conflicts.SPConflictResolver
import com.obmevia.sightplanmobile.applicationStart.SplashScreenActivity
import com.obmevia.sightplanmobile.assets.AssetUpdateDependencies
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskDetailResourceRepository
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskResourcePresenter
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.PrepareFileForUploadUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.SendUploadFailStatusUseCase
import com.obmevia.sightplanmobile.feature.assignment.mobile_purchasing.usecases.GetMobilePurchasingTokenUseCase
import com.obmevia.sightplanmobile.feature.assignment.mobile_purchasing.usecases.JSEventToScriptUseCase
import com.squareup.moshi.Moshi
import dagger.internal.Factory
import app.attachments.AttachmentIdParser
import factories.AttachmentServiceFactory
import factories.LocalStoreFactory
import files.FileNameFactory as ContentUriTransformer
import files.FileExtensions
import files.StreamUtils
import javax.inject.Provider
import obmevia.util.adapter.TypedHandler
import timber.log.Timber

// Builds one of several dependencies, chosen by caseId, from the stored module and providers
class ProviderSwitchFactory : Factory<Any?> {
    /**
     * Selects which dependency get() builds. Values 0 to 28 have their own branch, and any other
     * value, negative ones included, builds a SolsaNoInfoBuilder.
     */
    @JvmField
    val caseId: Int
    /**
     * module is typed Any. Cases 1, 9, 10, 20, 22 and 23 cast it to Provider. Case 2 casts it to
     * PreferencesFactory, and case 8 to TypedHandler. Cases 12 to 17, 19 and 21 cast it to a named
     * factory class. Cases 0, 3 to 7, 11, 18, 24 to 28 and the default path never read it.
     */
    @JvmField
    val module: Any
    /**
     * Every branch reads primaryProvider, including the default one. Several branches first cast
     * it to a concrete factory class, such as ServiceProviderFactory or LocalStoreFactory, before
     * calling get().
     */
    @JvmField
    val primaryProvider: Provider<*>
    /**
     * Every branch reads secondaryProvider as well. Case 23 is the exception to calling get(): it
     * casts secondaryProvider to ContextFactory and reads only its module field.
     */
    @JvmField
    val secondaryProvider: Provider<*>

    /**
     * Stores the arguments in the order they are passed. When all three inputs have a Provider
     * static type, Kotlin picks the third constructor instead because it is more specific, so this
     * one is reached only when the first argument is not statically a Provider.
     */
    constructor(module: Any, primaryProvider: Provider<*>, secondaryProvider: Provider<*>, caseId: Int) {
        this.caseId = caseId
        this.module = module
        this.primaryProvider = primaryProvider
        this.secondaryProvider = secondaryProvider
    }

    // Same as the first constructor, with the two providers given in swapped order
    constructor(module: Any, secondaryProvider: Provider<*>, primaryProvider: Provider<*>, caseId: Int, unused: Boolean) {
        // The trailing Boolean is never read. Its only effect is to give this overload a signature
        // that differs from the first constructor, whose first four parameter types are the same.
        this.caseId = caseId
        this.module = module
        this.secondaryProvider = secondaryProvider
        this.primaryProvider = primaryProvider
    }

    /**
     * Note the argument order differs from the first constructor. A call (a, b, c, 9) stores a as
     * primaryProvider, b as module and c as secondaryProvider. The cases that call get() on module
     * through a Provider cast work with this constructor.
     */
    constructor(primaryProvider: Provider<*>, module: Provider<*>, secondaryProvider: Provider<*>, caseId: Int) {
        this.caseId = caseId
        this.primaryProvider = primaryProvider
        this.module = module
        this.secondaryProvider = secondaryProvider
    }

    // Always builds the API client (case 1)
    constructor(primaryProvider: Provider<*>, module: Provider<*>, secondaryProvider: Provider<*>, apiModule: ConstantFactory) {
        // The apiModule argument only selects this overload and is not stored. Case 1 then reads
        // module as a Provider of a PrefsStore.
        this.caseId = 1
        this.primaryProvider = primaryProvider
        this.module = module
        this.secondaryProvider = secondaryProvider
    }

    /**
     * This class caches nothing. Every call runs the branch again and returns a new object,
     * including new instances of ModelRepository, FilterChecker, DefaultSingleUseCase, ResponseParser and
     * MiscUtils, and the nested factory graphs in cases 21 and 27. Each provider is cast to the
     * exact type its branch expects, and a mismatch throws ClassCastException.
     */
    override fun get(): Any? {
        // Within a branch, inputs are read from top to bottom. If a cast or a provider's get()
        // throws, the branch stops before any later input is read and nothing is returned.
        when (caseId) {
            0 -> {
                val manager = primaryProvider.get() as LocalDatabaseManager
                // Case 0 requires secondaryProvider to be a Provider whose value is a
                // Moshi instance.
                val moshi = secondaryProvider.get() as Moshi
                return TaskCostStore(manager, moshi)
            }
            1 -> {
                // Extract dependencies
                val persistentCookieJar = primaryProvider.get() as PersistentCookieJar
                // module must hold a Provider here. The third and fourth constructors guarantee
                // that, and the first constructor works too if its Any argument happens to be a
                // Provider.
                val prefsStore = (module as Provider<*>).get() as PrefsStore
                // The credentials repository is resolved but not passed on
                val credentialsRepository = secondaryProvider.get() as UserCredentialsSourceWrapper

                // The base address is a fixed string literal and does not come from any provider
                // or preference.
                return ApiClient(persistentCookieJar, prefsStore, "https://portal.example/")
            }
            2 -> {
                // Extract the dependencies from the providers
                val migrator = (module as PreferencesFactory).get() as SharedPreferencesMigrator
                // module and secondaryProvider must both be PreferencesFactory instances. One must
                // yield a SharedPreferencesMigrator and the other a SharedPreferences, so the two
                // cannot be interchangeable. primaryProvider can be any Provider of
                // SharedPreferences.
                val legacyPrefs = (secondaryProvider as PreferencesFactory).get() as SharedPreferences
                val newPrefs = primaryProvider.get() as SharedPreferences

                // The SharedPreferences from secondaryProvider goes in as the second argument and
                // the one from primaryProvider as the third. Swapping the two providers at
                // construction swaps which store the handler gets in each position.
                return CredentialsMigrationHandler(migrator, legacyPrefs, newPrefs)
            }
            3 -> {
                // This is the only branch that expects a provider to yield a String. Any other
                // value type throws here.
                val restApiUrl = primaryProvider.get() as String
                val credentialsRepository = secondaryProvider.get() as UserCredentialsSourceWrapper
                return ActivityStreamViewModel(restApiUrl, credentialsRepository)
            }
            4 -> {
                // Both providers must be instances of these specific factory classes, not just any
                // Provider. Otherwise the outer cast throws before get() is called.
                val resourceHandler = (primaryProvider as ServiceProviderFactory).get() as TaskResourcePresenter
                val taskDetailResourceRepository = (secondaryProvider as DetailProviderFactory).get() as TaskDetailResourceRepository
                return ResourceViewModel(resourceHandler, taskDetailResourceRepository)
            }
            5 -> {
                // secondaryProvider is read first, and its value becomes TimeTrackingManager's
                // first argument.
                val dataSource = secondaryProvider.get() as LiveQueryListener
                val timeTrackingService = primaryProvider.get() as TimeTrackingService
                return TimeTrackingManager(dataSource, timeTrackingService)
            }
            6 -> {
                // Builds a new LocalDatabaseManager on every call. Cases 0 and 9 expect a
                // LocalDatabaseManager from primaryProvider, and a ProviderSwitchFactory with
                // caseId 6 can supply one.
                val application = primaryProvider.get() as Application
                val credentialsRepository = secondaryProvider.get() as UserCredentialsSourceWrapper
                return LocalDatabaseManager(application, credentialsRepository)
            }
            7 -> {
                val credentialsRepository = secondaryProvider.get() as UserCredentialsSourceWrapper
                // UserDatabaseManager comes from primaryProvider here, as it does in case 21.
                val databaseHandler = primaryProvider.get() as UserDatabaseManager
                return SPConflictResolver(credentialsRepository, databaseHandler)
            }
            8 -> {
                val handler = secondaryProvider.get() as UseCaseHandler
                val initialApplicationState = primaryProvider.get() as InitialApplicationState
                // module must be a TypedHandler whose delegate is a SplashScreenActivity. Any
                // other activity type makes the cast below throw.
                val splashModule = module as TypedHandler
                // Logs both inputs at verbose level, using their string forms, before the
                // presenter is built. The log runs even if the activity cast on the next line then
                // throws.
                Timber.v("provideSplashScreenPresenter() called with: handler = [$handler], initialApplicationState = [$initialApplicationState]")
                return SplashScreenPresenter(handler, splashModule.delegate as SplashScreenActivity, initialApplicationState)
            }
            9 -> {
                // DefaultSingleUseCase is constructed here instead of being taken from a provider,
                // so every call gets its own instance.
                val deleteAssetCalls = DefaultSingleUseCase()
                val databaseManager = primaryProvider.get() as LocalDatabaseManager
                val networkStateStream = (module as Provider<*>).get() as NetworkStateStream
                val modelUpdateSourceHolder = secondaryProvider.get() as ModelUpdateSourceHolderC
                return AssetUpdateDependencies(deleteAssetCalls, databaseManager, networkStateStream, modelUpdateSourceHolder)
            }
            10 -> {
                val attachmentUploader = primaryProvider.get() as AttachmentUploader
                val attachmentApiService = (module as Provider<*>).get() as AttachmentApiService
                val fileCacheRepository = secondaryProvider.get() as FileCacheRepository
                // A new ResponseParser is built with the same constructor argument that case 17
                // uses.
                val responseParser = ResponseParser(2)
                return AttachmentDependencies(attachmentUploader, attachmentApiService, fileCacheRepository, responseParser)
            }
            11 -> {
                val tokenUseCase = primaryProvider.get() as GetMobilePurchasingTokenUseCase
                val jsEventToScriptUseCase = secondaryProvider.get() as JSEventToScriptUseCase
                return MobilePurchasingViewModel(tokenUseCase, jsEventToScriptUseCase)
            }
            12 -> {
                val modelRepository = ModelRepository()
                // Each of the three inputs must be an instance of the exact factory class it is
                // cast to. A plain Provider of the right value type still throws at the cast.
                val slimAssetFactory: SPSlimAssetFactory = (module as SPSlimAssetFactory_Factory).get()
                val tempAssetTransformer: SPTempAssetToSlimAssetTransformer =
                    (primaryProvider as SPTempAssetToSlimAssetTransformer_Factory).get()
                // Cases 16 and 17 also get an AssetTypeCollectionIdRetriever from a
                // MultiProviderFactory.
                val assetTypeCollectionRetriever = (secondaryProvider as MultiProviderFactory).get() as AssetTypeCollectionIdRetriever
                return LocationAssetCache(modelRepository, slimAssetFactory, tempAssetTransformer, assetTypeCollectionRetriever)
            }
            13 -> {
                val filterSettingsController = primaryProvider.get() as FilterSettingsController
                // Creates seven separate FilterChecker objects, one for each retriever slot, so no
                // two slots share an instance.
                val dbDataRetriever = FilterChecker()
                val cachedDataRetriever = FilterChecker()
                val offlineDataRetriever = FilterChecker()
                val onlineDataRetriever = FilterChecker()
                val searchDataRetriever = FilterChecker()
                val priorityAndStatusDataRetriever = FilterChecker()
                val assigneesDataRetriever = FilterChecker()
                // The last two retrievers come from ConstantFactory instances held in module and
                // secondaryProvider. Both must be ConstantFactory, not some other Provider.
                val collectionsDataRetriever = (module as ConstantFactory).get() as CollectionsDataRetriever
                val scheduledDateRangeDataRetriever = (secondaryProvider as ConstantFactory).get() as ScheduledDateRangeDataRetriever
                // Arguments are positional. Seven of them have the same type, so swapping two
                // FilterChecker arguments would still compile while changing which slot gets which
                // object.
                return AssetFilterer(
                    filterSettingsController,
                    dbDataRetriever,
                    cachedDataRetriever,
                    offlineDataRetriever,
                    onlineDataRetriever,
                    searchDataRetriever,
                    priorityAndStatusDataRetriever,
                    assigneesDataRetriever,
                    collectionsDataRetriever,
                    scheduledDateRangeDataRetriever
                )
            }
            14 -> {
                val modelRepository = ModelRepository()
                // The comparator comes through module's ContextBoundFactory, while
                // secondaryProvider must yield a Context directly.
                val conditionComparator = (module as ContextBoundFactory).get() as ConditionComparator
                val typeComparator = (primaryProvider as AssetTypeRepositoryProviderFactory).get() as AssetTypeComparator
                val context = secondaryProvider.get() as Context
                return AssetSortByConditionFactory(modelRepository, conditionComparator, typeComparator, context)
            }
            15 -> {
                // Same inputs as case 14, except that module's ContextBoundFactory must yield
                // AltConditionComparator, and the result is AssetSortByConditionAltFactory.
                val modelRepository = ModelRepository()
                val conditionComparator = (module as ContextBoundFactory).get() as AltConditionComparator
                val typeComparator = (primaryProvider as AssetTypeRepositoryProviderFactory).get() as AssetTypeComparator
                val context = secondaryProvider.get() as Context
                return AssetSortByConditionAltFactory(modelRepository, conditionComparator, typeComparator, context)
            }
            16 -> {
                // MiscUtils and ConditionPriorityDataRetriever are constructed directly. The other
                // three inputs come from module, primaryProvider and secondaryProvider, each cast
                // to its own factory class.
                val miscUtils = MiscUtils(3)
                val assetTypeCollectionRetriever = (module as MultiProviderFactory).get() as AssetTypeCollectionIdRetriever
                val selectedAssetTransformer: SPSelectedAssetToSlimAssetTransformer =
                    (primaryProvider as SPSelectedAssetToSlimAssetTransformer_Factory).get()
                val conditionPriorityDataRetriever = ConditionPriorityDataRetriever()
                val queryResultTransformer: SPAssetQueryResultToSlimAssetTransformer =
                    (secondaryProvider as SPAssetQueryResultToSlimAssetTransformer_Factory).get()
                // This is the only branch that returns a SlimAssetResolver. A
                // ProviderSwitchFactory with caseId 16 is therefore the one that satisfies case
                // 21's secondaryProvider cast.
                return SlimAssetResolver(
                    miscUtils,
                    assetTypeCollectionRetriever,
                    selectedAssetTransformer,
                    conditionPriorityDataRetriever,
                    queryResultTransformer
                )
            }
            17 -> {
                // Three of the six inputs are constructed directly: AttachmentIdParser,
                // ModelRepository and ResponseParser. Only clientHolder, the asset type repository
                // and the collection id retriever come from the stored inputs.
                val clientHolder = (module as ConstantFactory).get() as ClientHolder
                val attachmentIdParser = AttachmentIdParser()
                val modelRepository = ModelRepository()
                val responseParser = ResponseParser(2)
                val assetTypeRepository: AssetTypeRepositoryImpl = (primaryProvider as AssetTypeRepositoryImpl_Factory).get()
                val spAssetTypeCollectionIdRetriever = (secondaryProvider as MultiProviderFactory).get() as AssetTypeCollectionIdRetriever
                return SpAssetThumbnailImageParamsFetcher(
                    clientHolder,
                    attachmentIdParser,
                    modelRepository,
                    responseParser,
                    assetTypeRepository,
                    spAssetTypeCollectionIdRetriever
                )
            }
            18 -> {
                // primaryProvider must be a DelegatingFactory whose get() yields a LogoutManager.
                // secondaryProvider can be any Provider of a DelegatingAppSessionSource.
                val signOutHandler = (primaryProvider as DelegatingFactory).get() as LogoutManager
                val appSessionRepository = secondaryProvider.get() as DelegatingAppSessionSource
                return SignOutDependencies(signOutHandler, appSessionRepository)
            }
            19 -> {
                // module and secondaryProvider are both MultiProviderFactory, but they must yield
                // different types, a WorkManagerChangeListener and a
                // PushReplicationChangeListener. Swapping them makes one of the casts throw.
                val workStateObserver = (module as MultiProviderFactory).get() as WorkManagerChangeListener
                val networkStatusSource = primaryProvider.get() as NetworkStateStream
                val pushReplicationHandler = (secondaryProvider as MultiProviderFactory).get() as PushReplicationChangeListener
                return GetCurrentSyncStatusState(workStateObserver, networkStatusSource, pushReplicationHandler)
            }
            20 -> {
                // BuildAssetWarrantyListItemsInteractor takes three inputs: one from module
                // through a plain Provider, one from a ContextBoundFactory in primaryProvider, and
                // a Context from secondaryProvider.
                val assetSyncDependencies = (module as Provider<*>).get() as AssetSyncDependencies
                val attachmentIconFactory = (primaryProvider as ContextBoundFactory).get() as AttachmentIconFactory
                val context = secondaryProvider.get() as Context
                return BuildAssetWarrantyListItemsInteractor(assetSyncDependencies, attachmentIconFactory, context)
            }
            21 -> {
                val assetApiService = (module as RetrofitServiceFactory).get() as AssetApiService
                // secondaryProvider must itself be a ProviderSwitchFactory. Its get() runs that
                // instance's branch again on every call, building a new SlimAssetResolver each
                // time, and only caseId 16 passes this cast.
                val slimAssetResolver = (secondaryProvider as ProviderSwitchFactory).get() as SlimAssetResolver
                val databaseManager = primaryProvider.get() as UserDatabaseManager
                return GetAssetForDisplayInteractor(assetApiService, slimAssetResolver, databaseManager)
            }
            22 -> {
                val context = (module as Provider<*>).get() as Context
                val streamUtils = primaryProvider.get() as StreamUtils
                val fileExtensions = secondaryProvider.get() as FileExtensions
                // Returns a ContentUriTransformer, which case 27 reads back from a nested
                // ProviderSwitchFactory.
                return ContentUriTransformer(context, streamUtils, fileExtensions)
            }
            23 -> {
                // The app component passes the biometrics data source (ServiceFactory2 kind 18)
                // first and the default preferences second, so they land in primaryProvider and
                // module.
                val preferencesDataSource = primaryProvider.get() as PreferencesDataSource
                val prefs = (module as Provider<*>).get() as SharedPreferences
                // secondaryProvider's get() is never called here. Its module field goes to the
                // static ContextFactory.provideContext, so secondaryProvider must be a
                // ContextFactory instance.
                val context = ContextFactory.provideContext((secondaryProvider as ContextFactory).module)
                return UpdateUserBiometricsStateUseCaseImpl(preferencesDataSource, prefs, context)
            }
            24 -> {
                // Cases 24 and 25 both take a LocalTransferStore from a LocalStoreFactory held in
                // primaryProvider. Each get() call asks that factory again.
                val transferFileDataSource = (primaryProvider as LocalStoreFactory).get() as LocalTransferStore
                val context = secondaryProvider.get() as Context
                return AttachmentTransferManager(transferFileDataSource, context)
            }

            25 -> {
                val dataSource = (primaryProvider as LocalStoreFactory).get() as LocalTransferStore
                val stateController = secondaryProvider.get() as AttachmentUploadStateMachine
                return AttachmentWorkManager(dataSource, stateController)
            }

            26 -> {
                // TransferDocumentStore comes from secondaryProvider here, while case 28 reads the
                // same type from primaryProvider.
                val attachmentTransferGenerator = primaryProvider.get() as AttachmentTransferGenerator
                val attachmentTransferRepository = secondaryProvider.get() as TransferDocumentStore
                return PrepareFileForUploadUseCaseImpl(attachmentTransferGenerator, attachmentTransferRepository)
            }

            27 -> {
                // Both providers must be ProviderSwitchFactory instances. primaryProvider needs
                // caseId 22, the only branch that returns ContentUriTransformer. Each call runs
                // both nested branches again, rebuilding everything they create.
                val contentUriTransformer = (primaryProvider as ProviderSwitchFactory).get() as ContentUriTransformer
                val prepareFileForUploadUseCase = (secondaryProvider as ProviderSwitchFactory).get() as PrepareFileForUploadUseCase
                return UploadUriPreparer(contentUriTransformer, prepareFileForUploadUseCase)
            }

            28 -> {
                val transferDocumentStore = primaryProvider.get() as TransferDocumentStore
                // Only secondaryProvider is narrowed to a concrete factory class,
                // AttachmentServiceFactory. primaryProvider can be any Provider of a
                // TransferDocumentStore.
                val sendUploadFailStatusUseCase = (secondaryProvider as AttachmentServiceFactory).get() as SendUploadFailStatusUseCase
                return UploadStatusApplier(transferDocumentStore, sendUploadFailStatusUseCase)
            }

        }
        // Every caseId without a branch above reaches this point, so for those values
        // primaryProvider must be a Provider yielding a Context, and secondaryProvider
        // must be a provider of a PriorModelsFactory.
        val context = primaryProvider.get() as Context
        val priorModelsFactory = secondaryProvider.get() as PriorModelsFactory
        // For example, caseId 29 or -1 ends here and builds a SolsaNoInfoBuilder. module is
        // ignored on this path, so any value stored there is accepted.
        return SolsaNoInfoBuilder(context, priorModelsFactory)
    }
}
