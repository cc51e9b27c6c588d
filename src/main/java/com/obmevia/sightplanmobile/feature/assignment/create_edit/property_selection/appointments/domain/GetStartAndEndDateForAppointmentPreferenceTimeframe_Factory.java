/*
 * Supplies GetStartAndEndDateForAppointmentPreferenceTimeframe to Dagger, wrapping one
 * GetPendingAppointmentPreferenceDate dependency. As its factory above shows, that dependency's
 * constructor takes a GetDateTimeZoneForLocationId and the pending-preference repository.
 * Resolving this factory can therefore pull in that whole chain.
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
public final class GetStartAndEndDateForAppointmentPreferenceTimeframe_Factory implements Factory<GetStartAndEndDateForAppointmentPreferenceTimeframe> {
  // Held as a Provider rather than an instance, so the date use case is resolved on each get() and
  // not when this factory is built.
  private final Provider<GetPendingAppointmentPreferenceDate> getPendingAppointmentPreferenceDateProvider;

  public GetStartAndEndDateForAppointmentPreferenceTimeframe_Factory(
      Provider<GetPendingAppointmentPreferenceDate> getPendingAppointmentPreferenceDateProvider) {
    this.getPendingAppointmentPreferenceDateProvider = getPendingAppointmentPreferenceDateProvider;
  }

  @Override
  public GetStartAndEndDateForAppointmentPreferenceTimeframe get() {
    // Each call yields a new use case. Only the provider decides whether the date dependency is
    // shared between them.
    return newInstance(getPendingAppointmentPreferenceDateProvider.get());
  }

  public static GetStartAndEndDateForAppointmentPreferenceTimeframe_Factory create(
      Provider<GetPendingAppointmentPreferenceDate> getPendingAppointmentPreferenceDateProvider) {
    return new GetStartAndEndDateForAppointmentPreferenceTimeframe_Factory(getPendingAppointmentPreferenceDateProvider);
  }

  public static GetStartAndEndDateForAppointmentPreferenceTimeframe newInstance(
      GetPendingAppointmentPreferenceDate getPendingAppointmentPreferenceDate) {
    return new GetStartAndEndDateForAppointmentPreferenceTimeframe(getPendingAppointmentPreferenceDate);
  }
}
