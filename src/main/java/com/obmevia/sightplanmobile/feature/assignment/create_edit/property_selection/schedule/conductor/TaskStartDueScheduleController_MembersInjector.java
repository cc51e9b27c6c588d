/*
 * Sets the viewModel field of an already constructed TaskStartDueScheduleController for Dagger
 * member injection. The Provider is stored at construction. Each injectMembers call resolves one
 * TaskStartDueScheduleViewModel from it and forwards the result to the static injectViewModel,
 * which assigns the field directly. A controller that never passes through either method keeps an
 * unset viewModel.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.conductor;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.viewmodels.TaskStartDueScheduleViewModel;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class TaskStartDueScheduleController_MembersInjector
    implements MembersInjector<TaskStartDueScheduleController> {
  /**
   * Resolved anew on every injectMembers call. The binding behind it decides whether the same view
   * model object comes back each time.
   */
  private final Provider<TaskStartDueScheduleViewModel> viewModelProvider;

  public TaskStartDueScheduleController_MembersInjector(
      Provider<TaskStartDueScheduleViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<TaskStartDueScheduleController> create(
      Provider<TaskStartDueScheduleViewModel> viewModelProvider) {
    return new TaskStartDueScheduleController_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(TaskStartDueScheduleController instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * The signature string names the exact field being written. It must keep pointing at
   * TaskStartDueScheduleController.viewModel if that field is renamed or moved.
   */
  @InjectedFieldSignature(
      "com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.conductor.TaskStartDueScheduleController.viewModel")
  public static void injectViewModel(TaskStartDueScheduleController instance,
      TaskStartDueScheduleViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
