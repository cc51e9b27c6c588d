/*
 * Supplies StartScheduleSelectionHelper instances by resolving six providers and passing the
 * results to the helper's constructor: a time-zone converter, converters between schedule groups
 * and dates, a StartDateValidator, a schedule-group time rounder and a SelectedDateTimeFetcher.
 * The flow matches the other factories in this package: create stores the providers, get resolves
 * them, and newInstance builds the object. The StartDateValidator and SelectedDateTimeFetcher
 * types are also required by ScheduleTimePickerHelper_Factory, so both helpers can receive the
 * same kinds of collaborators. Whether they receive the same instances depends on how those
 * providers are bound.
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
public final class StartScheduleSelectionHelper_Factory implements Factory<StartScheduleSelectionHelper> {
  private final Provider<TimeZoneConverter> timeZoneConverterProvider;

  /**
   * Named openScheduleGroupToDateConverterProvider here, while the same type is held as
   * scheduleGroupToDateConverterProvider in the other factories; only the field name differs.
   */
  private final Provider<SPOpenScheduleGroupToDateConverter> openScheduleGroupToDateConverterProvider;

  private final Provider<StartDateValidator> startDateValidatorProvider;

  private final Provider<SPDateToScheduleGroupConverter> dateToScheduleGroupConverterProvider;

  /**
   * The field holds a plain SPOpenScheduleGroupTimeRounder provider; no rounding rule is applied
   * in this class, only the object the provider returns.
   */
  private final Provider<SPOpenScheduleGroupTimeRounder> fifteenMinuteScheduleGroupTimeRounderProvider;

  private final Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider;

  public StartScheduleSelectionHelper_Factory(Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<SPOpenScheduleGroupToDateConverter> openScheduleGroupToDateConverterProvider,
      Provider<StartDateValidator> startDateValidatorProvider,
      Provider<SPDateToScheduleGroupConverter> dateToScheduleGroupConverterProvider,
      Provider<SPOpenScheduleGroupTimeRounder> fifteenMinuteScheduleGroupTimeRounderProvider,
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider) {
    this.timeZoneConverterProvider = timeZoneConverterProvider;
    this.openScheduleGroupToDateConverterProvider = openScheduleGroupToDateConverterProvider;
    this.startDateValidatorProvider = startDateValidatorProvider;
    this.dateToScheduleGroupConverterProvider = dateToScheduleGroupConverterProvider;
    this.fifteenMinuteScheduleGroupTimeRounderProvider = fifteenMinuteScheduleGroupTimeRounderProvider;
    this.selectedDateTimeFetcherProvider = selectedDateTimeFetcherProvider;
  }

  @Override
  public StartScheduleSelectionHelper get() {
    // Resolves all six providers per call and always returns a new helper; the argument order must
    // stay aligned with newInstance, because that is how each object reaches the matching
    // constructor parameter.
    return newInstance(timeZoneConverterProvider.get(), openScheduleGroupToDateConverterProvider.get(), startDateValidatorProvider.get(), dateToScheduleGroupConverterProvider.get(), fifteenMinuteScheduleGroupTimeRounderProvider.get(), selectedDateTimeFetcherProvider.get());
  }

  public static StartScheduleSelectionHelper_Factory create(
      Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<SPOpenScheduleGroupToDateConverter> openScheduleGroupToDateConverterProvider,
      Provider<StartDateValidator> startDateValidatorProvider,
      Provider<SPDateToScheduleGroupConverter> dateToScheduleGroupConverterProvider,
      Provider<SPOpenScheduleGroupTimeRounder> fifteenMinuteScheduleGroupTimeRounderProvider,
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider) {
    // Stores the providers unchanged; calling create performs no dependency lookup.
    return new StartScheduleSelectionHelper_Factory(timeZoneConverterProvider, openScheduleGroupToDateConverterProvider, startDateValidatorProvider, dateToScheduleGroupConverterProvider, fifteenMinuteScheduleGroupTimeRounderProvider, selectedDateTimeFetcherProvider);
  }

  public static StartScheduleSelectionHelper newInstance(TimeZoneConverter timeZoneConverter,
      SPOpenScheduleGroupToDateConverter openScheduleGroupToDateConverter,
      StartDateValidator startDateValidator,
      SPDateToScheduleGroupConverter dateToScheduleGroupConverter,
      SPOpenScheduleGroupTimeRounder fifteenMinuteScheduleGroupTimeRounder,
      SelectedDateTimeFetcher selectedDateTimeFetcher) {
    // Forwards its arguments to the StartScheduleSelectionHelper constructor in the same order,
    // without validation.
    return new StartScheduleSelectionHelper(timeZoneConverter, openScheduleGroupToDateConverter, startDateValidator, dateToScheduleGroupConverter, fifteenMinuteScheduleGroupTimeRounder, selectedDateTimeFetcher);
  }
}
