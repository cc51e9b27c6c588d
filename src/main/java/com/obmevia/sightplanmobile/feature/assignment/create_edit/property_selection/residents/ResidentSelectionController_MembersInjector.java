/*
 * Fills the viewModel field of an already constructed ResidentSelectionController with a
 * ResidentSelectionViewModel taken from a Provider. injectMembers fetches one view model per call
 * and assigns it directly. The field therefore has to be reachable from this package, and until
 * injection runs it holds its default value.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class ResidentSelectionController_MembersInjector implements MembersInjector<ResidentSelectionController> {
  private final Provider<ResidentSelectionViewModel> viewModelProvider;

  public ResidentSelectionController_MembersInjector(
      Provider<ResidentSelectionViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ResidentSelectionController> create(
      Provider<ResidentSelectionViewModel> viewModelProvider) {
    return new ResidentSelectionController_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(ResidentSelectionController instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents.ResidentSelectionController.viewModel")
  public static void injectViewModel(ResidentSelectionController instance,
      ResidentSelectionViewModel viewModel) {
    // This is a plain field assignment, so calling injectMembers again replaces any earlier view
    // model with a newly provided one.
    instance.viewModel = viewModel;
  }
}
