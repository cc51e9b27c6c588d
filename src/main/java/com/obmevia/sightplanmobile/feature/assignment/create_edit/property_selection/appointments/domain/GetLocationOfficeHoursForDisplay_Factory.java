/*
 * Builds GetLocationOfficeHoursForDisplay objects for Dagger from six Provider dependencies. The
 * constructor or create() stores the providers. Each get() takes one value from every provider in
 * a fixed order and passes them to newInstance, which calls the use case's constructor directly.
 * newInstance can also be called with dependencies already in hand, skipping the providers.
 * Nothing is cached here, so every get() returns a new object.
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
public final class GetLocationOfficeHoursForDisplay_Factory implements Factory<GetLocationOfficeHoursForDisplay> {
  // Providers are held rather than their values, so a dependency is resolved only when get() runs.
  // Whether a provider returns a shared object or a fresh one depends on how it was bound
  // elsewhere.
  private final Provider<GetRawOfficeHoursForLocationId> getRawOfficeHoursForLocationIdProvider;

  private final Provider<DeserializeRawOfficeHoursArrayItem> deserializeRawOfficeHoursArrayItemProvider;

  private final Provider<ConvertOfficeHoursDayToDateTimeDay> convertOfficeHoursDayToDateTimeDayProvider;

  private final Provider<ParseRawOfficeHoursTimeToLocalTime> parseRawOfficeHoursTimeToLocalTimeProvider;

  private final Provider<GetCurrentLocalDate> getCurrentLocalDateProvider;

  private final Provider<GetDateTimeZoneForLocationId> getDateTimeZoneForLocationIdProvider;

  // Stores the providers without null checks. A null provider shows up only as a
  // NullPointerException when get() calls it.
  public GetLocationOfficeHoursForDisplay_Factory(
      Provider<GetRawOfficeHoursForLocationId> getRawOfficeHoursForLocationIdProvider,
      Provider<DeserializeRawOfficeHoursArrayItem> deserializeRawOfficeHoursArrayItemProvider,
      Provider<ConvertOfficeHoursDayToDateTimeDay> convertOfficeHoursDayToDateTimeDayProvider,
      Provider<ParseRawOfficeHoursTimeToLocalTime> parseRawOfficeHoursTimeToLocalTimeProvider,
      Provider<GetCurrentLocalDate> getCurrentLocalDateProvider,
      Provider<GetDateTimeZoneForLocationId> getDateTimeZoneForLocationIdProvider) {
    this.getRawOfficeHoursForLocationIdProvider = getRawOfficeHoursForLocationIdProvider;
    this.deserializeRawOfficeHoursArrayItemProvider = deserializeRawOfficeHoursArrayItemProvider;
    this.convertOfficeHoursDayToDateTimeDayProvider = convertOfficeHoursDayToDateTimeDayProvider;
    this.parseRawOfficeHoursTimeToLocalTimeProvider = parseRawOfficeHoursTimeToLocalTimeProvider;
    this.getCurrentLocalDateProvider = getCurrentLocalDateProvider;
    this.getDateTimeZoneForLocationIdProvider = getDateTimeZoneForLocationIdProvider;
  }

  @Override
  public GetLocationOfficeHoursForDisplay get() {
    // Providers are called left to right in the constructor's parameter order, so each get() makes
    // six resolutions before the use case is built. All parameter types differ, so a misordered
    // argument list fails to compile instead of wiring the wrong dependency.
    return newInstance(getRawOfficeHoursForLocationIdProvider.get(), deserializeRawOfficeHoursArrayItemProvider.get(), convertOfficeHoursDayToDateTimeDayProvider.get(), parseRawOfficeHoursTimeToLocalTimeProvider.get(), getCurrentLocalDateProvider.get(), getDateTimeZoneForLocationIdProvider.get());
  }

  // Static path that does the same as the constructor. It returns a new factory on every call,
  // unlike the no-dependency factories in this package, which share one factory instance.
  public static GetLocationOfficeHoursForDisplay_Factory create(
      Provider<GetRawOfficeHoursForLocationId> getRawOfficeHoursForLocationIdProvider,
      Provider<DeserializeRawOfficeHoursArrayItem> deserializeRawOfficeHoursArrayItemProvider,
      Provider<ConvertOfficeHoursDayToDateTimeDay> convertOfficeHoursDayToDateTimeDayProvider,
      Provider<ParseRawOfficeHoursTimeToLocalTime> parseRawOfficeHoursTimeToLocalTimeProvider,
      Provider<GetCurrentLocalDate> getCurrentLocalDateProvider,
      Provider<GetDateTimeZoneForLocationId> getDateTimeZoneForLocationIdProvider) {
    return new GetLocationOfficeHoursForDisplay_Factory(getRawOfficeHoursForLocationIdProvider, deserializeRawOfficeHoursArrayItemProvider, convertOfficeHoursDayToDateTimeDayProvider, parseRawOfficeHoursTimeToLocalTimeProvider, getCurrentLocalDateProvider, getDateTimeZoneForLocationIdProvider);
  }

  // Takes dependencies that are already resolved and passes them straight to the constructor in
  // the same order, with no Provider wrapping involved.
  public static GetLocationOfficeHoursForDisplay newInstance(
      GetRawOfficeHoursForLocationId getRawOfficeHoursForLocationId,
      DeserializeRawOfficeHoursArrayItem deserializeRawOfficeHoursArrayItem,
      ConvertOfficeHoursDayToDateTimeDay convertOfficeHoursDayToDateTimeDay,
      ParseRawOfficeHoursTimeToLocalTime parseRawOfficeHoursTimeToLocalTime,
      GetCurrentLocalDate getCurrentLocalDate, GetDateTimeZoneForLocationId getDateTimeZoneForLocationId) {
    return new GetLocationOfficeHoursForDisplay(getRawOfficeHoursForLocationId, deserializeRawOfficeHoursArrayItem, convertOfficeHoursDayToDateTimeDay, parseRawOfficeHoursTimeToLocalTime, getCurrentLocalDate, getDateTimeZoneForLocationId);
  }
}
