/*
 * Fills the viewModelFactory field of a TaskCreationActivity with a ViewModelProviderFactory taken
 * from a Provider.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task;

import app.di2.ViewModelProviderFactory;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class TaskCreationActivity_MembersInjector implements MembersInjector<TaskCreationActivity> {
  private final Provider<ViewModelProviderFactory> viewModelFactoryProvider;

  public TaskCreationActivity_MembersInjector(
      Provider<ViewModelProviderFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static entry point that does the same as calling the constructor with the provider.
   */
  public static MembersInjector<TaskCreationActivity> create(
      Provider<ViewModelProviderFactory> viewModelFactoryProvider) {
    return new TaskCreationActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TaskCreationActivity instance) {
    // The provider is asked for a factory on every injection. Whether activities share one factory
    // therefore depends on the provider's scope, not on this class.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Assigns the field directly, so the field cannot be private. Callers can use this method on its
   * own to set a factory without going through a provider.
   */
  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationActivity.viewModelFactory")
  public static void injectViewModelFactory(TaskCreationActivity instance,
      ViewModelProviderFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
