/*
 * Dagger factory for TaskAssetSelectionParentViewModel. The view model is built from an interactor
 * that gets assets for a place and type, and a use case that turns raw asset lists into slim
 * assets. create wraps the two providers, get resolves them, and newInstance calls the
 * constructor.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection;

import app.assets3.GetAssetsForPlaceAndTypeInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TaskAssetSelectionParentViewModel_Factory implements Factory<TaskAssetSelectionParentViewModel> {
  private final Provider<GetAssetsForPlaceAndTypeInteractor> getAssetsForPlaceAndTypeUseCaseProvider;

  private final Provider<RawAssetsListToSlimAssetsUseCaseImpl> rawAssetsListToSlimAssetsUseCaseImplProvider;

  public TaskAssetSelectionParentViewModel_Factory(
      Provider<GetAssetsForPlaceAndTypeInteractor> getAssetsForPlaceAndTypeUseCaseProvider,
      Provider<RawAssetsListToSlimAssetsUseCaseImpl> rawAssetsListToSlimAssetsUseCaseImplProvider) {
    this.getAssetsForPlaceAndTypeUseCaseProvider = getAssetsForPlaceAndTypeUseCaseProvider;
    this.rawAssetsListToSlimAssetsUseCaseImplProvider = rawAssetsListToSlimAssetsUseCaseImplProvider;
  }

  @Override
  public TaskAssetSelectionParentViewModel get() {
    return newInstance(getAssetsForPlaceAndTypeUseCaseProvider.get(), rawAssetsListToSlimAssetsUseCaseImplProvider.get());
  }

  public static TaskAssetSelectionParentViewModel_Factory create(
      Provider<GetAssetsForPlaceAndTypeInteractor> getAssetsForPlaceAndTypeUseCaseProvider,
      Provider<RawAssetsListToSlimAssetsUseCaseImpl> rawAssetsListToSlimAssetsUseCaseImplProvider) {
    return new TaskAssetSelectionParentViewModel_Factory(getAssetsForPlaceAndTypeUseCaseProvider, rawAssetsListToSlimAssetsUseCaseImplProvider);
  }

  /**
   * Takes resolved dependencies in the constructor's order and does nothing beyond calling it, so
   * it can build the view model without any providers.
   */
  public static TaskAssetSelectionParentViewModel newInstance(
      GetAssetsForPlaceAndTypeInteractor getAssetsForPlaceAndTypeUseCase,
      RawAssetsListToSlimAssetsUseCaseImpl rawAssetsListToSlimAssetsUseCaseImpl) {
    return new TaskAssetSelectionParentViewModel(getAssetsForPlaceAndTypeUseCase, rawAssetsListToSlimAssetsUseCaseImpl);
  }
}
