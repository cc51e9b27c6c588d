/*
 * Builds ScheduleTimePickerHelper objects for Dagger by keeping one javax.inject.Provider for each
 * of the helper's six constructor dependencies and resolving them only when an instance is
 * requested. Control runs from create, which wraps the providers, to get, which calls each
 * provider once and hands the results to newInstance, which invokes the helper's constructor. The
 * StartDateValidator it needs is a type that StartDateValidator_Factory in this package also
 * constructs. newInstance can be called on its own to build a helper from objects that already
 * exist.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ScheduleTimePickerHelper_Factory implements Factory<ScheduleTimePickerHelper> {
  /**
   * The six provider fields are final and set once in the constructor; nothing here checks them
   * for null, so a null provider only fails when get() dereferences it.
   */
  private final Provider<StartDateValidator> startDateValidatorProvider;

  private final Provider<TimeZoneConverter> timeZoneConverterProvider;

  private final Provider<SPOpenScheduleGroupToDateConverter> scheduleGroupToDateConverterProvider;

  private final Provider<SPDateToScheduleGroupConverter> dateToScheduleGroupConverterProvider;

  private final Provider<DueDateValidator> dueDateValidatorProvider;

  private final Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider;

  public ScheduleTimePickerHelper_Factory(Provider<StartDateValidator> startDateValidatorProvider,
      Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<SPOpenScheduleGroupToDateConverter> scheduleGroupToDateConverterProvider,
      Provider<SPDateToScheduleGroupConverter> dateToScheduleGroupConverterProvider,
      Provider<DueDateValidator> dueDateValidatorProvider,
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider) {
    this.startDateValidatorProvider = startDateValidatorProvider;
    this.timeZoneConverterProvider = timeZoneConverterProvider;
    this.scheduleGroupToDateConverterProvider = scheduleGroupToDateConverterProvider;
    this.dateToScheduleGroupConverterProvider = dateToScheduleGroupConverterProvider;
    this.dueDateValidatorProvider = dueDateValidatorProvider;
    this.selectedDateTimeFetcherProvider = selectedDateTimeFetcherProvider;
  }

  @Override
  public ScheduleTimePickerHelper get() {
    // Each call asks every provider again, in constructor-parameter order, and always constructs a
    // new helper; whether that helper shares its dependencies with others depends on how each
    // provider is bound.
    return newInstance(startDateValidatorProvider.get(), timeZoneConverterProvider.get(), scheduleGroupToDateConverterProvider.get(), dateToScheduleGroupConverterProvider.get(), dueDateValidatorProvider.get(), selectedDateTimeFetcherProvider.get());
  }

  /**
   * Static equivalent of the constructor; it only stores the providers and calls none of them, so
   * no dependency is created until get() runs.
   */
  public static ScheduleTimePickerHelper_Factory create(
      Provider<StartDateValidator> startDateValidatorProvider,
      Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<SPOpenScheduleGroupToDateConverter> scheduleGroupToDateConverterProvider,
      Provider<SPDateToScheduleGroupConverter> dateToScheduleGroupConverterProvider,
      Provider<DueDateValidator> dueDateValidatorProvider,
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider) {
    return new ScheduleTimePickerHelper_Factory(startDateValidatorProvider, timeZoneConverterProvider, scheduleGroupToDateConverterProvider, dateToScheduleGroupConverterProvider, dueDateValidatorProvider, selectedDateTimeFetcherProvider);
  }

  /**
   * Passes the six objects straight to the ScheduleTimePickerHelper constructor in the same order,
   * with no checks, so a null argument reaches that constructor unchanged.
   */
  public static ScheduleTimePickerHelper newInstance(StartDateValidator startDateValidator,
      TimeZoneConverter timeZoneConverter,
      SPOpenScheduleGroupToDateConverter scheduleGroupToDateConverter,
      SPDateToScheduleGroupConverter dateToScheduleGroupConverter,
      DueDateValidator dueDateValidator, SelectedDateTimeFetcher selectedDateTimeFetcher) {
    return new ScheduleTimePickerHelper(startDateValidator, timeZoneConverter, scheduleGroupToDateConverter, dateToScheduleGroupConverter, dueDateValidator, selectedDateTimeFetcher);
  }
}
