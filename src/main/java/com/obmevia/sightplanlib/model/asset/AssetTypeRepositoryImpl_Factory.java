/*
 * A Dagger Factory that builds a new AssetTypeRepositoryImpl on each get, pulling a
 * ModelRepository from its provider at that moment. create wraps a provider, and newInstance
 * builds directly from a repository already at hand.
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
public final class AssetTypeRepositoryImpl_Factory implements Factory<AssetTypeRepositoryImpl> {
  private final Provider<ModelRepository> syncModelRepositoryProvider;

  public AssetTypeRepositoryImpl_Factory(Provider<ModelRepository> syncModelRepositoryProvider) {
    this.syncModelRepositoryProvider = syncModelRepositoryProvider;
  }

  @Override
  public AssetTypeRepositoryImpl get() {
    // The provider is asked again on every call, so whether the repository is shared depends on
    // how that provider is bound.
    return newInstance(syncModelRepositoryProvider.get());
  }

  public static AssetTypeRepositoryImpl_Factory create(
      Provider<ModelRepository> syncModelRepositoryProvider) {
    return new AssetTypeRepositoryImpl_Factory(syncModelRepositoryProvider);
  }

  public static AssetTypeRepositoryImpl newInstance(ModelRepository syncModelRepository) {
    return new AssetTypeRepositoryImpl(syncModelRepository);
  }
}
