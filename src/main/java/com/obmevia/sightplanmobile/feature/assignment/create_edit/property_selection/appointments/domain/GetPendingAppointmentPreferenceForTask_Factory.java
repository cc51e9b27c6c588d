/*
 * Supplies GetPendingAppointmentPreferenceForTask to Dagger from a GetSyncDocumentForId provider
 * and a DeserializeAppointmentPreference provider. Each get() resolves both in constructor order
 * and passes them to newInstance, which builds a new instance.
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
public final class GetPendingAppointmentPreferenceForTask_Factory implements Factory<GetPendingAppointmentPreferenceForTask> {
  // GetSyncDocumentForId is also the only dependency of GetRawOfficeHoursForLocationId_Factory in
  // this package. Both use cases request the same type, though not necessarily the same object.
  private final Provider<GetSyncDocumentForId> getSyncDocumentForIdProvider;

  private final Provider<DeserializeAppointmentPreference> deserializeAppointmentPreferenceProvider;

  public GetPendingAppointmentPreferenceForTask_Factory(
      Provider<GetSyncDocumentForId> getSyncDocumentForIdProvider,
      Provider<DeserializeAppointmentPreference> deserializeAppointmentPreferenceProvider) {
    this.getSyncDocumentForIdProvider = getSyncDocumentForIdProvider;
    this.deserializeAppointmentPreferenceProvider = deserializeAppointmentPreferenceProvider;
  }

  @Override
  public GetPendingAppointmentPreferenceForTask get() {
    // Both providers are called on every get(). Nothing is cached, so repeated calls return
    // distinct use-case objects.
    return newInstance(getSyncDocumentForIdProvider.get(), deserializeAppointmentPreferenceProvider.get());
  }

  public static GetPendingAppointmentPreferenceForTask_Factory create(
      Provider<GetSyncDocumentForId> getSyncDocumentForIdProvider,
      Provider<DeserializeAppointmentPreference> deserializeAppointmentPreferenceProvider) {
    return new GetPendingAppointmentPreferenceForTask_Factory(getSyncDocumentForIdProvider, deserializeAppointmentPreferenceProvider);
  }

  public static GetPendingAppointmentPreferenceForTask newInstance(
      GetSyncDocumentForId getSyncDocumentForId,
      DeserializeAppointmentPreference deserializeAppointmentPreference) {
    return new GetPendingAppointmentPreferenceForTask(getSyncDocumentForId, deserializeAppointmentPreference);
  }
}
