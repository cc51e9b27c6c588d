/*
 * Builds ScheduleConfirmationDialogTypeEvaluator instances from five providers: sync repository,
 * time-zone converter, date formats, schedule group resources and selected date-time fetcher. get
 * resolves all five and passes them to newInstance, which calls the evaluator's constructor with
 * the same argument order. Nothing is cached here, so every get call yields a new evaluator, and
 * the ScopeMetadata annotation names no scope.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit;

import app.display.DateFormats;
import app.display.ScheduleGroupResources;

import com.obmevia.sightplanlib.db.SyncModelRepository;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TimeZoneConverter;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class ScheduleConfirmationDialogTypeEvaluator_Factory implements Factory<ScheduleConfirmationDialogTypeEvaluator> {
  private final Provider<SyncModelRepository> syncModelRepositoryProvider;

  private final Provider<TimeZoneConverter> timeZoneConverterProvider;

  private final Provider<DateFormats> dateTimeFormatterProvider;

  private final Provider<ScheduleGroupResources> scheduleGroupDisplayHelperProvider;

  private final Provider<SelectedDateTimeFetcher> scheduleTimeFetcherProvider;

  /**
   * Only stores the five providers, and nothing is resolved until get.
   */
  public ScheduleConfirmationDialogTypeEvaluator_Factory(
      Provider<SyncModelRepository> syncModelRepositoryProvider,
      Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<DateFormats> dateTimeFormatterProvider,
      Provider<ScheduleGroupResources> scheduleGroupDisplayHelperProvider,
      Provider<SelectedDateTimeFetcher> scheduleTimeFetcherProvider) {
    this.syncModelRepositoryProvider = syncModelRepositoryProvider;
    this.timeZoneConverterProvider = timeZoneConverterProvider;
    this.dateTimeFormatterProvider = dateTimeFormatterProvider;
    this.scheduleGroupDisplayHelperProvider = scheduleGroupDisplayHelperProvider;
    this.scheduleTimeFetcherProvider = scheduleTimeFetcherProvider;
  }

  @Override
  public ScheduleConfirmationDialogTypeEvaluator get() {
    // Arguments are fetched left to right. If one provider throws, the later ones are not called
    // and no evaluator is made.
    return newInstance(syncModelRepositoryProvider.get(), timeZoneConverterProvider.get(), dateTimeFormatterProvider.get(), scheduleGroupDisplayHelperProvider.get(), scheduleTimeFetcherProvider.get());
  }

  /**
   * Same as the constructor, so callers need not use new.
   */
  public static ScheduleConfirmationDialogTypeEvaluator_Factory create(
      Provider<SyncModelRepository> syncModelRepositoryProvider,
      Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<DateFormats> dateTimeFormatterProvider,
      Provider<ScheduleGroupResources> scheduleGroupDisplayHelperProvider,
      Provider<SelectedDateTimeFetcher> scheduleTimeFetcherProvider) {
    return new ScheduleConfirmationDialogTypeEvaluator_Factory(syncModelRepositoryProvider, timeZoneConverterProvider, dateTimeFormatterProvider, scheduleGroupDisplayHelperProvider, scheduleTimeFetcherProvider);
  }

  /**
   * Builds from ready values without providers. get delegates here, so construction happens in one
   * place.
   */
  public static ScheduleConfirmationDialogTypeEvaluator newInstance(
      SyncModelRepository syncModelRepository, TimeZoneConverter timeZoneConverter,
      DateFormats dateTimeFormatter, ScheduleGroupResources scheduleGroupDisplayHelper,
      SelectedDateTimeFetcher scheduleTimeFetcher) {
    return new ScheduleConfirmationDialogTypeEvaluator(syncModelRepository, timeZoneConverter, dateTimeFormatter, scheduleGroupDisplayHelper, scheduleTimeFetcher);
  }
}
