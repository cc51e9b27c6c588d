/*
 * Supplies PeopleDetailListItemBuilder instances to Dagger, taking the DatabaseManager from a
 * provider at request time.
 */
package com.obmevia.sightplanmobile.peopleSection.listItemBuilders;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.database2.DatabaseManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PeopleDetailListItemBuilder_Factory implements Factory<PeopleDetailListItemBuilder> {
  private final Provider<DatabaseManager> databaseProvider;

  public PeopleDetailListItemBuilder_Factory(Provider<DatabaseManager> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PeopleDetailListItemBuilder get() {
    // The database provider is asked on every call and a new builder is constructed each time;
    // this class keeps no cached instance.
    return newInstance(databaseProvider.get());
  }

  public static PeopleDetailListItemBuilder_Factory create(Provider<DatabaseManager> databaseProvider) {
    return new PeopleDetailListItemBuilder_Factory(databaseProvider);
  }

  /**
   * Builds directly from a DatabaseManager the caller already has, without going through the
   * provider.
   */
  public static PeopleDetailListItemBuilder newInstance(DatabaseManager database) {
    return new PeopleDetailListItemBuilder(database);
  }
}
