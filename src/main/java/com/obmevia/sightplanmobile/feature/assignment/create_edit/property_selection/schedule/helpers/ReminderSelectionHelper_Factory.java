/*
 * Builds ReminderSelectionHelper objects for Dagger from a SelectedDateTimeFetcher, a DateComparer
 * over Joda DateTime and a ReminderTimeFetcher. Each arrives through its own Provider. get()
 * resolves the three in the order selected-date fetcher, comparer, reminder-time fetcher and
 * passes them to newInstance, which calls the constructor in that same order. create builds the
 * factory from the three providers.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import org.joda.time.DateTime;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ReminderSelectionHelper_Factory implements Factory<ReminderSelectionHelper> {
  /**
   * This dependency comes from the schedule models package, unlike the other two, which sit in
   * this helpers package.
   */
  private final Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider;

  /**
   * Typed by the DateComparer<DateTime> interface, like the comparer in
   * DueScheduleSelectionHelper_Factory, so both receive whatever implementation is bound for that
   * type.
   */
  private final Provider<DateComparer<DateTime>> dateComparerProvider;

  private final Provider<ReminderTimeFetcher> reminderTimeFetcherProvider;

  public ReminderSelectionHelper_Factory(
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider,
      Provider<DateComparer<DateTime>> dateComparerProvider,
      Provider<ReminderTimeFetcher> reminderTimeFetcherProvider) {
    this.selectedDateTimeFetcherProvider = selectedDateTimeFetcherProvider;
    this.dateComparerProvider = dateComparerProvider;
    this.reminderTimeFetcherProvider = reminderTimeFetcherProvider;
  }

  @Override
  public ReminderSelectionHelper get() {
    return newInstance(selectedDateTimeFetcherProvider.get(), dateComparerProvider.get(), reminderTimeFetcherProvider.get());
  }

  public static ReminderSelectionHelper_Factory create(
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider,
      Provider<DateComparer<DateTime>> dateComparerProvider,
      Provider<ReminderTimeFetcher> reminderTimeFetcherProvider) {
    return new ReminderSelectionHelper_Factory(selectedDateTimeFetcherProvider, dateComparerProvider, reminderTimeFetcherProvider);
  }

  /**
   * Can be called directly with ready-made dependencies, which skips the providers entirely and
   * returns a new helper each time.
   */
  public static ReminderSelectionHelper newInstance(
      SelectedDateTimeFetcher selectedDateTimeFetcher, DateComparer<DateTime> dateComparer,
      ReminderTimeFetcher reminderTimeFetcher) {
    return new ReminderSelectionHelper(selectedDateTimeFetcher, dateComparer, reminderTimeFetcher);
  }
}
