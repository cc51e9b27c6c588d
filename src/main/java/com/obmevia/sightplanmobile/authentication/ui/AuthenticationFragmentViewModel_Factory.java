/*
 * Builds AuthenticationFragmentViewModel for Dagger from nine providers, one for each constructor
 * parameter of the view model. The providers are stored when the factory is made and are read only
 * when get() is called, so no dependency is obtained until a view model is requested. get() asks
 * each provider in turn and passes the nine results to newInstance, which calls the constructor
 * with the same values in the same order. create() is the static entry point that wraps the
 * providers in a new factory. newInstance lets a caller that already holds the nine dependencies
 * build the view model without any providers.
 */
package com.obmevia.sightplanmobile.authentication.ui;

import com.obmevia.sightplanmobile.authentication.domain.AuthenticationFragmentUIStateBuilder;
import com.obmevia.sightplanmobile.authentication.domain.AuthenticationUIResultCreator;
import com.obmevia.sightplanmobile.authentication.domain.CheckForPasswordMatchUseCase;
import com.obmevia.sightplanmobile.authentication.domain.ForgotPasswordResultCreator;
import com.obmevia.sightplanmobile.authentication.domain.PasswordMatchUIResultCreator;
import com.obmevia.sightplanmobile.authentication.domain.RequestAuthenticationUseCase;
import com.obmevia.sightplanmobile.authentication.domain.RequestForgotPasswordUseCase;
import com.obmevia.sightplanmobile.authentication.domain.RestartSyncSessionUseCase;

import legal.LegalUriBuilder;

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
public final class AuthenticationFragmentViewModel_Factory implements Factory<AuthenticationFragmentViewModel> {
  // Providers are kept, not their values, so each get() call resolves the bindings again. Whether
  // a binding yields a shared or a new object depends on how that binding is scoped, not on this
  // factory.
  private final Provider<RequestAuthenticationUseCase> requestAuthenticationUseCaseProvider;

  private final Provider<AuthenticationUIResultCreator> authenticationResultCreatorProvider;

  private final Provider<RequestForgotPasswordUseCase> requestForgotPasswordUseCaseProvider;

  private final Provider<CheckForPasswordMatchUseCase> checkForPasswordMatchUseCaseProvider;

  private final Provider<ForgotPasswordResultCreator> forgotPasswordResultCreatorProvider;

  private final Provider<PasswordMatchUIResultCreator> passwordMatchUIResultCreatorProvider;

  private final Provider<AuthenticationFragmentUIStateBuilder> uiStateBuilderProvider;

  private final Provider<LegalUriBuilder> legalUriBuilderProvider;

  private final Provider<RestartSyncSessionUseCase> restartSyncSessionUseCaseProvider;

  // All nine parameter types are distinct, so an argument put in the wrong position here, in
  // create() or in newInstance() fails to compile instead of wiring the wrong dependency.
  public AuthenticationFragmentViewModel_Factory(
      Provider<RequestAuthenticationUseCase> requestAuthenticationUseCaseProvider,
      Provider<AuthenticationUIResultCreator> authenticationResultCreatorProvider,
      Provider<RequestForgotPasswordUseCase> requestForgotPasswordUseCaseProvider,
      Provider<CheckForPasswordMatchUseCase> checkForPasswordMatchUseCaseProvider,
      Provider<ForgotPasswordResultCreator> forgotPasswordResultCreatorProvider,
      Provider<PasswordMatchUIResultCreator> passwordMatchUIResultCreatorProvider,
      Provider<AuthenticationFragmentUIStateBuilder> uiStateBuilderProvider,
      Provider<LegalUriBuilder> legalUriBuilderProvider,
      Provider<RestartSyncSessionUseCase> restartSyncSessionUseCaseProvider) {
    // Each field is final and assigned once, so a factory keeps the same providers for its whole
    // lifetime.
    this.requestAuthenticationUseCaseProvider = requestAuthenticationUseCaseProvider;
    this.authenticationResultCreatorProvider = authenticationResultCreatorProvider;
    this.requestForgotPasswordUseCaseProvider = requestForgotPasswordUseCaseProvider;
    this.checkForPasswordMatchUseCaseProvider = checkForPasswordMatchUseCaseProvider;
    this.forgotPasswordResultCreatorProvider = forgotPasswordResultCreatorProvider;
    this.passwordMatchUIResultCreatorProvider = passwordMatchUIResultCreatorProvider;
    this.uiStateBuilderProvider = uiStateBuilderProvider;
    this.legalUriBuilderProvider = legalUriBuilderProvider;
    this.restartSyncSessionUseCaseProvider = restartSyncSessionUseCaseProvider;
  }

