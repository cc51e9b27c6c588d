/*
 * Builds ProjectCreationFromTemplateRepository through its constructor from three dependencies:
 * the template-creation service, a ProjectTemplateRepository and a PrideZaRetrofitService. The
 * factory stores only Providers and resolves them inside get(). Each get() then calls newInstance,
 * which runs `new`, so every call yields a distinct repository object.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template;

import app.templates.ProjectTemplateRepository;

import com.obmevia.sightplanlib.network.service.PrideZaRetrofitService;
import com.obmevia.sightplanlib.network.service.ProjectFromTemplateCreationService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProjectCreationFromTemplateRepository_Factory implements Factory<ProjectCreationFromTemplateRepository> {
  private final Provider<ProjectFromTemplateCreationService> projectFromTemplateCreationServiceProvider;

  /**
   * Its value becomes the repository constructor's second argument, in the same position it holds
   * in both this constructor and create.
   */
  private final Provider<ProjectTemplateRepository> projectTemplateLocalStoreProvider;

  private final Provider<PrideZaRetrofitService> prideZaRetrofitServiceProvider;

  public ProjectCreationFromTemplateRepository_Factory(
      Provider<ProjectFromTemplateCreationService> projectFromTemplateCreationServiceProvider,
      Provider<ProjectTemplateRepository> projectTemplateLocalStoreProvider,
      Provider<PrideZaRetrofitService> prideZaRetrofitServiceProvider) {
    this.projectFromTemplateCreationServiceProvider = projectFromTemplateCreationServiceProvider;
    this.projectTemplateLocalStoreProvider = projectTemplateLocalStoreProvider;
    this.prideZaRetrofitServiceProvider = prideZaRetrofitServiceProvider;
  }

  @Override
  public ProjectCreationFromTemplateRepository get() {
    // Providers are resolved in constructor-argument order: creation service, then template
    // repository, then PrideZaRetrofitService. An exception from an earlier one stops the later
    // lookups.
    return newInstance(projectFromTemplateCreationServiceProvider.get(), projectTemplateLocalStoreProvider.get(), prideZaRetrofitServiceProvider.get());
  }

  public static ProjectCreationFromTemplateRepository_Factory create(
      Provider<ProjectFromTemplateCreationService> projectFromTemplateCreationServiceProvider,
      Provider<ProjectTemplateRepository> projectTemplateLocalStoreProvider,
      Provider<PrideZaRetrofitService> prideZaRetrofitServiceProvider) {
    return new ProjectCreationFromTemplateRepository_Factory(projectFromTemplateCreationServiceProvider, projectTemplateLocalStoreProvider, prideZaRetrofitServiceProvider);
  }

  /**
   * Unlike the module-backed factories, there is no null check here, because a constructor call
   * never yields null.
   */
  public static ProjectCreationFromTemplateRepository newInstance(
      ProjectFromTemplateCreationService projectFromTemplateCreationService,
      ProjectTemplateRepository projectTemplateLocalStore,
      PrideZaRetrofitService prideZaRetrofitService) {
    return new ProjectCreationFromTemplateRepository(projectFromTemplateCreationService, projectTemplateLocalStore, prideZaRetrofitService);
  }
}
