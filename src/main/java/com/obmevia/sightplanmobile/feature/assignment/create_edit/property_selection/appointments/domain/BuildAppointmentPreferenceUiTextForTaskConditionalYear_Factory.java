/*
 * Builds BuildAppointmentPreferenceUiTextForTaskConditionalYear from five collaborators:
 * GetLocationIdForTaskId, GetPendingAppointmentPreferenceForTask, GetCurrentDateTimeForLocation,
 * ConvertDateMillisToDateForLocation and the time-frame-to-text converter. It has the same shape
 * as BuildAppointmentPreferenceUiTextForTask_Factory, with the current-date-time Provider as the
 * one extra collaborator. The constructor or create stores the Providers, and get resolves all of
 * them and passes them to newInstance, which calls the target constructor. A new object is built
 * per get and nothing is cached.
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
public final class BuildAppointmentPreferenceUiTextForTaskConditionalYear_Factory implements Factory<BuildAppointmentPreferenceUiTextForTaskConditionalYear> {
  private final Provider<GetLocationIdForTaskId> getLocationIdForTaskIdProvider;

  private final Provider<GetPendingAppointmentPreferenceForTask> getPendingAppointmentPreferenceForTaskProvider;

  // This is the only Provider this factory has that
  // BuildAppointmentPreferenceUiTextForTask_Factory lacks. Because it sits third,
  // ConvertDateMillisToDateForLocation moves to fourth position here, whereas it is third in the
  // task factory.
  private final Provider<GetCurrentDateTimeForLocation> getCurrentDateTimeForLocationProvider;

  private final Provider<ConvertDateMillisToDateForLocation> convertDateMillisToDateForLocationProvider;

  // The field name shortens its type: it holds the Provider for
  // ConvertAppointmentPreferenceTimeFrameToDisplayableString, passed on as
  // convertTimeFrameToDisplayableString.
  private final Provider<ConvertAppointmentPreferenceTimeFrameToDisplayableString> convertTimeFrameToDisplayableStringProvider;

  // The five parameter types are distinct, so a change in order between this factory and the task
  // factory is caught by the compiler and cannot silently misroute a collaborator.
  public BuildAppointmentPreferenceUiTextForTaskConditionalYear_Factory(
      Provider<GetLocationIdForTaskId> getLocationIdForTaskIdProvider,
      Provider<GetPendingAppointmentPreferenceForTask> getPendingAppointmentPreferenceForTaskProvider,
      Provider<GetCurrentDateTimeForLocation> getCurrentDateTimeForLocationProvider,
      Provider<ConvertDateMillisToDateForLocation> convertDateMillisToDateForLocationProvider,
      Provider<ConvertAppointmentPreferenceTimeFrameToDisplayableString> convertTimeFrameToDisplayableStringProvider) {
    this.getLocationIdForTaskIdProvider = getLocationIdForTaskIdProvider;
    this.getPendingAppointmentPreferenceForTaskProvider = getPendingAppointmentPreferenceForTaskProvider;
    this.getCurrentDateTimeForLocationProvider = getCurrentDateTimeForLocationProvider;
    this.convertDateMillisToDateForLocationProvider = convertDateMillisToDateForLocationProvider;
    this.convertTimeFrameToDisplayableStringProvider = convertTimeFrameToDisplayableStringProvider;
  }

  @Override
  public BuildAppointmentPreferenceUiTextForTaskConditionalYear get() {
    // All five Providers are queried on each call, left to right. An exception from any one stops
    // the remaining lookups and the construction.
    return newInstance(getLocationIdForTaskIdProvider.get(), getPendingAppointmentPreferenceForTaskProvider.get(), getCurrentDateTimeForLocationProvider.get(), convertDateMillisToDateForLocationProvider.get(), convertTimeFrameToDisplayableStringProvider.get());
  }

  public static BuildAppointmentPreferenceUiTextForTaskConditionalYear_Factory create(
      Provider<GetLocationIdForTaskId> getLocationIdForTaskIdProvider,
      Provider<GetPendingAppointmentPreferenceForTask> getPendingAppointmentPreferenceForTaskProvider,
      Provider<GetCurrentDateTimeForLocation> getCurrentDateTimeForLocationProvider,
      Provider<ConvertDateMillisToDateForLocation> convertDateMillisToDateForLocationProvider,
      Provider<ConvertAppointmentPreferenceTimeFrameToDisplayableString> convertTimeFrameToDisplayableStringProvider) {
    return new BuildAppointmentPreferenceUiTextForTaskConditionalYear_Factory(getLocationIdForTaskIdProvider, getPendingAppointmentPreferenceForTaskProvider, getCurrentDateTimeForLocationProvider, convertDateMillisToDateForLocationProvider, convertTimeFrameToDisplayableStringProvider);
  }

  // The parameter order is location id, pending preference, current date-time, date conversion,
  // text conversion. It must match the target constructor.
  public static BuildAppointmentPreferenceUiTextForTaskConditionalYear newInstance(
      GetLocationIdForTaskId getLocationIdForTaskId,
      GetPendingAppointmentPreferenceForTask getPendingAppointmentPreferenceForTask,
      GetCurrentDateTimeForLocation getCurrentDateTimeForLocation,
      ConvertDateMillisToDateForLocation convertDateMillisToDateForLocation,
      ConvertAppointmentPreferenceTimeFrameToDisplayableString convertTimeFrameToDisplayableString) {
    return new BuildAppointmentPreferenceUiTextForTaskConditionalYear(getLocationIdForTaskId, getPendingAppointmentPreferenceForTask, getCurrentDateTimeForLocation, convertDateMillisToDateForLocation, convertTimeFrameToDisplayableString);
  }
}
