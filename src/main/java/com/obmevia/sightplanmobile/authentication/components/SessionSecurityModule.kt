/*
 * Binds the use cases that keep a signed-in session alive or end it to their Impl classes, and
 * supplies a DateTime comparer under the generic DateComparer interface. The heartbeat, timeout,
 * validity, re-authentication and sync-restart pieces are bound separately. Because of this, a
 * consumer can depend on just one of them, and any implementation can be replaced here without
 * touching its callers.
 */
package com.obmevia.sightplanmobile.authentication.components

import com.obmevia.sightplanmobile.authentication.domain.BuildSessionHeartbeatRequestBodyUseCase
import com.obmevia.sightplanmobile.authentication.domain.BuildSessionHeartbeatRequestBodyUseCaseImpl
import com.obmevia.sightplanmobile.authentication.domain.CheckUserSessionValidityUseCase
import com.obmevia.sightplanmobile.authentication.domain.CheckUserSessionValidityUseCaseImpl
import com.obmevia.sightplanmobile.authentication.domain.ForceUserReAuthUseCase
import com.obmevia.sightplanmobile.authentication.domain.ForceUserReAuthUseCaseImpl
import com.obmevia.sightplanmobile.authentication.domain.PersistSessionHeartbeatResponseUseCase
import com.obmevia.sightplanmobile.authentication.domain.PersistSessionHeartbeatResponseUseCaseImpl
import com.obmevia.sightplanmobile.authentication.domain.RestartSyncSessionUseCase
import com.obmevia.sightplanmobile.authentication.domain.RestartSyncSessionUseCaseImpl
import com.obmevia.sightplanmobile.authentication.domain.SendSessionHeartbeatUseCase
import com.obmevia.sightplanmobile.authentication.domain.SendSessionHeartbeatUseCaseImpl
import com.obmevia.sightplanmobile.authentication.domain.VerifySessionForAbsoluteTimeoutUseCase
import com.obmevia.sightplanmobile.authentication.domain.VerifySessionForAbsoluteTimeoutUseCaseImpl
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DateComparer
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DateTimeComparer
import dagger.Binds
import dagger.Module
import org.joda.time.DateTime

/**
 * These bindings carry no scope, so whether an instance is shared depends only on the scope of its
 * Impl class.
 */
@Module
interface SessionSecurityModule {

  /**
   * Sending a heartbeat and building its request body are bound separately, so either
   * implementation can change alone.
   */
  @Binds
  fun sendSessionHeartbeatUseCase( useCase: SendSessionHeartbeatUseCaseImpl ):
    SendSessionHeartbeatUseCase

  @Binds
  fun buildSessionHeartbeatRequestBodyUseCase(
    useCase: BuildSessionHeartbeatRequestBodyUseCaseImpl
  ): BuildSessionHeartbeatRequestBodyUseCase

  @Binds
  fun checkUserSessionValidityUseCase(
    useCase: CheckUserSessionValidityUseCaseImpl
  ): CheckUserSessionValidityUseCase

  /**
   * Forced re-authentication is bound like the other session use cases, so anything that needs it
   * asks only for the interface.
   */
  @Binds
  fun forceUserReAuthUseCase( useCase: ForceUserReAuthUseCaseImpl ): ForceUserReAuthUseCase

  @Binds
  fun persistSessionHeartbeatResponseUseCase(
    useCase: PersistSessionHeartbeatResponseUseCaseImpl
  ): PersistSessionHeartbeatResponseUseCase

  @Binds
  fun restartSyncSessionUseCase( useCase: RestartSyncSessionUseCaseImpl ): RestartSyncSessionUseCase

  @Binds
  fun verifySessionForAbsoluteTimeoutUseCase(
    useCase: VerifySessionForAbsoluteTimeoutUseCaseImpl
  ): VerifySessionForAbsoluteTimeoutUseCase

  /**
   * Binds the concrete DateTimeComparer to DateComparer<DateTime>. Dagger matches generic type
   * arguments exactly, so a request for a raw DateComparer, or for one with another type argument,
   * does not resolve to this binding.
   */
  @Binds
  fun dateTimeComparer( dateTimeComparer: DateTimeComparer ): DateComparer<DateTime>
}
