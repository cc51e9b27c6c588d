/*
 * Supplies PeopleDetailRepository instances for Dagger from two providers, one for the list item
 * builder and one for the people filter holder. create and the constructor only store the
 * providers; nothing is resolved until get, which resolves both and hands them to newInstance.
 */
package com.obmevia.sightplanmobile.peopleSection.repositories;

import app.packages2.PeopleFilterHolder;

import com.obmevia.sightplanmobile.peopleSection.listItemBuilders.PeopleDetailListItemBuilder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PeopleDetailRepository_Factory implements Factory<PeopleDetailRepository> {
  private final Provider<PeopleDetailListItemBuilder> listItemBuilderProvider;

  private final Provider<PeopleFilterHolder> peopleFilterSettingsProvider;

  public PeopleDetailRepository_Factory(
      Provider<PeopleDetailListItemBuilder> listItemBuilderProvider,
      Provider<PeopleFilterHolder> peopleFilterSettingsProvider) {
    this.listItemBuilderProvider = listItemBuilderProvider;
    this.peopleFilterSettingsProvider = peopleFilterSettingsProvider;
  }

  @Override
  public PeopleDetailRepository get() {
    // Both providers are queried on each call, builder first, and a new repository is built every
    // time, so any sharing depends on what the providers return.
    return newInstance(listItemBuilderProvider.get(), peopleFilterSettingsProvider.get());
  }

  public static PeopleDetailRepository_Factory create(
      Provider<PeopleDetailListItemBuilder> listItemBuilderProvider,
      Provider<PeopleFilterHolder> peopleFilterSettingsProvider) {
    return new PeopleDetailRepository_Factory(listItemBuilderProvider, peopleFilterSettingsProvider);
  }

  /**
   * Argument order matches the repository constructor: the builder first, then the filter holder.
   */
  public static PeopleDetailRepository newInstance(PeopleDetailListItemBuilder listItemBuilder,
      PeopleFilterHolder peopleFilterSettings) {
    return new PeopleDetailRepository(listItemBuilder, peopleFilterSettings);
  }
}
