/*
 * Builds PersistSessionHeartbeatResponseUseCaseImpl for Dagger, giving it a
 * UserCredentialsSourceWrapper obtained from a provider. The constructor or create captures the
 * provider, and it is queried only when get() runs. Each get() therefore yields a new use case
 * built around whatever the provider returns at that moment.
 */
package com.obmevia.sightplanmobile.authentication.domain;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.credentials.migration.UserCredentialsSourceWrapper;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PersistSessionHeartbeatResponseUseCaseImpl_Factory implements Factory<PersistSessionHeartbeatResponseUseCaseImpl> {
  private final Provider<UserCredentialsSourceWrapper> userCredentialsRepositoryProvider;

  public PersistSessionHeartbeatResponseUseCaseImpl_Factory(
      Provider<UserCredentialsSourceWrapper> userCredentialsRepositoryProvider) {
    this.userCredentialsRepositoryProvider = userCredentialsRepositoryProvider;
  }

  @Override
  public PersistSessionHeartbeatResponseUseCaseImpl get() {
    return newInstance(userCredentialsRepositoryProvider.get());
  }

  public static PersistSessionHeartbeatResponseUseCaseImpl_Factory create(
      Provider<UserCredentialsSourceWrapper> userCredentialsRepositoryProvider) {
    // Allocates a fresh factory per call; the factory holds no state beyond the provider
    // reference.
    return new PersistSessionHeartbeatResponseUseCaseImpl_Factory(userCredentialsRepositoryProvider);
  }

  public static PersistSessionHeartbeatResponseUseCaseImpl newInstance(
      UserCredentialsSourceWrapper userCredentialsRepository) {
    // Static entry point that bypasses the provider, for callers that already hold the credentials
    // wrapper.
    return new PersistSessionHeartbeatResponseUseCaseImpl(userCredentialsRepository);
  }
}
