/*
 * A Dagger Factory for SPAssetQueryResultToSlimAssetTransformer that holds providers for its two
 * dependencies. get resolves both providers and passes the results to newInstance, which calls the
 * constructor. create only stores the providers and resolves nothing.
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
public final class SPAssetQueryResultToSlimAssetTransformer_Factory implements Factory<SPAssetQueryResultToSlimAssetTransformer> {
  private final Provider<SPSlimAssetFactory> spSlimAssetFactoryProvider;

  private final Provider<TempAttachmentIdToAssetHelper> tempAttachmentIdToAssetHelperProvider;

  public SPAssetQueryResultToSlimAssetTransformer_Factory(
      Provider<SPSlimAssetFactory> spSlimAssetFactoryProvider,
      Provider<TempAttachmentIdToAssetHelper> tempAttachmentIdToAssetHelperProvider) {
    this.spSlimAssetFactoryProvider = spSlimAssetFactoryProvider;
    this.tempAttachmentIdToAssetHelperProvider = tempAttachmentIdToAssetHelperProvider;
  }

  @Override
  public SPAssetQueryResultToSlimAssetTransformer get() {
    // Both providers are resolved on every call, in declared order, and nothing is cached, so each
    // get returns a distinct transformer.
    return newInstance(spSlimAssetFactoryProvider.get(), tempAttachmentIdToAssetHelperProvider.get());
  }

  public static SPAssetQueryResultToSlimAssetTransformer_Factory create(
      Provider<SPSlimAssetFactory> spSlimAssetFactoryProvider,
      Provider<TempAttachmentIdToAssetHelper> tempAttachmentIdToAssetHelperProvider) {
    return new SPAssetQueryResultToSlimAssetTransformer_Factory(spSlimAssetFactoryProvider, tempAttachmentIdToAssetHelperProvider);
  }

  public static SPAssetQueryResultToSlimAssetTransformer newInstance(
      SPSlimAssetFactory spSlimAssetFactory, TempAttachmentIdToAssetHelper tempAttachmentIdToAssetHelper) {
    // Bypasses the providers, for callers that already hold an SPSlimAssetFactory and a
    // TempAttachmentIdToAssetHelper.
    return new SPAssetQueryResultToSlimAssetTransformer(spSlimAssetFactory, tempAttachmentIdToAssetHelper);
  }
}
