/*
 * Builds PostAuthenticationDestinationRetriever for Dagger around an ActiveUserSession. The
 * session comes from a provider that the factory keeps and calls inside get(). Each retriever
 * therefore receives the session the provider yields at that call, not one fixed when the factory
 * was created.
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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PostAuthenticationDestinationRetriever_Factory implements Factory<PostAuthenticationDestinationRetriever> {
  // The factory's only state; it is set once and never reassigned.
  private final Provider<ActiveUserSession> activeUserSessionProvider;

  public PostAuthenticationDestinationRetriever_Factory(
      Provider<ActiveUserSession> activeUserSessionProvider) {
    this.activeUserSessionProvider = activeUserSessionProvider;
  }

  @Override
  public PostAuthenticationDestinationRetriever get() {
    return newInstance(activeUserSessionProvider.get());
  }

  public static PostAuthenticationDestinationRetriever_Factory create(
      Provider<ActiveUserSession> activeUserSessionProvider) {
    return new PostAuthenticationDestinationRetriever_Factory(activeUserSessionProvider);
  }

  public static PostAuthenticationDestinationRetriever newInstance(
      ActiveUserSession activeUserSession) {
    // Constructs a new retriever on every call.
    return new PostAuthenticationDestinationRetriever(activeUserSession);
  }
}
