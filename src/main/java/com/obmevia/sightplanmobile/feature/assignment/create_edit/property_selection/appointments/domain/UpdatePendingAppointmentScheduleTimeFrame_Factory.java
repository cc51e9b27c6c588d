/*
 * Supplies UpdatePendingAppointmentScheduleTimeFrame objects, which need three collaborators: a
 * time-frame deserializer, the pending appointment preference repository, and a helper that gives
 * start and end dates for a time frame. The factory holds one provider for each and, on every
 * get(), asks all three in turn and passes the results to newInstance in constructor order.
 * Nothing is cached, so each get() returns a new object, and the repository provider decides
 * whether instances share stored state.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreferenceRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UpdatePendingAppointmentScheduleTimeFrame_Factory implements Factory<UpdatePendingAppointmentScheduleTimeFrame> {
  private final Provider<DeserializeAppointmentPreferenceTimeFrame> deserializeAppointmentPreferenceTimeFrameProvider;

  /**
   * Same repository type that the date-update and validation factories in this package depend on,
   * so all three use cases work against one store when that binding is scoped.
   */
  private final Provider<PendingAppointmentPreferenceRepository> repositoryProvider;

  private final Provider<GetStartAndEndDateForAppointmentPreferenceTimeframe> getStartAndEndDateForAppointmentPreferenceTimeframeProvider;

  public UpdatePendingAppointmentScheduleTimeFrame_Factory(
      Provider<DeserializeAppointmentPreferenceTimeFrame> deserializeAppointmentPreferenceTimeFrameProvider,
      Provider<PendingAppointmentPreferenceRepository> repositoryProvider,
      Provider<GetStartAndEndDateForAppointmentPreferenceTimeframe> getStartAndEndDateForAppointmentPreferenceTimeframeProvider) {
    this.deserializeAppointmentPreferenceTimeFrameProvider = deserializeAppointmentPreferenceTimeFrameProvider;
    this.repositoryProvider = repositoryProvider;
    this.getStartAndEndDateForAppointmentPreferenceTimeframeProvider = getStartAndEndDateForAppointmentPreferenceTimeframeProvider;
  }

  @Override
  public UpdatePendingAppointmentScheduleTimeFrame get() {
    // Providers are called left to right, deserializer, repository, then the date-range helper,
    // matching the constructor's parameter list.
    return newInstance(deserializeAppointmentPreferenceTimeFrameProvider.get(), repositoryProvider.get(), getStartAndEndDateForAppointmentPreferenceTimeframeProvider.get());
  }

  public static UpdatePendingAppointmentScheduleTimeFrame_Factory create(
      Provider<DeserializeAppointmentPreferenceTimeFrame> deserializeAppointmentPreferenceTimeFrameProvider,
      Provider<PendingAppointmentPreferenceRepository> repositoryProvider,
      Provider<GetStartAndEndDateForAppointmentPreferenceTimeframe> getStartAndEndDateForAppointmentPreferenceTimeframeProvider) {
    return new UpdatePendingAppointmentScheduleTimeFrame_Factory(deserializeAppointmentPreferenceTimeFrameProvider, repositoryProvider, getStartAndEndDateForAppointmentPreferenceTimeframeProvider);
  }

  public static UpdatePendingAppointmentScheduleTimeFrame newInstance(
      DeserializeAppointmentPreferenceTimeFrame deserializeAppointmentPreferenceTimeFrame,
      PendingAppointmentPreferenceRepository repository,
      GetStartAndEndDateForAppointmentPreferenceTimeframe getStartAndEndDateForAppointmentPreferenceTimeframe) {
    return new UpdatePendingAppointmentScheduleTimeFrame(deserializeAppointmentPreferenceTimeFrame, repository, getStartAndEndDateForAppointmentPreferenceTimeframe);
  }
}
