/*
 * Supplies ParseRawOfficeHoursToDateTime objects to Dagger: the factory holds a provider for its
 * single day-conversion dependency, and each get() call asks that provider for a value and hands
 * it to newInstance, which calls the constructor. create() wires up the factory itself, while
 * newInstance() builds an object directly from a value already in hand.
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
public final class ParseRawOfficeHoursToDateTime_Factory implements Factory<ParseRawOfficeHoursToDateTime> {
  /**
   * Kept as a provider rather than a value, so the dependency is looked up at each get() and not
   * once when the factory is built.
   */
  private final Provider<ConvertOfficeHoursDayToDateTimeDay> convertOfficeHoursDayToDateTimeDayProvider;

  public ParseRawOfficeHoursToDateTime_Factory(
      Provider<ConvertOfficeHoursDayToDateTimeDay> convertOfficeHoursDayToDateTimeDayProvider) {
    this.convertOfficeHoursDayToDateTimeDayProvider = convertOfficeHoursDayToDateTimeDayProvider;
  }

  @Override
  public ParseRawOfficeHoursToDateTime get() {
    return newInstance(convertOfficeHoursDayToDateTimeDayProvider.get());
  }

  public static ParseRawOfficeHoursToDateTime_Factory create(
      Provider<ConvertOfficeHoursDayToDateTimeDay> convertOfficeHoursDayToDateTimeDayProvider) {
    return new ParseRawOfficeHoursToDateTime_Factory(convertOfficeHoursDayToDateTimeDayProvider);
  }

  public static ParseRawOfficeHoursToDateTime newInstance(
      ConvertOfficeHoursDayToDateTimeDay convertOfficeHoursDayToDateTimeDay) {
    return new ParseRawOfficeHoursToDateTime(convertOfficeHoursDayToDateTimeDay);
  }
}
