/*
 * Creates AuthenticationNotificationUIActionTransformer instances for Dagger, which depend only on
 * a PostAuthenticationDestinationRetriever. create() stores that provider, and get() resolves it
 * on every call before handing it to newInstance, so each get() returns a fresh transformer.
 */
package com.obmevia.sightplanmobile.authentication.domain;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthenticationNotificationUIActionTransformer_Factory implements Factory<AuthenticationNotificationUIActionTransformer> {
  /**
   * This is the only dependency of the transformer. AuthenticationUIResultCreator_Factory in turn
   * requires a provider of this transformer, so this factory sits one level below it in the chain.
   */
  private final Provider<PostAuthenticationDestinationRetriever> postAuthenticationDestinationRetrieverProvider;

  public AuthenticationNotificationUIActionTransformer_Factory(
      Provider<PostAuthenticationDestinationRetriever> postAuthenticationDestinationRetrieverProvider) {
    this.postAuthenticationDestinationRetrieverProvider = postAuthenticationDestinationRetrieverProvider;
  }

  @Override
  public AuthenticationNotificationUIActionTransformer get() {
    // The dependency is resolved lazily here rather than in create(), so building the factory
    // never forces the retriever to exist.
    return newInstance(postAuthenticationDestinationRetrieverProvider.get());
  }

  public static AuthenticationNotificationUIActionTransformer_Factory create(
      Provider<PostAuthenticationDestinationRetriever> postAuthenticationDestinationRetrieverProvider) {
    return new AuthenticationNotificationUIActionTransformer_Factory(postAuthenticationDestinationRetrieverProvider);
  }

  /**
   * The single constructor call for the transformer, used by get() and by callers that already
   * hold a retriever.
   */
  public static AuthenticationNotificationUIActionTransformer newInstance(
      PostAuthenticationDestinationRetriever postAuthenticationDestinationRetriever) {
    return new AuthenticationNotificationUIActionTransformer(postAuthenticationDestinationRetriever);
  }
}
