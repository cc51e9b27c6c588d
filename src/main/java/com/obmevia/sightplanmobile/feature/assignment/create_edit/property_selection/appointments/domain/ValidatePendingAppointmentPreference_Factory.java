/*
 * Supplies ValidatePendingAppointmentPreference objects that depend only on the pending
 * appointment preference repository. Each get() pulls the repository from its provider and wraps
 * it in a new instance via newInstance, the same static method a caller can use to build one by
 * hand with a repository it already holds.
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
public final class ValidatePendingAppointmentPreference_Factory implements Factory<ValidatePendingAppointmentPreference> {
  /**
   * Shares its repository type with the update factories in this package; whether this validator
   * sees their writes depends on the provider handing out one shared repository.
   */
  private final Provider<PendingAppointmentPreferenceRepository> pendingAppointmentPreferenceRepositoryProvider;

  public ValidatePendingAppointmentPreference_Factory(
      Provider<PendingAppointmentPreferenceRepository> pendingAppointmentPreferenceRepositoryProvider) {
    this.pendingAppointmentPreferenceRepositoryProvider = pendingAppointmentPreferenceRepositoryProvider;
  }

  @Override
  public ValidatePendingAppointmentPreference get() {
    return newInstance(pendingAppointmentPreferenceRepositoryProvider.get());
  }

  public static ValidatePendingAppointmentPreference_Factory create(
      Provider<PendingAppointmentPreferenceRepository> pendingAppointmentPreferenceRepositoryProvider) {
    return new ValidatePendingAppointmentPreference_Factory(pendingAppointmentPreferenceRepositoryProvider);
  }

  public static ValidatePendingAppointmentPreference newInstance(
      PendingAppointmentPreferenceRepository pendingAppointmentPreferenceRepository) {
    return new ValidatePendingAppointmentPreference(pendingAppointmentPreferenceRepository);
  }
}
