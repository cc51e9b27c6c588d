/*
 * Supplies TaskDueScheduleSaveValidator instances from three providers: a time-zone converter, a
 * SelectedDateTimeFetcher, and a DateComparer specialised for Joda-Time DateTime values. get
 * resolves each provider and passes the results through newInstance to the validator's
 * constructor. create only stores the providers.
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
public final class TaskDueScheduleSaveValidator_Factory implements Factory<TaskDueScheduleSaveValidator> {
  private final Provider<TimeZoneConverter> timeZoneConverterProvider;

  private final Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider;

  /**
   * The comparer is typed to org.joda.time.DateTime, which is why Joda-Time is imported; a
   * comparer bound for another date type would not match this provider.
   */
  private final Provider<DateComparer<DateTime>> dateComparerProvider;

  public TaskDueScheduleSaveValidator_Factory(Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider,
      Provider<DateComparer<DateTime>> dateComparerProvider) {
    this.timeZoneConverterProvider = timeZoneConverterProvider;
    this.selectedDateTimeFetcherProvider = selectedDateTimeFetcherProvider;
    this.dateComparerProvider = dateComparerProvider;
  }

  @Override
  public TaskDueScheduleSaveValidator get() {
    // Calls each provider once per request and always builds a new validator from the results.
    return newInstance(timeZoneConverterProvider.get(), selectedDateTimeFetcherProvider.get(), dateComparerProvider.get());
  }

  public static TaskDueScheduleSaveValidator_Factory create(
      Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider,
      Provider<DateComparer<DateTime>> dateComparerProvider) {
    return new TaskDueScheduleSaveValidator_Factory(timeZoneConverterProvider, selectedDateTimeFetcherProvider, dateComparerProvider);
  }

  public static TaskDueScheduleSaveValidator newInstance(TimeZoneConverter timeZoneConverter,
      SelectedDateTimeFetcher selectedDateTimeFetcher, DateComparer<DateTime> dateComparer) {
    // Forwards the three arguments in constructor order with no checks.
    return new TaskDueScheduleSaveValidator(timeZoneConverter, selectedDateTimeFetcher, dateComparer);
  }
}
