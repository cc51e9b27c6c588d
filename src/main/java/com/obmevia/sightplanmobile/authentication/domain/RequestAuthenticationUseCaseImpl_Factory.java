/*
 * Builds RequestAuthenticationUseCaseImpl for Dagger from four collaborators: the
 * AuthenticationService plus the validate-response, build-request-body and persist-response use
 * cases. Each dependency is held as a provider and resolved only when get() runs, so constructing
 * or creating the factory triggers none of them. The three use-case collaborators are requested by
 * interface type, so this factory does not decide which implementation each provider returns.
 */
package com.obmevia.sightplanmobile.authentication.domain;

import com.obmevia.sightplanmobile.authentication.data.AuthenticationService;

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
public final class RequestAuthenticationUseCaseImpl_Factory implements Factory<RequestAuthenticationUseCaseImpl> {
  private final Provider<AuthenticationService> authenticationServiceProvider;

  private final Provider<ValidateAuthenticationResponseUseCase> validateAuthenticationResponseUseCaseProvider;

  private final Provider<BuildAuthenticationRequestBodyUseCase> buildAuthenticationRequestBodyUseCaseProvider;

  private final Provider<PersistAuthenticationResponseUseCase> persistAuthenticationResponseUseCaseProvider;

  public RequestAuthenticationUseCaseImpl_Factory(
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<ValidateAuthenticationResponseUseCase> validateAuthenticationResponseUseCaseProvider,
      Provider<BuildAuthenticationRequestBodyUseCase> buildAuthenticationRequestBodyUseCaseProvider,
      Provider<PersistAuthenticationResponseUseCase> persistAuthenticationResponseUseCaseProvider) {
    // The constructor only stores references and accepts null providers, which defers any failure
    // to get().
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.validateAuthenticationResponseUseCaseProvider = validateAuthenticationResponseUseCaseProvider;
    this.buildAuthenticationRequestBodyUseCaseProvider = buildAuthenticationRequestBodyUseCaseProvider;
    this.persistAuthenticationResponseUseCaseProvider = persistAuthenticationResponseUseCaseProvider;
  }

  @Override
  public RequestAuthenticationUseCaseImpl get() {
    // All four providers are called on every get(), in declaration order: service, validator, body
    // builder, persister. If one throws, the later ones are not called and no use case is built.
    return newInstance(authenticationServiceProvider.get(), validateAuthenticationResponseUseCaseProvider.get(), buildAuthenticationRequestBodyUseCaseProvider.get(), persistAuthenticationResponseUseCaseProvider.get());
  }

  public static RequestAuthenticationUseCaseImpl_Factory create(
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<ValidateAuthenticationResponseUseCase> validateAuthenticationResponseUseCaseProvider,
      Provider<BuildAuthenticationRequestBodyUseCase> buildAuthenticationRequestBodyUseCaseProvider,
      Provider<PersistAuthenticationResponseUseCase> persistAuthenticationResponseUseCaseProvider) {
    return new RequestAuthenticationUseCaseImpl_Factory(authenticationServiceProvider, validateAuthenticationResponseUseCaseProvider, buildAuthenticationRequestBodyUseCaseProvider, persistAuthenticationResponseUseCaseProvider);
  }

  public static RequestAuthenticationUseCaseImpl newInstance(
      AuthenticationService authenticationService,
      ValidateAuthenticationResponseUseCase validateAuthenticationResponseUseCase,
      BuildAuthenticationRequestBodyUseCase buildAuthenticationRequestBodyUseCase,
      PersistAuthenticationResponseUseCase persistAuthenticationResponseUseCase) {
    // Argument order mirrors the constructor; the four types are distinct, so a reordering would
    // not compile.
    return new RequestAuthenticationUseCaseImpl(authenticationService, validateAuthenticationResponseUseCase, buildAuthenticationRequestBodyUseCase, persistAuthenticationResponseUseCase);
  }
}
