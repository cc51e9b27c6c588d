/*
 * Wires GetCurrentPendingAppointmentPreference to the PendingAppointmentPreferenceRepository from
 * the data layer, obtained through a provider. Whether callers share one repository depends on how
 * that provider is bound. This factory only forwards what the provider returns.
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
public final class GetCurrentPendingAppointmentPreference_Factory implements Factory<GetCurrentPendingAppointmentPreference> {
  private final Provider<PendingAppointmentPreferenceRepository> repositoryProvider;

  public GetCurrentPendingAppointmentPreference_Factory(
      Provider<PendingAppointmentPreferenceRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetCurrentPendingAppointmentPreference get() {
    // Creates a new GetCurrentPendingAppointmentPreference on each call, even when the repository
    // provider returns the same repository each time.
    return newInstance(repositoryProvider.get());
  }

  public static GetCurrentPendingAppointmentPreference_Factory create(
      Provider<PendingAppointmentPreferenceRepository> repositoryProvider) {
    return new GetCurrentPendingAppointmentPreference_Factory(repositoryProvider);
  }

  /**
   * Lets code that already holds a repository construct the object directly, without a provider.
   */
  public static GetCurrentPendingAppointmentPreference newInstance(
      PendingAppointmentPreferenceRepository repository) {
    return new GetCurrentPendingAppointmentPreference(repository);
  }
}
