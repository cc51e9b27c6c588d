/*
 * Builds BuildSSOAuthenticationRequestBodyUseCaseImpl for Dagger from an
 * AuthenticationBiometricsFlagRetriever and a ClientDeploymentIdRetriever. It is the same pair of
 * inputs as the password request-body builder, minus the locale. get() resolves both providers on
 * each call and hands them to newInstance, so every request-body builder it returns is new.
 */
package com.obmevia.sightplanmobile.authentication.domain;

import app.display.ClientDeploymentIdRetriever;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BuildSSOAuthenticationRequestBodyUseCaseImpl_Factory implements Factory<BuildSSOAuthenticationRequestBodyUseCaseImpl> {
  /**
   * Declared before the deployment-id provider. This order is carried through the constructor,
   * get() and newInstance, and is the reverse of the order the password-login factory uses for
   * these two types.
   */
  private final Provider<AuthenticationBiometricsFlagRetriever> authenticationBiometricsFlagRetrieverProvider;

  private final Provider<ClientDeploymentIdRetriever> clientDeploymentIdRetrieverProvider;

  public BuildSSOAuthenticationRequestBodyUseCaseImpl_Factory(
      Provider<AuthenticationBiometricsFlagRetriever> authenticationBiometricsFlagRetrieverProvider,
      Provider<ClientDeploymentIdRetriever> clientDeploymentIdRetrieverProvider) {
    this.authenticationBiometricsFlagRetrieverProvider = authenticationBiometricsFlagRetrieverProvider;
    this.clientDeploymentIdRetrieverProvider = clientDeploymentIdRetrieverProvider;
  }

  @Override
  public BuildSSOAuthenticationRequestBodyUseCaseImpl get() {
    // The biometrics flag retriever is resolved first, and its own factory in turn resolves a
    // session and a biometrics-state use case.
    return newInstance(authenticationBiometricsFlagRetrieverProvider.get(), clientDeploymentIdRetrieverProvider.get());
  }

  public static BuildSSOAuthenticationRequestBodyUseCaseImpl_Factory create(
      Provider<AuthenticationBiometricsFlagRetriever> authenticationBiometricsFlagRetrieverProvider,
      Provider<ClientDeploymentIdRetriever> clientDeploymentIdRetrieverProvider) {
    return new BuildSSOAuthenticationRequestBodyUseCaseImpl_Factory(authenticationBiometricsFlagRetrieverProvider, clientDeploymentIdRetrieverProvider);
  }

  /**
   * The only constructor call for the SSO request-body use case. Arguments must be given as flag
   * retriever, then deployment id retriever.
   */
  public static BuildSSOAuthenticationRequestBodyUseCaseImpl newInstance(
      AuthenticationBiometricsFlagRetriever authenticationBiometricsFlagRetriever,
      ClientDeploymentIdRetriever clientDeploymentIdRetriever) {
    return new BuildSSOAuthenticationRequestBodyUseCaseImpl(authenticationBiometricsFlagRetriever, clientDeploymentIdRetriever);
  }
}
