/*
 * A Dagger Factory for SPAssetStatusTagTransformer, which needs no dependencies, so one shared
 * factory instance serves every caller.
 */
package com.obmevia.sightplanlib.model.asset;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SPAssetStatusTagTransformer_Factory implements Factory<SPAssetStatusTagTransformer> {
  @Override
  public SPAssetStatusTagTransformer get() {
    return newInstance();
  }

  public static SPAssetStatusTagTransformer_Factory create() {
    // Always returns the same factory, though each get still builds a fresh transformer.
    return InstanceHolder.INSTANCE;
  }

  public static SPAssetStatusTagTransformer newInstance() {
    return new SPAssetStatusTagTransformer();
  }

  /**
   * Java initialises the holder class on its first use, so INSTANCE is created only when create is
   * first called.
   */
  public static final class InstanceHolder {
    private static final SPAssetStatusTagTransformer_Factory INSTANCE = new SPAssetStatusTagTransformer_Factory();

    private InstanceHolder() {}
  }
}
