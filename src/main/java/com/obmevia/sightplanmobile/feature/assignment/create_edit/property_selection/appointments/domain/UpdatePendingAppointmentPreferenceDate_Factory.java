/*
 * Supplies UpdatePendingAppointmentPreferenceDate objects wired to a
 * PendingAppointmentPreferenceRepository from the data package. get() fetches the repository from
 * its provider and builds a new use-case object each time, so any state shared between instances
 * lives in whatever repository the provider returns, not in this factory.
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
public final class UpdatePendingAppointmentPreferenceDate_Factory implements Factory<UpdatePendingAppointmentPreferenceDate> {
  /**
   * Held as a provider so the repository is resolved at each get(); if the binding behind it is
   * scoped, every instance sees the same repository.
   */
  private final Provider<PendingAppointmentPreferenceRepository> pendingAppointmentPreferenceRepositoryProvider;

  public UpdatePendingAppointmentPreferenceDate_Factory(
      Provider<PendingAppointmentPreferenceRepository> pendingAppointmentPreferenceRepositoryProvider) {
    this.pendingAppointmentPreferenceRepositoryProvider = pendingAppointmentPreferenceRepositoryProvider;
  }

  @Override
  public UpdatePendingAppointmentPreferenceDate get() {
    return newInstance(pendingAppointmentPreferenceRepositoryProvider.get());
  }

  public static UpdatePendingAppointmentPreferenceDate_Factory create(
      Provider<PendingAppointmentPreferenceRepository> pendingAppointmentPreferenceRepositoryProvider) {
    return new UpdatePendingAppointmentPreferenceDate_Factory(pendingAppointmentPreferenceRepositoryProvider);
  }

  public static UpdatePendingAppointmentPreferenceDate newInstance(
      PendingAppointmentPreferenceRepository pendingAppointmentPreferenceRepository) {
    return new UpdatePendingAppointmentPreferenceDate(pendingAppointmentPreferenceRepository);
  }
}
