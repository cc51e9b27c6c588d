/*
 * Wires the dependencies for the task creation screens. The constructor assembles a provider graph
 * once, drawing on the task creation module, on the storage component and on that component's
 * parent app component. Later calls read that graph. viewModelFactory() merges the storage
 * component's view model map with two task creation view models. creationHandler() and root
 * controller injection both read the handler provider.
 */
package app.sync;

import android.content.Context;

import app.assets2.SlimAssetResolver;
import app.assets3.LocationAssetUseCaseImpl;
import app.attachments.AttachmentIdParser;
import app.database2.UserDatabaseManager;
import app.di2.AppComponentImpl;
import app.di2.ViewModelFactoryModule;
import app.di2.ViewModelProviderFactory;
import app.display.AuthenticationBinderForwarder;
import app.inject.DaggerProviderUtil;

import com.obmevia.sightplanmobile.assets.usecase.GetLocationAssetUseCase;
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

import javax.inject.Provider;

import legal.LegalUriBuilder;

/**
 * The raw Provider casts below pass the parent components' provider fields to the generic
 * parameter types the factories expect, and these suppressions cover those casts.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TaskCreationComponentImpl implements TaskCreationComponent {
  // Source of every shared provider used below, and of all but two entries of the view model
  // map.
  public final StorageComponentImpl storageComponentImpl;

  // Built from the module given to the constructor. This same provider object backs
  // creationHandler(), root controller injection and the talk view model.
  public final Provider<TaskCreationHandler> provideTaskCreationHandlerProvider;

  // Combines the active user session with the locale to build hint requests.
  public final TaskCreateHintRequestBuilder_Factory taskCreateHintRequestBuilderProvider;

  // Pairs the request builder with an API service created from the app's Retrofit provider.
  public final MakeTaskCreateHintApiCallUseCaseImpl_Factory makeTaskCreateHintApiCallUseCaseImplProvider;

  public final UpdatePendingTaskWithHintResponseUseCaseImpl_Factory updatePendingTaskWithHintResponseUseCaseImplProvider;

  public final TaskCreationHintModule_Companion_FusedLocationProviderClientFactory fusedLocationProviderClientProvider;

  public final RetrieveCurrentGeoLocationUseCaseImpl_Factory retrieveCurrentGeoLocationUseCaseImplProvider;

  // Read after construction only by viewModelFactory(), as the TaskCreationTalkViewModel entry.
  public final TaskCreationTalkViewModel_Factory taskCreationTalkViewModelProvider;

  // Order matters only where a local is reused: the locale and context providers and the hint
  // request builder must exist before the factories that take them.
  public TaskCreationComponentImpl(StorageComponentImpl storageComponentImpl,
      TaskCreationModule taskCreationModuleParam) {
    this.storageComponentImpl = storageComponentImpl;
    // The parent supplies the session, Retrofit, context and auth handler providers used below.
    AppComponentImpl appComponent = storageComponentImpl.getParent();
    this.provideTaskCreationHandlerProvider = DaggerProviderUtil.provider(TaskCreationModule_ProvideTaskCreationHandlerFactory.create(taskCreationModuleParam));
    // The device locale, shared by the hint request builder and the speech error transformer.
    Provider localeProvider = AuthenticationBinderForwarder.secondaryFactory;
    this.taskCreateHintRequestBuilderProvider = TaskCreateHintRequestBuilder_Factory.create((Provider) appComponent.activeUserSessionProvider, localeProvider);
    this.makeTaskCreateHintApiCallUseCaseImplProvider = MakeTaskCreateHintApiCallUseCaseImpl_Factory.create(taskCreateHintRequestBuilderProvider, TaskCreationHintModule_Companion_ApiServiceFactory.create((Provider) appComponent.retrofitProvider));
    // The asset lookup the hint response is matched against: the site's slim assets in the
    // user's database.
    Provider<GetLocationAssetUseCase> locationAssetUseCaseProvider = () -> new LocationAssetUseCaseImpl(
        (SlimAssetResolver) storageComponentImpl.getSlimAssetResolverFactory().get(),
        (UserDatabaseManager) storageComponentImpl.getUserDatabaseManagerProvider().get());
    // The validator factory takes no inputs. The asset lookup lambda above runs on every get(),
    // building a new LocationAssetUseCaseImpl each time and fetching the resolver and user
    // database manager at that moment, not when this component is built.
    this.updatePendingTaskWithHintResponseUseCaseImplProvider = UpdatePendingTaskWithHintResponseUseCaseImpl_Factory.create((Provider) ValidateCategoryCompletionStepInfoUseCaseImpl_Factory.create(), locationAssetUseCaseProvider);
    // The app context, used as a Provider<Context> for both location services below.
    Provider contextProvider = appComponent.contextModule;
    this.fusedLocationProviderClientProvider = TaskCreationHintModule_Companion_FusedLocationProviderClientFactory.create((Provider<Context>) contextProvider);
    // Geolocation draws on the fused location client and on a location manager, and both are
    // created from that same context.
    this.retrieveCurrentGeoLocationUseCaseImplProvider = RetrieveCurrentGeoLocationUseCaseImpl_Factory.create(fusedLocationProviderClientProvider, TaskCreationHintModule_Companion_LocationManagerFactory.create((Provider<Context>) contextProvider));
    // Kept as a local because only the talk view model below uses it.
    SpeechTranscriptionErrorCodeToExceptionTransformer_Factory speechTranscriptionErrorCodeToExceptionTransformerProvider = SpeechTranscriptionErrorCodeToExceptionTransformer_Factory.create(localeProvider);
    // Arguments are hint call, hint response update, geolocation, handler, network state and
    // speech error transformer. Passing the scoped handler provider puts this view model on the
    // same provider as the controllers.
    this.taskCreationTalkViewModelProvider = TaskCreationTalkViewModel_Factory.create((Provider) makeTaskCreateHintApiCallUseCaseImplProvider, (Provider) updatePendingTaskWithHintResponseUseCaseImplProvider, (Provider) retrieveCurrentGeoLocationUseCaseImplProvider, provideTaskCreationHandlerProvider, (Provider) appComponent.authHandlerProvider, speechTranscriptionErrorCodeToExceptionTransformerProvider);
  }

  // A new map, parser and factory are built on every call, and nothing is cached in this
  // component.
  @Override
  public ViewModelProviderFactory viewModelFactory() {
    // The storage component's view models, then TaskCreationViewModel and
    // TaskCreationTalkViewModel from this component. build() throws IllegalArgumentException on a
    // repeated class key.
    ImmutableMap<Class<?>, Provider<?>> viewModelMap = ImmutableMap.<Class<?>, Provider<?>>builder()
        .putAll(storageComponentImpl.getViewModelMap())
        .put(TaskCreationViewModel.class, TaskCreationViewModel_Factory.create())
        .put(TaskCreationTalkViewModel.class, taskCreationTalkViewModelProvider)
        .build();
    // The factory receives a fresh AttachmentIdParser together with the merged map.
    return ViewModelFactoryModule.Companion.createViewModelFactory(new AttachmentIdParser(), viewModelMap);
  }

  @Override
  public LegalUriBuilder legalUriBuilder() {
    // Takes no dependencies, and each call returns a new builder.
    return new LegalUriBuilder();
  }

  @Override
  public TaskCreationHandler creationHandler() {
    // Each call goes through the handler provider, so whether callers share one handler depends on
    // that provider.
    return provideTaskCreationHandlerProvider.get();
  }

  @Override
  public void inject(TaskCreationRootController taskCreationRootController) {
    injectTaskCreationRootController(taskCreationRootController);
  }

  // The talk and details controllers pass through without any member being set.
  @Override
  public void inject(TaskCreationTalkController taskCreationTalkController) {
    injectTaskCreationTalkController(taskCreationTalkController);
  }

  @Override
  public void inject(TaskCreationDetailsRootController taskCreationDetailsRootController) {
    injectTaskCreationDetailsRootController(taskCreationDetailsRootController);
  }

  // Only the creation handler is set on the root controller, taken from the same provider that
  // creationHandler() uses.
  private TaskCreationRootController injectTaskCreationRootController(
      TaskCreationRootController instance) {
    TaskCreationRootController_MembersInjector.injectCreationHandler(instance, provideTaskCreationHandlerProvider.get());
    return instance;
  }

  private TaskCreationTalkController injectTaskCreationTalkController(
      TaskCreationTalkController instance) {
    return instance;
  }

  private TaskCreationDetailsRootController injectTaskCreationDetailsRootController(
      TaskCreationDetailsRootController instance) {
    return instance;
  }
}
