/*
 * Builds DefaultPendingScheduleRetriever objects for Dagger from three collaborators: an
 * AdvancedOpenScheduleGroupHelper, an SPOpenScheduleGroupToDateConverter and a TimeZoneConverter.
 * The factory keeps one Provider for each. get() resolves all three and passes them in order to
 * newInstance, which calls the retriever's constructor in that same order. create is the static
 * entry that wraps the providers, and newInstance serves callers that already hold the objects.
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
public final class DefaultPendingScheduleRetriever_Factory implements Factory<DefaultPendingScheduleRetriever> {
  private final Provider<AdvancedOpenScheduleGroupHelper> advancedOpenScheduleGroupHelperProvider;

  private final Provider<SPOpenScheduleGroupToDateConverter> scheduleGroupToDateConverterProvider;

  private final Provider<TimeZoneConverter> timeZoneConverterProvider;

  /**
   * Only stores the providers without calling them, so nothing is resolved until get().
   */
  public DefaultPendingScheduleRetriever_Factory(
      Provider<AdvancedOpenScheduleGroupHelper> advancedOpenScheduleGroupHelperProvider,
      Provider<SPOpenScheduleGroupToDateConverter> scheduleGroupToDateConverterProvider,
      Provider<TimeZoneConverter> timeZoneConverterProvider) {
    this.advancedOpenScheduleGroupHelperProvider = advancedOpenScheduleGroupHelperProvider;
    this.scheduleGroupToDateConverterProvider = scheduleGroupToDateConverterProvider;
    this.timeZoneConverterProvider = timeZoneConverterProvider;
  }

  @Override
  public DefaultPendingScheduleRetriever get() {
    // The providers are called left to right each time: helper, converter, then time zone
    // converter. Every call therefore yields a new retriever built from whatever those providers
    // return at that moment.
    return newInstance(advancedOpenScheduleGroupHelperProvider.get(), scheduleGroupToDateConverterProvider.get(), timeZoneConverterProvider.get());
  }

  public static DefaultPendingScheduleRetriever_Factory create(
      Provider<AdvancedOpenScheduleGroupHelper> advancedOpenScheduleGroupHelperProvider,
      Provider<SPOpenScheduleGroupToDateConverter> scheduleGroupToDateConverterProvider,
      Provider<TimeZoneConverter> timeZoneConverterProvider) {
    return new DefaultPendingScheduleRetriever_Factory(advancedOpenScheduleGroupHelperProvider, scheduleGroupToDateConverterProvider, timeZoneConverterProvider);
  }

  public static DefaultPendingScheduleRetriever newInstance(
      AdvancedOpenScheduleGroupHelper advancedOpenScheduleGroupHelper,
      SPOpenScheduleGroupToDateConverter scheduleGroupToDateConverter,
      TimeZoneConverter timeZoneConverter) {
    return new DefaultPendingScheduleRetriever(advancedOpenScheduleGroupHelper, scheduleGroupToDateConverter, timeZoneConverter);
  }
}
