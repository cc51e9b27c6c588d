/*
 * Assembles AuthenticationUIResultCreator for Dagger from three collaborators: the notification
 * UI-action transformer, the authentication response deserializer and the HTTP-exception-to-JSON
 * transformer. Two of these have their own factories in this package, so building a creator pulls
 * in those sub-chains through their providers. get() resolves all three providers in constructor
 * order and passes them to newInstance.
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
public final class AuthenticationUIResultCreator_Factory implements Factory<AuthenticationUIResultCreator> {
  /**
   * The field name omits the "AuthenticationNotification" prefix of its type, but it refers to the
   * same transformer that AuthenticationNotificationUIActionTransformer_Factory builds.
   */
  private final Provider<AuthenticationNotificationUIActionTransformer> uiActionTransformerProvider;

  private final Provider<AuthenticationResponseDeserializer> authenticationResponseDeserializerProvider;

  private final Provider<HttpExceptionToResponseBodyJsonTransformer> httpExceptionToResponseBodyJsonTransformerProvider;

  public AuthenticationUIResultCreator_Factory(
      Provider<AuthenticationNotificationUIActionTransformer> uiActionTransformerProvider,
      Provider<AuthenticationResponseDeserializer> authenticationResponseDeserializerProvider,
      Provider<HttpExceptionToResponseBodyJsonTransformer> httpExceptionToResponseBodyJsonTransformerProvider) {
    this.uiActionTransformerProvider = uiActionTransformerProvider;
    this.authenticationResponseDeserializerProvider = authenticationResponseDeserializerProvider;
    this.httpExceptionToResponseBodyJsonTransformerProvider = httpExceptionToResponseBodyJsonTransformerProvider;
  }

  @Override
  public AuthenticationUIResultCreator get() {
    // The three providers are resolved in the same order as the constructor parameters:
    // transformer, deserializer, then exception transformer. Swapping two arguments of the same
    // type would compile, but these three types differ, so the compiler enforces the order.
    return newInstance(uiActionTransformerProvider.get(), authenticationResponseDeserializerProvider.get(), httpExceptionToResponseBodyJsonTransformerProvider.get());
  }

  public static AuthenticationUIResultCreator_Factory create(
      Provider<AuthenticationNotificationUIActionTransformer> uiActionTransformerProvider,
      Provider<AuthenticationResponseDeserializer> authenticationResponseDeserializerProvider,
      Provider<HttpExceptionToResponseBodyJsonTransformer> httpExceptionToResponseBodyJsonTransformerProvider) {
    return new AuthenticationUIResultCreator_Factory(uiActionTransformerProvider, authenticationResponseDeserializerProvider, httpExceptionToResponseBodyJsonTransformerProvider);
  }

  /**
   * The only place where the creator's constructor is called. Arguments are passed through
   * unchanged.
   */
  public static AuthenticationUIResultCreator newInstance(
      AuthenticationNotificationUIActionTransformer uiActionTransformer,
      AuthenticationResponseDeserializer authenticationResponseDeserializer,
      HttpExceptionToResponseBodyJsonTransformer httpExceptionToResponseBodyJsonTransformer) {
    return new AuthenticationUIResultCreator(uiActionTransformer, authenticationResponseDeserializer, httpExceptionToResponseBodyJsonTransformer);
  }
}
