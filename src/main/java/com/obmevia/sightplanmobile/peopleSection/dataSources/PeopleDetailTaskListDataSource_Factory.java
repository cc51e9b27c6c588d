/*
 * Builds PeopleDetailTaskListDataSource instances for the Dagger graph. create wraps a
 * DatabaseManager provider in a factory, and each get call takes a database from that provider and
 * passes it to newInstance, which calls the data source constructor. Nothing is cached here, so
 * every get returns a new data source.
 */
package com.obmevia.sightplanmobile.peopleSection.dataSources;

import app.database2.DatabaseManager;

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
public final class PeopleDetailTaskListDataSource_Factory implements Factory<PeopleDetailTaskListDataSource> {
  // Queried once per get call; whether successive calls see the same DatabaseManager depends on
  // what this provider returns.
  private final Provider<DatabaseManager> databaseProvider;

  public PeopleDetailTaskListDataSource_Factory(Provider<DatabaseManager> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PeopleDetailTaskListDataSource get() {
    return newInstance(databaseProvider.get());
  }

  public static PeopleDetailTaskListDataSource_Factory create(
      Provider<DatabaseManager> databaseProvider) {
    return new PeopleDetailTaskListDataSource_Factory(databaseProvider);
  }

  // Takes an already-resolved database, so a caller holding a DatabaseManager can build the data
  // source without a provider.
  public static PeopleDetailTaskListDataSource newInstance(DatabaseManager database) {
    return new PeopleDetailTaskListDataSource(database);
  }
}
