/*
 * Builds PersistAuthenticationResponseUseCaseImpl for Dagger from three providers: a
 * UserCredentialsSourceWrapper, a DelegatingAppSessionSource and an ApiClient. The factory stores
 * the providers unchanged and resolves all three anew inside each get() call, then passes the
 * results to newInstance in the constructor's parameter order. Because every dependency type
 * differs, a misordered argument fails to compile rather than silently swapping repositories.
 */
package com.obmevia.sightplanmobile.authentication.domain;

import app.modes.ApiClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.credentials.migration.UserCredentialsSourceWrapper;

import app.session2.DelegatingAppSessionSource;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PersistAuthenticationResponseUseCaseImpl_Factory implements Factory<PersistAuthenticationResponseUseCaseImpl> {
  private final Provider<UserCredentialsSourceWrapper> userCredentialsRepositoryProvider;

  private final Provider<DelegatingAppSessionSource> appSessionRepositoryProvider;

  // Supplies the ApiClient that newInstance receives as httpClient.
  private final Provider<ApiClient> httpClientWrapperProvider;

  public PersistAuthenticationResponseUseCaseImpl_Factory(
      Provider<UserCredentialsSourceWrapper> userCredentialsRepositoryProvider,
      Provider<DelegatingAppSessionSource> appSessionRepositoryProvider,
      Provider<ApiClient> httpClientWrapperProvider) {
    this.userCredentialsRepositoryProvider = userCredentialsRepositoryProvider;
    this.appSessionRepositoryProvider = appSessionRepositoryProvider;
    this.httpClientWrapperProvider = httpClientWrapperProvider;
  }

  @Override
  public PersistAuthenticationResponseUseCaseImpl get() {
    // Providers are queried left to right: credentials, then app session, then API client. An
    // exception from an earlier provider means the later ones are never called.
    return newInstance(userCredentialsRepositoryProvider.get(), appSessionRepositoryProvider.get(), httpClientWrapperProvider.get());
  }

  public static PersistAuthenticationResponseUseCaseImpl_Factory create(
      Provider<UserCredentialsSourceWrapper> userCredentialsRepositoryProvider,
      Provider<DelegatingAppSessionSource> appSessionRepositoryProvider,
      Provider<ApiClient> httpClientWrapperProvider) {
    return new PersistAuthenticationResponseUseCaseImpl_Factory(userCredentialsRepositoryProvider, appSessionRepositoryProvider, httpClientWrapperProvider);
  }

  public static PersistAuthenticationResponseUseCaseImpl newInstance(
      UserCredentialsSourceWrapper userCredentialsRepository,
      DelegatingAppSessionSource appSessionRepository, ApiClient httpClient) {
    // Every call constructs a new use case; nothing here caches it.
    return new PersistAuthenticationResponseUseCaseImpl(userCredentialsRepository, appSessionRepository, httpClient);
  }
}
