/*
 * Dagger factory for ValidateAuthenticationResponseUseCaseImpl, which has no dependencies, so the
 * factory holds no state and one shared instance serves every caller.
 */
package com.obmevia.sightplanmobile.authentication.domain;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ValidateAuthenticationResponseUseCaseImpl_Factory implements Factory<ValidateAuthenticationResponseUseCaseImpl> {
  @Override
  public ValidateAuthenticationResponseUseCaseImpl get() {
    return newInstance();
  }

  public static ValidateAuthenticationResponseUseCaseImpl_Factory create() {
    // Returns the same factory object each time; only the use cases built by get() are new.
    return InstanceHolder.getInstance();
  }

  public static ValidateAuthenticationResponseUseCaseImpl newInstance(
      ) {
    return new ValidateAuthenticationResponseUseCaseImpl();
  }

  public static final class InstanceHolder {
    /**
     * The JVM initialises InstanceHolder on first access, so this single factory is created lazily
     * on the first create() call, with no extra locking.
     */
    private static final ValidateAuthenticationResponseUseCaseImpl_Factory INSTANCE = new ValidateAuthenticationResponseUseCaseImpl_Factory();

    private InstanceHolder() {
    }

    public static ValidateAuthenticationResponseUseCaseImpl_Factory getInstance() {
      return INSTANCE;
    }
  }
}
