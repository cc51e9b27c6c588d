/*
 * Supplies RestartSyncSessionUseCaseImpl objects with no dependencies. create always returns one
 * shared factory from a lazily initialized holder, and get() calls newInstance, so each request
 * receives a newly constructed use case rather than a cached one.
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
public final class RestartSyncSessionUseCaseImpl_Factory implements Factory<RestartSyncSessionUseCaseImpl> {
  @Override
  public RestartSyncSessionUseCaseImpl get() {
    return newInstance();
  }

  public static RestartSyncSessionUseCaseImpl_Factory create() {
    // No allocation happens here; repeated create calls return the identical object.
    return InstanceHolder.INSTANCE;
  }

  public static RestartSyncSessionUseCaseImpl newInstance() {
    return new RestartSyncSessionUseCaseImpl();
  }

  private static final class InstanceHolder {
    private static final RestartSyncSessionUseCaseImpl_Factory INSTANCE = new RestartSyncSessionUseCaseImpl_Factory();
  }
}
