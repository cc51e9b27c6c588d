/*
 * Builds SPDateToScheduleGroupConverter objects for Dagger from a TimeZoneConverter, a
 * DateRelativeTimeFrameHelper and a TimeProvider, each held as a Provider. The constructor only
 * stores the providers, and they are asked for values each time get() runs. newInstance() does the
 * same construction for callers that already hold the three dependencies.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SPDateToScheduleGroupConverter_Factory implements Factory<SPDateToScheduleGroupConverter> {
  private final Provider<TimeZoneConverter> timeZoneConverterProvider;

  private final Provider<DateRelativeTimeFrameHelper> relativeTimeFrameHelperProvider;

  private final Provider<TimeProvider> timeProvider;

  public SPDateToScheduleGroupConverter_Factory(
      Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<DateRelativeTimeFrameHelper> relativeTimeFrameHelperProvider,
      Provider<TimeProvider> timeProvider) {
    // The providers are stored without null checks; a null provider fails with a
    // NullPointerException only once get() dereferences it.
    this.timeZoneConverterProvider = timeZoneConverterProvider;
    this.relativeTimeFrameHelperProvider = relativeTimeFrameHelperProvider;
    this.timeProvider = timeProvider;
  }

  @Override
  public SPDateToScheduleGroupConverter get() {
    // Resolves the providers left to right, in the order the converter's constructor takes them.
    return newInstance(timeZoneConverterProvider.get(), relativeTimeFrameHelperProvider.get(), timeProvider.get());
  }

  public static SPDateToScheduleGroupConverter_Factory create(
      Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<DateRelativeTimeFrameHelper> relativeTimeFrameHelperProvider,
      Provider<TimeProvider> timeProvider) {
    // Unlike the factories whose targets take no arguments, create() builds a new factory object
    // on every call.
    return new SPDateToScheduleGroupConverter_Factory(timeZoneConverterProvider, relativeTimeFrameHelperProvider, timeProvider);
  }

  public static SPDateToScheduleGroupConverter newInstance(TimeZoneConverter timeZoneConverter,
      DateRelativeTimeFrameHelper relativeTimeFrameHelper, TimeProvider timeProvider) {
    return new SPDateToScheduleGroupConverter(timeZoneConverter, relativeTimeFrameHelper, timeProvider);
  }
}
