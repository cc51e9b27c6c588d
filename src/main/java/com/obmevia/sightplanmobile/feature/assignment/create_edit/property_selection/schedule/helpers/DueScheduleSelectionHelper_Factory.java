/*
 * Builds DueScheduleSelectionHelper objects for Dagger from four collaborators: a
 * TimeZoneConverter, an SPOpenScheduleGroupToDateConverter, a DueDateValidator and a DateComparer
 * over Joda DateTime. get() resolves each Provider and forwards the results to newInstance, which
 * calls the constructor in the same order. create wraps the four providers in a factory. A
 * DueDateValidator_Factory is itself a Provider of DueDateValidator, so it can be passed straight
 * in as the third argument to create.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import org.joda.time.DateTime;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DueScheduleSelectionHelper_Factory implements Factory<DueScheduleSelectionHelper> {
  private final Provider<TimeZoneConverter> timeZoneConverterProvider;

  private final Provider<SPOpenScheduleGroupToDateConverter> openScheduleGroupToDateConverterProvider;

  private final Provider<DueDateValidator> dueDateValidatorProvider;

  /**
   * The interface type DateComparer<DateTime> is requested rather than a concrete class, so
   * whichever implementation is bound for that type gets passed in.
   */
  private final Provider<DateComparer<DateTime>> dateComparerProvider;

  public DueScheduleSelectionHelper_Factory(Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<SPOpenScheduleGroupToDateConverter> openScheduleGroupToDateConverterProvider,
      Provider<DueDateValidator> dueDateValidatorProvider,
      Provider<DateComparer<DateTime>> dateComparerProvider) {
    this.timeZoneConverterProvider = timeZoneConverterProvider;
    this.openScheduleGroupToDateConverterProvider = openScheduleGroupToDateConverterProvider;
    this.dueDateValidatorProvider = dueDateValidatorProvider;
    this.dateComparerProvider = dateComparerProvider;
  }

  @Override
  public DueScheduleSelectionHelper get() {
    return newInstance(timeZoneConverterProvider.get(), openScheduleGroupToDateConverterProvider.get(), dueDateValidatorProvider.get(), dateComparerProvider.get());
  }

  public static DueScheduleSelectionHelper_Factory create(
      Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<SPOpenScheduleGroupToDateConverter> openScheduleGroupToDateConverterProvider,
      Provider<DueDateValidator> dueDateValidatorProvider,
      Provider<DateComparer<DateTime>> dateComparerProvider) {
    return new DueScheduleSelectionHelper_Factory(timeZoneConverterProvider, openScheduleGroupToDateConverterProvider, dueDateValidatorProvider, dateComparerProvider);
  }

  public static DueScheduleSelectionHelper newInstance(TimeZoneConverter timeZoneConverter,
      SPOpenScheduleGroupToDateConverter openScheduleGroupToDateConverter,
      DueDateValidator dueDateValidator, DateComparer<DateTime> dateComparer) {
    return new DueScheduleSelectionHelper(timeZoneConverter, openScheduleGroupToDateConverter, dueDateValidator, dateComparer);
  }
}
