/*
 * Builds MakeTaskCreateHintApiCallUseCaseImpl for Dagger from two dependencies: a
 * TaskCreateHintRequestBuilder and a TaskCreateHintApiService. get() takes one of each from its
 * providers and passes them to newInstance, which calls the constructor. The factory holds only
 * the providers and never keeps a built use case.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.data.TaskCreateHintApiService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MakeTaskCreateHintApiCallUseCaseImpl_Factory implements Factory<MakeTaskCreateHintApiCallUseCaseImpl> {
  private final Provider<TaskCreateHintRequestBuilder> taskCreateHintRequestBuilderProvider;

  private final Provider<TaskCreateHintApiService> apiServiceProvider;

  public MakeTaskCreateHintApiCallUseCaseImpl_Factory(
      Provider<TaskCreateHintRequestBuilder> taskCreateHintRequestBuilderProvider,
      Provider<TaskCreateHintApiService> apiServiceProvider) {
    this.taskCreateHintRequestBuilderProvider = taskCreateHintRequestBuilderProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public MakeTaskCreateHintApiCallUseCaseImpl get() {
    // The request builder is fetched before the service. Both providers are asked again on each
    // call, so this factory caches neither dependency nor the use case.
    return newInstance(taskCreateHintRequestBuilderProvider.get(), apiServiceProvider.get());
  }

  public static MakeTaskCreateHintApiCallUseCaseImpl_Factory create(
      Provider<TaskCreateHintRequestBuilder> taskCreateHintRequestBuilderProvider,
      Provider<TaskCreateHintApiService> apiServiceProvider) {
    return new MakeTaskCreateHintApiCallUseCaseImpl_Factory(taskCreateHintRequestBuilderProvider, apiServiceProvider);
  }

  // Static constructor call for a component that already holds both dependencies. It does no null
  // checks of its own, so the arguments reach the constructor unchanged.
  public static MakeTaskCreateHintApiCallUseCaseImpl newInstance(
      TaskCreateHintRequestBuilder taskCreateHintRequestBuilder, TaskCreateHintApiService apiService)
  {
    return new MakeTaskCreateHintApiCallUseCaseImpl(taskCreateHintRequestBuilder, apiService);
  }
}
