/*
 * Supplies GetPendingAppointmentPreferenceTimeFrame to Dagger. Its only dependency is
 * PendingAppointmentPreferenceRepository, which GetPendingAppointmentPreferenceDate_Factory also
 * requests, so both use cases read through the same repository type.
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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetPendingAppointmentPreferenceTimeFrame_Factory implements Factory<GetPendingAppointmentPreferenceTimeFrame> {
  // Held as a Provider, so the repository is resolved at each get() rather than when the factory
  // is created.
  private final Provider<PendingAppointmentPreferenceRepository> repositoryProvider;

  public GetPendingAppointmentPreferenceTimeFrame_Factory(
      Provider<PendingAppointmentPreferenceRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetPendingAppointmentPreferenceTimeFrame get() {
    return newInstance(repositoryProvider.get());
  }

  public static GetPendingAppointmentPreferenceTimeFrame_Factory create(
      Provider<PendingAppointmentPreferenceRepository> repositoryProvider) {
    return new GetPendingAppointmentPreferenceTimeFrame_Factory(repositoryProvider);
  }

  // Takes a repository directly and passes it to the constructor, for callers that already hold
  // one.
  public static GetPendingAppointmentPreferenceTimeFrame newInstance(
      PendingAppointmentPreferenceRepository repository) {
    return new GetPendingAppointmentPreferenceTimeFrame(repository);
  }
}
