/*
 * Dagger members injector that fills the viewModel field of a TaskAssetSelectionChildController
 * after the controller exists. injectMembers pulls a view model from the held Provider and passes
 * it to the static injectViewModel, which writes the field directly.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class TaskAssetSelectionChildController_MembersInjector implements MembersInjector<TaskAssetSelectionChildController> {
  private final Provider<TaskAssetSelectionChildViewModel> viewModelProvider;

  public TaskAssetSelectionChildController_MembersInjector(
      Provider<TaskAssetSelectionChildViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<TaskAssetSelectionChildController> create(
      Provider<TaskAssetSelectionChildViewModel> viewModelProvider) {
    return new TaskAssetSelectionChildController_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(TaskAssetSelectionChildController instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection.TaskAssetSelectionChildController.viewModel")
  public static void injectViewModel(TaskAssetSelectionChildController instance,
      TaskAssetSelectionChildViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
