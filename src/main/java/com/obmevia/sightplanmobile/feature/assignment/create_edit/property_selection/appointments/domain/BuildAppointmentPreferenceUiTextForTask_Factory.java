/*
 * Builds BuildAppointmentPreferenceUiTextForTask from four collaborators: GetLocationIdForTaskId,
 * GetPendingAppointmentPreferenceForTask, ConvertDateMillisToDateForLocation and the
 * time-frame-to-text converter. The constructor and the static create both just store one Provider
 * per collaborator. get resolves the four at call time and hands them to newInstance, which calls
 * the target constructor. The same four types, plus GetCurrentDateTimeForLocation, feed
 * BuildAppointmentPreferenceUiTextForTaskConditionalYear_Factory.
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
public final class BuildAppointmentPreferenceUiTextForTask_Factory implements Factory<BuildAppointmentPreferenceUiTextForTask> {
  // GetLocationIdForTaskId and GetPendingAppointmentPreferenceForTask are the two inputs that set
  // this factory and the conditional-year one apart from the pending-preference UI-text factory,
  // which takes neither.
  private final Provider<GetLocationIdForTaskId> getLocationIdForTaskIdProvider;

  private final Provider<GetPendingAppointmentPreferenceForTask> getPendingAppointmentPreferenceForTaskProvider;

  private final Provider<ConvertDateMillisToDateForLocation> convertDateMillisToDateForLocationProvider;

  // The field name shortens its type: it holds the Provider for
  // ConvertAppointmentPreferenceTimeFrameToDisplayableString.
  private final Provider<ConvertAppointmentPreferenceTimeFrameToDisplayableString> convertTimeFrameToDisplayableStringProvider;

  // Every Provider passed here must be non-null, since each is dereferenced in get without a
  // check.
  public BuildAppointmentPreferenceUiTextForTask_Factory(
      Provider<GetLocationIdForTaskId> getLocationIdForTaskIdProvider,
      Provider<GetPendingAppointmentPreferenceForTask> getPendingAppointmentPreferenceForTaskProvider,
      Provider<ConvertDateMillisToDateForLocation> convertDateMillisToDateForLocationProvider,
      Provider<ConvertAppointmentPreferenceTimeFrameToDisplayableString> convertTimeFrameToDisplayableStringProvider) {
    this.getLocationIdForTaskIdProvider = getLocationIdForTaskIdProvider;
    this.getPendingAppointmentPreferenceForTaskProvider = getPendingAppointmentPreferenceForTaskProvider;
    this.convertDateMillisToDateForLocationProvider = convertDateMillisToDateForLocationProvider;
    this.convertTimeFrameToDisplayableStringProvider = convertTimeFrameToDisplayableStringProvider;
  }

  @Override
  public BuildAppointmentPreferenceUiTextForTask get() {
    // The four lookups run on every get, in argument order. The first one that throws ends the
    // call before any object exists.
    return newInstance(getLocationIdForTaskIdProvider.get(), getPendingAppointmentPreferenceForTaskProvider.get(), convertDateMillisToDateForLocationProvider.get(), convertTimeFrameToDisplayableStringProvider.get());
  }

  public static BuildAppointmentPreferenceUiTextForTask_Factory create(
      Provider<GetLocationIdForTaskId> getLocationIdForTaskIdProvider,
      Provider<GetPendingAppointmentPreferenceForTask> getPendingAppointmentPreferenceForTaskProvider,
      Provider<ConvertDateMillisToDateForLocation> convertDateMillisToDateForLocationProvider,
      Provider<ConvertAppointmentPreferenceTimeFrameToDisplayableString> convertTimeFrameToDisplayableStringProvider) {
    return new BuildAppointmentPreferenceUiTextForTask_Factory(getLocationIdForTaskIdProvider, getPendingAppointmentPreferenceForTaskProvider, convertDateMillisToDateForLocationProvider, convertTimeFrameToDisplayableStringProvider);
  }

  // The order here must match the target constructor: location id, pending preference, date
  // conversion, text conversion.
  public static BuildAppointmentPreferenceUiTextForTask newInstance(
      GetLocationIdForTaskId getLocationIdForTaskId,
      GetPendingAppointmentPreferenceForTask getPendingAppointmentPreferenceForTask,
      ConvertDateMillisToDateForLocation convertDateMillisToDateForLocation,
      ConvertAppointmentPreferenceTimeFrameToDisplayableString convertTimeFrameToDisplayableString) {
    return new BuildAppointmentPreferenceUiTextForTask(getLocationIdForTaskId, getPendingAppointmentPreferenceForTask, convertDateMillisToDateForLocation, convertTimeFrameToDisplayableString);
  }
}
