/*
 * Dagger factory that supplies a PeopleDetailListItemBuilder by passing a DatabaseManager from its
 * provider to PeopleSectionModule and running the result through NullChecks.requireProvided.
 * Nothing is cached, so each get() asks both the provider and the module again.
 */
package com.obmevia.sightplanmobile.peopleSection;

import com.obmevia.sightplanmobile.peopleSection.listItemBuilders.PeopleDetailListItemBuilder;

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
public final class PeopleSectionModule_ProvidePeopleDetailListItemBuilderFactory implements Factory<PeopleDetailListItemBuilder> {
  private final PeopleSectionModule module;

  private final Provider<DatabaseManager> databaseProvider;

  public PeopleSectionModule_ProvidePeopleDetailListItemBuilderFactory(PeopleSectionModule module,
      Provider<DatabaseManager> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  // The DatabaseManager is fetched from its provider at call time, not when the factory is built.
  @Override
  public PeopleDetailListItemBuilder get() {
    return providePeopleDetailListItemBuilder(module, databaseProvider.get());
  }

  // Only stores the arguments; no provider is consulted until get().
  public static PeopleSectionModule_ProvidePeopleDetailListItemBuilderFactory create(
      PeopleSectionModule module, Provider<DatabaseManager> databaseProvider) {
    return new PeopleSectionModule_ProvidePeopleDetailListItemBuilderFactory(module, databaseProvider);
  }

  // Also callable directly with an existing module and DatabaseManager, bypassing the providers.
  public static PeopleDetailListItemBuilder providePeopleDetailListItemBuilder(
      PeopleSectionModule instance, DatabaseManager database) {
    PeopleDetailListItemBuilder builder = instance.providePeopleDetailListItemBuilder( database);
    NullChecks.requireProvided(builder);
    return builder;
  }
}
