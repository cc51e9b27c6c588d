/*
 * Builds BuildAuthenticationRequestBodyUseCaseImpl for Dagger from a LocaleUtil, a
 * ClientDeploymentIdRetriever and an AuthenticationBiometricsFlagRetriever. The last of these
 * comes from its own factory in this package, so resolving it also resolves a session and a
 * biometrics-state use case. Each get() resolves the three providers and calls newInstance, and
 * this factory keeps no instance between calls.
 */
package com.obmevia.sightplanmobile.authentication.domain;

import app.display.ClientDeploymentIdRetriever;
import app.display.LocaleUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BuildAuthenticationRequestBodyUseCaseImpl_Factory implements Factory<BuildAuthenticationRequestBodyUseCaseImpl> {
  /**
   * The field is named localeRetrieverProvider although its type is LocaleUtil. The name and the
   * type refer to the same dependency.
   */
  private final Provider<LocaleUtil> localeRetrieverProvider;

  private final Provider<ClientDeploymentIdRetriever> clientDeploymentIdRetrieverProvider;

  /**
   * This is the same retriever type that BuildSSOAuthenticationRequestBodyUseCaseImpl_Factory
   * consumes, so both request-body builders draw their biometrics flag from one source.
   */
  private final Provider<AuthenticationBiometricsFlagRetriever> authenticationBiometricsFlagRetrieverProvider;

  public BuildAuthenticationRequestBodyUseCaseImpl_Factory(
      Provider<LocaleUtil> localeRetrieverProvider,
      Provider<ClientDeploymentIdRetriever> clientDeploymentIdRetrieverProvider,
      Provider<AuthenticationBiometricsFlagRetriever> authenticationBiometricsFlagRetrieverProvider) {
    this.localeRetrieverProvider = localeRetrieverProvider;
    this.clientDeploymentIdRetrieverProvider = clientDeploymentIdRetrieverProvider;
    this.authenticationBiometricsFlagRetrieverProvider = authenticationBiometricsFlagRetrieverProvider;
  }

  @Override
  public BuildAuthenticationRequestBodyUseCaseImpl get() {
    // Resolution order is locale, deployment id, then biometrics flag retriever, mirroring the
    // constructor. Every call asks each provider again.
    return newInstance(localeRetrieverProvider.get(), clientDeploymentIdRetrieverProvider.get(), authenticationBiometricsFlagRetrieverProvider.get());
  }

  public static BuildAuthenticationRequestBodyUseCaseImpl_Factory create(
      Provider<LocaleUtil> localeRetrieverProvider,
      Provider<ClientDeploymentIdRetriever> clientDeploymentIdRetrieverProvider,
      Provider<AuthenticationBiometricsFlagRetriever> authenticationBiometricsFlagRetrieverProvider) {
    return new BuildAuthenticationRequestBodyUseCaseImpl_Factory(localeRetrieverProvider, clientDeploymentIdRetrieverProvider, authenticationBiometricsFlagRetrieverProvider);
  }

  /**
   * The single constructor call for the use case, usable directly by callers that already hold all
   * three dependencies.
   */
  public static BuildAuthenticationRequestBodyUseCaseImpl newInstance(LocaleUtil localeRetriever,
      ClientDeploymentIdRetriever clientDeploymentIdRetriever,
      AuthenticationBiometricsFlagRetriever authenticationBiometricsFlagRetriever) {
    return new BuildAuthenticationRequestBodyUseCaseImpl(localeRetriever, clientDeploymentIdRetriever, authenticationBiometricsFlagRetriever);
  }
}
