/*
 * Creates BuildAppointmentPreferenceUiTextForPendingAppointmentPreference from two collaborators,
 * a time-frame-to-text converter and ConvertDateMillisToDateForLocation. The constructor and
 * create store the two Providers. get pulls one value from each and forwards them through
 * newInstance to the target constructor. Unlike the two task-based UI-text factories in this
 * package, it receives neither GetLocationIdForTaskId nor GetPendingAppointmentPreferenceForTask.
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
public final class BuildAppointmentPreferenceUiTextForPendingAppointmentPreference_Factory implements Factory<BuildAppointmentPreferenceUiTextForPendingAppointmentPreference> {
  private final Provider<ConvertAppointmentPreferenceTimeFrameToDisplayableString> convertAppointmentPreferenceTimeFrameToDisplayableStringProvider;

  // The field name drops the verb of its type: it holds the Provider for
  // ConvertDateMillisToDateForLocation, passed on as dateMillisToDateForLocation.
  private final Provider<ConvertDateMillisToDateForLocation> dateMillisToDateForLocationProvider;

  public BuildAppointmentPreferenceUiTextForPendingAppointmentPreference_Factory(
      Provider<ConvertAppointmentPreferenceTimeFrameToDisplayableString> convertAppointmentPreferenceTimeFrameToDisplayableStringProvider,
      Provider<ConvertDateMillisToDateForLocation> dateMillisToDateForLocationProvider) {
    this.convertAppointmentPreferenceTimeFrameToDisplayableStringProvider = convertAppointmentPreferenceTimeFrameToDisplayableStringProvider;
    this.dateMillisToDateForLocationProvider = dateMillisToDateForLocationProvider;
  }

  @Override
  public BuildAppointmentPreferenceUiTextForPendingAppointmentPreference get() {
    // The converter Provider is queried first and the date Provider second. Both are resolved
    // again on every get, so each built object receives whatever the Providers return at that
    // moment.
    return newInstance(convertAppointmentPreferenceTimeFrameToDisplayableStringProvider.get(), dateMillisToDateForLocationProvider.get());
  }

  public static BuildAppointmentPreferenceUiTextForPendingAppointmentPreference_Factory create(
      Provider<ConvertAppointmentPreferenceTimeFrameToDisplayableString> convertAppointmentPreferenceTimeFrameToDisplayableStringProvider,
      Provider<ConvertDateMillisToDateForLocation> dateMillisToDateForLocationProvider) {
    return new BuildAppointmentPreferenceUiTextForPendingAppointmentPreference_Factory(convertAppointmentPreferenceTimeFrameToDisplayableStringProvider, dateMillisToDateForLocationProvider);
  }

  // Taking plain instances lets a caller skip the Providers entirely. The argument order must stay
  // converter first, date converter second, matching the target constructor.
  public static BuildAppointmentPreferenceUiTextForPendingAppointmentPreference newInstance(
      ConvertAppointmentPreferenceTimeFrameToDisplayableString convertAppointmentPreferenceTimeFrameToDisplayableString,
      ConvertDateMillisToDateForLocation dateMillisToDateForLocation) {
    return new BuildAppointmentPreferenceUiTextForPendingAppointmentPreference(convertAppointmentPreferenceTimeFrameToDisplayableString, dateMillisToDateForLocation);
  }
}
