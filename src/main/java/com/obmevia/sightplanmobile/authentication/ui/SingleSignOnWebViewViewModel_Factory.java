/*
 * Builds SingleSignOnWebViewViewModel for Dagger from six providers. They supply an ApiClient, the
 * single sign-on request use case, the result creator, deserializers for the sign-in parameters
 * and for the sign-in response, and the sync restart use case. The providers are kept as given and
 * resolved only inside get(), one call for each provider, in constructor order. create() wraps the
 * providers in a new factory, and newInstance() builds the view model directly from resolved
 * values.
 */
package com.obmevia.sightplanmobile.authentication.ui;

import app.modes.ApiClient;

import com.obmevia.sightplanmobile.authentication.domain.AuthenticationResponseDeserializer;
import com.obmevia.sightplanmobile.authentication.domain.AuthenticationUIResultCreator;
import com.obmevia.sightplanmobile.authentication.domain.RequestSSOAuthenticationUseCase;
import com.obmevia.sightplanmobile.authentication.domain.RestartSyncSessionUseCase;
import com.obmevia.sightplanmobile.authentication.domain.SamlParamsDeserializer;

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
public final class SingleSignOnWebViewViewModel_Factory implements Factory<SingleSignOnWebViewViewModel> {
  private final Provider<ApiClient> httpClientWrapperProvider;

  private final Provider<RequestSSOAuthenticationUseCase> requestSSOAuthenticationUseCaseProvider;

  private final Provider<AuthenticationUIResultCreator> authenticationResultCreatorProvider;

  private final Provider<SamlParamsDeserializer> samlParamsDeserializerProvider;

  private final Provider<AuthenticationResponseDeserializer> authenticationResponseDeserializerProvider;

  private final Provider<RestartSyncSessionUseCase> restartSyncSessionUseCaseProvider;

  // Each parameter has a distinct type, so passing them in the wrong order fails to compile
  // instead of wiring the wrong dependency.
  public SingleSignOnWebViewViewModel_Factory(Provider<ApiClient> httpClientWrapperProvider,
      Provider<RequestSSOAuthenticationUseCase> requestSSOAuthenticationUseCaseProvider,
      Provider<AuthenticationUIResultCreator> authenticationResultCreatorProvider,
      Provider<SamlParamsDeserializer> samlParamsDeserializerProvider,
      Provider<AuthenticationResponseDeserializer> authenticationResponseDeserializerProvider,
      Provider<RestartSyncSessionUseCase> restartSyncSessionUseCaseProvider) {
    // Each field is assigned once, so the factory uses the same providers for its whole lifetime.
    this.httpClientWrapperProvider = httpClientWrapperProvider;
    this.requestSSOAuthenticationUseCaseProvider = requestSSOAuthenticationUseCaseProvider;
    this.authenticationResultCreatorProvider = authenticationResultCreatorProvider;
    this.samlParamsDeserializerProvider = samlParamsDeserializerProvider;
    this.authenticationResponseDeserializerProvider = authenticationResponseDeserializerProvider;
    this.restartSyncSessionUseCaseProvider = restartSyncSessionUseCaseProvider;
  }

  @Override
  public SingleSignOnWebViewViewModel get() {
    // Resolves all six providers, left to right, every time it is called. If one throws, no view
    // model is built and the providers after it are not asked.
    return newInstance(httpClientWrapperProvider.get(), requestSSOAuthenticationUseCaseProvider.get(), authenticationResultCreatorProvider.get(), samlParamsDeserializerProvider.get(), authenticationResponseDeserializerProvider.get(), restartSyncSessionUseCaseProvider.get());
  }

  // Returns a new factory on each call. Nothing is cached here, unlike a factory with no
  // dependencies, which can share a single instance.
  public static SingleSignOnWebViewViewModel_Factory create(
      Provider<ApiClient> httpClientWrapperProvider,
      Provider<RequestSSOAuthenticationUseCase> requestSSOAuthenticationUseCaseProvider,
      Provider<AuthenticationUIResultCreator> authenticationResultCreatorProvider,
      Provider<SamlParamsDeserializer> samlParamsDeserializerProvider,
      Provider<AuthenticationResponseDeserializer> authenticationResponseDeserializerProvider,
      Provider<RestartSyncSessionUseCase> restartSyncSessionUseCaseProvider) {
    return new SingleSignOnWebViewViewModel_Factory(httpClientWrapperProvider, requestSSOAuthenticationUseCaseProvider, authenticationResultCreatorProvider, samlParamsDeserializerProvider, authenticationResponseDeserializerProvider, restartSyncSessionUseCaseProvider);
  }

  // Accepts ready values, so a caller that already holds the six dependencies can build the view
  // model without providers. The arguments go to the constructor in the same order.
  public static SingleSignOnWebViewViewModel newInstance(ApiClient httpClientWrapper,
      RequestSSOAuthenticationUseCase requestSSOAuthenticationUseCase,
      AuthenticationUIResultCreator authenticationResultCreator,
      SamlParamsDeserializer samlParamsDeserializer,
      AuthenticationResponseDeserializer authenticationResponseDeserializer,
      RestartSyncSessionUseCase restartSyncSessionUseCase) {
    return new SingleSignOnWebViewViewModel(httpClientWrapper, requestSSOAuthenticationUseCase, authenticationResultCreator, samlParamsDeserializer, authenticationResponseDeserializer, restartSyncSessionUseCase);
  }
}
