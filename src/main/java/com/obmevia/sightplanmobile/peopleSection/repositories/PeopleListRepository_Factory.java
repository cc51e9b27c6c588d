/*
 * Supplies PeopleListRepository instances for Dagger from three providers: the people list item
 * data source, an Observable stream of SPLocation changes and the people filter holder. The
 * providers are only stored until get resolves them, so the stream object used is whatever its
 * provider returns at that moment.
 */
package com.obmevia.sightplanmobile.peopleSection.repositories;

import app.packages2.PeopleFilterHolder;

import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanmobile.peopleSection.dataSources.PeopleListItemDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.reactivex.rxjava3.core.Observable;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PeopleListRepository_Factory implements Factory<PeopleListRepository> {
  private final Provider<PeopleListItemDataSource> dataSourceProvider;

  private final Provider<Observable<SPLocation>> locationChangesProvider;

  private final Provider<PeopleFilterHolder> providerProvider;

  public PeopleListRepository_Factory(Provider<PeopleListItemDataSource> dataSourceProvider,
      Provider<Observable<SPLocation>> locationChangesProvider,
      Provider<PeopleFilterHolder> providerProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.locationChangesProvider = locationChangesProvider;
    this.providerProvider = providerProvider;
  }

  @Override
  public PeopleListRepository get() {
    // Resolves the providers in argument order (data source, location stream, filter holder) and
    // builds a new repository on each call.
    return newInstance(dataSourceProvider.get(), locationChangesProvider.get(), providerProvider.get());
  }

  public static PeopleListRepository_Factory create(
      Provider<PeopleListItemDataSource> dataSourceProvider,
      Provider<Observable<SPLocation>> locationChangesProvider,
      Provider<PeopleFilterHolder> providerProvider) {
    return new PeopleListRepository_Factory(dataSourceProvider, locationChangesProvider, providerProvider);
  }

  /**
   * The location Observable is handed over as it is; nothing subscribes to it in this class.
   */
  public static PeopleListRepository newInstance(PeopleListItemDataSource dataSource,
      Observable<SPLocation> locationChanges, PeopleFilterHolder provider) {
    return new PeopleListRepository(dataSource, locationChanges, provider);
  }
}
