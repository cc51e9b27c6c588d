/*
 * Dagger factory that produces a PeopleListItemDataSource by calling PeopleSectionModule with a
 * DatabaseManager, a stream of SPLocation changes and a PeopleFilterHolder. The instance get()
 * pulls each dependency from its Provider on every call and hands them to the static helper. That
 * helper asks the module for the source and checks the result with NullChecks.requireProvided.
 * Nothing is cached here, so whether instances are reused depends on how the providers are bound.
 */
package com.obmevia.sightplanmobile.peopleSection;

import app.packages2.PeopleFilterHolder;

import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanmobile.peopleSection.dataSources.PeopleListItemDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.reactivex.rxjava3.core.Observable;

import javax.inject.Provider;

import checks.NullChecks;

import app.database2.DatabaseManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PeopleSectionModule_PeopleListItemDataSourceFactory implements Factory<PeopleListItemDataSource> {
  // Module that actually builds the data source; every get() delegates to it.
  private final PeopleSectionModule module;

  private final Provider<DatabaseManager> databaseProvider;

  private final Provider<Observable<SPLocation>> locationChangesProvider;

  private final Provider<PeopleFilterHolder> providerProvider;

  public PeopleSectionModule_PeopleListItemDataSourceFactory(PeopleSectionModule module,
      Provider<DatabaseManager> databaseProvider,
      Provider<Observable<SPLocation>> locationChangesProvider,
      Provider<PeopleFilterHolder> providerProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.locationChangesProvider = locationChangesProvider;
    this.providerProvider = providerProvider;
  }

  // Providers are queried in argument order: database, location changes, filter holder.
  @Override
  public PeopleListItemDataSource get() {
    return peopleListItemDataSource(module, databaseProvider.get(), locationChangesProvider.get(), providerProvider.get());
  }

  // Equivalent to the constructor; it only stores the providers and calls none of them.
  public static PeopleSectionModule_PeopleListItemDataSourceFactory create(PeopleSectionModule module,
      Provider<DatabaseManager> databaseProvider,
      Provider<Observable<SPLocation>> locationChangesProvider,
      Provider<PeopleFilterHolder> providerProvider) {
    return new PeopleSectionModule_PeopleListItemDataSourceFactory(module, databaseProvider, locationChangesProvider, providerProvider);
  }

  // Usable without a factory instance. The module's result goes through NullChecks.requireProvided
  // before it is returned, and providerProvider feeds the module's PeopleFilterHolder parameter.
  public static PeopleListItemDataSource peopleListItemDataSource(PeopleSectionModule instance,
      DatabaseManager database, Observable<SPLocation> locationChanges,
      PeopleFilterHolder provider) {
    PeopleListItemDataSource source = instance.peopleListItemDataSource( database, locationChanges, provider);
    NullChecks.requireProvided(source);
    return source;
  }
}
