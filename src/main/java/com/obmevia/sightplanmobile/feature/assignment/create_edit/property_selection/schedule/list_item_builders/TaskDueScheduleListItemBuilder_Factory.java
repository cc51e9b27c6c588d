/*
 * Builds TaskDueScheduleListItemBuilder objects for Dagger from six dependencies, among them a
 * DueDateValidator and a time-zone converter. The builder it yields is also an input to
 * AdvancedTaskScheduleRootListItemBuilder, whose factory holds a Provider of this type. Changing
 * these constructor arguments therefore affects how that advanced builder is resolved too. Values
 * are pulled from the Providers only in get() and passed through newInstance.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.list_item_builders;

import app.display.ScheduleGroupResources;

import com.obmevia.sightplanlib.db.SyncModelRepository;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DueDateValidator;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ScheduleDisplayValueHelper;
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
public final class TaskDueScheduleListItemBuilder_Factory implements Factory<TaskDueScheduleListItemBuilder> {
  /**
   * Supplies the ScheduleGroupResources given first to the builder.
   */
  private final Provider<ScheduleGroupResources> scheduleGroupHelperProvider;

  /**
   * Supplies the due-date validator. That validator type is what separates this builder's inputs
   * from the start builder's, which uses a StartDateValidator instead.
   */
  private final Provider<DueDateValidator> dueDateValidatorProvider;

  private final Provider<SyncModelRepository> syncModelRepositoryProvider;

  private final Provider<ScheduleDisplayValueHelper> displayValueHelperProvider;

  private final Provider<TimeZoneConverter> timeZoneConverterProvider;

  /**
   * Supplies the selected date-time fetcher, a dependency shared with every other list item
   * builder in this package.
   */
  private final Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider;

  /**
   * Assigns the six Providers without validating them. A null one fails only when get()
   * dereferences it.
   */
  public TaskDueScheduleListItemBuilder_Factory(
      Provider<ScheduleGroupResources> scheduleGroupHelperProvider,
      Provider<DueDateValidator> dueDateValidatorProvider,
      Provider<SyncModelRepository> syncModelRepositoryProvider,
      Provider<ScheduleDisplayValueHelper> displayValueHelperProvider,
      Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider) {
    this.scheduleGroupHelperProvider = scheduleGroupHelperProvider;
    this.dueDateValidatorProvider = dueDateValidatorProvider;
    this.syncModelRepositoryProvider = syncModelRepositoryProvider;
    this.displayValueHelperProvider = displayValueHelperProvider;
    this.timeZoneConverterProvider = timeZoneConverterProvider;
    this.selectedDateTimeFetcherProvider = selectedDateTimeFetcherProvider;
  }

  /**
   * Called whenever a due builder is needed, including each time the advanced root builder's
   * factory resolves its own dependencies. Each call does six Provider lookups and constructs a
   * fresh builder object.
   */
  @Override
  public TaskDueScheduleListItemBuilder get() {
    return newInstance(scheduleGroupHelperProvider.get(), dueDateValidatorProvider.get(), syncModelRepositoryProvider.get(), displayValueHelperProvider.get(), timeZoneConverterProvider.get(), selectedDateTimeFetcherProvider.get());
  }

  /**
   * Static wrapper around the constructor. Creating the factory this way resolves nothing.
   */
  public static TaskDueScheduleListItemBuilder_Factory create(
      Provider<ScheduleGroupResources> scheduleGroupHelperProvider,
      Provider<DueDateValidator> dueDateValidatorProvider,
      Provider<SyncModelRepository> syncModelRepositoryProvider,
      Provider<ScheduleDisplayValueHelper> displayValueHelperProvider,
      Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider) {
    return new TaskDueScheduleListItemBuilder_Factory(scheduleGroupHelperProvider, dueDateValidatorProvider, syncModelRepositoryProvider, displayValueHelperProvider, timeZoneConverterProvider, selectedDateTimeFetcherProvider);
  }

  /**
   * The only construction path used by get(). It can also be called directly with real instances
   * instead of Providers.
   */
  public static TaskDueScheduleListItemBuilder newInstance(
      ScheduleGroupResources scheduleGroupHelper, DueDateValidator dueDateValidator,
      SyncModelRepository syncModelRepository, ScheduleDisplayValueHelper displayValueHelper,
      TimeZoneConverter timeZoneConverter, SelectedDateTimeFetcher selectedDateTimeFetcher) {
    return new TaskDueScheduleListItemBuilder(scheduleGroupHelper, dueDateValidator, syncModelRepository, displayValueHelper, timeZoneConverter, selectedDateTimeFetcher);
  }
}
