/*
 * Supplies PeopleListViewModel instances for Dagger from two providers, one for the people list
 * repository and one for the VoiceStatusUseCase. create and the constructor only keep the
 * providers, and both are resolved when get runs.
 */
package com.obmevia.sightplanmobile.peopleSection.viewModels;

import app.voice.VoiceStatusUseCase;

import com.obmevia.sightplanmobile.peopleSection.repositories.PeopleListRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PeopleListViewModel_Factory implements Factory<PeopleListViewModel> {
  private final Provider<PeopleListRepository> repositoryProvider;

  private final Provider<VoiceStatusUseCase> getVoiceServiceStateUseCaseProvider;

  public PeopleListViewModel_Factory(Provider<PeopleListRepository> repositoryProvider,
      Provider<VoiceStatusUseCase> getVoiceServiceStateUseCaseProvider) {
    this.repositoryProvider = repositoryProvider;
    this.getVoiceServiceStateUseCaseProvider = getVoiceServiceStateUseCaseProvider;
  }

  @Override
  public PeopleListViewModel get() {
    // Resolves the repository first and the voice status use case second on every call, then
    // builds a new view model, so nothing is cached here.
    return newInstance(repositoryProvider.get(), getVoiceServiceStateUseCaseProvider.get());
  }

  public static PeopleListViewModel_Factory create(
      Provider<PeopleListRepository> repositoryProvider,
      Provider<VoiceStatusUseCase> getVoiceServiceStateUseCaseProvider) {
    return new PeopleListViewModel_Factory(repositoryProvider, getVoiceServiceStateUseCaseProvider);
  }

  /**
   * The parameter order, repository then use case, must match the view model constructor.
   */
  public static PeopleListViewModel newInstance(PeopleListRepository repository,
      VoiceStatusUseCase getVoiceServiceStateUseCase) {
    return new PeopleListViewModel(repository, getVoiceServiceStateUseCase);
  }
}
