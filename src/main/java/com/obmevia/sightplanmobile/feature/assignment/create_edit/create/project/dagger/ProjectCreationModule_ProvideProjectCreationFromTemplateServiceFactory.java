/*
 * Supplies a ProjectFromTemplateCreationService by passing a Retrofit instance to
 * ProjectCreationModule.provideProjectCreationFromTemplateService. The factory holds the module
 * and a Provider of Retrofit, and it fetches Retrofit only when get() runs, not when the factory
 * is built. The Retrofit binding therefore only has to be resolvable by the first get(). Each
 * get() repeats both the Retrofit lookup and the module call.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.dagger;

import com.obmevia.sightplanlib.network.service.ProjectFromTemplateCreationService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProjectCreationModule_ProvideProjectCreationFromTemplateServiceFactory implements Factory<ProjectFromTemplateCreationService> {
  private final ProjectCreationModule module;

  /**
   * Queried on every get(). Whether the same Retrofit comes back each time is decided by this
   * provider, not by the factory.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ProjectCreationModule_ProvideProjectCreationFromTemplateServiceFactory(ProjectCreationModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProjectFromTemplateCreationService get() {
    return provideProjectCreationFromTemplateService(module, retrofitProvider.get());
  }

  public static ProjectCreationModule_ProvideProjectCreationFromTemplateServiceFactory create(
      ProjectCreationModule module, Provider<Retrofit> retrofitProvider) {
    // Takes the provider itself rather than a Retrofit, so creating the factory resolves nothing.
    return new ProjectCreationModule_ProvideProjectCreationFromTemplateServiceFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers that already hold a Retrofit instance. The module's service goes
   * through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static ProjectFromTemplateCreationService provideProjectCreationFromTemplateService(
      ProjectCreationModule instance, Retrofit retrofit) {
    ProjectFromTemplateCreationService service = instance.provideProjectCreationFromTemplateService(retrofit);
    Preconditions.checkNotNullFromProvides(service);
    return service;
  }
}
