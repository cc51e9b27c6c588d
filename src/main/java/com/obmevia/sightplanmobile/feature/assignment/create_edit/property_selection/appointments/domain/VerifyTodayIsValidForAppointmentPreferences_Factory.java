/*
 * Supplies VerifyTodayIsValidForAppointmentPreferences objects from two helpers, a converter from
 * date-time day to office-hours day and a raw office-hours time parser, the same types
 * VerifyDateHasOfficeHours takes minus the location lookup. get() asks both providers for values
 * and passes them, converter first, to newInstance, which calls the constructor, so each call
 * returns a new object.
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
public final class VerifyTodayIsValidForAppointmentPreferences_Factory implements Factory<VerifyTodayIsValidForAppointmentPreferences> {
  /**
   * Same converter type as injected into VerifyDateHasOfficeHours, so both checks receive their
   * day converter from one binding.
   */
  private final Provider<ConvertDateTimeDayToOfficeHoursDay> convertDateTimeDayToOfficeHoursDayProvider;

  private final Provider<ParseRawOfficeHoursTimeToLocalTime> parseRawOfficeHoursTimeToLocalTimeProvider;

  public VerifyTodayIsValidForAppointmentPreferences_Factory(
      Provider<ConvertDateTimeDayToOfficeHoursDay> convertDateTimeDayToOfficeHoursDayProvider,
      Provider<ParseRawOfficeHoursTimeToLocalTime> parseRawOfficeHoursTimeToLocalTimeProvider) {
    this.convertDateTimeDayToOfficeHoursDayProvider = convertDateTimeDayToOfficeHoursDayProvider;
    this.parseRawOfficeHoursTimeToLocalTimeProvider = parseRawOfficeHoursTimeToLocalTimeProvider;
  }

  @Override
  public VerifyTodayIsValidForAppointmentPreferences get() {
    return newInstance(convertDateTimeDayToOfficeHoursDayProvider.get(), parseRawOfficeHoursTimeToLocalTimeProvider.get());
  }

  public static VerifyTodayIsValidForAppointmentPreferences_Factory create(
      Provider<ConvertDateTimeDayToOfficeHoursDay> convertDateTimeDayToOfficeHoursDayProvider,
      Provider<ParseRawOfficeHoursTimeToLocalTime> parseRawOfficeHoursTimeToLocalTimeProvider) {
    return new VerifyTodayIsValidForAppointmentPreferences_Factory(convertDateTimeDayToOfficeHoursDayProvider, parseRawOfficeHoursTimeToLocalTimeProvider);
  }

  public static VerifyTodayIsValidForAppointmentPreferences newInstance(
      ConvertDateTimeDayToOfficeHoursDay convertDateTimeDayToOfficeHoursDay,
      ParseRawOfficeHoursTimeToLocalTime parseRawOfficeHoursTimeToLocalTime) {
    // Constructor order is converter then parser; newInstance lets a caller bypass the providers
    // and pass both helpers directly.
    return new VerifyTodayIsValidForAppointmentPreferences(convertDateTimeDayToOfficeHoursDay, parseRawOfficeHoursTimeToLocalTime);
  }
}
