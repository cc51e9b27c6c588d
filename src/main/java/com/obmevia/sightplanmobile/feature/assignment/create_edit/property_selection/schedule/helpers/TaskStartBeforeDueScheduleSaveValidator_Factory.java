/*
 * Supplies TaskStartBeforeDueScheduleSaveValidator instances from the same three provider types as
 * TaskDueScheduleSaveValidator_Factory: a time-zone converter, a SelectedDateTimeFetcher and a
 * DateComparer for Joda-Time DateTime. get resolves each provider per call and passes the results
 * through newInstance to the validator's constructor. TaskScheduleSaveValidator_Factory takes a
 * provider of this validator as one of its three inputs.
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
public final class TaskStartBeforeDueScheduleSaveValidator_Factory implements Factory<TaskStartBeforeDueScheduleSaveValidator> {
  private final Provider<TimeZoneConverter> timeZoneConverterProvider;

  private final Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider;

  /**
   * Typed to DateComparer<DateTime>, so it needs a binding for that exact generic type.
   */
  private final Provider<DateComparer<DateTime>> dateComparerProvider;

  public TaskStartBeforeDueScheduleSaveValidator_Factory(
      Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider,
      Provider<DateComparer<DateTime>> dateComparerProvider) {
    this.timeZoneConverterProvider = timeZoneConverterProvider;
    this.selectedDateTimeFetcherProvider = selectedDateTimeFetcherProvider;
    this.dateComparerProvider = dateComparerProvider;
  }

  @Override
  public TaskStartBeforeDueScheduleSaveValidator get() {
    // Always builds a new validator, asking each provider afresh in constructor-parameter order.
    return newInstance(timeZoneConverterProvider.get(), selectedDateTimeFetcherProvider.get(), dateComparerProvider.get());
  }

  public static TaskStartBeforeDueScheduleSaveValidator_Factory create(
      Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider,
      Provider<DateComparer<DateTime>> dateComparerProvider) {
    // Only wraps the providers; none is called until get().
    return new TaskStartBeforeDueScheduleSaveValidator_Factory(timeZoneConverterProvider, selectedDateTimeFetcherProvider, dateComparerProvider);
  }

  public static TaskStartBeforeDueScheduleSaveValidator newInstance(
      TimeZoneConverter timeZoneConverter, SelectedDateTimeFetcher selectedDateTimeFetcher,
      DateComparer<DateTime> dateComparer) {
    // Forwards the arguments in the order the constructor declares them, without validation.
    return new TaskStartBeforeDueScheduleSaveValidator(timeZoneConverter, selectedDateTimeFetcher, dateComparer);
  }
}
