/*
 * Builds DueDateValidator objects for Dagger from an SPOpenScheduleGroupToDateConverter, a
 * TimeZoneConverter and a TimeProvider. Each one is reached through its own Provider. get()
 * resolves them and passes them to newInstance, which calls the validator's constructor with the
 * same argument order. create is the static way to build the factory from the three providers.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DueDateValidator_Factory implements Factory<DueDateValidator> {
  private final Provider<SPOpenScheduleGroupToDateConverter> scheduleGroupToDateConverterProvider;

  private final Provider<TimeZoneConverter> timeZoneConverterProvider;

  /**
   * Unlike the other two fields, this name drops the Provider suffix. It still holds the Provider
   * wrapping a TimeProvider, not the TimeProvider itself.
   */
  private final Provider<TimeProvider> timeProvider;

  public DueDateValidator_Factory(
      Provider<SPOpenScheduleGroupToDateConverter> scheduleGroupToDateConverterProvider,
      Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<TimeProvider> timeProvider) {
    this.scheduleGroupToDateConverterProvider = scheduleGroupToDateConverterProvider;
    this.timeZoneConverterProvider = timeZoneConverterProvider;
    this.timeProvider = timeProvider;
  }

  /**
   * Each call resolves the dependencies from the providers again and returns a new validator.
   */
  @Override
  public DueDateValidator get() {
    return newInstance(scheduleGroupToDateConverterProvider.get(), timeZoneConverterProvider.get(), timeProvider.get());
  }

  public static DueDateValidator_Factory create(
      Provider<SPOpenScheduleGroupToDateConverter> scheduleGroupToDateConverterProvider,
      Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<TimeProvider> timeProvider) {
    return new DueDateValidator_Factory(scheduleGroupToDateConverterProvider, timeZoneConverterProvider, timeProvider);
  }

  public static DueDateValidator newInstance(SPOpenScheduleGroupToDateConverter scheduleGroupToDateConverter,
      TimeZoneConverter timeZoneConverter, TimeProvider timeProvider) {
    return new DueDateValidator(scheduleGroupToDateConverter, timeZoneConverter, timeProvider);
  }
}
