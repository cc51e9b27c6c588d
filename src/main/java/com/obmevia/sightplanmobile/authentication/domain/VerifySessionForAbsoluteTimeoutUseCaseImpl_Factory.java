/*
 * Dagger factory for VerifySessionForAbsoluteTimeoutUseCaseImpl, supplying a DateComparer typed
 * for Joda DateTime and the ActiveUserSession. create() stores one Provider per dependency, and
 * get() resolves both and passes them to newInstance(), which calls the constructor.
 */
package com.obmevia.sightplanmobile.authentication.domain;

import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DateComparer;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import org.joda.time.DateTime;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class VerifySessionForAbsoluteTimeoutUseCaseImpl_Factory implements Factory<VerifySessionForAbsoluteTimeoutUseCaseImpl> {
  /**
   * The Joda DateTime type argument must match the DateComparer that the use-case constructor
   * expects, or newInstance() will not compile.
   */
  private final Provider<DateComparer<DateTime>> dateComparerProvider;

  private final Provider<ActiveUserSession> activeUserSessionProvider;

  public VerifySessionForAbsoluteTimeoutUseCaseImpl_Factory(
      Provider<DateComparer<DateTime>> dateComparerProvider,
      Provider<ActiveUserSession> activeUserSessionProvider) {
    this.dateComparerProvider = dateComparerProvider;
    this.activeUserSessionProvider = activeUserSessionProvider;
  }

  @Override
  public VerifySessionForAbsoluteTimeoutUseCaseImpl get() {
    // Both providers are resolved on each get(), comparer first, and a new use-case object is
    // returned every time.
    return newInstance(dateComparerProvider.get(), activeUserSessionProvider.get());
  }

  public static VerifySessionForAbsoluteTimeoutUseCaseImpl_Factory create(
      Provider<DateComparer<DateTime>> dateComparerProvider,
      Provider<ActiveUserSession> activeUserSessionProvider) {
    return new VerifySessionForAbsoluteTimeoutUseCaseImpl_Factory(dateComparerProvider, activeUserSessionProvider);
  }

  public static VerifySessionForAbsoluteTimeoutUseCaseImpl newInstance(
      DateComparer<DateTime> dateComparer, ActiveUserSession activeUserSession) {
    return new VerifySessionForAbsoluteTimeoutUseCaseImpl(dateComparer, activeUserSession);
  }
}
