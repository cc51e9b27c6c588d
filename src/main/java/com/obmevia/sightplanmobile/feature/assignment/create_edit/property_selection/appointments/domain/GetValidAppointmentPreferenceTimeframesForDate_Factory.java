/*
 * Supplies GetValidAppointmentPreferenceTimeframesForDate to Dagger from six providers. Each get()
 * resolves all six in constructor order and passes them to newInstance, which calls the
 * constructor, so every call returns a new use case. It requests
 * ParseRawOfficeHoursTimeToLocalTime, as GetLocationOfficeHoursForDisplay_Factory also does. That
 * type's own factory has no dependencies and hands out one shared factory.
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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetValidAppointmentPreferenceTimeframesForDate_Factory implements Factory<GetValidAppointmentPreferenceTimeframesForDate> {
  // GetParsedOfficeHoursForLocationId is constructed from GetRawOfficeHoursForLocationId, per its
  // factory above. Resolving this provider can therefore pull in that dependency and the
  // GetSyncDocumentForId behind it.
  private final Provider<GetParsedOfficeHoursForLocationId> getParsedOfficeHoursForLocationIdProvider;

  private final Provider<ConvertDateTimeDayToOfficeHoursDay> convertDateTimeDayToOfficeHoursDayProvider;

  // The field name differs from its type, ParseRawOfficeHoursTimeToLocalTime. Dagger matches on
  // the type, and the constructor receives this value as its third argument.
  private final Provider<ParseRawOfficeHoursTimeToLocalTime> parseOfficeHoursDateStringProvider;

  private final Provider<GetCurrentDateTimeForLocation> getCurrentDateTimeForLocationProvider;

  private final Provider<CheckDatesAreSameDayInLocation> checkDatesAreSameDayInLocationProvider;

  // This field is also named apart from its type, VerifyTodayIsValidForAppointmentPreferences, and
  // is passed last to the constructor.
  private final Provider<VerifyTodayIsValidForAppointmentPreferences> todayIsValidForAppointmentPreferencesProvider;

  // Stores all six providers without checking them. A null provider fails with a
  // NullPointerException only when get() reaches it.
  public GetValidAppointmentPreferenceTimeframesForDate_Factory(
      Provider<GetParsedOfficeHoursForLocationId> getParsedOfficeHoursForLocationIdProvider,
      Provider<ConvertDateTimeDayToOfficeHoursDay> convertDateTimeDayToOfficeHoursDayProvider,
      Provider<ParseRawOfficeHoursTimeToLocalTime> parseOfficeHoursDateStringProvider,
      Provider<GetCurrentDateTimeForLocation> getCurrentDateTimeForLocationProvider,
      Provider<CheckDatesAreSameDayInLocation> checkDatesAreSameDayInLocationProvider,
      Provider<VerifyTodayIsValidForAppointmentPreferences> todayIsValidForAppointmentPreferencesProvider) {
    this.getParsedOfficeHoursForLocationIdProvider = getParsedOfficeHoursForLocationIdProvider;
    this.convertDateTimeDayToOfficeHoursDayProvider = convertDateTimeDayToOfficeHoursDayProvider;
    this.parseOfficeHoursDateStringProvider = parseOfficeHoursDateStringProvider;
    this.getCurrentDateTimeForLocationProvider = getCurrentDateTimeForLocationProvider;
    this.checkDatesAreSameDayInLocationProvider = checkDatesAreSameDayInLocationProvider;
    this.todayIsValidForAppointmentPreferencesProvider = todayIsValidForAppointmentPreferencesProvider;
  }

  @Override
  public GetValidAppointmentPreferenceTimeframesForDate get() {
    // Makes six provider calls per get(), left to right in parameter order. Because every
    // parameter type differs, a reordering would fail to compile rather than swap dependencies.
    return newInstance(getParsedOfficeHoursForLocationIdProvider.get(), convertDateTimeDayToOfficeHoursDayProvider.get(), parseOfficeHoursDateStringProvider.get(), getCurrentDateTimeForLocationProvider.get(), checkDatesAreSameDayInLocationProvider.get(), todayIsValidForAppointmentPreferencesProvider.get());
  }

  public static GetValidAppointmentPreferenceTimeframesForDate_Factory create(
      Provider<GetParsedOfficeHoursForLocationId> getParsedOfficeHoursForLocationIdProvider,
      Provider<ConvertDateTimeDayToOfficeHoursDay> convertDateTimeDayToOfficeHoursDayProvider,
      Provider<ParseRawOfficeHoursTimeToLocalTime> parseOfficeHoursDateStringProvider,
      Provider<GetCurrentDateTimeForLocation> getCurrentDateTimeForLocationProvider,
      Provider<CheckDatesAreSameDayInLocation> checkDatesAreSameDayInLocationProvider,
      Provider<VerifyTodayIsValidForAppointmentPreferences> todayIsValidForAppointmentPreferencesProvider) {
    return new GetValidAppointmentPreferenceTimeframesForDate_Factory(getParsedOfficeHoursForLocationIdProvider, convertDateTimeDayToOfficeHoursDayProvider, parseOfficeHoursDateStringProvider, getCurrentDateTimeForLocationProvider, checkDatesAreSameDayInLocationProvider, todayIsValidForAppointmentPreferencesProvider);
  }

  // Direct constructor path that takes resolved dependencies and skips the providers. Its argument
  // order matches the constructor's parameters.
  public static GetValidAppointmentPreferenceTimeframesForDate newInstance(
      GetParsedOfficeHoursForLocationId getParsedOfficeHoursForLocationId,
      ConvertDateTimeDayToOfficeHoursDay convertDateTimeDayToOfficeHoursDay,
      ParseRawOfficeHoursTimeToLocalTime parseOfficeHoursDateString,
      GetCurrentDateTimeForLocation getCurrentDateTimeForLocation,
      CheckDatesAreSameDayInLocation checkDatesAreSameDayInLocation,
      VerifyTodayIsValidForAppointmentPreferences todayIsValidForAppointmentPreferences) {
    return new GetValidAppointmentPreferenceTimeframesForDate(getParsedOfficeHoursForLocationId, convertDateTimeDayToOfficeHoursDay, parseOfficeHoursDateString, getCurrentDateTimeForLocation, checkDatesAreSameDayInLocation, todayIsValidForAppointmentPreferences);
  }
}
