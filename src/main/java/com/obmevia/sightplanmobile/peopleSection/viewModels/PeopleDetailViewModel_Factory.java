/*
 * Supplies PeopleDetailViewModel instances for Dagger from a provider of PeopleDetailRepository
 * that is resolved only when get runs.
 */
package com.obmevia.sightplanmobile.peopleSection.viewModels;

import com.obmevia.sightplanmobile.peopleSection.repositories.PeopleDetailRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PeopleDetailViewModel_Factory implements Factory<PeopleDetailViewModel> {
  private final Provider<PeopleDetailRepository> repositoryProvider;

  public PeopleDetailViewModel_Factory(Provider<PeopleDetailRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PeopleDetailViewModel get() {
    // The repository provider is queried on each call and a new view model is built each time;
    // this class caches nothing.
    return newInstance(repositoryProvider.get());
  }

  public static PeopleDetailViewModel_Factory create(
      Provider<PeopleDetailRepository> repositoryProvider) {
    return new PeopleDetailViewModel_Factory(repositoryProvider);
  }

  /**
   * Builds the view model straight from a resolved repository, without going through the provider.
   */
  public static PeopleDetailViewModel newInstance(PeopleDetailRepository repository) {
    return new PeopleDetailViewModel(repository);
  }
}
