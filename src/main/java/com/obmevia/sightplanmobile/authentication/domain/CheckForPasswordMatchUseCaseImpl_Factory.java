/*
 * Provides CheckForPasswordMatchUseCaseImpl for Dagger with the active user session as its only
 * input. get() resolves the session provider on every call and builds a new use case through
 * newInstance.
 */
package com.obmevia.sightplanmobile.authentication.domain;

import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CheckForPasswordMatchUseCaseImpl_Factory implements Factory<CheckForPasswordMatchUseCaseImpl> {
  private final Provider<ActiveUserSession> activeUserSessionProvider;

  public CheckForPasswordMatchUseCaseImpl_Factory(
      Provider<ActiveUserSession> activeUserSessionProvider) {
    this.activeUserSessionProvider = activeUserSessionProvider;
  }

  @Override
  public CheckForPasswordMatchUseCaseImpl get() {
    // The session is fetched when get() runs rather than when the factory is created, so the use
    // case sees whatever session the provider returns at that point.
    return newInstance(activeUserSessionProvider.get());
  }

  public static CheckForPasswordMatchUseCaseImpl_Factory create(
      Provider<ActiveUserSession> activeUserSessionProvider) {
    return new CheckForPasswordMatchUseCaseImpl_Factory(activeUserSessionProvider);
  }

  /**
   * The one place where the use case's constructor is called. It is also usable by callers that
   * already hold a session.
   */
  public static CheckForPasswordMatchUseCaseImpl newInstance(ActiveUserSession activeUserSession) {
    return new CheckForPasswordMatchUseCaseImpl(activeUserSession);
  }
}
