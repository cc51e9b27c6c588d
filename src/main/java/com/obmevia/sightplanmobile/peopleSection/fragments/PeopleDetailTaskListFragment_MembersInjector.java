/*
 * Injects two fields into a PeopleDetailTaskListFragment: a ViewModelProviderFactory and a
 * PeopleDetailTaskListViewModel supplied directly. create stores one provider for each.
 * injectMembers resolves and assigns the factory first, then resolves and assigns the view model,
 * each through its own static method. Every injectMembers call asks both providers again, so
 * injecting the same fragment twice replaces both fields with the values returned that time.
 */
package com.obmevia.sightplanmobile.peopleSection.fragments;

import app.di2.ViewModelProviderFactory;

import com.obmevia.sightplanmobile.peopleSection.viewModels.PeopleDetailTaskListViewModel;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PeopleDetailTaskListFragment_MembersInjector implements MembersInjector<PeopleDetailTaskListFragment> {
  private final Provider<ViewModelProviderFactory> viewModelFactoryProvider;

  // The view model comes straight from this provider rather than through viewModelFactory, so its
  // lifetime follows this provider's binding.
  private final Provider<PeopleDetailTaskListViewModel> viewModelProvider;

  public PeopleDetailTaskListFragment_MembersInjector(
      Provider<ViewModelProviderFactory> viewModelFactoryProvider,
      Provider<PeopleDetailTaskListViewModel> viewModelProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<PeopleDetailTaskListFragment> create(
      Provider<ViewModelProviderFactory> viewModelFactoryProvider,
      Provider<PeopleDetailTaskListViewModel> viewModelProvider) {
    return new PeopleDetailTaskListFragment_MembersInjector(viewModelFactoryProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(PeopleDetailTaskListFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    // Runs after the factory assignment; if the view model provider throws, the fragment keeps the
    // new factory while viewModel is left unchanged.
    injectViewModel(instance, viewModelProvider.get());
  }

  @InjectedFieldSignature("com.obmevia.sightplanmobile.peopleSection.fragments.PeopleDetailTaskListFragment.viewModelFactory")
  public static void injectViewModelFactory(PeopleDetailTaskListFragment instance,
      ViewModelProviderFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  // Like the factory setter, the string names the field being written, and the assignment needs
  // viewModel to be non-private.
  @InjectedFieldSignature("com.obmevia.sightplanmobile.peopleSection.fragments.PeopleDetailTaskListFragment.viewModel")
  public static void injectViewModel(PeopleDetailTaskListFragment instance,
      PeopleDetailTaskListViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
