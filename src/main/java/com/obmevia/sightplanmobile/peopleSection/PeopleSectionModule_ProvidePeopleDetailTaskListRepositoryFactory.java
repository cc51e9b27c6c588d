/*
 * Dagger factory for PeopleDetailTaskListRepository, built on top of the task list data source.
 * get() first obtains a PeopleDetailTaskListDataSource from its provider. PeopleSectionModule then
 * wraps it in the repository, and the result is checked with NullChecks.requireProvided; nothing
 * is cached between calls.
 */
package com.obmevia.sightplanmobile.peopleSection;

import com.obmevia.sightplanmobile.peopleSection.dataSources.PeopleDetailTaskListDataSource;
import com.obmevia.sightplanmobile.peopleSection.repositories.PeopleDetailTaskListRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import checks.NullChecks;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PeopleSectionModule_ProvidePeopleDetailTaskListRepositoryFactory implements Factory<PeopleDetailTaskListRepository> {
  private final PeopleSectionModule module;

  // Provider of the data source the repository is built from; consulted on each get().
  private final Provider<PeopleDetailTaskListDataSource> dataSourceProvider;

  public PeopleSectionModule_ProvidePeopleDetailTaskListRepositoryFactory(PeopleSectionModule module,
      Provider<PeopleDetailTaskListDataSource> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public PeopleDetailTaskListRepository get() {
    return providePeopleDetailTaskListRepository(module, dataSourceProvider.get());
  }

  // Only captures the module and the data source provider; neither is used until get().
  public static PeopleSectionModule_ProvidePeopleDetailTaskListRepositoryFactory create(
      PeopleSectionModule module,
      Provider<PeopleDetailTaskListDataSource> dataSourceProvider) {
    return new PeopleSectionModule_ProvidePeopleDetailTaskListRepositoryFactory(module, dataSourceProvider);
  }

  // Builds the repository from an already obtained data source, skipping the provider lookup.
  public static PeopleDetailTaskListRepository providePeopleDetailTaskListRepository(
      PeopleSectionModule instance, PeopleDetailTaskListDataSource dataSource) {
    PeopleDetailTaskListRepository repository = instance.providePeopleDetailTaskListRepository( dataSource);
    NullChecks.requireProvided(repository);
    return repository;
  }
}
