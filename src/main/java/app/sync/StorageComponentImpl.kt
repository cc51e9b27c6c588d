package app.sync

import app.attachments.AttachmentIdParser
import app.cost.ProviderSwitchFactory
import app.cost.DetailDependencyFactory
import app.database2.UserDatabaseManager
import app.di2.AppComponentImpl
import app.di2.ServiceFactory
import app.auth2.AuthViewModel
import app.auth2.SignOutDependencies
import app.cost.DependencyFactory
import app.emitters.DelegatingFactory
import app.upload.transform.UploadDataTransformer
import com.obmevia.sightplanlib.network.service.AttachmentApiService
import factories.LocalStoreFactory
import retrofit2.Retrofit
import app.di.ProviderFactory
import app.di2.ModuleFactory
import app.di2.ConstantFactory
import app.scan.LocationScanViewModel
import app.asset.details.ActivityStreamViewModel
import app.packagelist.TaskListPageController
import app.packagelist.PackageListState
import com.f2prateek.rx.preferences2.RxSharedPreferences
import android.content.SharedPreferences
import app.assets2.SlimAssetResolver
import app.assets.filter.AssetTypeCollectionIdRetriever
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl_Factory
import com.obmevia.sightplanlib.model.asset.SPAssetQueryResultToSlimAssetTransformer_Factory
import com.obmevia.sightplanlib.model.asset.SPSelectedAssetToSlimAssetTransformer_Factory
import com.obmevia.sightplanlib.model.asset.SPSlimAssetFactory_Factory
import com.obmevia.sightplanlib.model.asset.SPSlimAssetQueryableBuilder_Factory
import com.obmevia.sightplanlib.model.asset.TempAttachmentIdToAssetHelper_Factory
import app.taskcost.TaskCostStore
import attachment.upload.AttachmentTransferManager
import attachment.upload.AttachmentUploader
import app.database2.ModelRepository
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.NewTaskCreateEditComponent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ProgressItemToPendingScheduleTransformer
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPReminderTransformer
import app.donotdisturb.DoNotDisturbViewModel
import app.donotdisturb.ProviderFactory as DoNotDisturbProviderFactory
import app.assets.list.SearchViewModel
import app.map.LocationMapController
import app.map.PlaceShapeRenderer
import app.viewmodel.AlertViewModel
import app.viewmodel.BaseViewModel
import app.sync2.SyncStatusViewModel
import app.database2.DatabaseManager
import app.pipeline.SessionIdMatcher
import app.pipeline.SessionObservableFactory
import app.voice.VoiceStatusUseCase
import com.obmevia.sightplanmobile.peopleSection.PeopleSectionModule
import com.obmevia.sightplanmobile.peopleSection.PeopleSectionModule_PeopleListItemDataSourceFactory
import com.obmevia.sightplanmobile.peopleSection.PeopleSectionModule_ProvidePeopleDetailListItemBuilderFactory
import com.obmevia.sightplanmobile.peopleSection.PeopleSectionModule_ProvidePeopleDetailRepositoryFactory
import com.obmevia.sightplanmobile.peopleSection.PeopleSectionModule_ProvidePeopleDetailTaskListDataSourceFactory
import com.obmevia.sightplanmobile.peopleSection.PeopleSectionModule_ProvidePeopleDetailTaskListRepositoryFactory
import com.obmevia.sightplanmobile.peopleSection.PeopleSectionModule_ProvidePeopleListRepositoryFactory
import com.obmevia.sightplanmobile.peopleSection.viewModels.PeopleDetailTaskListViewModel
import com.obmevia.sightplanmobile.peopleSection.viewModels.PeopleDetailTaskListViewModel_Factory
import com.obmevia.sightplanmobile.peopleSection.viewModels.PeopleDetailViewModel
import com.obmevia.sightplanmobile.peopleSection.viewModels.PeopleDetailViewModel_Factory
import com.obmevia.sightplanmobile.peopleSection.viewModels.PeopleListViewModel
import com.obmevia.sightplanmobile.peopleSection.viewModels.PeopleListViewModel_Factory
import app.timetracking.RepositoryHolder
import asset.media.FilterSettingsController
import app.credentials.migration.UserCredentialsSourceWrapper
import app.filtering.PackageFilterHolder
import app.filtering.TaskFilterHolder
import app.packages2.PeopleFilterHolder
import app.sitefilter.SiteFilterStore
import dagger.internal.Factory
import app.di2.MultiProviderFactory
import app.di2.ServiceFactory2
import app.di2.ViewModelFactoryModule
import app.di2.ViewModelProviderFactory
import app.di2.ViewModelSwitchFactory
import app.dispatch.FilterSettingsDebouncer
import app.packages2.PackageFilterViewModel
import app.sitefilter.SiteFilterViewModel
import app.viewmodel.FilterSettingsViewModel
import com.obmevia.sightplanmobile.peopleSection.fragments.PeopleListFilterViewModel
import support.ScheduleGroupLabels
import app.display.ClientDeploymentIdRetriever
import app.inject.DaggerProviderUtil
import app.session.SessionViewModel
import com.google.common.collect.ImmutableMap
import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager
import com.obmevia.sightplanmobile.application.AppComponent
import com.obmevia.sightplanmobile.authentication.components.AuthenticationNetworkingModule_Companion_ProvideAuthenticationServiceFactory
import com.obmevia.sightplanmobile.authentication.domain.BuildSessionHeartbeatRequestBodyUseCaseImpl_Factory
import com.obmevia.sightplanmobile.authentication.domain.CheckUserSessionValidityUseCaseImpl_Factory
import com.obmevia.sightplanmobile.authentication.domain.ForceUserReAuthUseCaseImpl_Factory
import com.obmevia.sightplanmobile.authentication.domain.PersistSessionHeartbeatResponseUseCaseImpl_Factory
import com.obmevia.sightplanmobile.authentication.domain.RestartSyncSessionUseCaseImpl_Factory
import com.obmevia.sightplanmobile.authentication.domain.SendSessionHeartbeatUseCaseImpl_Factory
import com.obmevia.sightplanmobile.authentication.domain.VerifySessionForAbsoluteTimeoutUseCaseImpl_Factory
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DateTimeComparer_Factory
import factories.SessionUseCaseFactory
import javax.inject.Provider
import com.obmevia.sightplanmobile.application.sync.DataStorageComponent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ApplyTimeZoneToDateTime
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ConvertDateMillisToDate
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ConvertDateMillisToDateForLocation
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetCurrentDateTime
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetCurrentDateTimeForLocation
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetDateTimeZoneForLocationId
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetSyncDocumentForId
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.AdvancedOpenScheduleGroupHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DateRelativeTimeFrameHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DateTimeComparer
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DefaultPendingScheduleRetriever
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DueDateValidator
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPDateToScheduleGroupConverter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPOpenScheduleGroupToDateConverter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPTimeProvider
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPTimeZoneConverter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.StartDateValidator
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher

