/*
 * Supplies VerifyDateHasOfficeHours objects, combining three helpers: one that gets parsed office
 * hours for a location id, one that maps a date-time day to an office-hours day, and one that
 * parses raw office-hours times to local times. The factory keeps a provider for each and, on
 * get(), resolves them in constructor order and builds a new instance through newInstance.
 * create() only stores the providers, so no dependency is fetched until the first get().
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
public final class VerifyDateHasOfficeHours_Factory implements Factory<VerifyDateHasOfficeHours> {
  /**
   * Field and parameter names here differ from the types they hold, such as
   * getOfficeHoursForLocation for GetParsedOfficeHoursForLocationId; Dagger matches on the type,
   * not the name.
   */
  private final Provider<GetParsedOfficeHoursForLocationId> getOfficeHoursForLocationProvider;

  private final Provider<ConvertDateTimeDayToOfficeHoursDay> dateTimeDayToOfficeHoursDayProvider;

  private final Provider<ParseRawOfficeHoursTimeToLocalTime> parseRawOfficeHoursTimeToLocalTimeProvider;

  public VerifyDateHasOfficeHours_Factory(
      Provider<GetParsedOfficeHoursForLocationId> getOfficeHoursForLocationProvider,
      Provider<ConvertDateTimeDayToOfficeHoursDay> dateTimeDayToOfficeHoursDayProvider,
      Provider<ParseRawOfficeHoursTimeToLocalTime> parseRawOfficeHoursTimeToLocalTimeProvider) {
    this.getOfficeHoursForLocationProvider = getOfficeHoursForLocationProvider;
    this.dateTimeDayToOfficeHoursDayProvider = dateTimeDayToOfficeHoursDayProvider;
    this.parseRawOfficeHoursTimeToLocalTimeProvider = parseRawOfficeHoursTimeToLocalTimeProvider;
  }

  @Override
  public VerifyDateHasOfficeHours get() {
    // Each of the three providers is called once per get(), so repeated calls share helper objects
    // only if their bindings are scoped.
    return newInstance(getOfficeHoursForLocationProvider.get(), dateTimeDayToOfficeHoursDayProvider.get(), parseRawOfficeHoursTimeToLocalTimeProvider.get());
  }

  public static VerifyDateHasOfficeHours_Factory create(
      Provider<GetParsedOfficeHoursForLocationId> getOfficeHoursForLocationProvider,
      Provider<ConvertDateTimeDayToOfficeHoursDay> dateTimeDayToOfficeHoursDayProvider,
      Provider<ParseRawOfficeHoursTimeToLocalTime> parseRawOfficeHoursTimeToLocalTimeProvider) {
    return new VerifyDateHasOfficeHours_Factory(getOfficeHoursForLocationProvider, dateTimeDayToOfficeHoursDayProvider, parseRawOfficeHoursTimeToLocalTimeProvider);
  }

  public static VerifyDateHasOfficeHours newInstance(
      GetParsedOfficeHoursForLocationId getOfficeHoursForLocation,
      ConvertDateTimeDayToOfficeHoursDay dateTimeDayToOfficeHoursDay,
      ParseRawOfficeHoursTimeToLocalTime parseRawOfficeHoursTimeToLocalTime) {
    return new VerifyDateHasOfficeHours(getOfficeHoursForLocation, dateTimeDayToOfficeHoursDay, parseRawOfficeHoursTimeToLocalTime);
  }
}
