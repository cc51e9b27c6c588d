/*
 * Builds the storage component's object graph from the parent AppComponentImpl's providers,
 * chaining each field's provider onto fields declared above it. Kotlin runs the field initializers
 * top to bottom, so at construction a field may only read fields above it. Reads inside Provider
 * or Factory lambdas happen later, at get(), and may point anywhere. Providers wrapped in
 * DaggerProviderUtil.provider are passed around as that one wrapper, while bare Factory lambdas
 * construct new objects on each get(). viewModelMap collects the view model providers by class,
 * and the companion builds the schedule and time-zone helpers fresh on each call.
 */
package app.sync

import app.solsano.PrideZaSelectionFragment
import app.solsano.PrideZaSelectionRepository
import app.solsano.PrideZaSelectionViewModel
import app.solsano.PrideZaViewStateBuilder
import app.jaldetor.PriorProjectListMapper
import app.melnevel.MelneVelViewModel
import app.assets3.AssetMediaGrouper
import app.melnevel.MelneVelListSearchUseCase2
import app.rating.StateChangeHandler
import app.rating.DetailRemovalHandler
import app.filtering.PendingQueue
import app.obtaren.SolsaNoInfoBuilder
import app.emitters.ItemFactory
import app.emitters.ProjectIdExtractor
import app.assignment.state.ServiceProviderFactory
import app.attachments.LocalDatabaseAdapter
import com.obmevia.sightplanlib.model.task.selection.PriorModelsFactory
import com.obmevia.sightplanlib.network.service.PrideZaRetrofitService
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.MelneVelSaveWorker
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.RatingDebouncer
import prior.documentation.PrideZaRepository
import prior.documentation.PrideZaUserViewStore
import app.emitters.TaskListViewModel
import app.emitters.ChangeBus
import app.task2.ProjectTaskDetailProjectDataSource
import app.task2.ProgressHolder
import app.completion4.CheckmarkCompletionHandler
import app.task3.TaskReopener
import app.completion.ui.RatingViewModel as CompletionRatingViewModel
import app.completion.ui.RatingRepository as CompletionRatingRepository
import app.completion.rating.RatingCompletion
import app.completion.ui.CompletionDataMapper
import app.cost.CompletionCostEntryFactory
import app.cost.CompletionCostMapper
import app.cost.CurrencyHelper
import app.costs.list.CompletionCostEntryConverter
import app.kind.EditRatingHandler
import app.kind.RatingDetailApplier
import app.melnevel.RatingDetailsFactory
import com.obmevia.sightplanlib.model.completions.completionFlow.CompletionAttachmentMediaDataBuilder
import app.viewmodel.FileUploadViewModel
import app.assets3.BuildAssetWarrantyListItemsInteractor
import app.assets.filter.AssetSyncDependencies
import app.asset.view.AttachmentIconFactory
import app.assignment.files2.FileQueryUpdatesSubscriber
import app.filetransfer.store.TransferQueryListener
import app.assignment.files.FileListViewModel2
import app.assignment.files2.CancelFileUploadInteractor
import app.assignment.files2.DeleteLocalFileInteractor
import app.assignment.files2.DeleteRemoteFileInteractor
import app.assignment.files2.DownloadFileFromAttachmentUseCaseImpl
import app.assignment.files2.GetUploadStatusesUseCaseImpl
import app.assignment.files2.GetUploadUrlUseCaseImpl
import app.assignment.files2.GetViewIntentForFileUseCaseImpl
import app.assignment.files2.GetViewIntentForLinkUseCaseImpl
import app.assignment.files2.PrepareFileForUploadUseCaseImpl
import app.assignment.files2.SendUploadFailStatusUseCaseImpl
import app.assignment.files2.SortFilesForTaskUseCaseImpl
import app.assignment.files2.TaskFileListItemsBuilder
import app.assignment.files2.UploadStatusApplier
import app.assignment.files2.UploadStatusPoller
import app.assignment.files2.UploadUriPreparer
import app.filetransfer.AnalyticsTracker
import app.filetransfer.AttachmentServiceHolder
import app.filetransfer.AttachmentUtils
import app.filetransfer.DefaultFileSorter
import app.filetransfer.DownloadRequestDataBuilder
import app.filetransfer.UploadUrlRequestBuilder
import app.filetransfer.store.FileCacheRepository
import app.filetransfer.store.TransferDocType
import app.filetransfer.store.TransferDocumentStore
import files.FileExtensions
import files.FileNameFactory
import files.FileProviderConfig
import files.FileUtilWrapper
import files.StreamUtils
import files.TempFileCreator
import files.TempFileDeleter
import app.subscriber.TaskDetailViewModel as SubscriberTaskDetailViewModel
import app.filetransfer.FileTransferDependencies
import android.content.Context
import android.view.ContextThemeWrapper
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanlib.network.service.AssetApiService
import app.asset.images.AssetTaskRepository
import app.asset.view.AssetListItemsMapper
import app.assets.filter.AssetFilterer
import app.assets.filter.AssetPlaceGrouper
import app.assets.filter.AssetPlaceGrouperFactory
import app.assets.filter.AssetSortByConditionAltFactory
import app.assets.filter.AssetSortByConditionFactory
import app.assets.filter.AssetSorter
import app.assets.filter.AssetStatusSortConfig
import app.assets.filter.AssetStatusSortConfigAlt
import app.assets.filter.AssetTasksUseCase
import app.assets.filter.AssetTypeComparator
import app.assets.filter.AssetTypeRepositoryProviderFactory
import app.assets.filter.DefaultSingleUseCase
import app.assets.filter.FilterChecker
import app.assets.filter.GroupingNameResolver
import app.assets.filter.LocationAssetCache
import app.assets.filter.LocationNameComparator
import app.assets.filter.SectionNameComparator
import app.assets.filter.TaskNameAscComparator
import app.assets.filter.TaskNameDescComparator
import app.assets.filter.UserPermissionChecker
import app.assets3.SearchAssetListUseCaseImpl
import app.assets3.SubscribeToAssetListRefreshUpdatesUseCaseImpl
import app.assets3.SubscribeToLocationAssetUpdatesUseCaseImpl
import app.di2.SessionDependencyFactory
import app.network.NetworkStateStream
import app.viewmodel.AssetListViewModel2
import app.viewmodel.AssetTypeNameHelper
import app.voice.VoiceStatusUseCase
import com.obmevia.sightplanlib.model.location.SPPlaceNamesIdForLocationFetcher_Factory
import com.obmevia.sightplanlib.model.asset.SPTempAssetToSlimAssetTransformer_Factory
import app.assets.list.AssetTypeFactory
import app.assets.list.NearbyAssetsViewModel
import app.assets.viewmodel.AssetReplaceItemBuilder
import app.assets.viewmodel.AssetSearchUseCase
import app.assets.viewmodel.ReplacementListViewModel
import app.assets3.AssetReplaceInnerListInteractor
import app.assets3.IndexedFactory
import app.attachments.AttachmentIdParser
import app.cost.ProviderSwitchFactory
import app.cost.DetailDependencyFactory
import app.database2.UserDatabaseManager
import app.di2.AppComponentImpl
import app.di2.ServiceFactory
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.ScheduleConfirmationDialogTypeEvaluator
import asset.media.AssetTempDataQuery
import app.assets.filter.LocalAssetMediaDataSource
import app.asset.view.AssetDetailFetchers
import app.di2.UseCaseSwitchFactory
import app.viewmodel.AssetListViewModel
import app.model.update.ModelUpdateSource
import app.viewmodel.AssetDetailViewModel
import app.taskresource.ResourceViewModel
import com.obmevia.sightplanlib.network.service.TaskResourcesService
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskResourcePresenter
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskDetailResourceRepository
import app.purchasing.usecase.GetMobilePurchasingTokenUseCaseImpl
import app.purchasing.usecase.JSEventToScriptUseCaseImpl
import app.remote.RemoteDataHolder
import app.placeholder.ScriptBuilder
import purchasing.remote.MobilePurchasingRemoteDataSourceImpl
import com.obmevia.sightplanmobile.feature.assignment.mobile_purchasing.api.MobilePurchasingRetrofitService
import app.auth.MobilePurchasingViewModel
import app.asset.view.SlimAssetToAssetListItemTransformer
import app.asset.view.SpAssetPropertiesFetcher
import app.asset.view.SpAssetPermissionPropertiesFetcher
import app.asset.view.SpAssetThumbnailImageParamsFetcher
import app.asset.view.SpAssetStatusIconFetcher
import app.media2.ClientHolder
import app.network2.ResponseParser
import app.scan.GetSingleAssetListItemUseCaseImpl
import app.scan.AssetListItemViewModel
import app.assets3.LocationAssetUseCaseImpl
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTagTransformer
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ScheduleDisplayValueHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ReminderDisplayHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.list_item_builders.TaskDueScheduleListItemBuilder
import app.display.ScheduleGroupResources
import app.display.DateFormats
import app.residents.ResidentsRepository
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents.ResidentSelectionController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents.ResidentSelectionController_MembersInjector
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents.ResidentSelectionViewModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents.ResidentGroupTransformer
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents.PlaceAssociationResidentFetcher
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents.ResidentsStatusChecker
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents.ResidentStatusGrouper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents.ResidentGroupCurrentSelectedFetcher
import app.di2.AssetRepositoryFactory
import app.asset.AssetEditViewModel
import app.asset.AssetSubmitTask
import app.asset.duplicate.AssetDuplicateViewModel
import app.assets.viewmodel.AssetReplaceViewModel
import app.assignment.state.DetailProviderFactory
import app.support.FileOperations
import com.obmevia.sightplanlib.model.asset.TempAssetDocumentStore_Factory
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTagTransformer_Factory
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskDetailViewModel
import app.di2.RepositoryWrapperFactory
import app.cost.ProviderFactory as CostProviderFactory
import app.cost.CostHelperFactory
import app.support.MiscUtils
import app.mediapreview.CostPreviewViewModel
import app.mediapreview.CostPreviewViewModel2
import app.mediapreview.CostPreviewRepository
import app.mediapreview.DatabaseHolder
import app.mediapreview.MediaPreviewViewModel
import app.mediapreview.PreviewRepository
import asset.media.RetrofitServiceFactory
import app.completion.rating.FormRatingCompletion
import app.taskedit.ModuleFactory as TaskEditModuleFactory
import app.timetracking2.TimeEntryViewModel
import app.timetracking.TimeTabViewModel
import app.viewmodel.DateLabelViewModel
import app.click.CostViewModel
import app.costedit.CostEditViewModel
import app.costlist.ui.CostListViewModel
import app.meltelix.MelteLixViewModel
import app.args.RatingViewModel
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
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TaskScheduleSaveValidator
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TaskStartScheduleSaveValidator
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TaskDueScheduleSaveValidator
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TaskStartBeforeDueScheduleSaveValidator
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.CheckIfAppointmentPreferenceFeatureEnabled
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.CheckIfFeatureEnabled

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

    /**
     * Every provider below reads the parent's providers through this field, so it must stay the
     * first initialized field. An appComponent of any other AppComponent class fails here with a
     * ClassCastException before anything else is built.
     */
    val parent: AppComponentImpl = appComponent as AppComponentImpl

    /** One local database manager per component, over the signed-in user's credentials. */
    val localDatabaseManagerProvider: Provider<*> = DaggerProviderUtil.provider(
        ProviderSwitchFactory(parent.appModule, parent.contextModule, parent.userRepositoryProvider, 6)
    )

    /**
     * Casts each get() of the parent's Moshi provider to Moshi for the stores that take a typed
     * provider. liveQueryListenerProvider and completionCostEntryConverterProvider read
     * parent.moshiProvider directly instead of this wrapper.
     */
    val moshiProvider: MoshiProvider = MoshiProvider(parent.moshiProvider)

    /** The signed-in user's database; nothing else builds it. */
    val userDatabaseManagerProvider: Provider<*> = DaggerProviderUtil.provider(
        Factory<Any> { UserDatabaseManager(parent.userRepositoryProvider.get() as UserCredentialsSourceWrapper) }
    )

    /** The same provider, under the field name the document upload job reads (Java). */
    @JvmField
    val appDatabaseProvider: Provider<*> = userDatabaseManagerProvider

    /** One schedule group helper (stateless), under the name the task details call (Java MainDetailsProvider). */
    val scheduleGroupHelper: AdvancedOpenScheduleGroupHelper = Companion.createAdvancedOpenScheduleGroupHelper()
    /**
     * Returns the one helper built when the component was constructed.
     * createAdvancedOpenScheduleGroupHelper further down builds a new helper on every call
     * instead, so callers of the two names do not get the same object.
     */
    fun advancedOpenScheduleGroupHelper(): AdvancedOpenScheduleGroupHelper = scheduleGroupHelper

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
    /**
     * In each call the first argument picks the StoreFactory kind and the second the holder kind,
     * and the two differ per holder. For example, people uses store kind 2 with holder kind 1, and
     * task uses store kind 0 with holder kind 3, so change both numbers of a pair together.
     */
    val peopleFilterHolderProvider: Provider<*> = filterHolderProvider(2, 1)
    /**
     * Site settings are held by a SiteFilterStore rather than a holder class; sectionRepository()
     * and getPeopleSectionRepository() cast this provider's value to that type.
     */
    val siteFilterStoreProvider: Provider<*> = filterHolderProvider(3, 2)
    /**
     * The task list page controller and the FilterSettingsDebouncer factory read this same
     * wrapper, as do peopleDetailPresenter and getLocationCache().
     */
    val taskFilterHolderProvider: Provider<*> = filterHolderProvider(0, 3)

    /** The asset filter settings of the current location. */
    val assetFilterHolderProvider: Provider<*> = DaggerProviderUtil.provider(
        ServiceFactory2(ProviderFactory(localDatabaseManagerProvider as Any, moshiProvider, 0), 3)
    )

    /** The attachment transfers kept in the local store, and their upload. */
    val attachmentTransferLoaderProvider: Provider<*> = DaggerProviderUtil.provider(
        LocalStoreFactory(ScheduleGroupLabels(), localDatabaseManagerProvider, 0)
    )
    /**
     * This factory is left unwrapped, so no DaggerProviderUtil wrapper of its own sits on it. The
     * upload state machine, the work manager and the transfer manager all reach the scoped
     * attachmentTransferLoaderProvider underneath it, which is the part they have in common.
     */
    val localTransferStoreFactory: LocalStoreFactory = LocalStoreFactory(ScheduleGroupLabels(), attachmentTransferLoaderProvider, 4)
    /**
     * Creates the AttachmentApiService from the parent's Retrofit when get() runs the lambda, not
     * at construction. The upload state machine, the asset attachment dependencies and the file
     * use cases all read this wrapper.
     */
    val attachmentApiServiceProvider: Provider<*> = DaggerProviderUtil.provider(
        Factory<Any> { (parent.retrofitProvider.get() as Retrofit).create(AttachmentApiService::class.java) }
    )
    /**
     * The inner provider constructs a new UploadDataTransformer on each get(). The state machine
     * built here is an input of the work manager below, so this field must stay above it.
     */
    val attachmentUploadStateMachineProvider: Provider<*> = DaggerProviderUtil.provider(
        DependencyFactory(null, localTransferStoreFactory, Provider<Any> { UploadDataTransformer() }, attachmentApiServiceProvider, 7)
    )
    /**
     * logoutManagerFactory also takes this wrapper, so sign-out reaches the work manager through
     * the same provider the attachment uploads use.
     */
    val attachmentWorkManagerProvider: Provider<*> = DaggerProviderUtil.provider(
        ProviderSwitchFactory(parent.appModule, localTransferStoreFactory, attachmentUploadStateMachineProvider, 25)
    )

    /** The attachment transfer manager and the uploader that task/form completion and creation use. */
    val attachmentTransferManagerProvider: Provider<*> = DaggerProviderUtil.provider(
        ProviderSwitchFactory(parent.appModule, localTransferStoreFactory, parent.contextModule, 24)
    )
    /**
     * This provider is unscoped: each get() wraps the transfer manager read from the scoped
     * provider in a new AttachmentUploader. The cast throws ClassCastException if switch case 24
     * ever yields another type.
     */
    val attachmentUploadManagerProvider: Provider<AttachmentUploader> = Provider<AttachmentUploader> {
        AttachmentUploader(attachmentTransferManagerProvider.get() as AttachmentTransferManager)
    }

    /** Slim assets: the factory over the asset type repository, and the resolver built on it. */
    val modelRepositoryProvider: Provider<ModelRepository> = Provider<ModelRepository> { ModelRepository() }
    /**
     * The query builder and the asset type repository each take modelRepositoryProvider. That
     * provider constructs a new ModelRepository on each get(), so the two do not hold the same
     * repository object.
     */
    val slimAssetFactoryProvider: SPSlimAssetFactory_Factory = SPSlimAssetFactory_Factory.create(
        SPSlimAssetQueryableBuilder_Factory.create(
            modelRepositoryProvider,
            AssetTypeRepositoryImpl_Factory.create(modelRepositoryProvider)
        )
    )
    /**
     * The first input, MultiProviderFactory kind 4 over the user database, is the same
     * construction that dataStorage() casts to AssetTypeCollectionIdRetriever. Both slim asset
     * transformers share slimAssetFactoryProvider and each get their own
     * TempAttachmentIdToAssetHelper factory. This field is not wrapped; assetRepository() and the
     * asset view models read it directly.
     */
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
    /**
     * Nests a ProviderFactory kind 27 over the local database and the parent's raw Moshi provider
     * inside ProviderFactory kind 26. The outer factory takes only the app module and that inner
     * factory.
     */
    val liveQueryListenerProvider: Provider<*> = DaggerProviderUtil.provider(
        ProviderFactory(parent.appModule as Any, ProviderFactory(localDatabaseManagerProvider as Any, parent.moshiProvider, 27), 26)
    )
    /**
     * Left unwrapped, while the repository holder built on it is scoped. The time entry and time
     * tab view model factories also read this factory directly, not through the holder.
     */
    val timeTrackingManagerFactory: ProviderSwitchFactory =
        ProviderSwitchFactory(parent.appModule, timeTrackingServiceProvider, liveQueryListenerProvider, 5)
    /**
     * logoutManagerFactory, taskListPresenter and timeEventSync() all read this same wrapper.
     */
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
    /**
     * Pairs the logout manager with the parent's session source; authViewModelProvider is the only
     * reader of it in this component.
     */
    val signOutDependenciesFactory: ProviderSwitchFactory =
        ProviderSwitchFactory(parent.appModule, logoutManagerFactory, parent.sessionSourceProvider, 18)
    /**
     * Each get() constructs a new AuthViewModel. The SignOutDependencies cast throws
     * ClassCastException if switch case 18 yields another type.
     */
    val authViewModelProvider: Factory<Any> = Factory<Any> {
        AuthViewModel(signOutDependenciesFactory.get() as SignOutDependencies)
    }

    /**
     * Read by the heartbeat use case below. cast only retypes the parent's Retrofit provider and
     * does not check what it holds.
     */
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
    /**
     * Calls DatabaseManager.getInstance() at each get() rather than once at construction.
     * databaseManagerInstanceProvider further down is built the same way.
     */
    val databaseManagerProvider: Provider<DatabaseManager> = Provider<DatabaseManager> { DatabaseManager.getInstance() }
    /**
     * The people list data source, the people list repository and packageListStateProvider all
     * read this wrapper. locationModelChangesProvider below is the matcher 0 and kind 0 variant,
     * which the task list reads instead.
     */
    val locationChangesProvider: Provider<*> = DaggerProviderUtil.provider(
        SessionObservableFactory(SessionIdMatcher(1), parent.sessionSourceProvider, 1)
    )
    /**
     * The data source and the repository are given the same location-changes wrapper and the same
     * people filter wrapper, so both read one filter holder and one change stream.
     */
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
    /**
     * The inner lambda constructs a new VoiceStatusUseCase on each get() for each new list view
     * model.
     */
    val peopleListViewModelProvider: PeopleListViewModel_Factory = PeopleListViewModel_Factory.create(
        peopleListRepositoryFactory,
        Provider<VoiceStatusUseCase> { VoiceStatusUseCase() }
    )
    /**
     * The detail repository also takes the people filter wrapper, so the detail screen reads the
     * same filter holder as the list screen.
     */
    val peopleDetailViewModelProvider: PeopleDetailViewModel_Factory = PeopleDetailViewModel_Factory.create(
        PeopleSectionModule_ProvidePeopleDetailRepositoryFactory.create(
            peopleModule,
            PeopleSectionModule_ProvidePeopleDetailListItemBuilderFactory.create(peopleModule, databaseManagerProvider),
            cast(peopleFilterHolderProvider)
        )
    )
    /**
     * Only the task list data source reads the database here; unlike the list and detail
     * repositories, this chain is not given the people filter holder.
     */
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
    /**
     * Uses matcher 0 and kind 0, where locationChangesProvider uses 1 and 1. The task list page
     * controller and the asset list refresh (SessionDependencyFactory kind 3) read this wrapper.
     */
    val locationModelChangesProvider: Provider<*> = DaggerProviderUtil.provider(
        SessionObservableFactory(SessionIdMatcher(0), parent.sessionSourceProvider, 0)
    )
    /**
     * The task list page controller, the package list state and packageListPageSizeManager() all
     * read this one wrapper, so all three reach the same page size manager provider.
     */
    val pageSizeManagerProvider: Provider<*> = DaggerProviderUtil.provider(ServiceFactory2(parent.appModule, 22))

    /** The list page size (one per component; the map raises it while shown). */
    fun packageListPageSizeManager(): app.packagelist.PageSizeManager =
        pageSizeManagerProvider.get() as app.packagelist.PageSizeManager
    /**
     * Takes six inputs and no trailing kind argument, unlike the other SessionUseCaseFactory calls
     * here. peopleListPresenter casts its get() to TaskListPageController.
     */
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
    /**
     * ViewModelSwitchFactory kinds 1 to 5 pair with the asset, package, people, site and task
     * holders in that order. Kind 0 is the date label view model over the currency helper.
     */
    val packageFilterViewModelProvider = ViewModelSwitchFactory(ScheduleGroupLabels(), packageFilterHolderProvider, 2)
    /**
     * Reads the same people filter wrapper as the people list and detail repositories, so the
     * filter screen edits the settings those screens read.
     */
    val peopleListFilterViewModelProvider = ViewModelSwitchFactory(ScheduleGroupLabels(), peopleFilterHolderProvider, 3)
    /**
     * Reads siteFilterStoreProvider, the same wrapper that sectionRepository() casts to
     * SiteFilterStore.
     */
    val siteFilterViewModelProvider = ViewModelSwitchFactory(ScheduleGroupLabels(), siteFilterStoreProvider, 4)
    /**
     * viewModelMap registers this task-holder factory under FilterSettingsDebouncer, not under a
     * view model class.
     */
    val filterSettingsDebouncerProvider = ViewModelSwitchFactory(ScheduleGroupLabels(), taskFilterHolderProvider, 5)

    /** View models with no inputs of their own (ModuleFactory), and the sync status screen's. */
    val baseViewModelProvider: ModuleFactory = ModuleFactory(ScheduleGroupLabels(), 0)
    /**
     * ModuleFactory kinds 0 to 4 take nothing but a new ScheduleGroupLabels each, so the kind
     * alone decides which object is built. viewModelMap pairs each kind with its class.
     */
    val alertViewModelProvider: ModuleFactory = ModuleFactory(ScheduleGroupLabels(), 1)
    /**
     * Kind 2 is registered as LocationMapController in viewModelMap.
     */
    val locationMapControllerProvider: ModuleFactory = ModuleFactory(ScheduleGroupLabels(), 2)
    /**
     * Kind 3 is registered as PlaceShapeRenderer in viewModelMap.
     */
    val placeShapeRendererProvider: ModuleFactory = ModuleFactory(ScheduleGroupLabels(), 3)
    /**
     * Kind 4 is registered as SearchViewModel in viewModelMap.
     */
    val searchViewModelProvider: ModuleFactory = ModuleFactory(ScheduleGroupLabels(), 4)
    /**
     * Reads the same syncStatusForDisplay object that sessionViewModelFactory takes. That
     * ServiceFactory2 is not wrapped, so each reader gets whatever it builds per get().
     */
    val syncStatusViewModelProvider: ProviderFactory = ProviderFactory(parent.appModule as Any, syncStatusForDisplay, 23)
    /**
     * Its input is MultiProviderFactory kind 9 over the user database, not the kind 4 that
     * dataStorage() and the slim asset resolver use.
     */
    val locationScanViewModelProvider: ProviderFactory =
        ProviderFactory(parent.appModule as Any, MultiProviderFactory(userDatabaseManagerProvider, 9), 11)
    /**
     * This ConstantFactory takes the app module and 0; the asset list uses the single-argument
     * ConstantFactory(5) form instead.
     */
    val activityStreamViewModelProvider: ProviderSwitchFactory =
        ProviderSwitchFactory(parent.appModule, ConstantFactory(parent.appModule, 0), parent.userRepositoryProvider, 3)

    /** Do-not-disturb: the signed-in user's document (ServiceFactory2 24), its repository and view model. */
    val doNotDisturbViewModelProvider: DoNotDisturbProviderFactory = DoNotDisturbProviderFactory(
        parent.appModule,
        DoNotDisturbProviderFactory(parent.appModule, ServiceFactory2(parent.appModule, 24), 0),
        1
    )

    /** Time tracking's entry and tab screens, over the time tracking manager. */
    val timeEntryViewModelProvider: RepositoryWrapperFactory =
        RepositoryWrapperFactory(ScheduleGroupLabels(), timeTrackingManagerFactory, 0)
    /**
     * The entry and tab view models come from kinds 0 and 1 of RepositoryWrapperFactory over the
     * same unwrapped time tracking manager factory.
     */
    val timeTabViewModelProvider: RepositoryWrapperFactory =
        RepositoryWrapperFactory(ScheduleGroupLabels(), timeTrackingManagerFactory, 1)

    /** Costs: the currency helper, the cost row/edit screens, the cost list and its previews. */
    val currencyHelperProvider: CostProviderFactory = CostProviderFactory(MiscUtils(0), 0)
    /**
     * Registered under DateLabelViewModel in viewModelMap; it is the only kind 0 of
     * ViewModelSwitchFactory and the only one over the currency helper.
     */
    val dateLabelViewModelProvider: ViewModelSwitchFactory =
        ViewModelSwitchFactory(ScheduleGroupLabels(), currencyHelperProvider, 0)
    /**
     * CostHelperFactory kinds 0 and 2 feed the cost row and cost edit view models. The cost list
     * below uses kinds 1 and 3 of the same factory, each with a new MiscUtils(0).
     */
    val costViewModelProvider: ProviderFactory = ProviderFactory(
        parent.appModule as Any, CostHelperFactory(MiscUtils(0), currencyHelperProvider, 0), 9
    )
    /**
     * The only difference from costViewModelProvider is the helper kind (2) and the view model
     * kind (17).
     */
    val costEditViewModelProvider: ProviderFactory = ProviderFactory(
        parent.appModule as Any, CostHelperFactory(MiscUtils(0), currencyHelperProvider, 2), 17
    )
    /**
     * Read by the cost list, cost preview 2 and completion rating view models. The completion
     * rating repository casts its get() to CompletionCostEntryConverter.
     */
    val completionCostEntryConverterProvider: ProviderFactory =
        ProviderFactory(parent.appModule as Any, parent.moshiProvider, 2)
    /**
     * Built inside out. DetailDependencyFactory kind 0 takes the cost documents, the converter and
     * CostProviderFactory kinds 2 and 1. DependencyFactory kind 0 then adds CostHelperFactory
     * kinds 1 and 3. Finally ProviderFactory 14 makes the view model.
     */
    val costListViewModelProvider: ProviderFactory = ProviderFactory(
        parent.appModule as Any,
        DependencyFactory(
            null,
            DetailDependencyFactory(
                null,
                documentStoreProvider,
                completionCostEntryConverterProvider,
                CostProviderFactory(MiscUtils(0), 2),
                CostProviderFactory(MiscUtils(0), 1),
                0,
                true
            ),
            CostHelperFactory(MiscUtils(0), currencyHelperProvider, 1),
            CostHelperFactory(MiscUtils(0), documentStoreProvider, 3),
            0
        ),
        14
    )
    /**
     * Takes only the shared entry converter; ProviderFactory kind 15 builds the view model.
     */
    val costPreviewViewModel2Provider: ProviderFactory =
        ProviderFactory(parent.appModule as Any, completionCostEntryConverterProvider, 15)
    /**
     * Each view model gets its own new CostPreviewRepository and no other input.
     */
    val costPreviewViewModelProvider: Factory<Any> = Factory<Any> { CostPreviewViewModel(CostPreviewRepository()) }

    /** The media preview (photos, notes): its repository deletes attachments in the database. */
    val mediaPreviewViewModelProvider: ProviderFactory = ProviderFactory(
        parent.appModule as Any, Provider<Any> { PreviewRepository(DatabaseHolder(DatabaseManager.getInstance())) }, 12
    )

    /** The asset partner (MelteLix) screens, over its Retrofit service. */
    val melteLixViewModelProvider: ProviderFactory = ProviderFactory(
        parent.appModule as Any, RetrofitServiceFactory(parent.retrofitProvider, 0), 10
    )

    /** The rating screen: a form rating, the task cost documents and the rating rows' mapper. */
    val ratingViewModelProvider: ProviderFactory = ProviderFactory(
        parent.appModule as Any,
        DependencyFactory(
            null,
            Provider<Any> { FormRatingCompletion() },
            documentStoreProvider,
            TaskEditModuleFactory(MiscUtils(0), currencyHelperProvider, 1),
            9
        ),
        24
    )

    /**
     * The asset form (create/edit/duplicate/replace): the asset API, the attachment handling of
     * its media, the temporary asset media and the asset types.
     */
    val assetApiServiceFactory: RetrofitServiceFactory = RetrofitServiceFactory(parent.retrofitProvider, 1)
    /**
     * primaryProvider is the unscoped uploader provider, so each read of it through this factory
     * may see a new AttachmentUploader around the one scoped transfer manager.
     */
    val assetAttachmentDependenciesFactory: ProviderSwitchFactory = ProviderSwitchFactory(
        primaryProvider = attachmentUploadManagerProvider,
        module = attachmentApiServiceProvider,
        secondaryProvider = parent.userSettingsRepositoryProvider,
        caseId = 10
    )
    /**
     * The inner ServiceFactory2 kind 5 over the temp asset store is the construction that
     * assetTempDataQueryProvider casts to LocalAssetMediaDataSource. Kind 6 wraps it for the asset
     * forms.
     */
    val assetMediaRepositoryFactory: ServiceFactory2 = ServiceFactory2(
        ServiceFactory2(TempAssetDocumentStore_Factory.create(cast(localDatabaseManagerProvider)), 5),
        6
    )
    /**
     * createAssetTypeRepository(), the asset type comparators and every asset form read this one
     * factory.
     */
    val assetTypeRepositoryFactory: AssetTypeRepositoryImpl_Factory = AssetTypeRepositoryImpl_Factory.create(modelRepositoryProvider)
    /**
     * The submit, duplicate and edit factories take the same five inputs in the same order and
     * differ only in the trailing kind: 0, 1 and 2.
     */
    val assetSubmitTaskProvider: AssetRepositoryFactory = AssetRepositoryFactory(
        ScheduleGroupLabels(), assetApiServiceFactory, assetAttachmentDependenciesFactory,
        assetMediaRepositoryFactory, assetTypeRepositoryFactory, 0
    )
    /**
     * Kind 1 is registered under AssetDuplicateViewModel in viewModelMap.
     */
    val assetDuplicateViewModelProvider: AssetRepositoryFactory = AssetRepositoryFactory(
        ScheduleGroupLabels(), assetApiServiceFactory, assetAttachmentDependenciesFactory,
        assetMediaRepositoryFactory, assetTypeRepositoryFactory, 1
    )
    /**
     * Kind 2 is registered under AssetEditViewModel in viewModelMap.
     */
    val assetEditViewModelProvider: AssetRepositoryFactory = AssetRepositoryFactory(
        ScheduleGroupLabels(), assetApiServiceFactory, assetAttachmentDependenciesFactory,
        assetMediaRepositoryFactory, assetTypeRepositoryFactory, 2
    )
    /**
     * Adds the slim asset resolver and the status tag transformer to the four inputs the other
     * asset forms take, under DelegatingFactory kind 3.
     */
    val assetReplaceViewModelProvider: DelegatingFactory = DelegatingFactory(
        parent.appModule,
        assetApiServiceFactory,
        assetAttachmentDependenciesFactory,
        assetMediaRepositoryFactory,
        assetTypeRepositoryFactory,
        slimAssetResolverFactory,
        SPAssetStatusTagTransformer_Factory.create(),
        3
    )

    /**
     * One asset list row (the duplicate-found and replace-search screens): the site's slim asset
     * turned into a list item with its properties, permissions, thumbnail and status icon.
     */
    val slimAssetToListItemTransformerProvider: Provider<SlimAssetToAssetListItemTransformer> =
        Provider<SlimAssetToAssetListItemTransformer> {
            // Built on each get(). The permission fetcher reads parent.getActiveUserSession() at
            // that moment, not at component construction, and the thumbnail fetcher comes from a
            // new createAssetThumbnailFetcher() call.
            SlimAssetToAssetListItemTransformer(
                SpAssetPropertiesFetcher(ModelRepository()),
                SpAssetPermissionPropertiesFetcher(parent.getActiveUserSession(), SPAssetStatusTagTransformer()),
                createAssetThumbnailFetcher(),
                SpAssetStatusIconFetcher(SPAssetStatusTagTransformer())
            )
        }
    /**
     * Both assetRepository() and the transformer provider are read inside the lambda at get(), so
     * these fields need no particular declaration order.
     */
    val getSingleAssetListItemUseCaseProvider: Provider<GetSingleAssetListItemUseCaseImpl> =
        Provider<GetSingleAssetListItemUseCaseImpl> {
            // Combines the slim asset resolver with the user database, cast to
            // UserDatabaseManager, and a transformer from a new get() of the provider above.
            GetSingleAssetListItemUseCaseImpl(
                LocationAssetUseCaseImpl(assetRepository(), userDatabaseManagerProvider.get() as UserDatabaseManager),
                slimAssetToListItemTransformerProvider.get()
            )
        }
    /**
     * ProviderFactory kind 16 wraps the single-item use case provider into the view model that
     * viewModelMap lists under AssetListItemViewModel.
     */
    val assetListItemViewModelProvider: ProviderFactory =
        ProviderFactory(parent.appModule as Any, getSingleAssetListItemUseCaseProvider, 16)

    /** Mobile purchasing (its web screen): the token call over Retrofit and the JS event scripts. */
    val mobilePurchasingViewModelProvider: ProviderSwitchFactory = ProviderSwitchFactory(
        parent.appModule,
        Provider<Any> {
            // Creates the MobilePurchasingRetrofitService from the parent's Retrofit on each
            // get(), then wraps it in the remote data source and the holder.
            GetMobilePurchasingTokenUseCaseImpl(
                RemoteDataHolder(
                    MobilePurchasingRemoteDataSourceImpl(
                        (parent.retrofitProvider.get() as Retrofit).create(MobilePurchasingRetrofitService::class.java)
                    )
                )
            )
        },
        Provider<Any> { JSEventToScriptUseCaseImpl(ScriptBuilder()) },
        11
    )

    /** The task resource screen: the category resource's fetch state over its Retrofit service. */
    val taskResourcesServiceProvider: ProviderFactory = ProviderFactory(parent.appModule as Any, parent.retrofitProvider, 1)
    /**
     * Each get() gives a new view model with its own presenter and its own
     * TaskDetailResourceRepository.
     */
    val resourceViewModelProvider: Factory<Any> = Factory<Any> {
        // The presenter takes the task resources service, cast from ProviderFactory kind 1 over
        // Retrofit, and the parent's sync helper.
        ResourceViewModel(
            TaskResourcePresenter(taskResourcesServiceProvider.get() as TaskResourcesService, parent.getSyncHelper()),
            TaskDetailResourceRepository()
        )
    }

    /**
     * The asset detail tabs (AssetDetailViewModel): the asset fetched for display, the asset's
     * refresh sources (local store, network state, model updates), slim assets, status tags,
     * asset type names and the asset API.
     */
    val modelUpdateSourceHolderProvider: Provider<*> = DaggerProviderUtil.provider(
        ModelUpdateFactory(TruePredicate(), Provider<ModelUpdateSource> { ModelUpdateSource() }, 0)
    )
    /**
     * The second switch (case 9) combines the local database, the auth handler and the scoped
     * model update source. fileTransferDependenciesProvider and assetSyncDependenciesProvider read
     * that same model update wrapper.
     */
    val assetDetailViewModelProvider: DelegatingFactory = DelegatingFactory(
        parent.appModule,
        ProviderSwitchFactory(
            primaryProvider = userDatabaseManagerProvider,
            module = assetApiServiceFactory,
            secondaryProvider = slimAssetResolverFactory,
            caseId = 21
        ),
        ProviderSwitchFactory(
            primaryProvider = localDatabaseManagerProvider,
            module = parent.authHandlerProvider,
            secondaryProvider = modelUpdateSourceHolderProvider,
            caseId = 9
        ),
        slimAssetResolverFactory,
        SPAssetStatusTagTransformer_Factory.create(),
        Provider<Any> { AssetTypeNameHelper(createAssetTypeRepository()) },
        assetApiServiceFactory,
        1
    )

    /**
     * The asset detail list (AssetListViewModel): the asset's images and tasks (AssetImageListBuilder
     * over the temp asset media), asset type names, slim and full asset row fetchers, slim assets,
     * status tags and the asset API.
     */
    val assetTempDataQueryProvider: Provider<Any> = Provider<Any> {
        // Builds its own ServiceFactory2 kind 5 on each get() instead of reusing the inner one in
        // assetMediaRepositoryFactory, with the same temp asset store input.
        AssetTempDataQuery(
            localDatabaseManagerProvider.get() as LocalDatabaseManager,
            ServiceFactory2(TempAssetDocumentStore_Factory.create(cast(localDatabaseManagerProvider)), 5).get() as LocalAssetMediaDataSource,
            ResponseParser(2),
            AttachmentIdParser(),
            ScheduleGroupLabels()
        )
    }
    /**
     * UseCaseSwitchFactory kind 0 takes, in order: DetailDependencyFactory kind 2, a type name
     * helper, the type repository, the row transformer, the detail fetchers, the resolver, the tag
     * transformer and the asset API. The argument positions carry the meaning.
     */
    val assetListViewModelProvider: UseCaseSwitchFactory = UseCaseSwitchFactory(
        parent.appModule,
        DetailDependencyFactory(
            SPAssetStatusTagTransformer_Factory.create(),
            localDatabaseManagerProvider,
            assetTempDataQueryProvider,
            slimAssetResolverFactory,
            ConstantFactory(5),
            2,
            true
        ),
        Provider<Any> { AssetTypeNameHelper(createAssetTypeRepository()) },
        assetTypeRepositoryFactory,
        slimAssetToListItemTransformerProvider,
        Provider<Any> {
            // Built from the same four fetchers, in the same order, as the row transformer in
            // slimAssetToListItemTransformerProvider, each constructed fresh on every get().
            AssetDetailFetchers(
                SpAssetPropertiesFetcher(ModelRepository()),
                SpAssetPermissionPropertiesFetcher(parent.getActiveUserSession(), SPAssetStatusTagTransformer()),
                createAssetThumbnailFetcher(),
                SpAssetStatusIconFetcher(SPAssetStatusTagTransformer())
            )
        },
        slimAssetResolverFactory,
        SPAssetStatusTagTransformer_Factory.create(),
        assetApiServiceFactory,
        0
    )

    /**
     * The site's asset pages (LocationAssetCache, unscoped as its factories take it: each view
     * model gets its own cache), the site's asset update stream, the network state stream and the
     * asset search rows, shared by the replacement search, the no-asset-found screen and the
     * asset list.
     */
    val locationAssetCacheProvider: ProviderSwitchFactory = ProviderSwitchFactory(
        slimAssetFactoryProvider as Any,
        SPTempAssetToSlimAssetTransformer_Factory.create(slimAssetFactoryProvider, TempAttachmentIdToAssetHelper_Factory.create()),
        MultiProviderFactory(userDatabaseManagerProvider, 4),
        12
    )
    /**
     * ServiceFactory2 kind 15 wraps kind 14, which wraps MultiProviderFactory kind 8 over the
     * local database. assetListViewModel2Provider casts the result to
     * SubscribeToLocationAssetUpdatesUseCaseImpl.
     */
    val subscribeToLocationAssetUpdatesProvider: ServiceFactory2 =
        ServiceFactory2(ServiceFactory2(MultiProviderFactory(localDatabaseManagerProvider, 8), 14), 15)
    /**
     * parent.getCacheStore() is called at each get() of the inner provider.
     * assetListViewModel2Provider casts the result to NetworkStateStream, and five other factories
     * take it as an input.
     */
    val networkStateStreamProvider: ProviderFactory =
        ProviderFactory(parent.appModule as Any, Provider<Any> { parent.getCacheStore() }, 6, true)
    /**
     * Kind 0 feeds the asset search and the nearby assets screen. The nearby screen also takes a
     * kind 1 factory over the same type repository and context.
     */
    val assetListItemFactoryProvider: AssetTypeFactory = AssetTypeFactory(assetTypeRepositoryFactory, parent.contextModule, 0)
    /**
     * The lambda builds a new AssetReplaceItemBuilder per get() and reads the resolver at that
     * moment. The replacement search wraps this factory in ServiceFactory2 kind 16, and its inner
     * list interactor casts a get() to AssetSearchUseCase.
     */
    val assetSearchUseCaseProvider: DependencyFactory = DependencyFactory(
        assetListItemFactoryProvider,
        Provider<Any> { AssetReplaceItemBuilder(ModelRepository(), createAssetTypeRepository(), slimAssetResolverFactory.get() as SlimAssetResolver) },
        Provider<Any> { parent.getCacheStore() },
        slimAssetResolverFactory,
        5
    )

    /** The replacement search (ReplacementListViewModel). */
    val replacementListViewModelProvider: DelegatingFactory = DelegatingFactory(
        parent.appModule,
        ServiceFactory2(assetSearchUseCaseProvider, 16),
        locationAssetCacheProvider,
        subscribeToLocationAssetUpdatesProvider,
        IndexedFactory(2),
        Provider<Any> { AssetReplaceInnerListInteractor(assetSearchUseCaseProvider.get() as AssetSearchUseCase, slimAssetResolverFactory.get() as SlimAssetResolver) },
        networkStateStreamProvider,
        2
    )

    /** The scan-to-view no-asset-found screen (NearbyAssetsViewModel). */
    val nearbyAssetsViewModelProvider: ServiceFactory = ServiceFactory(
        parent.appModule,
        IndexedFactory(0),
        DependencyFactory(
            assetListItemFactoryProvider,
            AssetTypeFactory(assetTypeRepositoryFactory, parent.contextModule, 1),
            Provider<Any> { parent.getCacheStore() },
            Provider<Any> { parent.getResourceLoader() },
            3
        ),
        ServiceFactory2(assetApiServiceFactory, 13),
        IndexedFactory(3),
        networkStateStreamProvider,
        subscribeToLocationAssetUpdatesProvider,
        locationAssetCacheProvider,
        0
    )

    /**
     * The site's asset list (AssetListViewModel2): the asset pages and their updates, the list
     * refresh on location changes and filter changes, the asset filter and sorter over the asset
     * filter settings, the rows' mapper, status tags, asset type names and the asset API.
     */
    val assetTypeComparatorProvider: AssetTypeRepositoryProviderFactory =
        AssetTypeRepositoryProviderFactory(assetTypeRepositoryFactory, 0)
    /**
     * getLocationData() runs at each get(), so a new filterer reads the asset filter settings
     * through the scoped holder and takes the active session current at that time.
     */
    val assetFiltererProvider: Factory<Any> = Factory<Any> {
        // One checker per filter setting (asset id, status mode, status ids, conditions, types,
        // places, open tasks), in the filterer's parameter order.
        AssetFilterer(
            getLocationData(),
            FilterChecker(), FilterChecker(), FilterChecker(), FilterChecker(),
            FilterChecker(), FilterChecker(), FilterChecker(),
            UserPermissionChecker(parent.getActiveUserSession()),
            AssetTasksUseCase(AssetTaskRepository(ModelRepository()), DefaultSingleUseCase())
        )
    }
    /**
     * DelegatingFactory kind 5 receives the asset filter settings first, then six builders in a
     * fixed order. assetListViewModel2Provider casts the result to AssetSorter.
     */
    val assetSorterProvider: DelegatingFactory = DelegatingFactory(
        assetFilterHolderProvider,
        Provider<Any> {
            // The grouper and the grouper factory below take identical inputs, each constructed
            // anew per get(); only the class built differs.
            AssetPlaceGrouper(
                ModelRepository(), LocationNameComparator(FilterChecker()),
                assetTypeComparatorProvider.get() as AssetTypeComparator,
                GroupingNameResolver(getLocationData()), SPPlaceNamesIdForLocationFetcher_Factory.create().get()
            )
        },
        Provider<Any> {
            // Its comparator and name resolver are new objects, separate from the grouper's above,
            // and getLocationData() is read again at this get().
            AssetPlaceGrouperFactory(
                ModelRepository(), LocationNameComparator(FilterChecker()),
                assetTypeComparatorProvider.get() as AssetTypeComparator,
                GroupingNameResolver(getLocationData()), SPPlaceNamesIdForLocationFetcher_Factory.create().get()
            )
        },
        Provider<Any> {
            // The context is read from contextModule at each get() and passed to both the
            // task-name comparator and the factory.
            val context = parent.contextModule.get() as Context
            // Sorts with ascending task-name order here and descending order in the Alt factory
            // below. The two status configs likewise differ only in SectionNameComparator 1 versus
            // 2.
            AssetSortByConditionFactory(ModelRepository(), TaskNameAscComparator(context), assetTypeComparatorProvider.get() as AssetTypeComparator, context)
        },
        Provider<Any> {
            val context = parent.contextModule.get() as Context
            // Mirrors the factory above with TaskNameDescComparator; both read the same
            // assetTypeComparatorProvider.
            AssetSortByConditionAltFactory(ModelRepository(), TaskNameDescComparator(context), assetTypeComparatorProvider.get() as AssetTypeComparator, context)
        },
        Provider<Any> { AssetStatusSortConfig(SectionNameComparator(1), assetTypeComparatorProvider.get() as AssetTypeComparator) },
        Provider<Any> { AssetStatusSortConfigAlt(SectionNameComparator(2), assetTypeComparatorProvider.get() as AssetTypeComparator) },
        5
    )
    /**
     * Built directly rather than through a switch factory. Each cast in the argument list throws
     * ClassCastException if its factory kind yields another type, and the order must match the
     * constructor's parameters.
     */
    val assetListViewModel2Provider: Factory<Any> = Factory<Any> {
        // IndexedFactory kind 1 gives the search use case here; the replacement search takes kind
        // 2, and the nearby screen takes kinds 0 and 3. AssetTypeRepositoryProviderFactory kind 1
        // yields the type name helper, and kind 0 the comparator.
        AssetListViewModel2(
            subscribeToLocationAssetUpdatesProvider.get() as SubscribeToLocationAssetUpdatesUseCaseImpl,
            IndexedFactory(1).get() as SearchAssetListUseCaseImpl,
            SessionDependencyFactory(locationModelChangesProvider, assetFilterHolderProvider, 3).get() as SubscribeToAssetListRefreshUpdatesUseCaseImpl,
            networkStateStreamProvider.get() as NetworkStateStream,
            locationAssetCacheProvider.get() as LocationAssetCache,
            SPAssetStatusTagTransformer(),
            assetApiServiceFactory.get() as AssetApiService,
            AssetListItemsMapper(slimAssetToListItemTransformerProvider.get()),
            assetFiltererProvider.get() as AssetFilterer,
            assetSorterProvider.get() as AssetSorter,
            AssetTypeRepositoryProviderFactory(assetTypeRepositoryFactory, 1).get() as AssetTypeNameHelper,
            VoiceStatusUseCase()
        )
    }

    /**
     * The task detail container (app.subscriber.TaskDetailViewModel): the task's resources, the
     * category resource presenter and the file transfer sources (network state, progress item
     * and permission updates, the transfer queries, the user's credentials).
     */
    val fileTransferDependenciesProvider: SessionUseCaseFactory = SessionUseCaseFactory(
        parent.appModule as Any,
        networkStateStreamProvider,
        ModelUpdateFactory(TruePredicate(), Provider<ModelUpdateSource> { ModelUpdateSource() }, 1),
        modelUpdateSourceHolderProvider,
        LocalStoreFactory(ScheduleGroupLabels(), attachmentTransferLoaderProvider, 1),
        parent.userRepositoryProvider,
        0
    )
    /**
     * DetailProviderFactory kind 0 is cast to TaskDetailResourceRepository here; the same kind
     * also feeds taskDetailViewModelProvider.
     */
    val subscriberTaskDetailViewModelProvider: Factory<Any> = Factory<Any> {
        // Builds a new presenter the same way resourceViewModelProvider does, plus the file
        // transfer sources from SessionUseCaseFactory kind 0.
        SubscriberTaskDetailViewModel(
            DetailProviderFactory(FileOperations(0), 0).get() as TaskDetailResourceRepository,
            TaskResourcePresenter(taskResourcesServiceProvider.get() as TaskResourcesService, parent.getSyncHelper()),
            fileTransferDependenciesProvider.get() as FileTransferDependencies
        )
    }

    /**
     * The task files screen (FileListViewModel2): the task's file rows and the upload, download,
     * delete, cancel, open and status-poll use cases, all over the local transfer documents
     * (TransferDocumentStore over the scoped transfer loader) and the attachment API.
     */
    val transferDocumentStoreFactory: LocalStoreFactory = LocalStoreFactory(ScheduleGroupLabels(), attachmentTransferLoaderProvider, 2)
    /** The eleven file use cases the task files and the asset warranty screens share, built fresh per view model. */
    inner class FileUseCases {
        // Read once per FileUseCases instance; the stream helper, file names and view intents
        // built from it all share this context.
        val context = parent.contextModule.get() as Context
        // One transfer store per instance from LocalStoreFactory kind 2. The upload, download,
        // delete, cancel and status use cases share it, and so do the task file rows that read
        // useCases.transfers.
        val transfers = transferDocumentStoreFactory.get() as TransferDocumentStore
        // A single API holder that every remote use case of this instance shares.
        val service = AttachmentServiceHolder(attachmentApiServiceProvider.get() as AttachmentApiService)
        // One document type helper shared by prepare, download, delete-remote and cancel.
        val transferDocType = TransferDocType(FileExtensions())
        // The temp file creator and the stream helper each get their own FileUtilWrapper.
        val streamUtils = StreamUtils(context, TempFileCreator(context, FileExtensions(), FileUtilWrapper()), FileUtilWrapper())
        // Requests upload URLs through the shared service and records them in the shared
        // transfers.
        val getUploadUrl = GetUploadUrlUseCaseImpl(transfers, service, UploadUrlRequestBuilder(), TempFileDeleter())
        // Prepares a file against the same transfers that getUploadUrl updates.
        val prepareFileForUpload = PrepareFileForUploadUseCaseImpl(transferDocType, transfers)
        // Wraps the same prepareFileForUpload instance that is also handed to the view model as
        // its own argument.
        val prepareUriForUpload = UploadUriPreparer(FileNameFactory(context, streamUtils, FileExtensions()), prepareFileForUpload)
        // Downloads go through the same transfers, stream helper and document type as the uploads,
        // plus a new file cache repository.
        val downloadFileFromAttachment = DownloadFileFromAttachmentUseCaseImpl(
            transfers, service, streamUtils, FileExtensions(), TempFileDeleter(),
            FileCacheRepository(), transferDocType, DownloadRequestDataBuilder()
        )
        // Remote deletes use the shared service, document type and transfers.
        val deleteRemoteFile = DeleteRemoteFileInteractor(service, transferDocType, transfers)
        // Local deletes touch only the shared transfers, not the service.
        val deleteLocalFile = DeleteLocalFileInteractor(transfers)
        // Cancelling uses the same three shared parts as the remote delete.
        val cancelFileUpload = CancelFileUploadInteractor(service, transferDocType, transfers)
        // The file provider config reads the shared context and the parent's sync helper.
        val viewIntentForFile = GetViewIntentForFileUseCaseImpl(FileExtensions(), FileProviderConfig(context, parent.getSyncHelper()), AnalyticsTracker())
        // Takes no inputs; it is the only use case here that shares nothing with the others.
        val viewIntentForLink = GetViewIntentForLinkUseCaseImpl()
        // Polling and applying statuses are separate objects. Both talk to the one shared service,
        // and only the applier writes the transfers.
        val pollForUploadStatuses = UploadStatusPoller(GetUploadStatusesUseCaseImpl(service))
        val applyUploadStatuses = UploadStatusApplier(transfers, SendUploadFailStatusUseCaseImpl(service))
    }

    /**
     * Each get() builds its own FileUseCases, so two file list view models never share transfers
     * or service holders.
     */
    val fileListViewModel2Provider: Factory<Any> = Factory<Any> {
        // Constructed inside the lambda, so the context, transfers and service are read when the
        // view model is built.
        val useCases = FileUseCases()
        // Twelve arguments: the row builder, then the eleven use cases in a fixed order that
        // FileUploadViewModel repeats.
        FileListViewModel2(
            TaskFileListItemsBuilder(
                fileTransferDependenciesProvider.get() as FileTransferDependencies,
                AttachmentUtils,
                useCases.transfers,
                SortFilesForTaskUseCaseImpl(DefaultFileSorter())
            ),
            useCases.getUploadUrl,
            useCases.prepareFileForUpload,
            useCases.prepareUriForUpload,
            useCases.downloadFileFromAttachment,
            useCases.deleteRemoteFile,
            useCases.deleteLocalFile,
            useCases.cancelFileUpload,
            useCases.viewIntentForFile,
            useCases.viewIntentForLink,
            useCases.pollForUploadStatuses,
            useCases.applyUploadStatuses
        )
    }

    /**
     * The asset warranty tab (FileUploadViewModel): the asset's warranty file rows over the asset
     * sync sources (network state, permission updates, transfer queries, user credentials), the
     * shared file use cases and the transfer query updates.
     */
    val assetSyncDependenciesProvider: DependencyFactory = DependencyFactory(
        networkStateStreamProvider,
        modelUpdateSourceHolderProvider,
        LocalStoreFactory(ScheduleGroupLabels(), attachmentTransferLoaderProvider, 1),
        parent.userRepositoryProvider,
        4
    )
    /**
     * Uses the same FileUseCases construction as the task files screen, with the warranty rows
     * built over the asset sync dependencies.
     */
    val fileUploadViewModelProvider: Factory<Any> = Factory<Any> {
        // A new FileUseCases per warranty view model, separate from any file list view model's.
        val useCases = FileUseCases()
        // Passes the use cases in the same order as FileListViewModel2, then a query subscriber
        // over LocalStoreFactory kind 1. fileTransferDependencies and assetSyncDependencies also
        // take that kind.
        FileUploadViewModel(
            BuildAssetWarrantyListItemsInteractor(
                assetSyncDependenciesProvider.get() as AssetSyncDependencies,
                AttachmentIconFactory(useCases.context),
                useCases.context
            ),
            useCases.getUploadUrl,
            useCases.prepareFileForUpload,
            useCases.prepareUriForUpload,
            useCases.downloadFileFromAttachment,
            useCases.deleteRemoteFile,
            useCases.deleteLocalFile,
            useCases.cancelFileUpload,
            useCases.viewIntentForFile,
            useCases.viewIntentForLink,
            useCases.pollForUploadStatuses,
            useCases.applyUploadStatuses,
            FileQueryUpdatesSubscriber(LocalStoreFactory(ScheduleGroupLabels(), attachmentTransferLoaderProvider, 1).get() as TransferQueryListener)
        )
    }

    /**
     * The task rating completion screen (app.completion.ui.RatingViewModel): the rating being
     * completed, the task cost documents and their converters, the completion media, the choice
     * rows' mapper and the handler that applies an edited rating (RatingDetailsFactory 3).
     */
    val editRatingHandlerProvider: RatingDetailsFactory = RatingDetailsFactory(
        parent.appModule,
        attachmentUploadManagerProvider,
        documentStoreProvider,
        Provider<RatingDetailApplier> { RatingDetailApplier(documentStoreProvider.get(), CompletionCostMapper) },
        Provider<DatabaseManager> { DatabaseManager.getInstance() },
        3
    )
    /**
     * Each get() builds a new repository and view model around one read of the cost documents.
     */
    val completionRatingViewModelProvider: Factory<Any> = Factory<Any> {
        // Read once so the repository and CompletionCostEntryFactory hold the same store object
        // from this get().
        val costStore = documentStoreProvider.get()
        // The handler comes from RatingDetailsFactory 3 and is cast to EditRatingHandler; the
        // currency helper is cast to CurrencyHelper.
        CompletionRatingViewModel(
            CompletionRatingRepository(
                RatingCompletion(),
                costStore,
                completionCostEntryConverterProvider.get() as CompletionCostEntryConverter,
                CompletionCostEntryFactory(costStore),
                CompletionAttachmentMediaDataBuilder(),
                CompletionDataMapper(currencyHelperProvider.get() as CurrencyHelper),
                editRatingHandlerProvider.get() as EditRatingHandler
            )
        )
    }

    /**
     * A project task's detail list (app.emitters.TaskListViewModel, ProviderFactory 4): the
     * project's rows, the list-mode preferences (SharedPrefsHolder, ProviderFactory 3), the
     * groups' expand state, the checkmark completion and reopen handlers and the bottom button.
     */
    val projectTaskDetailRepositoryProvider: DelegatingFactory = DelegatingFactory(
        parent.appModule,
        Provider<Any> { ProjectTaskDetailProjectDataSource() },
        ProviderFactory(parent.appModule as Any, rxPreferencesProvider, 3, true),
        Provider<Any> { ChangeBus() },
        Provider<Any> { CheckmarkCompletionHandler(DatabaseManager.getInstance()) },
        Provider<Any> { TaskReopener(DatabaseManager.getInstance()) },
        Provider<Any> { ProgressHolder() },
        0
    )
    /**
     * ProviderFactory kind 4 over the project task detail repository, registered under
     * TaskListViewModel in viewModelMap.
     */
    val taskListViewModelProvider: ProviderFactory = ProviderFactory(parent.appModule as Any, projectTaskDetailRepositoryProvider, 4)

    /**
     * The rapid-completion screen (MelneVelViewModel, ProviderFactory 22 over
     * DetailDependencyFactory 7): the category resources' viewed state, the rating rows' worker
     * (its save worker applies ratings through the six rating handlers of RatingDetailsFactory,
     * the checkmark and reopen handlers and the removal handler), the prior-project matcher and
     * the bottom button.
     */
    val ratingDetailApplierProvider: Provider<RatingDetailApplier> =
        Provider<RatingDetailApplier> { RatingDetailApplier(documentStoreProvider.get(), CompletionCostMapper) }
    /**
     * Calls DatabaseManager.getInstance() at each get(), like databaseManagerProvider above.
     */
    val databaseManagerInstanceProvider: Provider<DatabaseManager> = Provider<DatabaseManager> { DatabaseManager.getInstance() }
    /**
     * Builds a new RatingDetailsFactory on each call over the same uploader, cost documents,
     * applier and database providers; only the variant changes.
     */
    fun ratingHandlerFactory(variant: Int): RatingDetailsFactory = RatingDetailsFactory(
        parent.appModule, attachmentUploadManagerProvider, documentStoreProvider,
        ratingDetailApplierProvider, databaseManagerInstanceProvider, variant
    )
    /**
     * ServiceFactory kind 3 receives the cost documents and six handler factories in the variant
     * order 3, 1, 5, 4, 0, 2. The argument position, not the variant number, decides which
     * parameter each handler fills.
     */
    val stateChangeHandlerProvider: ServiceFactory = ServiceFactory(
        parent.appModule,
        documentStoreProvider,
        ratingHandlerFactory(3),
        ratingHandlerFactory(1),
        ratingHandlerFactory(5),
        ratingHandlerFactory(4),
        ratingHandlerFactory(0),
        ratingHandlerFactory(2),
        3
    )
    /**
     * Variants 1, 2 and 0 in that order; each is a new factory, separate from those given to the
     * state change handler.
     */
    val detailRemovalHandlerProvider: DependencyFactory =
        DependencyFactory(null, ratingHandlerFactory(1), ratingHandlerFactory(2), ratingHandlerFactory(0), 11)
    /** One save worker (a handler thread that clears its command directory when built) per component. */
    val melneVelSaveWorkerProvider: Provider<*> = DaggerProviderUtil.provider(
        Factory<Any> {
            // Each build makes its own checkmark handler and reopener, separate from those in
            // projectTaskDetailRepositoryProvider.
            MelneVelSaveWorker(
                stateChangeHandlerProvider.get() as StateChangeHandler,
                CheckmarkCompletionHandler(DatabaseManager.getInstance()),
                TaskReopener(DatabaseManager.getInstance()),
                detailRemovalHandlerProvider.get() as DetailRemovalHandler
            )
        }
    )
    /**
     * The debouncer reads the scoped save worker wrapper, so it feeds the same provider that this
     * factory also takes directly.
     */
    val melneVelWorkerProvider: DelegatingFactory = DelegatingFactory(
        parent.appModule,
        parent.contextModule,
        melneVelSaveWorkerProvider,
        Provider<Any> { RatingDebouncer(melneVelSaveWorkerProvider.get() as MelneVelSaveWorker) },
        Provider<Any> { PendingQueue() },
        Provider<Any> { SolsaNoInfoBuilder(parent.contextModule.get() as Context, PriorModelsFactory()) },
        Provider<Any> { MelneVelListSearchUseCase2(AssetMediaGrouper()) },
        6
    )
    /**
     * The prior-project matcher (DependencyFactory 10) builds its own viewed-project store and
     * prior-project repository. The selection dialog below builds another such pair over the same
     * local database and Retrofit.
     */
    val melneVelResourceCoordinatorProvider: DetailDependencyFactory = DetailDependencyFactory(
        null,
        ItemFactory(ProjectIdExtractor(), 0),
        ServiceProviderFactory(
            FileOperations(0),
            Provider<TaskResourcesService> { taskResourcesServiceProvider.get() as TaskResourcesService },
            Provider<Any> { parent.getSyncHelper() },
            1
        ),
        melneVelWorkerProvider,
        DependencyFactory(
            null,
            Provider<Any> { PrideZaUserViewStore(LocalDatabaseAdapter(localDatabaseManagerProvider.get() as LocalDatabaseManager)) },
            Provider<Any> { PrideZaRepository((parent.retrofitProvider.get() as Retrofit).create(PrideZaRetrofitService::class.java)) },
            Provider<Any> { parent.getCacheStore() },
            10
        ),
        7,
        true
    )
    /**
     * ProviderFactory kind 22 over the resource coordinator, registered under MelneVelViewModel.
     */
    val melneVelViewModelProvider: ProviderFactory = ProviderFactory(parent.appModule as Any, melneVelResourceCoordinatorProvider, 22)

    /**
     * The prior-documentation selection dialog (PrideZaSelectionViewModel over
     * DetailDependencyFactory 6's PrideZaSelectionRepository): the user's viewed projects, the
     * prior-project API, the list rows' mapper and the view state builder (the application
     * context, which lacks the manifest's AppTheme, wrapped in it to resolve its button colours).
     */
    val prideZaSelectionRepositoryProvider: DetailDependencyFactory = DetailDependencyFactory(
        null,
        Provider<Any> { PrideZaUserViewStore(LocalDatabaseAdapter(localDatabaseManagerProvider.get() as LocalDatabaseManager)) },
        Provider<Any> { PrideZaRepository((parent.retrofitProvider.get() as Retrofit).create(PrideZaRetrofitService::class.java)) },
        Provider<Any> { PriorProjectListMapper() },
        Provider<Any> { PrideZaViewStateBuilder(ContextThemeWrapper(parent.contextModule.get() as Context, R.style.AppTheme)) },
        6,
        true
    )
    /**
     * Each get() makes a new view model over a new repository built by DetailDependencyFactory 6.
     */
    val prideZaSelectionViewModelProvider: Factory<Any> = Factory<Any> {
        // The cast throws ClassCastException if kind 6 yields another type.
        PrideZaSelectionViewModel(prideZaSelectionRepositoryProvider.get() as PrideZaSelectionRepository)
    }

    /** The prior-documentation dialog gets this component's view model factory. */
    fun inject(fragment: PrideZaSelectionFragment) {
        // Each injection builds a new factory over viewModelMap; the map and its providers are the
        // ones this component holds.
        fragment.viewModelFactory = createViewModelMap()
    }

    /** The task detail of the feature screens: its resources, its stub and the slim assets. */
    val taskDetailViewModelProvider: DependencyFactory = DependencyFactory(
        null,
        DetailProviderFactory(FileOperations(0), 0),
        DetailProviderFactory(FileOperations(0), 1),
        slimAssetResolverFactory,
        2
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
        .put(TimeEntryViewModel::class.java, timeEntryViewModelProvider)
        .put(TimeTabViewModel::class.java, timeTabViewModelProvider)
        .put(DateLabelViewModel::class.java, dateLabelViewModelProvider)
        .put(CostViewModel::class.java, costViewModelProvider)
        .put(CostEditViewModel::class.java, costEditViewModelProvider)
        .put(CostListViewModel::class.java, costListViewModelProvider)
        .put(CostPreviewViewModel::class.java, costPreviewViewModelProvider)
        .put(CostPreviewViewModel2::class.java, costPreviewViewModel2Provider)
        .put(MediaPreviewViewModel::class.java, mediaPreviewViewModelProvider)
        .put(MelteLixViewModel::class.java, melteLixViewModelProvider)
        .put(RatingViewModel::class.java, ratingViewModelProvider)
        .put(AssetSubmitTask::class.java, assetSubmitTaskProvider)
        .put(AssetDuplicateViewModel::class.java, assetDuplicateViewModelProvider)
        .put(AssetEditViewModel::class.java, assetEditViewModelProvider)
        .put(AssetReplaceViewModel::class.java, assetReplaceViewModelProvider)
        .put(TaskDetailViewModel::class.java, taskDetailViewModelProvider)
        .put(AssetListItemViewModel::class.java, assetListItemViewModelProvider)
        .put(MobilePurchasingViewModel::class.java, mobilePurchasingViewModelProvider)
        .put(ResourceViewModel::class.java, resourceViewModelProvider)
        .put(AssetDetailViewModel::class.java, assetDetailViewModelProvider)
        .put(AssetListViewModel::class.java, assetListViewModelProvider)
        .put(ReplacementListViewModel::class.java, replacementListViewModelProvider)
        .put(NearbyAssetsViewModel::class.java, nearbyAssetsViewModelProvider)
        .put(AssetListViewModel2::class.java, assetListViewModel2Provider)
        .put(SubscriberTaskDetailViewModel::class.java, subscriberTaskDetailViewModelProvider)
        .put(FileListViewModel2::class.java, fileListViewModel2Provider)
        .put(FileUploadViewModel::class.java, fileUploadViewModelProvider)
        .put(CompletionRatingViewModel::class.java, completionRatingViewModelProvider)
        .put(TaskListViewModel::class.java, taskListViewModelProvider)
        .put(MelneVelViewModel::class.java, melneVelViewModelProvider)
        .put(PrideZaSelectionViewModel::class.java, prideZaSelectionViewModelProvider)
        .build()

    /**
     * Called from field initializers for the four filter holders, so localDatabaseManagerProvider
     * and moshiProvider must be declared above those calls, or StoreFactory would be handed null
     * providers. Each call builds its own module and store factory.
     */
    private fun filterHolderProvider(storeKind: Int, holderKind: Int): Provider<*> =
        DaggerProviderUtil.provider(
            FilterSettingsFactory(
                FilterSettingsModule(),
                StoreFactory(StoreModule(), cast(localDatabaseManagerProvider), moshiProvider, storeKind),
                holderKind
            )
        )

    /**
     * Casts the scoped sync repository's value to SyncManager on each read.
     */
    val syncRepository: SyncManager get() = syncRepositoryProvider.get() as SyncManager

    /**
     * Returns the same value as syncRepository.
     */
    fun syncManager(): SyncManager = syncRepository

    /** Task filter settings (the task list and the map read them under these names). */
    val peopleDetailPresenter: TaskFilterHolder get() = taskFilterHolderProvider.get() as TaskFilterHolder

    /**
     * Alias of peopleDetailPresenter, the task filter holder.
     */
    fun getLocationCache(): TaskFilterHolder = peopleDetailPresenter

    /** The task list's page controller source (TaskListFragment, EpoxyTaskListController, TaskListProvider). */
    val peopleListPresenter: TaskListPageController get() = taskListPageControllerProvider.get() as TaskListPageController

    /** The package list's page controller source (EpoxyPackageListController, PackageListWorker). */
    val peopleListRepository: PackageListState get() = packageListStateProvider.get() as PackageListState

    /** Package filter settings (the package list and the home panes). */
    val peopleDetailRepository: PackageFilterHolder get() = packageFilterHolderProvider.get() as PackageFilterHolder

    /**
     * Alias of peopleDetailRepository, the package filter holder.
     */
    fun getLocationState(): PackageFilterHolder = peopleDetailRepository

    /** Site filter settings (the site chooser). */
    fun sectionRepository(): SiteFilterStore = siteFilterStoreProvider.get() as SiteFilterStore

    /**
     * Alias of sectionRepository().
     */
    fun getPeopleSectionRepository(): SiteFilterStore = sectionRepository()

    /** People filter settings. */
    fun getLocationSettings(): PeopleFilterHolder = peopleFilterHolderProvider.get() as PeopleFilterHolder

    /**
     * Alias of getLocationSettings().
     */
    fun peopleFilterSettingsProvider(): PeopleFilterHolder = getLocationSettings()

    /** The time tracking holder (the time entry screens send their changes through it). */
    val taskListPresenter: RepositoryHolder get() = repositoryHolderProvider.get() as RepositoryHolder

    /** The time tracking holder, under the name the location switch (time event sync) calls. */
    fun timeEventSync(): RepositoryHolder = taskListPresenter

    /** Finds a site's slim assets (scans in task creation). */
    fun assetRepository(): SlimAssetResolver = slimAssetResolverFactory.get() as SlimAssetResolver

    /**
     * Alias of assetRepository(); both cast slimAssetResolverFactory's value.
     */
    fun createAssetQueryResultTransformer(): SlimAssetResolver = assetRepository()

    /** The asset type collection id of a location (task asset selection). */
    fun dataStorage(): AssetTypeCollectionIdRetriever =
        MultiProviderFactory(userDatabaseManagerProvider, 4).get() as AssetTypeCollectionIdRetriever

    /** The thumbnail of an asset row (its first photo, else its type's icon). */
    fun createAssetThumbnailFetcher(): SpAssetThumbnailImageParamsFetcher =
        SpAssetThumbnailImageParamsFetcher(
            ClientHolder(parent.getRequestFactory()),
            AttachmentIdParser(),
            ModelRepository(),
            ResponseParser(2),
            createAssetTypeRepository(),
            dataStorage()
        )

    /** The asset types (asset rows' thumbnails). */
    fun createAssetTypeRepository(): AssetTypeRepositoryImpl = assetTypeRepositoryFactory.get()

    /** The asset type collection id of a location, under the name the asset id rows call. */
    fun createSchedulePresenterHelper(): AssetTypeCollectionIdRetriever = dataStorage()

    /** Asset filter settings. */
    fun getLocationData(): FilterSettingsController = assetFilterHolderProvider.get() as FilterSettingsController

    /** The asset list reads the asset filter settings under this name. */
    val taskListRepository: FilterSettingsController get() = getLocationData()

    /**
     * Declared nullable, but the non-null cast throws if the provider yields null, so callers
     * never receive null from here.
     */
    fun localDatabaseManager(): LocalDatabaseManager? = localDatabaseManagerProvider.get() as LocalDatabaseManager

    /**
     * Alias of localDatabaseManager().
     */
    fun getLocalDatabaseManager(): LocalDatabaseManager? = localDatabaseManager()

    /** The view model factory of the screens, under the three names its callers use. */
    fun createViewModelMap(): ViewModelProviderFactory =
        ViewModelFactoryModule.createViewModelFactory(AttachmentIdParser(), viewModelMap)

    /**
     * Both aliases call createViewModelMap(), which builds a new factory with a new
     * AttachmentIdParser on each call.
     */
    fun viewModelFactory(): ViewModelProviderFactory = createViewModelMap()

    /**
     * Same as viewModelFactory().
     */
    fun viewModelProviderFactory(): ViewModelProviderFactory = createViewModelMap()

    /** The task create/edit subcomponent, under the two names its screens use. */
    fun newTaskCreateEditComponent(): NewTaskCreateEditComponent.Builder =
        object : NewTaskCreateEditComponent.Builder {
            // Each build() creates a new TaskEditComponentImpl with a new AppointmentModule; the
            // builder caches nothing.
            override fun build(): NewTaskCreateEditComponent = TaskEditComponentImpl(AppointmentModule())
        }

    /**
     * Alias of newTaskCreateEditComponent().
     */
    fun newTaskCreateEditComponentBuilder(): NewTaskCreateEditComponent.Builder = newTaskCreateEditComponent()

    /** Turns a task's schedule into the pending schedule the schedule editor works on. */
    fun progressItemToPendingScheduleTransformer(): ProgressItemToPendingScheduleTransformer =
        ProgressItemToPendingScheduleTransformer(
            ModelRepository(),
            createAdvancedOpenScheduleGroupHelper(),
            createSPDateToScheduleGroupConverter(),
            SPReminderTransformer()
        )

    /**
     * This and the forwarding methods below call the companion and return a new helper on each
     * call.
     */
    fun createSPOpenScheduleGroupToDateConverter(): SPOpenScheduleGroupToDateConverter =
        Companion.createSPOpenScheduleGroupToDateConverter()

    /**
     * Forwards to the companion; a new fetcher per call.
     */
    fun createSelectedDateTimeFetcher(): SelectedDateTimeFetcher = Companion.createSelectedDateTimeFetcher()

    /**
     * Forwards to the companion; a new validator per call.
     */
    fun createStartDateValidator(): StartDateValidator = Companion.createStartDateValidator()

    /**
     * Forwards to the companion; a new converter per call.
     */
    fun createSPDateToScheduleGroupConverter(): SPDateToScheduleGroupConverter =
        Companion.createSPDateToScheduleGroupConverter()

    /**
     * Forwards to the companion; a new validator per call.
     */
    fun createDueDateValidator(): DueDateValidator = Companion.createDueDateValidator()

    /**
     * Builds a new helper each time, unlike advancedOpenScheduleGroupHelper().
     */
    fun createAdvancedOpenScheduleGroupHelper(): AdvancedOpenScheduleGroupHelper =
        Companion.createAdvancedOpenScheduleGroupHelper()

    /**
     * Forwards to the companion; a new retriever per call.
     */
    fun createDefaultPendingScheduleRetriever(): DefaultPendingScheduleRetriever =
        Companion.createDefaultPendingScheduleRetriever()

    /**
     * Forwards to the companion; a new helper with its own zone lookup.
     */
    fun createGetCurrentDateTimeForLocation(): GetCurrentDateTimeForLocation =
        Companion.createGetCurrentDateTimeForLocation()

    /**
     * Forwards to the companion; a new converter with its own zone lookup.
     */
    fun createConvertDateMillisToDateForLocation(): ConvertDateMillisToDateForLocation =
        Companion.createConvertDateMillisToDateForLocation()

    /** The schedule rows' display values (task schedule screens). */
    fun createScheduleDisplayValueHelper(): ScheduleDisplayValueHelper =
        ScheduleDisplayValueHelper(
            ScheduleGroupResources,
            createSPOpenScheduleGroupToDateConverter(),
            SPTimeZoneConverter(),
            createAdvancedOpenScheduleGroupHelper(),
            DateFormats,
            DateRelativeTimeFrameHelper(),
            ReminderDisplayHelper(SPReminderTransformer())
        )

    /** The due-date rows of the task schedule screens. */
    fun createDueScheduleListItemBuilder(): TaskDueScheduleListItemBuilder =
        TaskDueScheduleListItemBuilder(
            ScheduleGroupResources,
            createDueDateValidator(),
            ModelRepository(),
            createScheduleDisplayValueHelper(),
            SPTimeZoneConverter(),
            createSelectedDateTimeFetcher()
        )

    /** The resident picker of task creation: its view model over the site's residents. */
    fun inject(controller: ResidentSelectionController) {
        // Builds the whole resident chain, including a new ResidentsRepository, on each injection
        // and hands it to the generated members injector.
        ResidentSelectionController_MembersInjector.injectViewModel(
            controller,
            ResidentSelectionViewModel(
                ResidentGroupTransformer(
                    PlaceAssociationResidentFetcher(ResidentsRepository()),
                    ResidentsStatusChecker(),
                    ResidentStatusGrouper()
                ),
                ResidentGroupCurrentSelectedFetcher(),
                DatabaseManager.getInstance()
            )
        )
    }

    /** Which confirmation a rescheduled task needs (full task edit). */
    fun createScheduleConfirmationDialogTypeEvaluator(): ScheduleConfirmationDialogTypeEvaluator =
        ScheduleConfirmationDialogTypeEvaluator(
            ModelRepository(),
            SPTimeZoneConverter(),
            DateFormats,
            ScheduleGroupResources,
            createSelectedDateTimeFetcher()
        )

    /** The schedule transformer under the name the full task edit calls. */
    fun createProgressItemToPendingScheduleTransformer(): ProgressItemToPendingScheduleTransformer =
        progressItemToPendingScheduleTransformer()

    /** The replication of the user's database, under the name the document upload job calls. */
    fun getCurrentUserRepository(): SyncHandler = syncHandlerProvider.get() as SyncHandler

    /** Checks a task's start and due schedule before the task is saved (task creation). */
    fun createTaskScheduleSaveValidator(): TaskScheduleSaveValidator =
        TaskScheduleSaveValidator(
            TaskStartScheduleSaveValidator(SPTimeZoneConverter(), createSelectedDateTimeFetcher(), SPTimeProvider(), DateTimeComparer()),
            TaskDueScheduleSaveValidator(SPTimeZoneConverter(), createSelectedDateTimeFetcher(), DateTimeComparer()),
            TaskStartBeforeDueScheduleSaveValidator(SPTimeZoneConverter(), createSelectedDateTimeFetcher(), DateTimeComparer())
        )

    /** Whether the appointment preference feature is on for a location (task rows, task filters). */
    fun createCheckIfAppointmentPreferenceFeatureEnabled(): CheckIfAppointmentPreferenceFeatureEnabled =
        CheckIfAppointmentPreferenceFeatureEnabled(CheckIfFeatureEnabled(GetSyncDocumentForId()))

    /**
     * Each call builds a new object with new collaborators; none of them holds state of its own.
     */
    companion object {
        // Retypes a provider without any check. A wrong element type only fails where a consumer
        // casts or uses the value from get().
        @Suppress("UNCHECKED_CAST")
        private fun <T> cast(provider: Provider<*>): Provider<T> = provider as Provider<T>

        // Built fresh on each call; the open schedule converter and both schedule validators each
        // create their own fetcher through it.
        fun createSelectedDateTimeFetcher(): SelectedDateTimeFetcher =
            SelectedDateTimeFetcher(SPTimeProvider(), SPTimeZoneConverter())

        // Calls createSelectedDateTimeFetcher, so each converter gets its own fetcher and its own
        // time provider.
        fun createSPOpenScheduleGroupToDateConverter(): SPOpenScheduleGroupToDateConverter =
            SPOpenScheduleGroupToDateConverter(
                DateRelativeTimeFrameHelper(),
                SPTimeProvider(),
                createSelectedDateTimeFetcher(),
                DateTimeComparer()
            )

        // Each call gives new converter, frame helper and time provider objects.
        fun createSPDateToScheduleGroupConverter(): SPDateToScheduleGroupConverter =
            SPDateToScheduleGroupConverter(SPTimeZoneConverter(), DateRelativeTimeFrameHelper(), SPTimeProvider())

        // The start and due validators take the same three inputs; only the class differs.
        fun createStartDateValidator(): StartDateValidator =
            StartDateValidator(createSPOpenScheduleGroupToDateConverter(), SPTimeZoneConverter(), SPTimeProvider())

        // Builds its own open schedule converter, separate from the start validator's.
        fun createDueDateValidator(): DueDateValidator =
            DueDateValidator(createSPOpenScheduleGroupToDateConverter(), SPTimeZoneConverter(), SPTimeProvider())

        // Wraps a new date-to-group converter. StorageComponentImpl.scheduleGroupHelper keeps the
        // one made at construction.
        fun createAdvancedOpenScheduleGroupHelper(): AdvancedOpenScheduleGroupHelper =
            AdvancedOpenScheduleGroupHelper(createSPDateToScheduleGroupConverter())

        // The helper and the converter here are each new, not shared with any other builder.
        fun createDefaultPendingScheduleRetriever(): DefaultPendingScheduleRetriever =
            DefaultPendingScheduleRetriever(
                createAdvancedOpenScheduleGroupHelper(),
                createSPOpenScheduleGroupToDateConverter(),
                SPTimeZoneConverter()
            )

        // Both location helpers below build their own zone lookup through this method.
        fun createGetDateTimeZoneForLocationId(): GetDateTimeZoneForLocationId =
            GetDateTimeZoneForLocationId(GetSyncDocumentForId(), SPTimeZoneConverter())

        // Combines a new zone lookup with new current-time and time-zone objects.
        fun createGetCurrentDateTimeForLocation(): GetCurrentDateTimeForLocation =
            GetCurrentDateTimeForLocation(
                createGetDateTimeZoneForLocationId(),
                GetCurrentDateTime(),
                ApplyTimeZoneToDateTime()
            )

        // Combines a new zone lookup with a new millis converter.
        fun createConvertDateMillisToDateForLocation(): ConvertDateMillisToDateForLocation =
            ConvertDateMillisToDateForLocation(createGetDateTimeZoneForLocationId(), ConvertDateMillisToDate())
    }
}
