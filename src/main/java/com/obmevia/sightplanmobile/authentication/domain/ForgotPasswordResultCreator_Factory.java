/*
 * Supplies ForgotPasswordResultCreator objects to Dagger. The creator needs no dependencies, so
 * one shared factory serves every caller, and each get() builds a fresh creator through
 * newInstance.
 */
package com.obmevia.sightplanmobile.authentication.domain;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ForgotPasswordResultCreator_Factory implements Factory<ForgotPasswordResultCreator> {
  @Override
  public ForgotPasswordResultCreator get() {
    return newInstance();
  }

  public static ForgotPasswordResultCreator_Factory create() {
    // Returns the same holder-backed factory on every call instead of allocating a new one.
    return InstanceHolder.INSTANCE;
  }

  public static ForgotPasswordResultCreator newInstance() {
    return new ForgotPasswordResultCreator();
  }

  private static final class InstanceHolder {
    private static final ForgotPasswordResultCreator_Factory INSTANCE = new ForgotPasswordResultCreator_Factory();
  }
}
