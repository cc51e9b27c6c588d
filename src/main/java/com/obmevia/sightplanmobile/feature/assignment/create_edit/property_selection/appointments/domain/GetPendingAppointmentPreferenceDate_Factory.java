/*
 * Supplies GetPendingAppointmentPreferenceDate to Dagger from two providers: one for
 * GetDateTimeZoneForLocationId and one for the PendingAppointmentPreferenceRepository from the
 * data package. The constructor or create() stores both. Each get() resolves them in that order
 * and hands them to newInstance, which constructs a new instance.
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
public final class GetPendingAppointmentPreferenceDate_Factory implements Factory<GetPendingAppointmentPreferenceDate> {
  private final Provider<GetDateTimeZoneForLocationId> getDateTimeZoneForLocationIdProvider;

  // The repository arrives through a Provider like any other dependency. Whether all use cases
  // built here share one repository therefore depends on that provider's binding, not on this
  // factory.
  private final Provider<PendingAppointmentPreferenceRepository> repositoryProvider;

  public GetPendingAppointmentPreferenceDate_Factory(
      Provider<GetDateTimeZoneForLocationId> getDateTimeZoneForLocationIdProvider,
      Provider<PendingAppointmentPreferenceRepository> repositoryProvider) {
    this.getDateTimeZoneForLocationIdProvider = getDateTimeZoneForLocationIdProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetPendingAppointmentPreferenceDate get() {
    // The time-zone provider is called before the repository provider, matching the constructor.
    // Swapping them would not compile, because the two parameter types differ.
    return newInstance(getDateTimeZoneForLocationIdProvider.get(), repositoryProvider.get());
  }

  public static GetPendingAppointmentPreferenceDate_Factory create(
      Provider<GetDateTimeZoneForLocationId> getDateTimeZoneForLocationIdProvider,
      Provider<PendingAppointmentPreferenceRepository> repositoryProvider) {
    return new GetPendingAppointmentPreferenceDate_Factory(getDateTimeZoneForLocationIdProvider, repositoryProvider);
  }

  public static GetPendingAppointmentPreferenceDate newInstance(
      GetDateTimeZoneForLocationId getDateTimeZoneForLocationId,
      PendingAppointmentPreferenceRepository repository) {
    return new GetPendingAppointmentPreferenceDate(getDateTimeZoneForLocationId, repository);
  }
}
