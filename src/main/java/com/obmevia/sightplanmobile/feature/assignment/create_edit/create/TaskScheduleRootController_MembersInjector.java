/*
 * Dagger members injector that sets the viewModel field on TaskScheduleRootController.
 * injectMembers asks the held provider for a view model on each call and writes it through the
 * static injectViewModel.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.viewmodels.TaskScheduleRootViewModel;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TaskScheduleRootController_MembersInjector implements MembersInjector<TaskScheduleRootController> {
  private final Provider<TaskScheduleRootViewModel> viewModelProvider;

  public TaskScheduleRootController_MembersInjector(
      Provider<TaskScheduleRootViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  // Factory that wraps the given provider without calling it; the provider is queried only during
  // injection.
  public static MembersInjector<TaskScheduleRootController> create(
      Provider<TaskScheduleRootViewModel> viewModelProvider) {
    return new TaskScheduleRootController_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(TaskScheduleRootController instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskScheduleRootController.viewModel")
  public static void injectViewModel(TaskScheduleRootController instance,
      TaskScheduleRootViewModel viewModel) {
    // Assigns the field directly, so it must be non-private and is overwritten on each injection.
    instance.viewModel = viewModel;
  }
}
