/*
 * Supplies PasswordMatchUIResultCreator objects with no dependencies. create returns one lazily
 * built shared factory, and every get() delegates to newInstance, so each call produces a separate
 * creator.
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
public final class PasswordMatchUIResultCreator_Factory implements Factory<PasswordMatchUIResultCreator> {
  @Override
  public PasswordMatchUIResultCreator get() {
    return newInstance();
  }

  public static PasswordMatchUIResultCreator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PasswordMatchUIResultCreator newInstance() {
    return new PasswordMatchUIResultCreator();
  }

  // INSTANCE is built during class initialization of this nested type, which the JVM runs once,
  // thread-safely, on first use.
  private static final class InstanceHolder {
    private static final PasswordMatchUIResultCreator_Factory INSTANCE = new PasswordMatchUIResultCreator_Factory();
  }
}
