/*
 * Builds ScheduleDisplayValueHelper objects for Dagger from seven dependencies, each held as a
 * Provider: ScheduleGroupResources and DateFormats from app.display, plus an
 * SPOpenScheduleGroupToDateConverter, a TimeZoneConverter, an AdvancedOpenScheduleGroupHelper, a
 * DateRelativeTimeFrameHelper and a ReminderDisplayHelper. The constructor only stores the
 * providers; get() resolves all seven and passes them through newInstance() to the helper's
 * constructor in a fixed order. If the converter provider is an
 * SPOpenScheduleGroupToDateConverter_Factory, one get() here also runs that factory's four
 * provider lookups.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers;

import app.display.DateFormats;
import app.display.ScheduleGroupResources;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ScheduleDisplayValueHelper_Factory implements Factory<ScheduleDisplayValueHelper> {
  /**
   * The field name differs from its type: it provides ScheduleGroupResources, which newInstance()
   * receives as scheduleGroupDisplayHelper.
   */
  private final Provider<ScheduleGroupResources> scheduleGroupDisplayHelperProvider;

  private final Provider<SPOpenScheduleGroupToDateConverter> dateConverterProvider;

  private final Provider<TimeZoneConverter> timeZoneConverterProvider;

  private final Provider<AdvancedOpenScheduleGroupHelper> advancedScheduleGroupHelperProvider;

  /**
   * Provides a DateFormats, which is passed to the helper as its dateTimeFormatter argument.
   */
  private final Provider<DateFormats> dateTimeFormatterProvider;

  private final Provider<DateRelativeTimeFrameHelper> timeFrameHelperProvider;

  private final Provider<ReminderDisplayHelper> reminderDisplayHelperProvider;

  public ScheduleDisplayValueHelper_Factory(
      Provider<ScheduleGroupResources> scheduleGroupDisplayHelperProvider,
      Provider<SPOpenScheduleGroupToDateConverter> dateConverterProvider,
      Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<AdvancedOpenScheduleGroupHelper> advancedScheduleGroupHelperProvider,
      Provider<DateFormats> dateTimeFormatterProvider,
      Provider<DateRelativeTimeFrameHelper> timeFrameHelperProvider,
      Provider<ReminderDisplayHelper> reminderDisplayHelperProvider) {
    // The providers are stored as given, with no null checks; a null provider surfaces as a
    // NullPointerException only inside get().
    this.scheduleGroupDisplayHelperProvider = scheduleGroupDisplayHelperProvider;
    this.dateConverterProvider = dateConverterProvider;
    this.timeZoneConverterProvider = timeZoneConverterProvider;
    this.advancedScheduleGroupHelperProvider = advancedScheduleGroupHelperProvider;
    this.dateTimeFormatterProvider = dateTimeFormatterProvider;
    this.timeFrameHelperProvider = timeFrameHelperProvider;
    this.reminderDisplayHelperProvider = reminderDisplayHelperProvider;
  }

  @Override
  public ScheduleDisplayValueHelper get() {
    // Resolves the seven providers left to right on each call; a provider that throws stops the
    // build before the helper's constructor runs.
    return newInstance(scheduleGroupDisplayHelperProvider.get(), dateConverterProvider.get(), timeZoneConverterProvider.get(), advancedScheduleGroupHelperProvider.get(), dateTimeFormatterProvider.get(), timeFrameHelperProvider.get(), reminderDisplayHelperProvider.get());
  }

  public static ScheduleDisplayValueHelper_Factory create(
      Provider<ScheduleGroupResources> scheduleGroupDisplayHelperProvider,
      Provider<SPOpenScheduleGroupToDateConverter> dateConverterProvider,
      Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<AdvancedOpenScheduleGroupHelper> advancedScheduleGroupHelperProvider,
      Provider<DateFormats> dateTimeFormatterProvider,
      Provider<DateRelativeTimeFrameHelper> timeFrameHelperProvider,
      Provider<ReminderDisplayHelper> reminderDisplayHelperProvider) {
    // Returns a fresh factory per call; no shared instance is kept, unlike the factories whose
    // targets take no arguments.
    return new ScheduleDisplayValueHelper_Factory(scheduleGroupDisplayHelperProvider, dateConverterProvider, timeZoneConverterProvider, advancedScheduleGroupHelperProvider, dateTimeFormatterProvider, timeFrameHelperProvider, reminderDisplayHelperProvider);
  }

  public static ScheduleDisplayValueHelper newInstance(
      ScheduleGroupResources scheduleGroupDisplayHelper,
      SPOpenScheduleGroupToDateConverter dateConverter, TimeZoneConverter timeZoneConverter,
      AdvancedOpenScheduleGroupHelper advancedScheduleGroupHelper, DateFormats dateTimeFormatter,
      DateRelativeTimeFrameHelper timeFrameHelper, ReminderDisplayHelper reminderDisplayHelper) {
    // The seven parameter types are all distinct, so passing arguments out of order fails to
    // compile rather than silently swapping dependencies.
    return new ScheduleDisplayValueHelper(scheduleGroupDisplayHelper, dateConverter, timeZoneConverter, advancedScheduleGroupHelper, dateTimeFormatter, timeFrameHelper, reminderDisplayHelper);
  }
}
