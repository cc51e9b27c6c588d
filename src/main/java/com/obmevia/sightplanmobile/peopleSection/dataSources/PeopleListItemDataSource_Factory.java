/*
 * Supplies PeopleListItemDataSource instances built from three dependencies: a DatabaseManager, an
 * RxJava Observable of SPLocation updates and a PeopleFilterHolder. create stores the three
 * providers. get resolves each provider once, in field order, and hands the values to newInstance,
 * which calls the constructor. Nothing is cached, so each get yields a fresh data source, while
 * whether the database, location stream or filter holder are shared depends on what their
 * providers return.
 */
package com.obmevia.sightplanmobile.peopleSection.dataSources;

import app.database2.DatabaseManager;
import app.packages2.PeopleFilterHolder;

import com.obmevia.sightplanlib.model.location.SPLocation;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.reactivex.rxjava3.core.Observable;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PeopleListItemDataSource_Factory implements Factory<PeopleListItemDataSource> {
  private final Provider<DatabaseManager> databaseProvider;

  // Yields the location stream as an Observable rather than a single SPLocation value, so the data
  // source receives the stream object itself.
  private final Provider<Observable<SPLocation>> locationChangesProvider;

  private final Provider<PeopleFilterHolder> peopleFilterSettingsProvider;

  public PeopleListItemDataSource_Factory(Provider<DatabaseManager> databaseProvider,
      Provider<Observable<SPLocation>> locationChangesProvider,
      Provider<PeopleFilterHolder> peopleFilterSettingsProvider) {
    this.databaseProvider = databaseProvider;
    this.locationChangesProvider = locationChangesProvider;
    this.peopleFilterSettingsProvider = peopleFilterSettingsProvider;
  }

  @Override
  public PeopleListItemDataSource get() {
    // Each get call invokes all three providers again, in database, location, filter order; a
    // provider that throws stops construction before the later providers are called.
    return newInstance(databaseProvider.get(), locationChangesProvider.get(), peopleFilterSettingsProvider.get());
  }

  public static PeopleListItemDataSource_Factory create(
      Provider<DatabaseManager> databaseProvider,
      Provider<Observable<SPLocation>> locationChangesProvider,
      Provider<PeopleFilterHolder> peopleFilterSettingsProvider) {
    // The three providers have distinct generic types, so passing them in the wrong order fails to
    // compile rather than wiring the wrong dependency.
    return new PeopleListItemDataSource_Factory(databaseProvider, locationChangesProvider, peopleFilterSettingsProvider);
  }

  // The PeopleFilterHolder is passed as peopleFilterSettings. The constructor receives exactly
  // these three values, in this order.
  public static PeopleListItemDataSource newInstance(DatabaseManager database,
      Observable<SPLocation> locationChanges, PeopleFilterHolder peopleFilterSettings) {
    return new PeopleListItemDataSource(database, locationChanges, peopleFilterSettings);
  }
}
