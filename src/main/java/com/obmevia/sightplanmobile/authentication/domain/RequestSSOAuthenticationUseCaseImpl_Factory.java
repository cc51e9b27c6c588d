/*
 * Builds RequestSSOAuthenticationUseCaseImpl for Dagger. Its shape matches the password
 * authentication factory, except that the request body comes from
 * BuildSSOAuthenticationRequestBodyUseCase. The service, response validator and response persister
 * providers have the same types in both factories, so the two flows may draw the same instances if
 * those providers are scoped. The factory holds four providers, resolves them all inside get(),
 * and passes the results to newInstance, which calls the constructor directly.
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
public final class RequestSSOAuthenticationUseCaseImpl_Factory implements Factory<RequestSSOAuthenticationUseCaseImpl> {
  private final Provider<AuthenticationService> authenticationServiceProvider;

  private final Provider<ValidateAuthenticationResponseUseCase> validateAuthenticationResponseUseCaseProvider;

  // The only dependency specific to the SSO flow; the other three providers share their types with
  // the password authentication factory.
  private final Provider<BuildSSOAuthenticationRequestBodyUseCase> buildSSOAuthenticationRequestBodyUseCaseProvider;

  private final Provider<PersistAuthenticationResponseUseCase> persistAuthenticationResponseUseCaseProvider;

  public RequestSSOAuthenticationUseCaseImpl_Factory(
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<ValidateAuthenticationResponseUseCase> validateAuthenticationResponseUseCaseProvider,
      Provider<BuildSSOAuthenticationRequestBodyUseCase> buildSSOAuthenticationRequestBodyUseCaseProvider,
      Provider<PersistAuthenticationResponseUseCase> persistAuthenticationResponseUseCaseProvider) {
    // Stored as given without null checks, so a null provider surfaces as a NullPointerException
    // on the first get().
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.validateAuthenticationResponseUseCaseProvider = validateAuthenticationResponseUseCaseProvider;
    this.buildSSOAuthenticationRequestBodyUseCaseProvider = buildSSOAuthenticationRequestBodyUseCaseProvider;
    this.persistAuthenticationResponseUseCaseProvider = persistAuthenticationResponseUseCaseProvider;
  }

  @Override
  public RequestSSOAuthenticationUseCaseImpl get() {
    // Providers are asked in the order service, validator, SSO body builder, persister. Each get()
    // repeats those lookups and constructs a separate use case.
    return newInstance(authenticationServiceProvider.get(), validateAuthenticationResponseUseCaseProvider.get(), buildSSOAuthenticationRequestBodyUseCaseProvider.get(), persistAuthenticationResponseUseCaseProvider.get());
  }

  public static RequestSSOAuthenticationUseCaseImpl_Factory create(
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<ValidateAuthenticationResponseUseCase> validateAuthenticationResponseUseCaseProvider,
      Provider<BuildSSOAuthenticationRequestBodyUseCase> buildSSOAuthenticationRequestBodyUseCaseProvider,
      Provider<PersistAuthenticationResponseUseCase> persistAuthenticationResponseUseCaseProvider) {
    return new RequestSSOAuthenticationUseCaseImpl_Factory(authenticationServiceProvider, validateAuthenticationResponseUseCaseProvider, buildSSOAuthenticationRequestBodyUseCaseProvider, persistAuthenticationResponseUseCaseProvider);
  }

  public static RequestSSOAuthenticationUseCaseImpl newInstance(
      AuthenticationService authenticationService,
      ValidateAuthenticationResponseUseCase validateAuthenticationResponseUseCase,
      BuildSSOAuthenticationRequestBodyUseCase buildSSOAuthenticationRequestBodyUseCase,
      PersistAuthenticationResponseUseCase persistAuthenticationResponseUseCase) {
    // Direct construction that skips providers; the argument types are all distinct, so the
    // compiler guards their order.
    return new RequestSSOAuthenticationUseCaseImpl(authenticationService, validateAuthenticationResponseUseCase, buildSSOAuthenticationRequestBodyUseCase, persistAuthenticationResponseUseCase);
  }
}
