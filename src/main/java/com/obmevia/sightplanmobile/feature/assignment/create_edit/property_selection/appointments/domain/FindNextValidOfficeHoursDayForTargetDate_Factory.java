/*
 * Builds FindNextValidOfficeHoursDayForTargetDate objects for Dagger and gives each one the single
 * ConvertDateTimeDayToOfficeHoursDay dependency taken from a provider. Each get() asks the
 * provider again and returns a fresh instance.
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
public final class FindNextValidOfficeHoursDayForTargetDate_Factory implements Factory<FindNextValidOfficeHoursDayForTargetDate> {
  /**
   * Held as a provider rather than an instance, so the dependency is looked up at each get() call,
   * not when the factory is built.
   */
  private final Provider<ConvertDateTimeDayToOfficeHoursDay> convertDateTimeDayToOfficeHoursDayProvider;

  public FindNextValidOfficeHoursDayForTargetDate_Factory(
      Provider<ConvertDateTimeDayToOfficeHoursDay> convertDateTimeDayToOfficeHoursDayProvider) {
    this.convertDateTimeDayToOfficeHoursDayProvider = convertDateTimeDayToOfficeHoursDayProvider;
  }

  @Override
  public FindNextValidOfficeHoursDayForTargetDate get() {
    return newInstance(convertDateTimeDayToOfficeHoursDayProvider.get());
  }

  public static FindNextValidOfficeHoursDayForTargetDate_Factory create(
      Provider<ConvertDateTimeDayToOfficeHoursDay> convertDateTimeDayToOfficeHoursDayProvider) {
    return new FindNextValidOfficeHoursDayForTargetDate_Factory(convertDateTimeDayToOfficeHoursDayProvider);
  }

  /**
   * Direct construction path for callers that already hold the converter, bypassing the provider.
   */
  public static FindNextValidOfficeHoursDayForTargetDate newInstance(
      ConvertDateTimeDayToOfficeHoursDay convertDateTimeDayToOfficeHoursDay) {
    return new FindNextValidOfficeHoursDayForTargetDate(convertDateTimeDayToOfficeHoursDay);
  }
}
