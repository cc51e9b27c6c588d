/*
 * Builds FifteenMinuteScheduleGroupTimeRounder objects for Dagger from an
 * SPOpenScheduleGroupToDateConverter and a TimeProvider. The factory keeps a Provider for each.
 * get() resolves both and passes them to newInstance, which calls the rounder's constructor.
 * create builds the factory from the two providers.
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
public final class FifteenMinuteScheduleGroupTimeRounder_Factory implements Factory<FifteenMinuteScheduleGroupTimeRounder> {
  private final Provider<SPOpenScheduleGroupToDateConverter> openScheduleGroupToDateConverterProvider;

  /**
   * Named timeProvider, but it is the Provider wrapping a TimeProvider. get() calls it to obtain
   * the TimeProvider.
   */
  private final Provider<TimeProvider> timeProvider;

  public FifteenMinuteScheduleGroupTimeRounder_Factory(
      Provider<SPOpenScheduleGroupToDateConverter> openScheduleGroupToDateConverterProvider,
      Provider<TimeProvider> timeProvider) {
    this.openScheduleGroupToDateConverterProvider = openScheduleGroupToDateConverterProvider;
    this.timeProvider = timeProvider;
  }

  /**
   * The converter is resolved before the time provider, and a new rounder is made on every call.
   */
  @Override
  public FifteenMinuteScheduleGroupTimeRounder get() {
    return newInstance(openScheduleGroupToDateConverterProvider.get(), timeProvider.get());
  }

  public static FifteenMinuteScheduleGroupTimeRounder_Factory create(
      Provider<SPOpenScheduleGroupToDateConverter> openScheduleGroupToDateConverterProvider,
      Provider<TimeProvider> timeProvider) {
    return new FifteenMinuteScheduleGroupTimeRounder_Factory(openScheduleGroupToDateConverterProvider, timeProvider);
  }

  public static FifteenMinuteScheduleGroupTimeRounder newInstance(
      SPOpenScheduleGroupToDateConverter openScheduleGroupToDateConverter,
      TimeProvider timeProvider) {
    return new FifteenMinuteScheduleGroupTimeRounder(openScheduleGroupToDateConverter, timeProvider);
  }
}
