/*
 * Produces BuildSessionHeartbeatRequestBodyUseCaseImpl for Dagger. It takes the biometrics-state
 * use case, the active user session and the client deployment id retriever directly, not through
 * AuthenticationBiometricsFlagRetriever as the login request builders do. Each get() resolves all
 * three providers and passes them to newInstance, so a new heartbeat body builder is returned per
 * call.
 */
package com.obmevia.sightplanmobile.authentication.domain;

import app.display.ClientDeploymentIdRetriever;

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
public final class BuildSessionHeartbeatRequestBodyUseCaseImpl_Factory implements Factory<BuildSessionHeartbeatRequestBodyUseCaseImpl> {
  /**
   * The heartbeat builder depends on GetUserBiometricsStateUseCase directly.
   * AuthenticationBiometricsFlagRetriever_Factory pairs this same type with ActiveUserSession.
   */
  private final Provider<GetUserBiometricsStateUseCase> getUserBiometricsStateUseCaseProvider;

  private final Provider<ActiveUserSession> activeUserSessionProvider;

  private final Provider<ClientDeploymentIdRetriever> clientDeploymentIdRetrieverProvider;

  public BuildSessionHeartbeatRequestBodyUseCaseImpl_Factory(
      Provider<GetUserBiometricsStateUseCase> getUserBiometricsStateUseCaseProvider,
      Provider<ActiveUserSession> activeUserSessionProvider,
      Provider<ClientDeploymentIdRetriever> clientDeploymentIdRetrieverProvider) {
    this.getUserBiometricsStateUseCaseProvider = getUserBiometricsStateUseCaseProvider;
    this.activeUserSessionProvider = activeUserSessionProvider;
    this.clientDeploymentIdRetrieverProvider = clientDeploymentIdRetrieverProvider;
  }

  @Override
  public BuildSessionHeartbeatRequestBodyUseCaseImpl get() {
    // The providers are resolved in the order biometrics state, session, then deployment id. This
    // differs from the order in the biometrics flag retriever's factory, so newInstance's
    // signature, not that other file, is the reference when wiring by hand.
    return newInstance(getUserBiometricsStateUseCaseProvider.get(), activeUserSessionProvider.get(), clientDeploymentIdRetrieverProvider.get());
  }

  public static BuildSessionHeartbeatRequestBodyUseCaseImpl_Factory create(
      Provider<GetUserBiometricsStateUseCase> getUserBiometricsStateUseCaseProvider,
      Provider<ActiveUserSession> activeUserSessionProvider,
      Provider<ClientDeploymentIdRetriever> clientDeploymentIdRetrieverProvider) {
    return new BuildSessionHeartbeatRequestBodyUseCaseImpl_Factory(getUserBiometricsStateUseCaseProvider, activeUserSessionProvider, clientDeploymentIdRetrieverProvider);
  }

  /**
   * The single constructor call for the heartbeat body use case. Its parameter order matches the
   * field declarations above.
   */
  public static BuildSessionHeartbeatRequestBodyUseCaseImpl newInstance(
      GetUserBiometricsStateUseCase getUserBiometricsStateUseCase,
      ActiveUserSession activeUserSession, ClientDeploymentIdRetriever clientDeploymentIdRetriever) {
    return new BuildSessionHeartbeatRequestBodyUseCaseImpl(getUserBiometricsStateUseCase, activeUserSession, clientDeploymentIdRetriever);
  }
}
