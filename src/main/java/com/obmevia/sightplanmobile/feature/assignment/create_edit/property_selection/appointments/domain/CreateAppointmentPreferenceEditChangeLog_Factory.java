/*
 * Supplies CreateAppointmentPreferenceEditChangeLog objects, each constructed with a
 * GetCurrentUser. A provider for that dependency is stored at construction and resolved on every
 * get. newInstance then calls the constructor.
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
public final class CreateAppointmentPreferenceEditChangeLog_Factory implements Factory<CreateAppointmentPreferenceEditChangeLog> {
  // Kept as a provider, so which GetCurrentUser an instance receives is decided at each get, not
  // when the factory is built.
  private final Provider<GetCurrentUser> getCurrentUserProvider;

  public CreateAppointmentPreferenceEditChangeLog_Factory(
      Provider<GetCurrentUser> getCurrentUserProvider) {
    this.getCurrentUserProvider = getCurrentUserProvider;
  }

  @Override
  public CreateAppointmentPreferenceEditChangeLog get() {
    return newInstance(getCurrentUserProvider.get());
  }

  public static CreateAppointmentPreferenceEditChangeLog_Factory create(
      Provider<GetCurrentUser> getCurrentUserProvider) {
    return new CreateAppointmentPreferenceEditChangeLog_Factory(getCurrentUserProvider);
  }

  // Bypasses the provider for callers that already hold a GetCurrentUser.
  public static CreateAppointmentPreferenceEditChangeLog newInstance(GetCurrentUser getCurrentUser) {
    return new CreateAppointmentPreferenceEditChangeLog(getCurrentUser);
  }
}
