/*
 * Builds AuthenticationFragmentUIStateBuilder objects for Dagger from a single ActiveUserSession
 * provider. The provider is resolved again on every get() call, and the resulting session is
 * handed to newInstance.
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
public final class AuthenticationFragmentUIStateBuilder_Factory implements Factory<AuthenticationFragmentUIStateBuilder> {
  private final Provider<ActiveUserSession> activeUserSessionProvider;

  public AuthenticationFragmentUIStateBuilder_Factory(
      Provider<ActiveUserSession> activeUserSessionProvider) {
    this.activeUserSessionProvider = activeUserSessionProvider;
  }

  @Override
  public AuthenticationFragmentUIStateBuilder get() {
    // Nothing is cached here, so each call returns a new builder around whatever session the
    // provider yields at that moment.
    return newInstance(activeUserSessionProvider.get());
  }

  public static AuthenticationFragmentUIStateBuilder_Factory create(
      Provider<ActiveUserSession> activeUserSessionProvider) {
    return new AuthenticationFragmentUIStateBuilder_Factory(activeUserSessionProvider);
  }

  /**
   * Shared by get() and by any caller that already has a session, so the constructor is called in
   * only one place.
   */
  public static AuthenticationFragmentUIStateBuilder newInstance(
      ActiveUserSession activeUserSession) {
    return new AuthenticationFragmentUIStateBuilder(activeUserSession);
  }
}
