/*
 * Dagger factory that builds a SelectableAssetTypeListItemTransformer from an asset type
 * repository and a model repository, each pulled from its own Provider. create wraps the two
 * providers, and get resolves both and hands them to newInstance, which only calls the
 * constructor.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection;

import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl;

import app.database2.ModelRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SelectableAssetTypeListItemTransformer_Factory implements Factory<SelectableAssetTypeListItemTransformer> {
  private final Provider<AssetTypeRepositoryImpl> assetTypeRepositoryImplProvider;

  private final Provider<ModelRepository> syncModelRepositoryProvider;

  public SelectableAssetTypeListItemTransformer_Factory(
      Provider<AssetTypeRepositoryImpl> assetTypeRepositoryImplProvider,
      Provider<ModelRepository> syncModelRepositoryProvider) {
    this.assetTypeRepositoryImplProvider = assetTypeRepositoryImplProvider;
    this.syncModelRepositoryProvider = syncModelRepositoryProvider;
  }

  @Override
  public SelectableAssetTypeListItemTransformer get() {
    return newInstance(assetTypeRepositoryImplProvider.get(), syncModelRepositoryProvider.get());
  }

  public static SelectableAssetTypeListItemTransformer_Factory create(
      Provider<AssetTypeRepositoryImpl> assetTypeRepositoryImplProvider,
      Provider<ModelRepository> syncModelRepositoryProvider) {
    return new SelectableAssetTypeListItemTransformer_Factory(assetTypeRepositoryImplProvider, syncModelRepositoryProvider);
  }

  /**
   * Takes already resolved dependencies in constructor order and performs no provider lookups.
   */
  public static SelectableAssetTypeListItemTransformer newInstance(
      AssetTypeRepositoryImpl assetTypeRepositoryImpl, ModelRepository syncModelRepository) {
    return new SelectableAssetTypeListItemTransformer(assetTypeRepositoryImpl, syncModelRepository);
  }
}
