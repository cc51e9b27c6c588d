/*
 * Supplies TaskCreateHintApiService to Dagger. It takes the Retrofit instance from its provider,
 * passes it to TaskCreationHintModule.Companion.apiService, and checks that the returned service
 * is not null.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.dagger;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.data.TaskCreateHintApiService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import checks.NullChecks;

import javax.inject.Provider;

import retrofit2.Retrofit;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TaskCreationHintModule_Companion_ApiServiceFactory implements Factory<TaskCreateHintApiService> {
  // Read on each get() call, so whether one Retrofit instance is shared depends on the binding
  // behind this provider.
  private final Provider<Retrofit> retrofitProvider;

  public TaskCreationHintModule_Companion_ApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TaskCreateHintApiService get() {
    return apiService(retrofitProvider.get());
  }

  public static TaskCreationHintModule_Companion_ApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new TaskCreationHintModule_Companion_ApiServiceFactory(retrofitProvider);
  }

  // Static entry point, so a component can build the service without holding a factory object.
  // NullChecks.checkNotNull guards against the module method returning null.
  public static TaskCreateHintApiService apiService(Retrofit retrofit) {
    TaskCreateHintApiService service = TaskCreationHintModule.Companion.apiService(retrofit);
    NullChecks.checkNotNull(service);
    return service;
  }
}
