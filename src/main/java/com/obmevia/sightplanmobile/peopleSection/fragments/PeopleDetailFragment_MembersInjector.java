/*
 * Fills the viewModelFactory field of a PeopleDetailFragment that was constructed elsewhere.
 * create wraps a provider, and injectMembers asks that provider for a ViewModelProviderFactory on
 * every call and writes it through the static injectViewModelFactory. Because the setter is public
 * and static, it can also be called directly with a factory that is already built.
 */
package com.obmevia.sightplanmobile.peopleSection.fragments;

import app.di2.ViewModelProviderFactory;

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
public final class PeopleDetailFragment_MembersInjector implements MembersInjector<PeopleDetailFragment> {
  private final Provider<ViewModelProviderFactory> viewModelFactoryProvider;

  public PeopleDetailFragment_MembersInjector(
      Provider<ViewModelProviderFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PeopleDetailFragment> create(
      Provider<ViewModelProviderFactory> viewModelFactoryProvider) {
    return new PeopleDetailFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PeopleDetailFragment instance) {
    // A new provider lookup happens on each call, so injecting the same fragment twice overwrites
    // the field with whatever the provider returns the second time.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  // The annotation records the fully qualified field this method writes and must be kept in step
  // if that field is renamed or moved; the plain assignment below requires the field not to be
  // private.
  @InjectedFieldSignature("com.obmevia.sightplanmobile.peopleSection.fragments.PeopleDetailFragment.viewModelFactory")
  public static void injectViewModelFactory(PeopleDetailFragment instance,
      ViewModelProviderFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
