/*
 * Dagger factory that builds TaskCreationTalkViewModel from six providers: create wraps the
 * providers, get pulls one value from each provider on every call and passes them to newInstance,
 * and newInstance calls the view model constructor directly. The providers are held unresolved, so
 * what each get call receives depends on each provider's own scope. Argument order must match the
 * view model constructor: the two hint use cases, the geolocation use case, the creation handler,
 * the network state stream, then the transcription error transformer.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.ui;

import app.network.NetworkStateStream;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain.MakeTaskCreateHintApiCallUseCase;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain.RetrieveCurrentGeoLocationUseCase;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain.SpeechTranscriptionErrorCodeToExceptionTransformer;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain.UpdatePendingTaskWithHintResponseUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TaskCreationTalkViewModel_Factory implements Factory<TaskCreationTalkViewModel> {
  /**
   * Each provider is queried only inside get, so building the factory creates no dependencies.
   */
  private final Provider<MakeTaskCreateHintApiCallUseCase> makeTaskCreateHintApiCallUseCaseProvider;

  private final Provider<UpdatePendingTaskWithHintResponseUseCase> updatePendingTaskWithHintResponseUseCaseProvider;

  private final Provider<RetrieveCurrentGeoLocationUseCase> retrieveCurrentGeoLocationUseCaseProvider;

  private final Provider<TaskCreationHandler> taskCreationHandlerProvider;

  /**
   * The name mentions a network change listener, but the type is NetworkStateStream; it feeds the
   * fifth constructor argument.
   */
  private final Provider<NetworkStateStream> networkChangeListenerProvider;

  private final Provider<SpeechTranscriptionErrorCodeToExceptionTransformer> transcriptionExceptionTransformerProvider;

  /**
   * Keeps the six providers in the order that get later passes them to newInstance.
   */
  public TaskCreationTalkViewModel_Factory(
      Provider<MakeTaskCreateHintApiCallUseCase> makeTaskCreateHintApiCallUseCaseProvider,
      Provider<UpdatePendingTaskWithHintResponseUseCase> updatePendingTaskWithHintResponseUseCaseProvider,
      Provider<RetrieveCurrentGeoLocationUseCase> retrieveCurrentGeoLocationUseCaseProvider,
      Provider<TaskCreationHandler> taskCreationHandlerProvider,
      Provider<NetworkStateStream> networkChangeListenerProvider,
      Provider<SpeechTranscriptionErrorCodeToExceptionTransformer> transcriptionExceptionTransformerProvider) {
    this.makeTaskCreateHintApiCallUseCaseProvider = makeTaskCreateHintApiCallUseCaseProvider;
    this.updatePendingTaskWithHintResponseUseCaseProvider = updatePendingTaskWithHintResponseUseCaseProvider;
    this.retrieveCurrentGeoLocationUseCaseProvider = retrieveCurrentGeoLocationUseCaseProvider;
    this.taskCreationHandlerProvider = taskCreationHandlerProvider;
    this.networkChangeListenerProvider = networkChangeListenerProvider;
    this.transcriptionExceptionTransformerProvider = transcriptionExceptionTransformerProvider;
  }

  @Override
  public TaskCreationTalkViewModel get() {
    return newInstance(makeTaskCreateHintApiCallUseCaseProvider.get(), updatePendingTaskWithHintResponseUseCaseProvider.get(), retrieveCurrentGeoLocationUseCaseProvider.get(), taskCreationHandlerProvider.get(), networkChangeListenerProvider.get(), transcriptionExceptionTransformerProvider.get());
  }

  /**
   * Static entry point for building the factory; it only passes the providers through to the
   * constructor.
   */
  public static TaskCreationTalkViewModel_Factory create(
      Provider<MakeTaskCreateHintApiCallUseCase> makeTaskCreateHintApiCallUseCaseProvider,
      Provider<UpdatePendingTaskWithHintResponseUseCase> updatePendingTaskWithHintResponseUseCaseProvider,
      Provider<RetrieveCurrentGeoLocationUseCase> retrieveCurrentGeoLocationUseCaseProvider,
      Provider<TaskCreationHandler> taskCreationHandlerProvider,
      Provider<NetworkStateStream> networkChangeListenerProvider,
      Provider<SpeechTranscriptionErrorCodeToExceptionTransformer> transcriptionExceptionTransformerProvider) {
    return new TaskCreationTalkViewModel_Factory(makeTaskCreateHintApiCallUseCaseProvider, updatePendingTaskWithHintResponseUseCaseProvider, retrieveCurrentGeoLocationUseCaseProvider, taskCreationHandlerProvider, networkChangeListenerProvider, transcriptionExceptionTransformerProvider);
  }

  /**
   * Builds the view model from dependencies that are already resolved, so a caller holding the
   * instances needs no factory object or providers.
   */
  public static TaskCreationTalkViewModel newInstance(
      MakeTaskCreateHintApiCallUseCase makeTaskCreateHintApiCallUseCase,
      UpdatePendingTaskWithHintResponseUseCase updatePendingTaskWithHintResponseUseCase,
      RetrieveCurrentGeoLocationUseCase retrieveCurrentGeoLocationUseCase,
      TaskCreationHandler taskCreationHandler, NetworkStateStream networkChangeListener,
      SpeechTranscriptionErrorCodeToExceptionTransformer transcriptionExceptionTransformer) {
    return new TaskCreationTalkViewModel(makeTaskCreateHintApiCallUseCase, updatePendingTaskWithHintResponseUseCase, retrieveCurrentGeoLocationUseCase, taskCreationHandler, networkChangeListener, transcriptionExceptionTransformer);
  }
}
