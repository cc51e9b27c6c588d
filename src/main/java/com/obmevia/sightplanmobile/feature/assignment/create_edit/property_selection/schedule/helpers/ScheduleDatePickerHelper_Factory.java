/*
 * Builds ScheduleDatePickerHelper objects for Dagger from three dependencies held as Providers: an
 * SPOpenScheduleGroupTimeRounder, a TimeProvider and a SelectedDateTimeFetcher. The constructor
 * stores the providers. get() resolves them and hands the results through newInstance() to the
 * helper's constructor, and create() wraps a given set of providers in a new factory.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ScheduleDatePickerHelper_Factory implements Factory<ScheduleDatePickerHelper> {
  private final Provider<SPOpenScheduleGroupTimeRounder> fifteenMinuteScheduleGroupTimeRounderProvider;

  /**
   * Despite its name, this holds a Provider of TimeProvider, not a TimeProvider; get() must call
   * timeProvider.get() to obtain the TimeProvider itself.
   */
  private final Provider<TimeProvider> timeProvider;

  private final Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider;

  public ScheduleDatePickerHelper_Factory(
      Provider<SPOpenScheduleGroupTimeRounder> fifteenMinuteScheduleGroupTimeRounderProvider,
      Provider<TimeProvider> timeProvider,
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider) {
    // No null checks are made here; a null provider fails only when get() reaches it.
    this.fifteenMinuteScheduleGroupTimeRounderProvider = fifteenMinuteScheduleGroupTimeRounderProvider;
    this.timeProvider = timeProvider;
    this.selectedDateTimeFetcherProvider = selectedDateTimeFetcherProvider;
  }

  @Override
  public ScheduleDatePickerHelper get() {
    // The providers are queried on every call, in the helper's constructor order: the rounder,
    // then the TimeProvider, then the SelectedDateTimeFetcher.
    return newInstance(fifteenMinuteScheduleGroupTimeRounderProvider.get(), timeProvider.get(), selectedDateTimeFetcherProvider.get());
  }

  public static ScheduleDatePickerHelper_Factory create(
      Provider<SPOpenScheduleGroupTimeRounder> fifteenMinuteScheduleGroupTimeRounderProvider,
      Provider<TimeProvider> timeProvider,
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider) {
    // Returns a new factory per call, unlike the argument-free factories that share one instance.
    return new ScheduleDatePickerHelper_Factory(fifteenMinuteScheduleGroupTimeRounderProvider, timeProvider, selectedDateTimeFetcherProvider);
  }

  public static ScheduleDatePickerHelper newInstance(
      SPOpenScheduleGroupTimeRounder fifteenMinuteScheduleGroupTimeRounder, TimeProvider timeProvider,
      SelectedDateTimeFetcher selectedDateTimeFetcher) {
    return new ScheduleDatePickerHelper(fifteenMinuteScheduleGroupTimeRounder, timeProvider, selectedDateTimeFetcher);
  }
}
