/*
 * Produces BuildAppointmentPreferenceSummaryListItems from three collaborators:
 * GetCurrentPendingAppointmentPreference, a time-frame-to-text converter and a millis-to-date
 * formatter. The constructor and create only capture the three Providers. get resolves them in
 * order and forwards the results to newInstance, which calls the target constructor. No state
 * beyond the three final fields is kept, and each get builds a new object.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BuildAppointmentPreferenceSummaryListItems_Factory implements Factory<BuildAppointmentPreferenceSummaryListItems> {
  private final Provider<GetCurrentPendingAppointmentPreference> getCurrentPendingAppointmentPreferenceProvider;

  // The field name differs from its type: it holds the Provider for
  // ConvertAppointmentPreferenceTimeFrameToDisplayableString, which later reaches the constructor
  // as timeFrameToDisplayableString.
  private final Provider<ConvertAppointmentPreferenceTimeFrameToDisplayableString> timeFrameToDisplayableStringProvider;

  // The field name differs from its type: it holds the Provider for
  // FormatDateMillisToShortMonthDayYear, which is passed on as dateToDisplayableString.
  private final Provider<FormatDateMillisToShortMonthDayYear> dateToDisplayableStringProvider;

  public BuildAppointmentPreferenceSummaryListItems_Factory(
      Provider<GetCurrentPendingAppointmentPreference> getCurrentPendingAppointmentPreferenceProvider,
      Provider<ConvertAppointmentPreferenceTimeFrameToDisplayableString> timeFrameToDisplayableStringProvider,
      Provider<FormatDateMillisToShortMonthDayYear> dateToDisplayableStringProvider) {
    this.getCurrentPendingAppointmentPreferenceProvider = getCurrentPendingAppointmentPreferenceProvider;
    this.timeFrameToDisplayableStringProvider = timeFrameToDisplayableStringProvider;
    this.dateToDisplayableStringProvider = dateToDisplayableStringProvider;
  }

  @Override
  public BuildAppointmentPreferenceSummaryListItems get() {
    // The three parameter types are distinct, so putting the Providers in the wrong order fails to
    // compile instead of silently swapping collaborators. Each get queries all three Providers
    // again.
    return newInstance(getCurrentPendingAppointmentPreferenceProvider.get(), timeFrameToDisplayableStringProvider.get(), dateToDisplayableStringProvider.get());
  }

  public static BuildAppointmentPreferenceSummaryListItems_Factory create(
      Provider<GetCurrentPendingAppointmentPreference> getCurrentPendingAppointmentPreferenceProvider,
      Provider<ConvertAppointmentPreferenceTimeFrameToDisplayableString> timeFrameToDisplayableStringProvider,
      Provider<FormatDateMillisToShortMonthDayYear> dateToDisplayableStringProvider) {
    return new BuildAppointmentPreferenceSummaryListItems_Factory(getCurrentPendingAppointmentPreferenceProvider, timeFrameToDisplayableStringProvider, dateToDisplayableStringProvider);
  }

  // This method takes ready instances and no Providers, so it can build the object without any
  // injection graph.
  public static BuildAppointmentPreferenceSummaryListItems newInstance(
      GetCurrentPendingAppointmentPreference getCurrentPendingAppointmentPreference,
      ConvertAppointmentPreferenceTimeFrameToDisplayableString timeFrameToDisplayableString,
      FormatDateMillisToShortMonthDayYear dateToDisplayableString) {
    return new BuildAppointmentPreferenceSummaryListItems(getCurrentPendingAppointmentPreference, timeFrameToDisplayableString, dateToDisplayableString);
  }
}
