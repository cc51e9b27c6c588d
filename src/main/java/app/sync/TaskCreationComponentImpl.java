package app.sync;

import androidx.lifecycle.ViewModel;

import app.asset.AssetEditViewModel;
import app.asset.AssetSubmitTask;

import app.asset.details.ActivityStreamViewModel;

import app.asset.duplicate.AssetDuplicateViewModel;

import app.assets.list.NearbyAssetsViewModel;
import app.assets.list.SearchViewModel;

import app.meltelix.MelteLixViewModel;

import app.auth2.AuthViewModel;

import com.google.common.collect.ImmutableMap;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationDetailsRootController;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationRootController;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationRootController_MembersInjector;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationViewModel;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationViewModel_Factory;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.dagger.TaskCreationComponent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.dagger.TaskCreationHintModule_Companion_ApiServiceFactory;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.dagger.TaskCreationHintModule_Companion_FusedLocationProviderClientFactory;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.dagger.TaskCreationHintModule_Companion_LocationManagerFactory;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.dagger.TaskCreationModule;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.dagger.TaskCreationModule_ProvideTaskCreationHandlerFactory;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain.MakeTaskCreateHintApiCallUseCaseImpl_Factory;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain.RetrieveCurrentGeoLocationUseCaseImpl_Factory;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain.SpeechTranscriptionErrorCodeToExceptionTransformer_Factory;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain.TaskCreateHintRequestBuilder_Factory;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain.UpdatePendingTaskWithHintResponseUseCaseImpl_Factory;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain.ValidateCategoryCompletionStepInfoUseCaseImpl_Factory;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.ui.TaskCreationTalkController;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.ui.TaskCreationTalkViewModel;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.ui.TaskCreationTalkViewModel_Factory;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskDetailViewModel;
import com.obmevia.sightplanmobile.peopleSection.fragments.PeopleListFilterViewModel;
import com.obmevia.sightplanmobile.peopleSection.viewModels.PeopleDetailTaskListViewModel;
import com.obmevia.sightplanmobile.peopleSection.viewModels.PeopleDetailViewModel;
import com.obmevia.sightplanmobile.peopleSection.viewModels.PeopleListViewModel;

import completion.RatingViewModel;

import app.click.CostViewModel;

import app.costedit.CostEditViewModel;

import app.costlist.ui.CostListViewModel;

import app.di2.ConstantFactory;
import di.ViewModelFactory;
import di.ViewModelFactoryModule_CreateViewModelFactoryFactory;

import app.dispatch.FilterSettingsDebouncer;

import app.donotdisturb.DoNotDisturbViewModel;

import factories.FactoryInstances;

import app.assignment.files.FileListViewModel2;

import javax.inject.Provider;

import legal.LegalUriBuilder;

import app.map.LocationMapController;
import app.map.MapUpdateObserver;
import app.map.PlaceShapeRenderer;

import app.mediapreview.CostPreviewViewModel;
import app.mediapreview.CostPreviewViewModel2;
import app.mediapreview.MediaPreviewViewModel;

import app.packages2.PackageFilterViewModel;

import app.solsano.PrideZaSelectionViewModel;

import app.auth.MobilePurchasingViewModel;

import app.melnevel.MelneVelViewModel;

import app.assets.viewmodel.AssetReplaceViewModel;
import app.assets.viewmodel.ReplacementListViewModel;

import app.scan.AssetListItemViewModel;
import app.scan.LocationScanViewModel;

import scoping.ScopedProvider;

import app.sitefilter.SiteFilterViewModel;

import app.sync2.SyncStatusViewModel;

import app.emitters.TaskListViewModel;

import app.taskresource.ResourceViewModel;

import app.timetracking2.TimeEntryViewModel;

import app.timetracking.TimeTabViewModel;

import app.viewmodel.AlertViewModel;
import app.viewmodel.AssetDetailViewModel;
import app.viewmodel.AssetListViewModel;
import app.viewmodel.AssetListViewModel2;
import app.viewmodel.BaseViewModel;
import app.viewmodel.DateLabelViewModel;
import app.viewmodel.FileUploadViewModel;
import app.viewmodel.FilterSettingsViewModel;

