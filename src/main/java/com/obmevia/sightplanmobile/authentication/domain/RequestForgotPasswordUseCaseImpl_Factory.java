/*
 * Builds RequestForgotPasswordUseCaseImpl for Dagger from a body-building use case and an
 * AuthenticationService. Unlike the other request factories here, the body builder comes first in
 * every parameter list and the service second, and get() resolves them in that order before
 * calling newInstance. Both providers are kept as given and queried afresh on each get(),
 * producing a new use case per call.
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
public final class RequestForgotPasswordUseCaseImpl_Factory implements Factory<RequestForgotPasswordUseCaseImpl> {
  private final Provider<BuildForgotPasswordRequestBodyUseCase> buildForgotPasswordRequestBodyUseCaseProvider;

  // Supplies the AuthenticationService, which is named apiService here and in newInstance.
  private final Provider<AuthenticationService> apiServiceProvider;

  public RequestForgotPasswordUseCaseImpl_Factory(
      Provider<BuildForgotPasswordRequestBodyUseCase> buildForgotPasswordRequestBodyUseCaseProvider,
      Provider<AuthenticationService> apiServiceProvider) {
    this.buildForgotPasswordRequestBodyUseCaseProvider = buildForgotPasswordRequestBodyUseCaseProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public RequestForgotPasswordUseCaseImpl get() {
    return newInstance(buildForgotPasswordRequestBodyUseCaseProvider.get(), apiServiceProvider.get());
  }

  public static RequestForgotPasswordUseCaseImpl_Factory create(
      Provider<BuildForgotPasswordRequestBodyUseCase> buildForgotPasswordRequestBodyUseCaseProvider,
      Provider<AuthenticationService> apiServiceProvider) {
    return new RequestForgotPasswordUseCaseImpl_Factory(buildForgotPasswordRequestBodyUseCaseProvider, apiServiceProvider);
  }

  public static RequestForgotPasswordUseCaseImpl newInstance(
      BuildForgotPasswordRequestBodyUseCase buildForgotPasswordRequestBodyUseCase,
      AuthenticationService apiService) {
    // Parameter order must stay body builder then service to match the constructor; the types
    // differ, so a swap fails to compile.
    return new RequestForgotPasswordUseCaseImpl(buildForgotPasswordRequestBodyUseCase, apiService);
  }
}
