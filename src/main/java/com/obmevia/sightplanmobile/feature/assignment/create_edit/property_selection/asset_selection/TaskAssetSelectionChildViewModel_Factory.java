/*
 * Dagger factory for TaskAssetSelectionChildViewModel. Its constructor takes an inner-navigation
 * filterer, a SlimAssetGrouperDelegate, a selectable asset list item transformer and an asset list
 * search use case. The four fields hold one Provider each. get resolves them all and calls
 * newInstance, which invokes the constructor, while create just wraps the providers in a new
 * factory.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection;

import app.assets3.SearchAssetListUseCaseImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TaskAssetSelectionChildViewModel_Factory implements Factory<TaskAssetSelectionChildViewModel> {
  private final Provider<AssetSelectionInnerNavFilterer> innerNavFiltererProvider;

  /**
   * Supplies the grouper delegate, a type that SlimAssetGrouperDelegate_Factory here builds from
   * four groupers.
   */
  private final Provider<SlimAssetGrouperDelegate> assetGrouperProvider;

  private final Provider<SelectableAssetListItemTransformer> selectableAssetListItemTransformerProvider;

  private final Provider<SearchAssetListUseCaseImpl> searchAssetListProvider;

  public TaskAssetSelectionChildViewModel_Factory(
      Provider<AssetSelectionInnerNavFilterer> innerNavFiltererProvider,
      Provider<SlimAssetGrouperDelegate> assetGrouperProvider,
      Provider<SelectableAssetListItemTransformer> selectableAssetListItemTransformerProvider,
      Provider<SearchAssetListUseCaseImpl> searchAssetListProvider) {
    this.innerNavFiltererProvider = innerNavFiltererProvider;
    this.assetGrouperProvider = assetGrouperProvider;
    this.selectableAssetListItemTransformerProvider = selectableAssetListItemTransformerProvider;
    this.searchAssetListProvider = searchAssetListProvider;
  }

  @Override
  public TaskAssetSelectionChildViewModel get() {
    return newInstance(innerNavFiltererProvider.get(), assetGrouperProvider.get(), selectableAssetListItemTransformerProvider.get(), searchAssetListProvider.get());
  }

  public static TaskAssetSelectionChildViewModel_Factory create(
      Provider<AssetSelectionInnerNavFilterer> innerNavFiltererProvider,
      Provider<SlimAssetGrouperDelegate> assetGrouperProvider,
      Provider<SelectableAssetListItemTransformer> selectableAssetListItemTransformerProvider,
      Provider<SearchAssetListUseCaseImpl> searchAssetListProvider) {
    return new TaskAssetSelectionChildViewModel_Factory(innerNavFiltererProvider, assetGrouperProvider, selectableAssetListItemTransformerProvider, searchAssetListProvider);
  }

  /**
   * Parameter order mirrors the view model constructor. All four are distinct types, so mismatches
   * fail to compile.
   */
  public static TaskAssetSelectionChildViewModel newInstance(
      AssetSelectionInnerNavFilterer innerNavFilterer, SlimAssetGrouperDelegate assetGrouper,
      SelectableAssetListItemTransformer selectableAssetListItemTransformer,
      SearchAssetListUseCaseImpl searchAssetList) {
    return new TaskAssetSelectionChildViewModel(innerNavFilterer, assetGrouper, selectableAssetListItemTransformer, searchAssetList);
  }
}
