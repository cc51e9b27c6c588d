/*
 * Dagger members injector that sets the viewModel field of an existing
 * TaskAssetSelectionParentController. injectMembers takes a view model from the Provider it was
 * created with and hands it to the static injectViewModel, which assigns the field.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class TaskAssetSelectionParentController_MembersInjector implements MembersInjector<TaskAssetSelectionParentController> {
  /**
   * Held for the injector's lifetime and queried once per injectMembers call.
   */
  private final Provider<TaskAssetSelectionParentViewModel> viewModelProvider;

  public TaskAssetSelectionParentController_MembersInjector(
      Provider<TaskAssetSelectionParentViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<TaskAssetSelectionParentController> create(
      Provider<TaskAssetSelectionParentViewModel> viewModelProvider) {
    return new TaskAssetSelectionParentController_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(TaskAssetSelectionParentController instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * The annotation records the fully qualified field that this method writes. The assignment needs
   * that field to be accessible from this package.
   */
  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection.TaskAssetSelectionParentController.viewModel")
  public static void injectViewModel(TaskAssetSelectionParentController instance,
      TaskAssetSelectionParentViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
