/*
 * Supplies AuthenticationBiometricsFlagRetriever instances to Dagger by holding one Provider for
 * each constructor dependency and resolving both whenever get() runs. get() passes the resolved
 * values to the static newInstance, so the constructor is called in only one place. create() wraps
 * the providers without resolving them, which keeps dependency lookup lazy until the first get().
 */
package com.obmevia.sightplanmobile.authentication.domain;

import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession;
import com.obmevia.sightplanmobile.biometrics.domain.GetUserBiometricsStateUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthenticationBiometricsFlagRetriever_Factory implements Factory<AuthenticationBiometricsFlagRetriever> {
  private final Provider<ActiveUserSession> activeUserSessionProvider;

  /**
   * Used only on the get() path. It is paired with the session provider above, so the retriever
   * receives both the active session and the biometrics-state use case.
   */
  private final Provider<GetUserBiometricsStateUseCase> getUserBiometricsStateUseCaseProvider;

  public AuthenticationBiometricsFlagRetriever_Factory(
      Provider<ActiveUserSession> activeUserSessionProvider,
      Provider<GetUserBiometricsStateUseCase> getUserBiometricsStateUseCaseProvider) {
    this.activeUserSessionProvider = activeUserSessionProvider;
    this.getUserBiometricsStateUseCaseProvider = getUserBiometricsStateUseCaseProvider;
  }

  @Override
  public AuthenticationBiometricsFlagRetriever get() {
    // The session is resolved before the biometrics use case, matching the constructor's parameter
    // order. This factory keeps no instance, so each call builds a new retriever.
    return newInstance(activeUserSessionProvider.get(), getUserBiometricsStateUseCaseProvider.get());
  }

  public static AuthenticationBiometricsFlagRetriever_Factory create(
      Provider<ActiveUserSession> activeUserSessionProvider,
      Provider<GetUserBiometricsStateUseCase> getUserBiometricsStateUseCaseProvider) {
    return new AuthenticationBiometricsFlagRetriever_Factory(activeUserSessionProvider, getUserBiometricsStateUseCaseProvider);
  }

  /**
   * This is the one place where the retriever's constructor is called. It lets callers that
   * already hold both dependencies skip the Provider indirection.
   */
  public static AuthenticationBiometricsFlagRetriever newInstance(
      ActiveUserSession activeUserSession, GetUserBiometricsStateUseCase getUserBiometricsStateUseCase) {
    return new AuthenticationBiometricsFlagRetriever(activeUserSession, getUserBiometricsStateUseCase);
  }
}
