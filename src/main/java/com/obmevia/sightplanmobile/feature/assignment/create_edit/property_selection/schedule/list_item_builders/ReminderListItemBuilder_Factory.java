/*
 * Builds ReminderListItemBuilder objects for Dagger. Unlike the root, start and due builders in
 * this package, it takes no ScheduleGroupResources and no display-value helper. Its dependencies
 * are the repository, a time-zone converter, a TimeProvider, the selected date-time fetcher and a
 * DateTime comparer. get() pulls one value from each Provider and passes them through newInstance
 * to the builder's constructor.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.list_item_builders;

import com.obmevia.sightplanlib.db.SyncModelRepository;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DateComparer;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TimeProvider;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TimeZoneConverter;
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
public final class ReminderListItemBuilder_Factory implements Factory<ReminderListItemBuilder> {
  private final Provider<SyncModelRepository> syncModelRepositoryProvider;

  private final Provider<TimeZoneConverter> timeZoneConverterProvider;

  /**
   * Holds a Provider even though its name lacks the suffix the other fields use. get() calls its
   * get() to obtain the TimeProvider.
   */
  private final Provider<TimeProvider> timeProvider;

  private final Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider;

  /**
   * Asks for the same DateComparer<DateTime> type that the advanced root builder's factory
   * requests.
   */
  private final Provider<DateComparer<DateTime>> dateComparerProvider;

  /**
   * Only stores the five Providers. No lookup happens until get().
   */
  public ReminderListItemBuilder_Factory(Provider<SyncModelRepository> syncModelRepositoryProvider,
      Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<TimeProvider> timeProvider,
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider,
      Provider<DateComparer<DateTime>> dateComparerProvider) {
    this.syncModelRepositoryProvider = syncModelRepositoryProvider;
    this.timeZoneConverterProvider = timeZoneConverterProvider;
    this.timeProvider = timeProvider;
    this.selectedDateTimeFetcherProvider = selectedDateTimeFetcherProvider;
    this.dateComparerProvider = dateComparerProvider;
  }

  /**
   * Makes five Provider lookups per call, in the order the builder's constructor expects them.
   */
  @Override
  public ReminderListItemBuilder get() {
    return newInstance(syncModelRepositoryProvider.get(), timeZoneConverterProvider.get(), timeProvider.get(), selectedDateTimeFetcherProvider.get(), dateComparerProvider.get());
  }

  /**
   * Has the same effect as the constructor, so it also triggers no lookups.
   */
  public static ReminderListItemBuilder_Factory create(
      Provider<SyncModelRepository> syncModelRepositoryProvider,
      Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<TimeProvider> timeProvider,
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider,
      Provider<DateComparer<DateTime>> dateComparerProvider) {
    return new ReminderListItemBuilder_Factory(syncModelRepositoryProvider, timeZoneConverterProvider, timeProvider, selectedDateTimeFetcherProvider, dateComparerProvider);
  }

  /**
   * Takes resolved instances directly, letting a builder be made with no Providers at all.
   */
  public static ReminderListItemBuilder newInstance(SyncModelRepository syncModelRepository,
      TimeZoneConverter timeZoneConverter, TimeProvider timeProvider,
      SelectedDateTimeFetcher selectedDateTimeFetcher, DateComparer<DateTime> dateComparer) {
    return new ReminderListItemBuilder(syncModelRepository, timeZoneConverter, timeProvider, selectedDateTimeFetcher, dateComparer);
  }
}
