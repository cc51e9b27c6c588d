/*
 * Supplies StartDateValidator instances by resolving three providers on each get() call: a
 * schedule-group-to-date converter, a time-zone converter and a TimeProvider. It passes the
 * results to the validator's constructor through newInstance. create only stores the providers,
 * and newInstance also accepts objects that already exist.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class StartDateValidator_Factory implements Factory<StartDateValidator> {
  private final Provider<SPOpenScheduleGroupToDateConverter> scheduleGroupToDateConverterProvider;

  private final Provider<TimeZoneConverter> timeZoneConverterProvider;

  /**
   * Unlike the other fields, this name has no Provider suffix, yet it still holds a
   * Provider<TimeProvider>; get() calls it to obtain the actual TimeProvider.
   */
  private final Provider<TimeProvider> timeProvider;

  public StartDateValidator_Factory(
      Provider<SPOpenScheduleGroupToDateConverter> scheduleGroupToDateConverterProvider,
      Provider<TimeZoneConverter> timeZoneConverterProvider, Provider<TimeProvider> timeProvider) {
    this.scheduleGroupToDateConverterProvider = scheduleGroupToDateConverterProvider;
    this.timeZoneConverterProvider = timeZoneConverterProvider;
    this.timeProvider = timeProvider;
  }

  @Override
  public StartDateValidator get() {
    // Every call constructs a new StartDateValidator and asks each provider afresh, in the order
    // the constructor declares its parameters.
    return newInstance(scheduleGroupToDateConverterProvider.get(), timeZoneConverterProvider.get(), timeProvider.get());
  }

  public static StartDateValidator_Factory create(
      Provider<SPOpenScheduleGroupToDateConverter> scheduleGroupToDateConverterProvider,
      Provider<TimeZoneConverter> timeZoneConverterProvider, Provider<TimeProvider> timeProvider) {
    return new StartDateValidator_Factory(scheduleGroupToDateConverterProvider, timeZoneConverterProvider, timeProvider);
  }

  public static StartDateValidator newInstance(
      SPOpenScheduleGroupToDateConverter scheduleGroupToDateConverter,
      TimeZoneConverter timeZoneConverter, TimeProvider timeProvider) {
    // Forwards the three arguments in order without checking them.
    return new StartDateValidator(scheduleGroupToDateConverter, timeZoneConverter, timeProvider);
  }
}
