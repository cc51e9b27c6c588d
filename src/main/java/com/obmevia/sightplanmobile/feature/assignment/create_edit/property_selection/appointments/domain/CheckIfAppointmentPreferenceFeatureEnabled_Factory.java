/*
 * Builds CheckIfAppointmentPreferenceFeatureEnabled objects from a single CheckIfFeatureEnabled
 * dependency. create wraps a Provider for that dependency. get pulls a value from the provider and
 * hands it to newInstance, which calls the constructor directly.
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
    "rawtypes"
})
public final class CheckIfAppointmentPreferenceFeatureEnabled_Factory implements Factory<CheckIfAppointmentPreferenceFeatureEnabled> {
  private final Provider<CheckIfFeatureEnabled> checkIfFeatureEnabledProvider;

  public CheckIfAppointmentPreferenceFeatureEnabled_Factory(
      Provider<CheckIfFeatureEnabled> checkIfFeatureEnabledProvider) {
    this.checkIfFeatureEnabledProvider = checkIfFeatureEnabledProvider;
  }

  @Override
  public CheckIfAppointmentPreferenceFeatureEnabled get() {
    // Each call asks the provider anew and builds a fresh object. Nothing is cached here, so any
    // sharing of the dependency comes from how the provider is bound.
    return newInstance(checkIfFeatureEnabledProvider.get());
  }

  public static CheckIfAppointmentPreferenceFeatureEnabled_Factory create(
      Provider<CheckIfFeatureEnabled> checkIfFeatureEnabledProvider) {
    return new CheckIfAppointmentPreferenceFeatureEnabled_Factory(checkIfFeatureEnabledProvider);
  }

  public static CheckIfAppointmentPreferenceFeatureEnabled newInstance(
      CheckIfFeatureEnabled checkIfFeatureEnabled) {
    return new CheckIfAppointmentPreferenceFeatureEnabled(checkIfFeatureEnabled);
  }
}
