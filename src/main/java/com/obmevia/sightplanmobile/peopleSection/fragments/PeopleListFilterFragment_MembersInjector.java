/*
 * Sets the viewModelFactory field on a PeopleListFilterFragment. The constructor, reached directly
 * or through create, keeps a provider of ViewModelProviderFactory, and each injectMembers call
 * takes a value from it and writes it through the static injectViewModelFactory. Since that setter
 * is public and static, it can also be called directly with an already-built factory.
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
public final class PeopleListFilterFragment_MembersInjector implements MembersInjector<PeopleListFilterFragment> {
  private final Provider<ViewModelProviderFactory> viewModelFactoryProvider;

  public PeopleListFilterFragment_MembersInjector(
      Provider<ViewModelProviderFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PeopleListFilterFragment> create(
      Provider<ViewModelProviderFactory> viewModelFactoryProvider) {
    return new PeopleListFilterFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PeopleListFilterFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  // The annotation string names the field being written and must match it if the field is renamed;
  // the direct assignment requires the field to be visible outside the fragment's own class.
  @InjectedFieldSignature("com.obmevia.sightplanmobile.peopleSection.fragments.PeopleListFilterFragment.viewModelFactory")
  public static void injectViewModelFactory(PeopleListFilterFragment instance,
      ViewModelProviderFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
