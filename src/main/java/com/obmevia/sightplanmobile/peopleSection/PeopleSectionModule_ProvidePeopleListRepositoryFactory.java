/*
 * Exposes PeopleSectionModule's people list repository to Dagger. The repository is assembled from
 * a PeopleListItemDataSource, plus the same SPLocation change stream and PeopleFilterHolder types
 * that the data source factory takes. The module's result passes through
 * NullChecks.requireProvided before it is returned. Since get() obtains the data source from its
 * provider, a call may also run that data source's own factory, depending on how the provider is
 * bound.
 */
package com.obmevia.sightplanmobile.peopleSection;

import app.packages2.PeopleFilterHolder;

import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanmobile.peopleSection.dataSources.PeopleListItemDataSource;
import com.obmevia.sightplanmobile.peopleSection.repositories.PeopleListRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.reactivex.rxjava3.core.Observable;

import javax.inject.Provider;

import checks.NullChecks;

/**
 * Supplies PeopleListRepository from PeopleSectionModule. The data source, location change stream
 * and PeopleFilterHolder are each read from their providers at every get(), not once at
 * construction.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PeopleSectionModule_ProvidePeopleListRepositoryFactory implements Factory<PeopleListRepository> {
  // Builds the repository; the factory only forwards arguments to it.
  private final PeopleSectionModule module;

  // Supplies the list item data source handed to the module.
  private final Provider<PeopleListItemDataSource> dataSourceProvider;

  // Stream of location changes passed unchanged to the module.
  private final Provider<Observable<SPLocation>> locationChangesProvider;

  private final Provider<PeopleFilterHolder> providerProvider;

  public PeopleSectionModule_ProvidePeopleListRepositoryFactory(PeopleSectionModule module,
      Provider<PeopleListItemDataSource> dataSourceProvider,
      Provider<Observable<SPLocation>> locationChangesProvider,
      Provider<PeopleFilterHolder> providerProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
    this.locationChangesProvider = locationChangesProvider;
    this.providerProvider = providerProvider;
  }

  @Override
  public PeopleListRepository get() {
    // Arguments are fetched in the order data source, location changes, filter holder, matching
    // the module method.
    return providePeopleListRepository(module, dataSourceProvider.get(), locationChangesProvider.get(), providerProvider.get());
  }

  // Equivalent to the constructor; stores the four arguments without calling any provider.
  public static PeopleSectionModule_ProvidePeopleListRepositoryFactory create(
      PeopleSectionModule module, Provider<PeopleListItemDataSource> dataSourceProvider,
      Provider<Observable<SPLocation>> locationChangesProvider,
      Provider<PeopleFilterHolder> providerProvider) {
    return new PeopleSectionModule_ProvidePeopleListRepositoryFactory(module, dataSourceProvider, locationChangesProvider, providerProvider);
  }

  // Usable without a factory instance. providerProvider feeds the module's PeopleFilterHolder
  // parameter, and the repository goes through NullChecks.requireProvided before it is returned.
  public static PeopleListRepository providePeopleListRepository(PeopleSectionModule instance,
      PeopleListItemDataSource dataSource, Observable<SPLocation> locationChanges,
      PeopleFilterHolder provider) {
    PeopleListRepository repository = instance.providePeopleListRepository( dataSource, locationChanges, provider);
    NullChecks.requireProvided(repository);
    return repository;
  }
}
