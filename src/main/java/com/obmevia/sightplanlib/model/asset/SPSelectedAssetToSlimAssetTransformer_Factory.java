/*
 * A Dagger Factory for SPSelectedAssetToSlimAssetTransformer that holds providers for an
 * SPSlimAssetFactory and a TempAttachmentIdToAssetHelper. get resolves both and builds through
 * newInstance; create only stores the providers.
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
public final class SPSelectedAssetToSlimAssetTransformer_Factory implements Factory<SPSelectedAssetToSlimAssetTransformer> {
  private final Provider<SPSlimAssetFactory> spSlimAssetFactoryProvider;

  private final Provider<TempAttachmentIdToAssetHelper> tempAttachmentIdToAssetHelperProvider;

  public SPSelectedAssetToSlimAssetTransformer_Factory(
      Provider<SPSlimAssetFactory> spSlimAssetFactoryProvider,
      Provider<TempAttachmentIdToAssetHelper> tempAttachmentIdToAssetHelperProvider) {
    this.spSlimAssetFactoryProvider = spSlimAssetFactoryProvider;
    this.tempAttachmentIdToAssetHelperProvider = tempAttachmentIdToAssetHelperProvider;
  }

  @Override
  public SPSelectedAssetToSlimAssetTransformer get() {
    // Both providers are resolved on every call, in declared order, and nothing is kept, so each
    // get yields a new transformer.
    return newInstance(spSlimAssetFactoryProvider.get(), tempAttachmentIdToAssetHelperProvider.get());
  }

  public static SPSelectedAssetToSlimAssetTransformer_Factory create(
      Provider<SPSlimAssetFactory> spSlimAssetFactoryProvider,
      Provider<TempAttachmentIdToAssetHelper> tempAttachmentIdToAssetHelperProvider) {
    return new SPSelectedAssetToSlimAssetTransformer_Factory(spSlimAssetFactoryProvider, tempAttachmentIdToAssetHelperProvider);
  }

  public static SPSelectedAssetToSlimAssetTransformer newInstance(
      SPSlimAssetFactory spSlimAssetFactory, TempAttachmentIdToAssetHelper tempAttachmentIdToAssetHelper) {
    // Skips the providers entirely, building straight from dependencies the caller already holds.
    return new SPSelectedAssetToSlimAssetTransformer(spSlimAssetFactory, tempAttachmentIdToAssetHelper);
  }
}
