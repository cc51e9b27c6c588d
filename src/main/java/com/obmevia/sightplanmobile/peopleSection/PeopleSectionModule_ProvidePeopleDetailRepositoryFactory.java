/*
 * Connects PeopleSectionModule's repository method to Dagger. get() gathers its two dependencies
 * from providers and hands them to the static helper. The helper calls the module and passes the
 * repository through NullChecks.requireProvided before returning it, and no instance is kept
 * between calls.
 */
package com.obmevia.sightplanmobile.peopleSection;

import app.packages2.PeopleFilterHolder;

import com.obmevia.sightplanmobile.peopleSection.listItemBuilders.PeopleDetailListItemBuilder;
import com.obmevia.sightplanmobile.peopleSection.repositories.PeopleDetailRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import checks.NullChecks;

/**
 * Supplies PeopleDetailRepository from PeopleSectionModule. Both the list item builder and the
 * PeopleFilterHolder are looked up again on each get(), so each call also gets a newly provided
 * builder from its provider.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PeopleSectionModule_ProvidePeopleDetailRepositoryFactory implements Factory<PeopleDetailRepository> {
  // Builds the repository; the factory adds no logic of its own besides the null check.
  private final PeopleSectionModule module;

  private final Provider<PeopleDetailListItemBuilder> listItemBuilderProvider;

  // Supplies the PeopleFilterHolder passed as the module method's provider argument.
  private final Provider<PeopleFilterHolder> providerProvider;

  public PeopleSectionModule_ProvidePeopleDetailRepositoryFactory(PeopleSectionModule module,
      Provider<PeopleDetailListItemBuilder> listItemBuilderProvider,
      Provider<PeopleFilterHolder> providerProvider) {
    this.module = module;
    this.listItemBuilderProvider = listItemBuilderProvider;
    this.providerProvider = providerProvider;
  }

  @Override
  public PeopleDetailRepository get() {
    // The builder is fetched before the filter holder, matching the module method's parameter
    // order.
    return providePeopleDetailRepository(module, listItemBuilderProvider.get(), providerProvider.get());
  }

  // Equivalent to the constructor; calls none of the providers.
  public static PeopleSectionModule_ProvidePeopleDetailRepositoryFactory create(
      PeopleSectionModule module, Provider<PeopleDetailListItemBuilder> listItemBuilderProvider,
      Provider<PeopleFilterHolder> providerProvider) {
    return new PeopleSectionModule_ProvidePeopleDetailRepositoryFactory(module, listItemBuilderProvider, providerProvider);
  }

  // Callable without a factory when the builder and filter holder are already at hand.
  public static PeopleDetailRepository providePeopleDetailRepository(PeopleSectionModule instance,
      PeopleDetailListItemBuilder listItemBuilder,
      PeopleFilterHolder provider) {
    PeopleDetailRepository repository = instance.providePeopleDetailRepository( listItemBuilder, provider);
    NullChecks.requireProvided(repository);
    return repository;
  }
}