/**
 * The data storage component: the objects that work on the local store, built from its modules
 * and the app component. AppAccess builds one per application; the modules are kept as given.
 * Its providers are built from the app component's providers, in dependency order, as the other
 * components do; the scoped ones (DaggerProviderUtil.provider) live as long as this component.
 */
class StorageComponentImpl(
    val syncModule: Any,
    val syncModule2: Any,
    val syncBindingsModule: Any,
    val providerModule: Any,
    val factoryModule: Any,
    val environmentModule: Any,
    val peopleSectionModule: Any,
    val serviceModule: Any,
    val factoryModule2: Any,
    val repositoryModule: Any,
    val helperModule: Any,
    val dataModule: Any,
    val analyticsModule: Any,
    val remoteModule: Any,
    val utilityModule: Any,
    val utilityModule2: Any,
    val workModule: Any,
    val wiringModule: Any,
    val presentationModule: Any,
    val trackingModule: Any,
    val uiModule: Any,
    val utilityModule3: Any,
    val environmentModule2: Any,
    val appComponent: AppComponent
) : DataStorageComponent {

    val parent: AppComponentImpl = appComponent as AppComponentImpl

    /** One local database manager per component, over the signed-in user's credentials. */
    val localDatabaseManagerProvider: Provider<*> = DaggerProviderUtil.provider(
        ProviderSwitchFactory(parent.appModule, parent.contextModule, parent.userRepositoryProvider, 6)
    )

    val moshiProvider: MoshiProvider = MoshiProvider(parent.moshiProvider)

    /** The signed-in user's database; nothing else builds it. */
    val userDatabaseManagerProvider: Provider<*> = DaggerProviderUtil.provider(
        Factory<Any> { UserDatabaseManager(parent.userRepositoryProvider.get() as UserCredentialsSourceWrapper) }
    )

    /** The replication of the user's database (SyncHandler) and its conflict resolver. */
    val syncHandlerProvider: Provider<*> = DaggerProviderUtil.provider(
        ServiceFactory(
            parent.appModule,
            parent.eventBusProvider,
            parent.userRepositoryProvider,
            parent.sessionSourceProvider,
            userDatabaseManagerProvider,
            parent.connectivityMonitorProvider,
            parent.sessionRepositoryProvider,
            ProviderSwitchFactory(parent.appModule, userDatabaseManagerProvider, parent.userRepositoryProvider, 7),
            1
        )
    )

    /** The sync repository: starts the sync of a session and keeps its state. */
    val syncRepositoryProvider: Provider<*> = DaggerProviderUtil.provider(
        DetailDependencyFactory(
            null,
            userDatabaseManagerProvider,
            parent.activeUserSessionProvider,
            syncHandlerProvider,
            parent.eventBusProvider,
            1,
            true
        )
    )

    /**
     * The filter settings holders of the current location (0 package, 1 people, 2 site, 3 task),
     * each over its document store; SiteSwitch resets them when the location changes.
     */
    val packageFilterHolderProvider: Provider<*> = filterHolderProvider(1, 0)
    val peopleFilterHolderProvider: Provider<*> = filterHolderProvider(2, 1)
    val siteFilterStoreProvider: Provider<*> = filterHolderProvider(3, 2)
    val taskFilterHolderProvider: Provider<*> = filterHolderProvider(0, 3)

    /** The asset filter settings of the current location. */
    val assetFilterHolderProvider: Provider<*> = DaggerProviderUtil.provider(
        ServiceFactory2(ProviderFactory(localDatabaseManagerProvider as Any, moshiProvider, 0), 3)
    )

    /** The attachment transfers kept in the local store, and their upload. */
    val attachmentTransferLoaderProvider: Provider<*> = DaggerProviderUtil.provider(
        LocalStoreFactory(ScheduleGroupLabels(), localDatabaseManagerProvider, 0)
    )
    val localTransferStoreFactory: LocalStoreFactory = LocalStoreFactory(ScheduleGroupLabels(), attachmentTransferLoaderProvider, 4)
    val attachmentApiServiceProvider: Provider<*> = DaggerProviderUtil.provider(
        Factory<Any> { (parent.retrofitProvider.get() as Retrofit).create(AttachmentApiService::class.java) }
    )
    val attachmentUploadStateMachineProvider: Provider<*> = DaggerProviderUtil.provider(
        DependencyFactory(null, localTransferStoreFactory, Provider<Any> { UploadDataTransformer() }, attachmentApiServiceProvider, 7)
    )
    val attachmentWorkManagerProvider: Provider<*> = DaggerProviderUtil.provider(
        ProviderSwitchFactory(parent.appModule, localTransferStoreFactory, attachmentUploadStateMachineProvider, 25)
    )

    /** The attachment transfer manager and the uploader that task/form completion and creation use. */
    val attachmentTransferManagerProvider: Provider<*> = DaggerProviderUtil.provider(
        ProviderSwitchFactory(parent.appModule, localTransferStoreFactory, parent.contextModule, 24)
    )
    val attachmentUploadManagerProvider: Provider<AttachmentUploader> = Provider<AttachmentUploader> {
        AttachmentUploader(attachmentTransferManagerProvider.get() as AttachmentTransferManager)
    }

    /** Slim assets: the factory over the asset type repository, and the resolver built on it. */
    val modelRepositoryProvider: Provider<ModelRepository> = Provider<ModelRepository> { ModelRepository() }
    val slimAssetFactoryProvider: SPSlimAssetFactory_Factory = SPSlimAssetFactory_Factory.create(
        SPSlimAssetQueryableBuilder_Factory.create(
            modelRepositoryProvider,
            AssetTypeRepositoryImpl_Factory.create(modelRepositoryProvider)
        )
    )
    val slimAssetResolverFactory: ProviderSwitchFactory = ProviderSwitchFactory(
        MultiProviderFactory(userDatabaseManagerProvider, 4) as Any,
        SPSelectedAssetToSlimAssetTransformer_Factory.create(slimAssetFactoryProvider, TempAttachmentIdToAssetHelper_Factory.create()),
        SPAssetQueryResultToSlimAssetTransformer_Factory.create(slimAssetFactoryProvider, TempAttachmentIdToAssetHelper_Factory.create()),
        16
    )

    /** The task cost documents (form completion). */
    val documentStoreProvider: Provider<TaskCostStore> = cast(
        DaggerProviderUtil.provider(ProviderSwitchFactory(parent.appModule, localDatabaseManagerProvider, moshiProvider, 0))
    )

    /** Time tracking: the service, the live query over the local store, and their manager. */
    val timeTrackingServiceProvider: Provider<*> = DaggerProviderUtil.provider(
        ProviderFactory(parent.appModule as Any, parent.retrofitProvider, -1)
    )
    val liveQueryListenerProvider: Provider<*> = DaggerProviderUtil.provider(
        ProviderFactory(parent.appModule as Any, ProviderFactory(localDatabaseManagerProvider as Any, parent.moshiProvider, 27), 26)
    )
    val timeTrackingManagerFactory: ProviderSwitchFactory =
        ProviderSwitchFactory(parent.appModule, timeTrackingServiceProvider, liveQueryListenerProvider, 5)
    val repositoryHolderProvider: Provider<*> = DaggerProviderUtil.provider(
        ProviderFactory(parent.appModule as Any, timeTrackingManagerFactory, 28)
    )

    /** Sign-out: the logout manager and the session it ends (SyncActivity's AuthViewModel). */
    val logoutManagerFactory: DelegatingFactory = DelegatingFactory(
        parent.appModule,
        parent.sessionSourceProvider,
        parent.userRepositoryProvider,
        attachmentWorkManagerProvider,
        parent.apiClientWrapperProvider,
        parent.offlineMapManagerProvider,
        repositoryHolderProvider,
        4
    )
    val signOutDependenciesFactory: ProviderSwitchFactory =
        ProviderSwitchFactory(parent.appModule, logoutManagerFactory, parent.sessionSourceProvider, 18)
    val authViewModelProvider: Factory<Any> = Factory<Any> {
        AuthViewModel(signOutDependenciesFactory.get() as SignOutDependencies)
    }

    val authenticationServiceProvider: Provider<*> = DaggerProviderUtil.provider(
        AuthenticationNetworkingModule_Companion_ProvideAuthenticationServiceFactory.create(cast(parent.retrofitProvider))
    )

    /** The session checks: the absolute timeout first, then the heartbeat. */
    val checkUserSessionValidityUseCase: CheckUserSessionValidityUseCaseImpl_Factory =
        CheckUserSessionValidityUseCaseImpl_Factory.create(
            cast(
                VerifySessionForAbsoluteTimeoutUseCaseImpl_Factory.create(
                    cast(DateTimeComparer_Factory.create()),
                    cast(parent.activeUserSessionProvider)
                )
            ),
            cast(
                SendSessionHeartbeatUseCaseImpl_Factory.create(
                    cast(
                        BuildSessionHeartbeatRequestBodyUseCaseImpl_Factory.create(
                            cast(parent.biometricsStateFactory),
                            cast(parent.activeUserSessionProvider),
                            Provider<ClientDeploymentIdRetriever> { ClientDeploymentIdRetriever() }
                        )
                    ),
                    cast(PersistSessionHeartbeatResponseUseCaseImpl_Factory.create(cast(parent.userRepositoryProvider))),
                    cast(authenticationServiceProvider),
                    cast(RestartSyncSessionUseCaseImpl_Factory.create())
                )
            )
        )

    /** The sync state shown in the drawer: work manager, network and push replication. */
    val syncStatusForDisplay: ServiceFactory2 = ServiceFactory2(
        ProviderSwitchFactory(
            MultiProviderFactory(parent.contextModule, 7) as Any,
            parent.authHandlerProvider,
            MultiProviderFactory(parent.contextModule, 6),
            19
        ),
        11
    )

    /** SessionViewModel (SessionUseCaseFactory's view model kind). */
    val sessionViewModelFactory: SessionUseCaseFactory = SessionUseCaseFactory(
        parent.biometricsStateFactory,
        parent.serviceFactory,
        parent.activeUserSessionProvider,
        checkUserSessionValidityUseCase,
        ForceUserReAuthUseCaseImpl_Factory.create(cast(parent.apiClientWrapperProvider), cast(parent.activeUserSessionProvider)),
        syncStatusForDisplay,
        2
    )

    /** The people section (PeopleSectionModule): list, detail and the person's task list. */
    val peopleModule: PeopleSectionModule = peopleSectionModule as PeopleSectionModule
    val databaseManagerProvider: Provider<DatabaseManager> = Provider<DatabaseManager> { DatabaseManager.getInstance() }
    val locationChangesProvider: Provider<*> = DaggerProviderUtil.provider(
        SessionObservableFactory(SessionIdMatcher(1), parent.sessionSourceProvider, 1)
    )
    val peopleListRepositoryFactory: PeopleSectionModule_ProvidePeopleListRepositoryFactory =
        PeopleSectionModule_ProvidePeopleListRepositoryFactory.create(
            peopleModule,
            PeopleSectionModule_PeopleListItemDataSourceFactory.create(
                peopleModule,
                databaseManagerProvider,
                cast(locationChangesProvider),
                cast(peopleFilterHolderProvider)
            ),
            cast(locationChangesProvider),
            cast(peopleFilterHolderProvider)
        )
    val peopleListViewModelProvider: PeopleListViewModel_Factory = PeopleListViewModel_Factory.create(
        peopleListRepositoryFactory,
        Provider<VoiceStatusUseCase> { VoiceStatusUseCase() }
    )
    val peopleDetailViewModelProvider: PeopleDetailViewModel_Factory = PeopleDetailViewModel_Factory.create(
        PeopleSectionModule_ProvidePeopleDetailRepositoryFactory.create(
            peopleModule,
            PeopleSectionModule_ProvidePeopleDetailListItemBuilderFactory.create(peopleModule, databaseManagerProvider),
            cast(peopleFilterHolderProvider)
        )
    )
    val peopleDetailTaskListViewModelProvider: PeopleDetailTaskListViewModel_Factory =
        PeopleDetailTaskListViewModel_Factory.create(
            PeopleSectionModule_ProvidePeopleDetailTaskListRepositoryFactory.create(
                peopleModule,
                PeopleSectionModule_ProvidePeopleDetailTaskListDataSourceFactory.create(peopleModule, databaseManagerProvider)
            )
        )

    /**
     * The task list's page controller source (TaskListPageController, SessionUseCaseFactory's
     * kind 1): task filters, the user's database, the list-mode preferences, the current
     * location's model changes and the page size.
     */
    val rxPreferencesProvider: Provider<RxSharedPreferences> = DaggerProviderUtil.provider(
        Provider<RxSharedPreferences> { RxSharedPreferences.create(parent.preferencesModule.get() as SharedPreferences) }
    )
    val locationModelChangesProvider: Provider<*> = DaggerProviderUtil.provider(
        SessionObservableFactory(SessionIdMatcher(0), parent.sessionSourceProvider, 0)
    )
    val pageSizeManagerProvider: Provider<*> = DaggerProviderUtil.provider(ServiceFactory2(parent.appModule, 22))
    val taskListPageControllerProvider: Provider<*> = DaggerProviderUtil.provider(
        SessionUseCaseFactory(
            SessionIdMatcher(0),
            taskFilterHolderProvider,
            userDatabaseManagerProvider,
            rxPreferencesProvider,
            locationModelChangesProvider,
            pageSizeManagerProvider
        )
    )

    /** The package list's page controllers (PackageListState, DetailDependencyFactory kind 5). */
    val packageListStateProvider: Provider<*> = DaggerProviderUtil.provider(
        DetailDependencyFactory(
            null,
            packageFilterHolderProvider,
            locationChangesProvider,
            userDatabaseManagerProvider,
            pageSizeManagerProvider,
            5,
            true
        )
    )

    /** The filter screens' view models, each over its filter settings holder. */
    val filterSettingsViewModelProvider = ViewModelSwitchFactory(ScheduleGroupLabels(), assetFilterHolderProvider, 1)
    val packageFilterViewModelProvider = ViewModelSwitchFactory(ScheduleGroupLabels(), packageFilterHolderProvider, 2)
    val peopleListFilterViewModelProvider = ViewModelSwitchFactory(ScheduleGroupLabels(), peopleFilterHolderProvider, 3)
    val siteFilterViewModelProvider = ViewModelSwitchFactory(ScheduleGroupLabels(), siteFilterStoreProvider, 4)
    val filterSettingsDebouncerProvider = ViewModelSwitchFactory(ScheduleGroupLabels(), taskFilterHolderProvider, 5)

    /** View models with no inputs of their own (ModuleFactory), and the sync status screen's. */
    val baseViewModelProvider: ModuleFactory = ModuleFactory(ScheduleGroupLabels(), 0)
    val alertViewModelProvider: ModuleFactory = ModuleFactory(ScheduleGroupLabels(), 1)
    val locationMapControllerProvider: ModuleFactory = ModuleFactory(ScheduleGroupLabels(), 2)
    val placeShapeRendererProvider: ModuleFactory = ModuleFactory(ScheduleGroupLabels(), 3)
    val searchViewModelProvider: ModuleFactory = ModuleFactory(ScheduleGroupLabels(), 4)
    val syncStatusViewModelProvider: ProviderFactory = ProviderFactory(parent.appModule as Any, syncStatusForDisplay, 23)
    val locationScanViewModelProvider: ProviderFactory =
        ProviderFactory(parent.appModule as Any, MultiProviderFactory(userDatabaseManagerProvider, 9), 11)
    val activityStreamViewModelProvider: ProviderSwitchFactory =
        ProviderSwitchFactory(parent.appModule, ConstantFactory(parent.appModule, 0), parent.userRepositoryProvider, 3)

    /** Do-not-disturb: the signed-in user's document (ServiceFactory2 24), its repository and view model. */
    val doNotDisturbViewModelProvider: DoNotDisturbProviderFactory = DoNotDisturbProviderFactory(
        parent.appModule,
        DoNotDisturbProviderFactory(parent.appModule, ServiceFactory2(parent.appModule, 24), 0),
        1
    )

    /**
     * The view models this component hands out, by their exact class. Each get() builds a new
     * view model; the ViewModelStore of the asking screen keeps it.
     */
    val viewModelMap: ImmutableMap<Class<*>, Provider<*>> = ImmutableMap.builder<Class<*>, Provider<*>>()
        .put(SessionViewModel::class.java, sessionViewModelFactory)
        .put(AuthViewModel::class.java, authViewModelProvider)
        .put(PeopleListViewModel::class.java, peopleListViewModelProvider)
        .put(PeopleDetailViewModel::class.java, peopleDetailViewModelProvider)
        .put(PeopleDetailTaskListViewModel::class.java, peopleDetailTaskListViewModelProvider)
        .put(BaseViewModel::class.java, baseViewModelProvider)
        .put(AlertViewModel::class.java, alertViewModelProvider)
        .put(LocationMapController::class.java, locationMapControllerProvider)
        .put(PlaceShapeRenderer::class.java, placeShapeRendererProvider)
        .put(SearchViewModel::class.java, searchViewModelProvider)
        .put(SyncStatusViewModel::class.java, syncStatusViewModelProvider)
        .put(LocationScanViewModel::class.java, locationScanViewModelProvider)
        .put(ActivityStreamViewModel::class.java, activityStreamViewModelProvider)
        .put(DoNotDisturbViewModel::class.java, doNotDisturbViewModelProvider)
        .put(FilterSettingsViewModel::class.java, filterSettingsViewModelProvider)
        .put(PackageFilterViewModel::class.java, packageFilterViewModelProvider)
        .put(PeopleListFilterViewModel::class.java, peopleListFilterViewModelProvider)
        .put(SiteFilterViewModel::class.java, siteFilterViewModelProvider)
        .put(FilterSettingsDebouncer::class.java, filterSettingsDebouncerProvider)
        .build()

    private fun filterHolderProvider(storeKind: Int, holderKind: Int): Provider<*> =
        DaggerProviderUtil.provider(
            FilterSettingsFactory(
                FilterSettingsModule(),
                StoreFactory(StoreModule(), cast(localDatabaseManagerProvider), moshiProvider, storeKind),
                holderKind
            )
        )

    val syncRepository: SyncManager get() = syncRepositoryProvider.get() as SyncManager

    fun syncManager(): SyncHandler = syncHandlerProvider.get() as SyncHandler

    /** Task filter settings (the task list and the map read them under these names). */
    val peopleDetailPresenter: TaskFilterHolder get() = taskFilterHolderProvider.get() as TaskFilterHolder

    fun getLocationCache(): TaskFilterHolder = peopleDetailPresenter

    /** The task list's page controller source (TaskListFragment, EpoxyTaskListController, TaskListProvider). */
    val peopleListPresenter: TaskListPageController get() = taskListPageControllerProvider.get() as TaskListPageController

    /** The package list's page controller source (EpoxyPackageListController, PackageListWorker). */
    val peopleListRepository: PackageListState get() = packageListStateProvider.get() as PackageListState

    /** Package filter settings (the package list and the home panes). */
    val peopleDetailRepository: PackageFilterHolder get() = packageFilterHolderProvider.get() as PackageFilterHolder

    fun getLocationState(): PackageFilterHolder = peopleDetailRepository

    /** Site filter settings (the site chooser). */
    fun sectionRepository(): SiteFilterStore = siteFilterStoreProvider.get() as SiteFilterStore

    fun getPeopleSectionRepository(): SiteFilterStore = sectionRepository()

    /** People filter settings. */
    fun getLocationSettings(): PeopleFilterHolder = peopleFilterHolderProvider.get() as PeopleFilterHolder

    fun peopleFilterSettingsProvider(): PeopleFilterHolder = getLocationSettings()

    /** The time tracking holder (the time entry screens send their changes through it). */
    val taskListPresenter: RepositoryHolder get() = repositoryHolderProvider.get() as RepositoryHolder

    /** Finds a site's slim assets (scans in task creation). */
    fun assetRepository(): SlimAssetResolver = slimAssetResolverFactory.get() as SlimAssetResolver

    fun createAssetQueryResultTransformer(): SlimAssetResolver = assetRepository()

    /** The asset type collection id of a location (task asset selection). */
    fun dataStorage(): AssetTypeCollectionIdRetriever =
        MultiProviderFactory(userDatabaseManagerProvider, 4).get() as AssetTypeCollectionIdRetriever

    /** Asset filter settings. */
    fun getLocationData(): FilterSettingsController = assetFilterHolderProvider.get() as FilterSettingsController

    /** The asset list reads the asset filter settings under this name. */
    val taskListRepository: FilterSettingsController get() = getLocationData()

    fun localDatabaseManager(): LocalDatabaseManager? = localDatabaseManagerProvider.get() as LocalDatabaseManager

    fun getLocalDatabaseManager(): LocalDatabaseManager? = localDatabaseManager()

    /** The view model factory of the screens, under the three names its callers use. */
    fun createViewModelMap(): ViewModelProviderFactory =
        ViewModelFactoryModule.createViewModelFactory(AttachmentIdParser(), viewModelMap)

    fun viewModelFactory(): ViewModelProviderFactory = createViewModelMap()

    fun viewModelProviderFactory(): ViewModelProviderFactory = createViewModelMap()

    /** The task create/edit subcomponent, under the two names its screens use. */
    fun newTaskCreateEditComponent(): NewTaskCreateEditComponent.Builder =
        object : NewTaskCreateEditComponent.Builder {
            override fun build(): NewTaskCreateEditComponent = TaskEditComponentImpl(AppointmentModule())
        }

    fun newTaskCreateEditComponentBuilder(): NewTaskCreateEditComponent.Builder = newTaskCreateEditComponent()

    /** Turns a task's schedule into the pending schedule the schedule editor works on. */
    fun progressItemToPendingScheduleTransformer(): ProgressItemToPendingScheduleTransformer =
        ProgressItemToPendingScheduleTransformer(
            ModelRepository(),
            createAdvancedOpenScheduleGroupHelper(),
            createSPDateToScheduleGroupConverter(),
            SPReminderTransformer()
        )

    fun createSPOpenScheduleGroupToDateConverter(): SPOpenScheduleGroupToDateConverter =
        Companion.createSPOpenScheduleGroupToDateConverter()

    fun createSelectedDateTimeFetcher(): SelectedDateTimeFetcher = Companion.createSelectedDateTimeFetcher()

    fun createStartDateValidator(): StartDateValidator = Companion.createStartDateValidator()

    fun createSPDateToScheduleGroupConverter(): SPDateToScheduleGroupConverter =
        Companion.createSPDateToScheduleGroupConverter()

    fun createDueDateValidator(): DueDateValidator = Companion.createDueDateValidator()

    fun createAdvancedOpenScheduleGroupHelper(): AdvancedOpenScheduleGroupHelper =
        Companion.createAdvancedOpenScheduleGroupHelper()

    fun createDefaultPendingScheduleRetriever(): DefaultPendingScheduleRetriever =
        Companion.createDefaultPendingScheduleRetriever()

    fun createGetCurrentDateTimeForLocation(): GetCurrentDateTimeForLocation =
        Companion.createGetCurrentDateTimeForLocation()

    fun createConvertDateMillisToDateForLocation(): ConvertDateMillisToDateForLocation =
        Companion.createConvertDateMillisToDateForLocation()

    /**
     * Each call builds a new object with new collaborators; none of them holds state of its own.
     */
    companion object {
        @Suppress("UNCHECKED_CAST")
        private fun <T> cast(provider: Provider<*>): Provider<T> = provider as Provider<T>

        fun createSelectedDateTimeFetcher(): SelectedDateTimeFetcher =
            SelectedDateTimeFetcher(SPTimeProvider(), SPTimeZoneConverter())

        fun createSPOpenScheduleGroupToDateConverter(): SPOpenScheduleGroupToDateConverter =
            SPOpenScheduleGroupToDateConverter(
                DateRelativeTimeFrameHelper(),
                SPTimeProvider(),
                createSelectedDateTimeFetcher(),
                DateTimeComparer()
            )

        fun createSPDateToScheduleGroupConverter(): SPDateToScheduleGroupConverter =
            SPDateToScheduleGroupConverter(SPTimeZoneConverter(), DateRelativeTimeFrameHelper(), SPTimeProvider())

        fun createStartDateValidator(): StartDateValidator =
            StartDateValidator(createSPOpenScheduleGroupToDateConverter(), SPTimeZoneConverter(), SPTimeProvider())

        fun createDueDateValidator(): DueDateValidator =
            DueDateValidator(createSPOpenScheduleGroupToDateConverter(), SPTimeZoneConverter(), SPTimeProvider())

        fun createAdvancedOpenScheduleGroupHelper(): AdvancedOpenScheduleGroupHelper =
            AdvancedOpenScheduleGroupHelper(createSPDateToScheduleGroupConverter())

        fun createDefaultPendingScheduleRetriever(): DefaultPendingScheduleRetriever =
            DefaultPendingScheduleRetriever(
                createAdvancedOpenScheduleGroupHelper(),
                createSPOpenScheduleGroupToDateConverter(),
                SPTimeZoneConverter()
            )

        fun createGetDateTimeZoneForLocationId(): GetDateTimeZoneForLocationId =
            GetDateTimeZoneForLocationId(GetSyncDocumentForId(), SPTimeZoneConverter())

        fun createGetCurrentDateTimeForLocation(): GetCurrentDateTimeForLocation =
            GetCurrentDateTimeForLocation(
                createGetDateTimeZoneForLocationId(),
                GetCurrentDateTime(),
                ApplyTimeZoneToDateTime()
            )

        fun createConvertDateMillisToDateForLocation(): ConvertDateMillisToDateForLocation =
            ConvertDateMillisToDateForLocation(createGetDateTimeZoneForLocationId(), ConvertDateMillisToDate())
    }
}
