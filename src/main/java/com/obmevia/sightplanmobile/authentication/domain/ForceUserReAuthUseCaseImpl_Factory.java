/*
 * Creates ForceUserReAuthUseCaseImpl for Dagger from an ApiClient and the active user session.
 * create() captures both providers, and get() resolves them in that order on every call before
 * passing them to newInstance. The factory keeps no instance, so each get() returns a new use
 * case.
 */
package com.obmevia.sightplanmobile.authentication.domain;

import app.modes.ApiClient;

import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ForceUserReAuthUseCaseImpl. The ApiClient provider is named
 * obmeViaOkHttpClientWrapperProvider; the name and the type refer to the same dependency.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ForceUserReAuthUseCaseImpl_Factory implements Factory<ForceUserReAuthUseCaseImpl> {
  private final Provider<ApiClient> obmeViaOkHttpClientWrapperProvider;

  /**
   * Resolved after the ApiClient in get(), matching the constructor's second parameter.
   */
  private final Provider<ActiveUserSession> activeUserSessionProvider;

  public ForceUserReAuthUseCaseImpl_Factory(
      Provider<ApiClient> obmeViaOkHttpClientWrapperProvider,
      Provider<ActiveUserSession> activeUserSessionProvider) {
    this.obmeViaOkHttpClientWrapperProvider = obmeViaOkHttpClientWrapperProvider;
    this.activeUserSessionProvider = activeUserSessionProvider;
  }

  @Override
  public ForceUserReAuthUseCaseImpl get() {
    // Both dependencies are looked up again on each call. Any caching of the client or session
    // depends on how their providers are bound, not on this factory.
    return newInstance(obmeViaOkHttpClientWrapperProvider.get(), activeUserSessionProvider.get());
  }

  public static ForceUserReAuthUseCaseImpl_Factory create(
      Provider<ApiClient> obmeViaOkHttpClientWrapperProvider,
      Provider<ActiveUserSession> activeUserSessionProvider) {
    return new ForceUserReAuthUseCaseImpl_Factory(obmeViaOkHttpClientWrapperProvider, activeUserSessionProvider);
  }

  /**
   * The single constructor call for the use case. The first argument must be the ApiClient and the
   * second the session.
   */
  public static ForceUserReAuthUseCaseImpl newInstance(ApiClient obmeViaOkHttpClientWrapper,
      ActiveUserSession activeUserSession) {
    return new ForceUserReAuthUseCaseImpl(obmeViaOkHttpClientWrapper, activeUserSession);
  }
}
