/*
 * A Dagger Factory that builds a new SPSlimAssetFactory on each get from an
 * SPSlimAssetQueryableBuilder taken from its provider at that moment; newInstance does the same
 * from a builder at hand.
 */
package com.obmevia.sightplanlib.model.asset;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SPSlimAssetFactory_Factory implements Factory<SPSlimAssetFactory> {
  private final Provider<SPSlimAssetQueryableBuilder> queryableBuilderProvider;

  public SPSlimAssetFactory_Factory(Provider<SPSlimAssetQueryableBuilder> queryableBuilderProvider) {
    this.queryableBuilderProvider = queryableBuilderProvider;
  }

  @Override
  public SPSlimAssetFactory get() {
    // Nothing is cached: each call asks the provider again and returns a new SPSlimAssetFactory.
    return newInstance(queryableBuilderProvider.get());
  }

  public static SPSlimAssetFactory_Factory create(
      Provider<SPSlimAssetQueryableBuilder> queryableBuilderProvider) {
    return new SPSlimAssetFactory_Factory(queryableBuilderProvider);
  }

  public static SPSlimAssetFactory newInstance(SPSlimAssetQueryableBuilder queryableBuilder) {
    return new SPSlimAssetFactory(queryableBuilder);
  }
}
