/*
 * Provides BuildForgotPasswordRequestBodyUseCaseImpl, which takes no dependencies. Because of
 * that, the factory has no state, and one shared factory instance from InstanceHolder serves every
 * caller.
 */
package com.obmevia.sightplanmobile.authentication.domain;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BuildForgotPasswordRequestBodyUseCaseImpl_Factory implements Factory<BuildForgotPasswordRequestBodyUseCaseImpl> {
  @Override
  public BuildForgotPasswordRequestBodyUseCaseImpl get() {
    // A new use-case object is still created on every call, even though the factory itself is
    // shared.
    return newInstance();
  }

  /**
   * Returns the shared holder instance rather than allocating a factory. This works because the
   * factory holds no fields.
   */
  public static BuildForgotPasswordRequestBodyUseCaseImpl_Factory create() {
    return InstanceHolder.instance();
  }

  public static BuildForgotPasswordRequestBodyUseCaseImpl newInstance() {
    return new BuildForgotPasswordRequestBodyUseCaseImpl();
  }

  public static final class InstanceHolder {
    /**
     * The instance is created when the InstanceHolder class is first initialised, which happens on
     * the first instance() call. The JVM's class-initialisation guarantees make that creation
     * happen only once.
     */
    private static final BuildForgotPasswordRequestBodyUseCaseImpl_Factory INSTANCE = new BuildForgotPasswordRequestBodyUseCaseImpl_Factory();

    private InstanceHolder() {}

    public static BuildForgotPasswordRequestBodyUseCaseImpl_Factory instance() {
      return INSTANCE;
    }
  }
}