  @Override
  public AuthenticationFragmentViewModel get() {
    // Providers are read left to right in constructor order. If one of them throws, the ones after
    // it are not asked, the constructor never runs and no view model is returned.
    return newInstance(requestAuthenticationUseCaseProvider.get(), authenticationResultCreatorProvider.get(), requestForgotPasswordUseCaseProvider.get(), checkForPasswordMatchUseCaseProvider.get(), forgotPasswordResultCreatorProvider.get(), passwordMatchUIResultCreatorProvider.get(), uiStateBuilderProvider.get(), legalUriBuilderProvider.get(), restartSyncSessionUseCaseProvider.get());
  }

  // Returns a new factory on every call. Unlike the no-argument factory, it has no shared
  // instance, because each factory is tied to the providers passed in.
  public static AuthenticationFragmentViewModel_Factory create(
      Provider<RequestAuthenticationUseCase> requestAuthenticationUseCaseProvider,
      Provider<AuthenticationUIResultCreator> authenticationResultCreatorProvider,
      Provider<RequestForgotPasswordUseCase> requestForgotPasswordUseCaseProvider,
      Provider<CheckForPasswordMatchUseCase> checkForPasswordMatchUseCaseProvider,
      Provider<ForgotPasswordResultCreator> forgotPasswordResultCreatorProvider,
      Provider<PasswordMatchUIResultCreator> passwordMatchUIResultCreatorProvider,
      Provider<AuthenticationFragmentUIStateBuilder> uiStateBuilderProvider,
      Provider<LegalUriBuilder> legalUriBuilderProvider,
      Provider<RestartSyncSessionUseCase> restartSyncSessionUseCaseProvider) {
    return new AuthenticationFragmentViewModel_Factory(requestAuthenticationUseCaseProvider, authenticationResultCreatorProvider, requestForgotPasswordUseCaseProvider, checkForPasswordMatchUseCaseProvider, forgotPasswordResultCreatorProvider, passwordMatchUIResultCreatorProvider, uiStateBuilderProvider, legalUriBuilderProvider, restartSyncSessionUseCaseProvider);
  }

  // Takes resolved values rather than providers, so it performs no lookup. The nine values reach
  // the constructor unchanged and in the same order.
  public static AuthenticationFragmentViewModel newInstance(
      RequestAuthenticationUseCase requestAuthenticationUseCase,
      AuthenticationUIResultCreator authenticationResultCreator,
      RequestForgotPasswordUseCase requestForgotPasswordUseCase,
      CheckForPasswordMatchUseCase checkForPasswordMatchUseCase,
      ForgotPasswordResultCreator forgotPasswordResultCreator,
      PasswordMatchUIResultCreator passwordMatchUIResultCreator,
      AuthenticationFragmentUIStateBuilder uiStateBuilder, LegalUriBuilder legalUriBuilder,
      RestartSyncSessionUseCase restartSyncSessionUseCase) {
    return new AuthenticationFragmentViewModel(requestAuthenticationUseCase, authenticationResultCreator, requestForgotPasswordUseCase, checkForPasswordMatchUseCase, forgotPasswordResultCreator, passwordMatchUIResultCreator, uiStateBuilder, legalUriBuilder, restartSyncSessionUseCase);
  }
}
