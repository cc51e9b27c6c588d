/*
 * Supplies PeopleDetailTaskListViewModel instances for Dagger, taking the task list repository
 * from a provider that is resolved only when get is called.
 */
package com.obmevia.sightplanmobile.peopleSection.viewModels;

import com.obmevia.sightplanmobile.peopleSection.repositories.PeopleDetailTaskListRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PeopleDetailTaskListViewModel_Factory implements Factory<PeopleDetailTaskListViewModel> {
  private final Provider<PeopleDetailTaskListRepository> repositoryProvider;

  public PeopleDetailTaskListViewModel_Factory(
      Provider<PeopleDetailTaskListRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PeopleDetailTaskListViewModel get() {
    // Every call resolves the repository provider again and creates a separate view model, so
    // callers that need one shared instance must keep the result.
    return newInstance(repositoryProvider.get());
  }

  public static PeopleDetailTaskListViewModel_Factory create(
      Provider<PeopleDetailTaskListRepository> repositoryProvider) {
    return new PeopleDetailTaskListViewModel_Factory(repositoryProvider);
  }

  /**
   * Direct construction path for a repository that is already resolved.
   */
  public static PeopleDetailTaskListViewModel newInstance(PeopleDetailTaskListRepository repository) {
    return new PeopleDetailTaskListViewModel(repository);
  }
}
