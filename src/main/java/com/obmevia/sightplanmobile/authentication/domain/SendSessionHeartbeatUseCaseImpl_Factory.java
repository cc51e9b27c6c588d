/*
 * Dagger factory that builds SendSessionHeartbeatUseCaseImpl from four injected dependencies: a
 * heartbeat request-body builder, a heartbeat-response persister, the authentication service and a
 * sync-session restarter. The component obtains the factory through create() with one Provider per
 * dependency, then calls get(), which resolves every provider and hands the results to
 * newInstance(). newInstance() can also be called directly with ready-made objects.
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
public final class SendSessionHeartbeatUseCaseImpl_Factory implements Factory<SendSessionHeartbeatUseCaseImpl> {
  private final Provider<BuildSessionHeartbeatRequestBodyUseCase> buildSessionHeartbeatRequestBodyUseCaseProvider;

  private final Provider<PersistSessionHeartbeatResponseUseCase> persistSessionHeartbeatResponseUseCaseProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  private final Provider<RestartSyncSessionUseCase> restartSyncSessionUseCaseProvider;

  public SendSessionHeartbeatUseCaseImpl_Factory(
      Provider<BuildSessionHeartbeatRequestBodyUseCase> buildSessionHeartbeatRequestBodyUseCaseProvider,
      Provider<PersistSessionHeartbeatResponseUseCase> persistSessionHeartbeatResponseUseCaseProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<RestartSyncSessionUseCase> restartSyncSessionUseCaseProvider) {
    // Providers are stored unresolved, so no dependency is fetched while the factory is only being
    // wired; resolution waits until get() runs.
    this.buildSessionHeartbeatRequestBodyUseCaseProvider = buildSessionHeartbeatRequestBodyUseCaseProvider;
    this.persistSessionHeartbeatResponseUseCaseProvider = persistSessionHeartbeatResponseUseCaseProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.restartSyncSessionUseCaseProvider = restartSyncSessionUseCaseProvider;
  }

  @Override
  public SendSessionHeartbeatUseCaseImpl get() {
    // Resolves the four providers in constructor-argument order on each call. Because
    // newInstance() always uses new, two get() calls yield two distinct use-case objects, even
    // when the providers return shared dependencies.
    return newInstance(buildSessionHeartbeatRequestBodyUseCaseProvider.get(), persistSessionHeartbeatResponseUseCaseProvider.get(), authenticationServiceProvider.get(), restartSyncSessionUseCaseProvider.get());
  }

  public static SendSessionHeartbeatUseCaseImpl_Factory create(
      Provider<BuildSessionHeartbeatRequestBodyUseCase> buildSessionHeartbeatRequestBodyUseCaseProvider,
      Provider<PersistSessionHeartbeatResponseUseCase> persistSessionHeartbeatResponseUseCaseProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<RestartSyncSessionUseCase> restartSyncSessionUseCaseProvider) {
    return new SendSessionHeartbeatUseCaseImpl_Factory(buildSessionHeartbeatRequestBodyUseCaseProvider, persistSessionHeartbeatResponseUseCaseProvider, authenticationServiceProvider, restartSyncSessionUseCaseProvider);
  }

  /**
   * Argument order must match the SendSessionHeartbeatUseCaseImpl constructor exactly.
   */
  public static SendSessionHeartbeatUseCaseImpl newInstance(
      BuildSessionHeartbeatRequestBodyUseCase buildSessionHeartbeatRequestBodyUseCase,
      PersistSessionHeartbeatResponseUseCase persistSessionHeartbeatResponseUseCase,
      AuthenticationService authenticationService,
      RestartSyncSessionUseCase restartSyncSessionUseCase) {
    return new SendSessionHeartbeatUseCaseImpl(buildSessionHeartbeatRequestBodyUseCase, persistSessionHeartbeatResponseUseCase, authenticationService, restartSyncSessionUseCase);
  }
}
