/*
 * Supplies TempAttachmentIdToAssetHelper instances through the Factory interface: create returns
 * one shared factory held by the lazily loaded InstanceHolder class, while get and newInstance
 * build a fresh helper on every call, since the helper's constructor takes no arguments.
 */
package com.obmevia.sightplanlib.model.asset;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TempAttachmentIdToAssetHelper_Factory implements Factory<TempAttachmentIdToAssetHelper> {
  @Override
  public TempAttachmentIdToAssetHelper get() {
    return newInstance();
  }

  public static TempAttachmentIdToAssetHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TempAttachmentIdToAssetHelper newInstance() {
    return new TempAttachmentIdToAssetHelper();
  }

  public static final class InstanceHolder {
    private static final TempAttachmentIdToAssetHelper_Factory INSTANCE = new TempAttachmentIdToAssetHelper_Factory();

    private InstanceHolder() {}
  }
}
