/*
 * Builds SPOpenScheduleGroupToDateConverter objects for Dagger from four dependencies supplied as
 * Providers: a DateRelativeTimeFrameHelper, a TimeProvider, a SelectedDateTimeFetcher and a
 * DateComparer over Joda DateTime values. The constructor only stores the providers; they are read
 * each time get() runs, and the results pass through newInstance() into the converter's
 * constructor. Callers that hold ready dependencies can call newInstance() directly and skip the
 * providers.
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
public final class SPOpenScheduleGroupToDateConverter_Factory implements Factory<SPOpenScheduleGroupToDateConverter> {
  private final Provider<DateRelativeTimeFrameHelper> relativeTimeFrameHelperProvider;

  private final Provider<TimeProvider> timeProvider;

  private final Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider;

  /**
   * Typed as DateComparer<DateTime>, so only a comparer bound for Joda DateTime can satisfy this
   * dependency.
   */
  private final Provider<DateComparer<DateTime>> dateTimeComparerProvider;

  public SPOpenScheduleGroupToDateConverter_Factory(
      Provider<DateRelativeTimeFrameHelper> relativeTimeFrameHelperProvider,
      Provider<TimeProvider> timeProvider,
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider,
      Provider<DateComparer<DateTime>> dateTimeComparerProvider) {
    // No null checks are made here; a null provider only fails when get() uses it.
    this.relativeTimeFrameHelperProvider = relativeTimeFrameHelperProvider;
    this.timeProvider = timeProvider;
    this.selectedDateTimeFetcherProvider = selectedDateTimeFetcherProvider;
    this.dateTimeComparerProvider = dateTimeComparerProvider;
  }

  @Override
  public SPOpenScheduleGroupToDateConverter get() {
    // Each call asks all four providers again, so whether converters share dependencies depends on
    // the providers' own scoping, not on this factory.
    return newInstance(relativeTimeFrameHelperProvider.get(), timeProvider.get(), selectedDateTimeFetcherProvider.get(), dateTimeComparerProvider.get());
  }

  public static SPOpenScheduleGroupToDateConverter_Factory create(
      Provider<DateRelativeTimeFrameHelper> relativeTimeFrameHelperProvider,
      Provider<TimeProvider> timeProvider,
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider,
      Provider<DateComparer<DateTime>> dateTimeComparerProvider) {
    // Returns a new factory on every call; no shared instance is kept.
    return new SPOpenScheduleGroupToDateConverter_Factory(relativeTimeFrameHelperProvider, timeProvider, selectedDateTimeFetcherProvider, dateTimeComparerProvider);
  }

  public static SPOpenScheduleGroupToDateConverter newInstance(
      DateRelativeTimeFrameHelper relativeTimeFrameHelper, TimeProvider timeProvider,
      SelectedDateTimeFetcher selectedDateTimeFetcher,
      DateComparer<DateTime> dateTimeComparer) {
    return new SPOpenScheduleGroupToDateConverter(relativeTimeFrameHelper, timeProvider, selectedDateTimeFetcher, dateTimeComparer);
  }
}
