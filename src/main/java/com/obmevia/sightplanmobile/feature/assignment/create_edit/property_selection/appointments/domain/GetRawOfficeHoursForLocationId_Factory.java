/*
 * Supplies GetRawOfficeHoursForLocationId to Dagger with its one GetSyncDocumentForId dependency.
 * This use case is in turn a dependency of both GetLocationOfficeHoursForDisplay_Factory and
 * GetParsedOfficeHoursForLocationId_Factory above.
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
public final class GetRawOfficeHoursForLocationId_Factory implements Factory<GetRawOfficeHoursForLocationId> {
  private final Provider<GetSyncDocumentForId> getSyncDocumentForIdProvider;

  public GetRawOfficeHoursForLocationId_Factory(
      Provider<GetSyncDocumentForId> getSyncDocumentForIdProvider) {
    this.getSyncDocumentForIdProvider = getSyncDocumentForIdProvider;
  }

  @Override
  public GetRawOfficeHoursForLocationId get() {
    // Resolves the GetSyncDocumentForId provider and builds a new GetRawOfficeHoursForLocationId
    // on every call; the factory caches nothing.
    return newInstance(getSyncDocumentForIdProvider.get());
  }

  public static GetRawOfficeHoursForLocationId_Factory create(
      Provider<GetSyncDocumentForId> getSyncDocumentForIdProvider) {
    return new GetRawOfficeHoursForLocationId_Factory(getSyncDocumentForIdProvider);
  }

  public static GetRawOfficeHoursForLocationId newInstance(
      GetSyncDocumentForId getSyncDocumentForId) {
    return new GetRawOfficeHoursForLocationId(getSyncDocumentForId);
  }
}
