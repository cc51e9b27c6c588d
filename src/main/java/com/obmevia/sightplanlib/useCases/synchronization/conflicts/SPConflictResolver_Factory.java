/*
 * Dagger factory that builds SPConflictResolver instances from a credentials source and a user
 * database manager, each supplied through a Provider. The injection graph obtains it through
 * create, then calls get whenever a resolver is needed. newInstance is the shared construction
 * path, which lets callers build a resolver directly from already resolved dependencies.
 */
package com.obmevia.sightplanlib.useCases.synchronization.conflicts;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.credentials.migration.UserCredentialsSourceWrapper;

import app.database2.UserDatabaseManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SPConflictResolver_Factory implements Factory<SPConflictResolver> {
  private final Provider<UserCredentialsSourceWrapper> userCredentialsRepositoryProvider;

  private final Provider<UserDatabaseManager> databaseHandlerProvider;

  public SPConflictResolver_Factory(
      Provider<UserCredentialsSourceWrapper> userCredentialsRepositoryProvider,
      Provider<UserDatabaseManager> databaseHandlerProvider) {
    this.userCredentialsRepositoryProvider = userCredentialsRepositoryProvider;
    this.databaseHandlerProvider = databaseHandlerProvider;
  }

  @Override
  public SPConflictResolver get() {
    // Each call asks both providers again and builds a new resolver, because no scope annotation
    // here caches the result.
    return newInstance(userCredentialsRepositoryProvider.get(), databaseHandlerProvider.get());
  }

  public static SPConflictResolver_Factory create(
      Provider<UserCredentialsSourceWrapper> userCredentialsRepositoryProvider,
      Provider<UserDatabaseManager> databaseHandlerProvider) {
    return new SPConflictResolver_Factory(userCredentialsRepositoryProvider, databaseHandlerProvider);
  }

  public static SPConflictResolver newInstance(
      UserCredentialsSourceWrapper userCredentialsRepository,
      UserDatabaseManager databaseHandler) {
    return new SPConflictResolver(userCredentialsRepository, databaseHandler);
  }
}
