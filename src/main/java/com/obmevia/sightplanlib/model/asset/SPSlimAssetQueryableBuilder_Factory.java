/*
 * A Dagger Factory for SPSlimAssetQueryableBuilder, holding providers for a ModelRepository and an
 * AssetTypeRepositoryImpl, the type AssetTypeRepositoryImpl_Factory builds. get resolves both and
 * passes them to newInstance, which calls the constructor; create only stores the providers.
 */
package com.obmevia.sightplanlib.model.asset;

import app.database2.ModelRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SPSlimAssetQueryableBuilder_Factory implements Factory<SPSlimAssetQueryableBuilder> {
  private final Provider<ModelRepository> syncModelRepositoryProvider;

  private final Provider<AssetTypeRepositoryImpl> assetTypeRepositoryProvider;

  public SPSlimAssetQueryableBuilder_Factory(
      Provider<ModelRepository> syncModelRepositoryProvider,
      Provider<AssetTypeRepositoryImpl> assetTypeRepositoryProvider) {
    this.syncModelRepositoryProvider = syncModelRepositoryProvider;
    this.assetTypeRepositoryProvider = assetTypeRepositoryProvider;
  }

  @Override
  public SPSlimAssetQueryableBuilder get() {
    // The repository provider is resolved before the asset-type provider, on every call, and each
    // get returns a new builder.
    return newInstance(syncModelRepositoryProvider.get(), assetTypeRepositoryProvider.get());
  }

  public static SPSlimAssetQueryableBuilder_Factory create(
      Provider<ModelRepository> syncModelRepositoryProvider,
      Provider<AssetTypeRepositoryImpl> assetTypeRepositoryProvider) {
    return new SPSlimAssetQueryableBuilder_Factory(syncModelRepositoryProvider, assetTypeRepositoryProvider);
  }

  public static SPSlimAssetQueryableBuilder newInstance(ModelRepository syncModelRepository,
      AssetTypeRepositoryImpl assetTypeRepository) {
    // Builds directly from repositories already in hand, with no provider lookup.
    return new SPSlimAssetQueryableBuilder(syncModelRepository, assetTypeRepository);
  }
}
