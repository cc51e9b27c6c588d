/*
 * Fills the viewModel field of a TaskScheduleReminderController after the controller already
 * exists, for Dagger member injection. The factory keeps a Provider from construction. Each
 * injectMembers call asks it for a TaskScheduleReminderViewModel and hands that to the static
 * injectViewModel, which writes the field directly. The controller's viewModel stays unset until
 * one of those two methods has run on it.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.conductor;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.viewmodels.TaskScheduleReminderViewModel;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class TaskScheduleReminderController_MembersInjector
    implements MembersInjector<TaskScheduleReminderController> {
  /**
   * Called once for every injectMembers call. Whether the controller gets a fresh or a reused view
   * model depends on how this provider was bound.
   */
  private final Provider<TaskScheduleReminderViewModel> viewModelProvider;

  public TaskScheduleReminderController_MembersInjector(
      Provider<TaskScheduleReminderViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<TaskScheduleReminderController> create(
      Provider<TaskScheduleReminderViewModel> viewModelProvider) {
    return new TaskScheduleReminderController_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(TaskScheduleReminderController instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  @InjectedFieldSignature(
      "com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.conductor.TaskScheduleReminderController.viewModel")
  public static void injectViewModel(TaskScheduleReminderController instance,
      TaskScheduleReminderViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
