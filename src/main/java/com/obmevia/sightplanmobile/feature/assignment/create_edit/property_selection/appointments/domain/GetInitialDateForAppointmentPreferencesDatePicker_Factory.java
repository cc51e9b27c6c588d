/*
 * Assembles GetInitialDateForAppointmentPreferencesDatePicker from four collaborators: parsed
 * office hours for a location, the current date-time for a location, a search for the next valid
 * office-hours day, and a check of whether today is valid. Nothing here is cached, so each get()
 * yields an independent object. If these providers are backed by the per-call factories in this
 * package, such as GetCurrentDateTimeForLocation_Factory, one get() also builds a fresh chain of
 * their dependencies.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetInitialDateForAppointmentPreferencesDatePicker_Factory implements Factory<GetInitialDateForAppointmentPreferencesDatePicker> {
  /**
   * Each of the four provider fields is assigned once in the constructor, in the same parameter
   * order that newInstance and the target constructor use.
   */
  private final Provider<GetParsedOfficeHoursForLocationId> getParsedOfficeHoursForLocationIdProvider;

  private final Provider<GetCurrentDateTimeForLocation> getCurrentDateTimeForLocationProvider;

  private final Provider<FindNextValidOfficeHoursDayForTargetDate> findNextValidOfficeHoursDayForTargetDateProvider;

  private final Provider<VerifyTodayIsValidForAppointmentPreferences> verifyTodayIsValidForAppointmentPreferencesProvider;

  public GetInitialDateForAppointmentPreferencesDatePicker_Factory(
      Provider<GetParsedOfficeHoursForLocationId> getParsedOfficeHoursForLocationIdProvider,
      Provider<GetCurrentDateTimeForLocation> getCurrentDateTimeForLocationProvider,
      Provider<FindNextValidOfficeHoursDayForTargetDate> findNextValidOfficeHoursDayForTargetDateProvider,
      Provider<VerifyTodayIsValidForAppointmentPreferences> verifyTodayIsValidForAppointmentPreferencesProvider) {
    this.getParsedOfficeHoursForLocationIdProvider = getParsedOfficeHoursForLocationIdProvider;
    this.getCurrentDateTimeForLocationProvider = getCurrentDateTimeForLocationProvider;
    this.findNextValidOfficeHoursDayForTargetDateProvider = findNextValidOfficeHoursDayForTargetDateProvider;
    this.verifyTodayIsValidForAppointmentPreferencesProvider = verifyTodayIsValidForAppointmentPreferencesProvider;
  }

  @Override
  public GetInitialDateForAppointmentPreferencesDatePicker get() {
    // Resolves the four providers left to right: office hours, current date-time, next-valid-day
    // finder, today check. One call therefore makes four provider lookups before the constructor
    // runs.
    return newInstance(getParsedOfficeHoursForLocationIdProvider.get(), getCurrentDateTimeForLocationProvider.get(), findNextValidOfficeHoursDayForTargetDateProvider.get(), verifyTodayIsValidForAppointmentPreferencesProvider.get());
  }

  /**
   * Wraps the four providers in a new factory on each call. Unlike the no-argument factories in
   * this package, there is no shared instance, because this factory holds the providers it is
   * given.
   */
  public static GetInitialDateForAppointmentPreferencesDatePicker_Factory create(
      Provider<GetParsedOfficeHoursForLocationId> getParsedOfficeHoursForLocationIdProvider,
      Provider<GetCurrentDateTimeForLocation> getCurrentDateTimeForLocationProvider,
      Provider<FindNextValidOfficeHoursDayForTargetDate> findNextValidOfficeHoursDayForTargetDateProvider,
      Provider<VerifyTodayIsValidForAppointmentPreferences> verifyTodayIsValidForAppointmentPreferencesProvider) {
    return new GetInitialDateForAppointmentPreferencesDatePicker_Factory(getParsedOfficeHoursForLocationIdProvider, getCurrentDateTimeForLocationProvider, findNextValidOfficeHoursDayForTargetDateProvider, verifyTodayIsValidForAppointmentPreferencesProvider);
  }

  /**
   * Direct construction path that takes already resolved collaborators in the same four-slot
   * order.
   */
  public static GetInitialDateForAppointmentPreferencesDatePicker newInstance(
      GetParsedOfficeHoursForLocationId getParsedOfficeHoursForLocationId,
      GetCurrentDateTimeForLocation getCurrentDateTimeForLocation,
      FindNextValidOfficeHoursDayForTargetDate findNextValidOfficeHoursDayForTargetDate,
      VerifyTodayIsValidForAppointmentPreferences verifyTodayIsValidForAppointmentPreferences) {
    return new GetInitialDateForAppointmentPreferencesDatePicker(getParsedOfficeHoursForLocationId, getCurrentDateTimeForLocation, findNextValidOfficeHoursDayForTargetDate, verifyTodayIsValidForAppointmentPreferences);
  }
}
