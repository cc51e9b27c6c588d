/*
 * Builds CheckUserSessionValidityUseCaseImpl for Dagger by combining the absolute-timeout
 * verification use case with the session heartbeat use case. The factory holds providers only.
 * get() resolves both, in timeout-then-heartbeat order, and passes them to newInstance, so no use
 * case object is kept between calls.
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
public final class CheckUserSessionValidityUseCaseImpl_Factory implements Factory<CheckUserSessionValidityUseCaseImpl> {
  /**
   * Both fields are typed to use-case interfaces rather than implementations, so the graph decides
   * which concrete timeout and heartbeat classes are injected.
   */
  private final Provider<VerifySessionForAbsoluteTimeoutUseCase> verifySessionForAbsoluteTimeoutUseCaseProvider;

  private final Provider<SendSessionHeartbeatUseCase> sendSessionHeartbeatUseCaseProvider;

  public CheckUserSessionValidityUseCaseImpl_Factory(
      Provider<VerifySessionForAbsoluteTimeoutUseCase> verifySessionForAbsoluteTimeoutUseCaseProvider,
      Provider<SendSessionHeartbeatUseCase> sendSessionHeartbeatUseCaseProvider) {
    this.verifySessionForAbsoluteTimeoutUseCaseProvider = verifySessionForAbsoluteTimeoutUseCaseProvider;
    this.sendSessionHeartbeatUseCaseProvider = sendSessionHeartbeatUseCaseProvider;
  }

  @Override
  public CheckUserSessionValidityUseCaseImpl get() {
    // The timeout verifier is resolved before the heartbeat sender, mirroring the constructor.
    // Resolution order here says nothing about the order in which the use case later calls them.
    return newInstance(verifySessionForAbsoluteTimeoutUseCaseProvider.get(), sendSessionHeartbeatUseCaseProvider.get());
  }

  public static CheckUserSessionValidityUseCaseImpl_Factory create(
      Provider<VerifySessionForAbsoluteTimeoutUseCase> verifySessionForAbsoluteTimeoutUseCaseProvider,
      Provider<SendSessionHeartbeatUseCase> sendSessionHeartbeatUseCaseProvider) {
    return new CheckUserSessionValidityUseCaseImpl_Factory(verifySessionForAbsoluteTimeoutUseCaseProvider, sendSessionHeartbeatUseCaseProvider);
  }

  /**
   * The only constructor call for the validity check. Callers that build it by hand must pass the
   * timeout verifier first.
   */
  public static CheckUserSessionValidityUseCaseImpl newInstance(
      VerifySessionForAbsoluteTimeoutUseCase verifySessionForAbsoluteTimeoutUseCase,
      SendSessionHeartbeatUseCase sendSessionHeartbeatUseCase) {
    return new CheckUserSessionValidityUseCaseImpl(verifySessionForAbsoluteTimeoutUseCase, sendSessionHeartbeatUseCase);
  }
}
