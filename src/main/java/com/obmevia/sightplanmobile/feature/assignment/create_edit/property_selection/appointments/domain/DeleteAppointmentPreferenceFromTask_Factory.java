/*
 * Supplies DeleteAppointmentPreferenceFromTask objects, each constructed with a
 * CreateAppointmentPreferenceEditChangeLog taken from a provider. When that provider is backed by
 * CreateAppointmentPreferenceEditChangeLog_Factory, each get here also resolves a GetCurrentUser
 * through that factory.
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
public final class DeleteAppointmentPreferenceFromTask_Factory implements Factory<DeleteAppointmentPreferenceFromTask> {
  // Stored unresolved, so the change-log builder is looked up on each get.
  private final Provider<CreateAppointmentPreferenceEditChangeLog> createAppointmentPreferenceEditChangeLogProvider;

  public DeleteAppointmentPreferenceFromTask_Factory(
      Provider<CreateAppointmentPreferenceEditChangeLog> createAppointmentPreferenceEditChangeLogProvider) {
    this.createAppointmentPreferenceEditChangeLogProvider = createAppointmentPreferenceEditChangeLogProvider;
  }

  @Override
  public DeleteAppointmentPreferenceFromTask get() {
    // Makes one provider call and builds one new object per call; nothing is cached.
    return newInstance(createAppointmentPreferenceEditChangeLogProvider.get());
  }

  public static DeleteAppointmentPreferenceFromTask_Factory create(
      Provider<CreateAppointmentPreferenceEditChangeLog> createAppointmentPreferenceEditChangeLogProvider) {
    return new DeleteAppointmentPreferenceFromTask_Factory(createAppointmentPreferenceEditChangeLogProvider);
  }

  public static DeleteAppointmentPreferenceFromTask newInstance(
      CreateAppointmentPreferenceEditChangeLog createAppointmentPreferenceEditChangeLog) {
    // The constructor receives the change-log builder directly, with no checks in between.
    return new DeleteAppointmentPreferenceFromTask(createAppointmentPreferenceEditChangeLog);
  }
}
