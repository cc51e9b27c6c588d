/*
 * Supplies TaskStartScheduleSaveValidator instances from four providers. They give a time-zone
 * converter, a SelectedDateTimeFetcher, a TimeProvider and a DateComparer for Joda-Time DateTime
 * values. It is the only save-validator factory in this package that also takes a TimeProvider.
 * get resolves all four per call and passes them through newInstance to the validator's
 * constructor. create only stores the providers, and TaskScheduleSaveValidator_Factory takes a
 * provider of this validator as its first input.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import org.joda.time.DateTime;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class TaskStartScheduleSaveValidator_Factory implements Factory<TaskStartScheduleSaveValidator> {
  private final Provider<TimeZoneConverter> timeZoneConverterProvider;

  private final Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider;

  /**
   * The field name lacks the Provider suffix, but it holds a Provider<TimeProvider>, not a
   * TimeProvider; get() unwraps it.
   */
  private final Provider<TimeProvider> timeProvider;

  private final Provider<DateComparer<DateTime>> dateComparerProvider;

  public TaskStartScheduleSaveValidator_Factory(
      Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider,
      Provider<TimeProvider> timeProvider,
      Provider<DateComparer<DateTime>> dateComparerProvider) {
    this.timeZoneConverterProvider = timeZoneConverterProvider;
    this.selectedDateTimeFetcherProvider = selectedDateTimeFetcherProvider;
    this.timeProvider = timeProvider;
    this.dateComparerProvider = dateComparerProvider;
  }

  @Override
  public TaskStartScheduleSaveValidator get() {
    // Resolves the four providers in constructor order and always constructs a new validator;
    // whether dependencies are shared with other validators depends on each provider's binding.
    return newInstance(timeZoneConverterProvider.get(), selectedDateTimeFetcherProvider.get(), timeProvider.get(), dateComparerProvider.get());
  }

  public static TaskStartScheduleSaveValidator_Factory create(
      Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider,
      Provider<TimeProvider> timeProvider,
      Provider<DateComparer<DateTime>> dateComparerProvider) {
    // Stores the four providers unchanged and performs no lookup.
    return new TaskStartScheduleSaveValidator_Factory(timeZoneConverterProvider, selectedDateTimeFetcherProvider, timeProvider, dateComparerProvider);
  }

  public static TaskStartScheduleSaveValidator newInstance(TimeZoneConverter timeZoneConverter,
      SelectedDateTimeFetcher selectedDateTimeFetcher, TimeProvider timeProvider,
      DateComparer<DateTime> dateComparer) {
    // Passes its four arguments to the constructor in the same order, with no checks.
    return new TaskStartScheduleSaveValidator(timeZoneConverter, selectedDateTimeFetcher, timeProvider, dateComparer);
  }
}
