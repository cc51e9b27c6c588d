/*
 * Builds TaskStartScheduleListItemBuilder objects for Dagger. With seven dependencies, it needs
 * more than any other factory in this package. It adds a StartDateValidator and an
 * SPOpenScheduleGroupToDateConverter to the resources, display-value helper, repository, date-time
 * fetcher and time-zone converter. The constructor stores the Providers, and get() resolves all
 * seven and hands them to newInstance, which calls the builder's constructor.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.list_item_builders;

import app.display.ScheduleGroupResources;

import com.obmevia.sightplanlib.db.SyncModelRepository;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPOpenScheduleGroupToDateConverter;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ScheduleDisplayValueHelper;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.StartDateValidator;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TimeZoneConverter;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TaskStartScheduleListItemBuilder_Factory implements Factory<TaskStartScheduleListItemBuilder> {
  /**
   * Supplies the ScheduleGroupResources that goes first into the builder.
   */
  private final Provider<ScheduleGroupResources> scheduleGroupHelperProvider;

  /**
   * Supplies the start-date validator. The due builder's factory takes a DueDateValidator in the
   * matching role.
   */
  private final Provider<StartDateValidator> dateValidatorProvider;

  private final Provider<ScheduleDisplayValueHelper> displayValueHelperProvider;

  private final Provider<SyncModelRepository> syncModelRepositoryProvider;

  private final Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider;

  /**
   * Supplies the SPOpenScheduleGroupToDateConverter, a dependency no other list item builder
   * factory here requests.
   */
  private final Provider<SPOpenScheduleGroupToDateConverter> scheduleGroupToDateConverterProvider;

  /**
   * Supplies the time-zone converter, passed last to the builder. Its position differs from that
   * in the due and default builders, so argument order must follow each constructor separately.
   */
  private final Provider<TimeZoneConverter> timeZoneConverterProvider;

  /**
   * Keeps the seven Providers as given with no null checks. A missing one fails only when get()
   * calls it.
   */
  public TaskStartScheduleListItemBuilder_Factory(
      Provider<ScheduleGroupResources> scheduleGroupHelperProvider,
      Provider<StartDateValidator> dateValidatorProvider,
      Provider<ScheduleDisplayValueHelper> displayValueHelperProvider,
      Provider<SyncModelRepository> syncModelRepositoryProvider,
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider,
      Provider<SPOpenScheduleGroupToDateConverter> scheduleGroupToDateConverterProvider,
      Provider<TimeZoneConverter> timeZoneConverterProvider) {
    this.scheduleGroupHelperProvider = scheduleGroupHelperProvider;
    this.dateValidatorProvider = dateValidatorProvider;
    this.displayValueHelperProvider = displayValueHelperProvider;
    this.syncModelRepositoryProvider = syncModelRepositoryProvider;
    this.selectedDateTimeFetcherProvider = selectedDateTimeFetcherProvider;
    this.scheduleGroupToDateConverterProvider = scheduleGroupToDateConverterProvider;
    this.timeZoneConverterProvider = timeZoneConverterProvider;
  }

  /**
   * Performs seven Provider lookups per call in constructor order and returns a new builder each
   * time. For example, three calls mean twenty-one lookups.
   */
  @Override
  public TaskStartScheduleListItemBuilder get() {
    return newInstance(scheduleGroupHelperProvider.get(), dateValidatorProvider.get(), displayValueHelperProvider.get(), syncModelRepositoryProvider.get(), selectedDateTimeFetcherProvider.get(), scheduleGroupToDateConverterProvider.get(), timeZoneConverterProvider.get());
  }

  /**
   * Same as calling the constructor, so no dependency is resolved here.
   */
  public static TaskStartScheduleListItemBuilder_Factory create(
      Provider<ScheduleGroupResources> scheduleGroupHelperProvider,
      Provider<StartDateValidator> dateValidatorProvider,
      Provider<ScheduleDisplayValueHelper> displayValueHelperProvider,
      Provider<SyncModelRepository> syncModelRepositoryProvider,
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider,
      Provider<SPOpenScheduleGroupToDateConverter> scheduleGroupToDateConverterProvider,
      Provider<TimeZoneConverter> timeZoneConverterProvider) {
    return new TaskStartScheduleListItemBuilder_Factory(scheduleGroupHelperProvider, dateValidatorProvider, displayValueHelperProvider, syncModelRepositoryProvider, selectedDateTimeFetcherProvider, scheduleGroupToDateConverterProvider, timeZoneConverterProvider);
  }

  /**
   * Accepts resolved instances for all seven parameters, so a start builder can be made without
   * any Provider. This is the only construction path that get() uses.
   */
  public static TaskStartScheduleListItemBuilder newInstance(
      ScheduleGroupResources scheduleGroupHelper, StartDateValidator dateValidator,
      ScheduleDisplayValueHelper displayValueHelper, SyncModelRepository syncModelRepository,
      SelectedDateTimeFetcher selectedDateTimeFetcher,
      SPOpenScheduleGroupToDateConverter scheduleGroupToDateConverter,
      TimeZoneConverter timeZoneConverter) {
    return new TaskStartScheduleListItemBuilder(scheduleGroupHelper, dateValidator, displayValueHelper, syncModelRepository, selectedDateTimeFetcher, scheduleGroupToDateConverter, timeZoneConverter);
  }
}
