/*
 * Assigns a ViewModelProviderFactory to a PeopleListFragment's viewModelFactory field. The stored
 * provider is queried on every injectMembers call, and the value goes through the public static
 * injectViewModelFactory, so one setter serves both provider-based injection and direct calls with
 * a ready factory.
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
public final class PeopleListFragment_MembersInjector implements MembersInjector<PeopleListFragment> {
  private final Provider<ViewModelProviderFactory> viewModelFactoryProvider;

  public PeopleListFragment_MembersInjector(
      Provider<ViewModelProviderFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PeopleListFragment> create(
      Provider<ViewModelProviderFactory> viewModelFactoryProvider) {
    return new PeopleListFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PeopleListFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  // Overwrites any earlier value without checks, so a null factory passed here is stored as null.
  @InjectedFieldSignature("com.obmevia.sightplanmobile.peopleSection.fragments.PeopleListFragment.viewModelFactory")
  public static void injectViewModelFactory(PeopleListFragment instance,
      ViewModelProviderFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
