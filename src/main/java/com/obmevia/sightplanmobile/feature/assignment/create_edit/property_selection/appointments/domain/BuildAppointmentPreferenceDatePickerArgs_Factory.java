/*
 * Builds BuildAppointmentPreferenceDatePickerArgs from two collaborators,
 * GetInitialDateForAppointmentPreferencesDatePicker and GetPendingAppointmentPreferenceDate. The
 * constructor, or create, stores one Provider for each in a final field. get asks both Providers
 * for a value at call time and passes them to newInstance, which calls the target constructor
 * directly. Nothing else is stored, and each get yields a fresh object.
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
public final class BuildAppointmentPreferenceDatePickerArgs_Factory implements Factory<BuildAppointmentPreferenceDatePickerArgs> {
  // The Provider is held instead of a resolved value, so the lookup is put off until get and
  // repeats on every get.
  private final Provider<GetInitialDateForAppointmentPreferencesDatePicker> getInitialDateForAppointmentPreferencesDatePickerProvider;

  private final Provider<GetPendingAppointmentPreferenceDate> getPendingAppointmentPreferenceDateProvider;

  public BuildAppointmentPreferenceDatePickerArgs_Factory(
      Provider<GetInitialDateForAppointmentPreferencesDatePicker> getInitialDateForAppointmentPreferencesDatePickerProvider,
      Provider<GetPendingAppointmentPreferenceDate> getPendingAppointmentPreferenceDateProvider) {
    this.getInitialDateForAppointmentPreferencesDatePickerProvider = getInitialDateForAppointmentPreferencesDatePickerProvider;
    this.getPendingAppointmentPreferenceDateProvider = getPendingAppointmentPreferenceDateProvider;
  }

  @Override
  public BuildAppointmentPreferenceDatePickerArgs get() {
    // Java evaluates arguments left to right, so the initial-date Provider is queried before the
    // pending-date one. If the first throws, the second is never asked and no object is built.
    return newInstance(getInitialDateForAppointmentPreferencesDatePickerProvider.get(), getPendingAppointmentPreferenceDateProvider.get());
  }

  public static BuildAppointmentPreferenceDatePickerArgs_Factory create(
      Provider<GetInitialDateForAppointmentPreferencesDatePicker> getInitialDateForAppointmentPreferencesDatePickerProvider,
      Provider<GetPendingAppointmentPreferenceDate> getPendingAppointmentPreferenceDateProvider) {
    return new BuildAppointmentPreferenceDatePickerArgs_Factory(getInitialDateForAppointmentPreferencesDatePickerProvider, getPendingAppointmentPreferenceDateProvider);
  }

  // Callers that already hold both collaborators can build the object here without going through
  // any Provider.
  public static BuildAppointmentPreferenceDatePickerArgs newInstance(
      GetInitialDateForAppointmentPreferencesDatePicker getInitialDateForAppointmentPreferencesDatePicker,
      GetPendingAppointmentPreferenceDate getPendingAppointmentPreferenceDate) {
    return new BuildAppointmentPreferenceDatePickerArgs(getInitialDateForAppointmentPreferencesDatePicker, getPendingAppointmentPreferenceDate);
  }
}