/**
 * Task creation component. Most bindings come from storageComponentImpl. It adds the task creation
 * handler, the hint, location and speech use cases, and the talk view model.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TaskCreationComponentImpl implements TaskCreationComponent {
  // Source of every shared provider used below, including all but two entries of the view model
  // map.
  public final StorageComponentImpl storageComponentImpl;

  // creationHandler(), the root controller injection and the talk view model all draw the handler
  // through this one provider object.
  public final Provider<TaskCreationHandler> provideTaskCreationHandlerProvider;

  public final TaskCreateHintRequestBuilder_Factory taskCreateHintRequestBuilderProvider;

  public final MakeTaskCreateHintApiCallUseCaseImpl_Factory makeTaskCreateHintApiCallUseCaseImplProvider;

  public final UpdatePendingTaskWithHintResponseUseCaseImpl_Factory updatePendingTaskWithHintResponseUseCaseImplProvider;

  public final TaskCreationHintModule_Companion_FusedLocationProviderClientFactory fusedLocationProviderClientProvider;

  public final RetrieveCurrentGeoLocationUseCaseImpl_Factory retrieveCurrentGeoLocationUseCaseImplProvider;

  public final TaskCreationTalkViewModel_Factory taskCreationTalkViewModelProvider;

  // Order matters: each provider is built from the ones assigned above it. The last one, the talk
  // view model, takes most of them.
  public TaskCreationComponentImpl(StorageComponentImpl storageComponentImpl,
      TaskCreationModule taskCreationModuleParam) {
    this.storageComponentImpl = storageComponentImpl;
    // The module factory is wrapped once here, and every handler request in this component goes
    // through this wrapper.
    this.provideTaskCreationHandlerProvider = ScopedProvider.of(TaskCreationModule_ProvideTaskCreationHandlerFactory.create(taskCreationModuleParam));
    MoshiProvider moshiProvider = storageComponentImpl.moshiProvider;
    // Shared by the hint request builder and the speech error transformer.
    ConstantFactory constantFactory = FactoryInstances.constantFactory;
    this.taskCreateHintRequestBuilderProvider = TaskCreateHintRequestBuilder_Factory.create(moshiProvider, constantFactory);
    this.makeTaskCreateHintApiCallUseCaseImplProvider = MakeTaskCreateHintApiCallUseCaseImpl_Factory.create(taskCreateHintRequestBuilderProvider, TaskCreationHintModule_Companion_ApiServiceFactory.create(storageComponentImpl.apiClientProvider));
    // The validation factory is created inline and is held by no field of this component.
    this.updatePendingTaskWithHintResponseUseCaseImplProvider = UpdatePendingTaskWithHintResponseUseCaseImpl_Factory.create((Provider) ValidateCategoryCompletionStepInfoUseCaseImpl_Factory.create(), storageComponentImpl.pendingTaskProvider);
    // The location client and the location manager below are both built from the same context
    // provider.
    this.fusedLocationProviderClientProvider = TaskCreationHintModule_Companion_FusedLocationProviderClientFactory.create(storageComponentImpl.set_Context_);
    this.retrieveCurrentGeoLocationUseCaseImplProvider = RetrieveCurrentGeoLocationUseCaseImpl_Factory.create(fusedLocationProviderClientProvider, TaskCreationHintModule_Companion_LocationManagerFactory.create(storageComponentImpl.set_Context_));
    // Kept local because only the talk view model uses it.
    SpeechTranscriptionErrorCodeToExceptionTransformer_Factory speechTranscriptionErrorCodeToExceptionTransformerProvider = SpeechTranscriptionErrorCodeToExceptionTransformer_Factory.create(constantFactory);
    // Arguments are hint call, hint response update, geolocation, handler, scheduler and speech
    // error transformer. Passing the scoped handler provider puts this view model on the same
    // provider as the controllers.
    this.taskCreationTalkViewModelProvider = TaskCreationTalkViewModel_Factory.create((Provider) makeTaskCreateHintApiCallUseCaseImplProvider, (Provider) updatePendingTaskWithHintResponseUseCaseImplProvider, (Provider) retrieveCurrentGeoLocationUseCaseImplProvider, provideTaskCreationHandlerProvider, storageComponentImpl.provideSchedulerProvider, speechTranscriptionErrorCodeToExceptionTransformerProvider);
  }

  // Builds a new map and a new factory on every call; nothing is cached here.
  @Override
  public ViewModelFactory viewModelFactory() {
    // The map has 52 entries: 50 from storageComponentImpl, then TaskCreationViewModel and
    // TaskCreationTalkViewModel from this component. The size is only a hint, but build() throws
    // IllegalArgumentException on a repeated class key. The two TaskDetailViewModel keys are
    // distinct classes from different packages, and so are the two RatingViewModel keys.
    return ViewModelFactoryModule_CreateViewModelFactoryFactory.createViewModelFactory(storageComponentImpl.nullStorageProvider, ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>builderWithExpectedSize(52).put(TaskDetailViewModel.class, (Provider) storageComponentImpl.taskDetailViewModelProvider).put(subscriber.TaskDetailViewModel.class, (Provider) storageComponentImpl.subscriberTaskDetailViewModelProvider).put(PeopleDetailTaskListViewModel.class, (Provider) storageComponentImpl.peopleDetailTaskListViewModelProvider).put(PeopleDetailViewModel.class, (Provider) storageComponentImpl.peopleDetailViewModelProvider).put(PeopleListViewModel.class, (Provider) storageComponentImpl.peopleListViewModelProvider).put(TimeEntryViewModel.class, (Provider) storageComponentImpl.timeEntryViewModelProvider).put(TimeTabViewModel.class, (Provider) storageComponentImpl.timeTabViewModelProvider).put(CostPreviewViewModel.class, (Provider) storageComponentImpl.costPreviewViewModelProvider).put(MediaPreviewViewModel.class, (Provider) storageComponentImpl.mediaPreviewViewModelProvider).put(LocationMapController.class, (Provider) storageComponentImpl.locationMapControllerProvider).put(MapUpdateObserver.class, (Provider) storageComponentImpl.mapUpdateObserverProvider).put(PlaceShapeRenderer.class, (Provider) storageComponentImpl.placeShapeRendererProvider).put(MelneVelViewModel.class, (Provider) storageComponentImpl.melneVelViewModelProvider).put(CostListViewModel.class, (Provider) storageComponentImpl.costListViewModelProvider).put(CostViewModel.class, (Provider) storageComponentImpl.costViewModelProvider).put(CostEditViewModel.class, (Provider) storageComponentImpl.costEditViewModelProvider).put(RatingViewModel.class, (Provider) storageComponentImpl.ratingViewModelProvider).put(rating.RatingViewModel.class, (Provider) storageComponentImpl.ratingViewModelProvider2).put(CostPreviewViewModel2.class, (Provider) storageComponentImpl.costPreviewViewModel2Provider).put(ResourceViewModel.class, (Provider) storageComponentImpl.resourceViewModelProvider).put(PackageFilterViewModel.class, (Provider) storageComponentImpl.packageFilterViewModelProvider).put(FilterSettingsDebouncer.class, (Provider) storageComponentImpl.filterSettingsDebouncerProvider).put(SiteFilterViewModel.class, (Provider) storageComponentImpl.siteFilterViewModelProvider).put(PeopleListFilterViewModel.class, (Provider) storageComponentImpl.peopleListFilterViewModelProvider).put(AssetDetailViewModel.class, (Provider) storageComponentImpl.assetDetailViewModelProvider).put(AssetListViewModel.class, (Provider) storageComponentImpl.assetListViewModelProvider).put(DateLabelViewModel.class, (Provider) storageComponentImpl.dateLabelViewModelProvider).put(AlertViewModel.class, (Provider) storageComponentImpl.alertViewModelProvider).put(FileUploadViewModel.class, (Provider) storageComponentImpl.fileUploadViewModelProvider).put(BaseViewModel.class, (Provider) storageComponentImpl.baseViewModelProvider).put(AssetListViewModel2.class, (Provider) storageComponentImpl.assetListViewModel2Provider).put(AssetEditViewModel.class, (Provider) storageComponentImpl.assetEditViewModelProvider).put(AssetSubmitTask.class, (Provider) storageComponentImpl.assetSubmitTaskProvider).put(AssetReplaceViewModel.class, (Provider) storageComponentImpl.assetReplaceViewModelProvider).put(AssetDuplicateViewModel.class, (Provider) storageComponentImpl.assetDuplicateViewModelProvider).put(LocationScanViewModel.class, (Provider) storageComponentImpl.locationScanViewModelProvider).put(AssetListItemViewModel.class, (Provider) storageComponentImpl.assetListItemViewModelProvider).put(FilterSettingsViewModel.class, (Provider) storageComponentImpl.filterSettingsViewModelProvider).put(ActivityStreamViewModel.class, (Provider) storageComponentImpl.activityStreamViewModelProvider).put(NearbyAssetsViewModel.class, (Provider) storageComponentImpl.nearbyAssetsViewModelProvider).put(SearchViewModel.class, (Provider) storageComponentImpl.searchViewModelProvider).put(ReplacementListViewModel.class, (Provider) storageComponentImpl.replacementListViewModelProvider).put(SyncStatusViewModel.class, (Provider) storageComponentImpl.syncStatusViewModelProvider).put(MelteLixViewModel.class, (Provider) storageComponentImpl.melteLixViewModelProvider).put(DoNotDisturbViewModel.class, (Provider) storageComponentImpl.doNotDisturbViewModelProvider).put(TaskListViewModel.class, (Provider) storageComponentImpl.taskListViewModelProvider).put(PrideZaSelectionViewModel.class, (Provider) storageComponentImpl.prideZaSelectionViewModelProvider).put(MobilePurchasingViewModel.class, (Provider) storageComponentImpl.mobilePurchasingViewModelProvider).put(AuthViewModel.class, (Provider) storageComponentImpl.authViewModelProvider).put(FileListViewModel2.class, (Provider) storageComponentImpl.fileListViewModel2Provider).put(TaskCreationViewModel.class, (Provider) TaskCreationViewModel_Factory.create()).put(TaskCreationTalkViewModel.class, (Provider) taskCreationTalkViewModelProvider).build());
  }

  // Returns a fresh builder on every call.
  @Override
  public LegalUriBuilder legalUriBuilder() {
    return new LegalUriBuilder();
  }

  @Override
  public TaskCreationHandler creationHandler() {
    return provideTaskCreationHandlerProvider.get();
  }

  @Override
  public void inject(TaskCreationRootController taskCreationRootController) {
    injectTaskCreationRootController(taskCreationRootController);
  }

  @Override
  public void inject(TaskCreationTalkController taskCreationTalkController) {
    injectTaskCreationTalkController(taskCreationTalkController);
  }

  @Override
  public void inject(TaskCreationDetailsRootController taskCreationDetailsRootController) {
    injectTaskCreationDetailsRootController(taskCreationDetailsRootController);
  }

  // Sets the creation handler from the scoped provider and returns the same instance.
  private TaskCreationRootController injectTaskCreationRootController(
      TaskCreationRootController instance) {
    TaskCreationRootController_MembersInjector.injectCreationHandler(instance, provideTaskCreationHandlerProvider.get());
    return instance;
  }

  // Sets no members; the controller comes back unchanged.
  private TaskCreationTalkController injectTaskCreationTalkController(
      TaskCreationTalkController instance) {
    return instance;
  }

  // Sets no members; the controller comes back unchanged.
  private TaskCreationDetailsRootController injectTaskCreationDetailsRootController(
      TaskCreationDetailsRootController instance) {
    return instance;
  }
}
