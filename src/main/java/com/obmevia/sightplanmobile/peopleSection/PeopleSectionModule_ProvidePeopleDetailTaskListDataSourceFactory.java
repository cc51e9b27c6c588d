/*
 * Dagger factory for PeopleDetailTaskListDataSource. get() takes a DatabaseManager from its
 * provider and asks PeopleSectionModule to build the source. The source goes through
 * NullChecks.requireProvided before it is returned. The factory holds only the module and the
 * provider, so every call builds through the module again.
 */
package com.obmevia.sightplanmobile.peopleSection;

import com.obmevia.sightplanmobile.peopleSection.dataSources.PeopleDetailTaskListDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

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
public final class PeopleSectionModule_ProvidePeopleDetailTaskListDataSourceFactory implements Factory<PeopleDetailTaskListDataSource> {
  private final PeopleSectionModule module;

  private final Provider<DatabaseManager> databaseProvider;

  public PeopleSectionModule_ProvidePeopleDetailTaskListDataSourceFactory(
      PeopleSectionModule module, Provider<DatabaseManager> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  // The database is fetched from its provider on every call rather than captured at construction.
  @Override
  public PeopleDetailTaskListDataSource get() {
    return providePeopleDetailTaskListDataSource(module, databaseProvider.get());
  }

  // Stores the module and provider only; nothing is built until get().
  public static PeopleSectionModule_ProvidePeopleDetailTaskListDataSourceFactory create(
      PeopleSectionModule module, Provider<DatabaseManager> databaseProvider) {
    return new PeopleSectionModule_ProvidePeopleDetailTaskListDataSourceFactory(module, databaseProvider);
  }

  // Direct path for callers that already hold a module and a DatabaseManager.
  public static PeopleDetailTaskListDataSource providePeopleDetailTaskListDataSource(
      PeopleSectionModule instance, DatabaseManager database) {
    PeopleDetailTaskListDataSource source = instance.providePeopleDetailTaskListDataSource( database);
    NullChecks.requireProvided(source);
    return source;
  }
}
