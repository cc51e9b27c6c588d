/*
 * Builds GetLocationIdForTaskId objects from a single sync-document lookup obtained through a
 * provider, and returns a new object on each get().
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
public final class GetLocationIdForTaskId_Factory implements Factory<GetLocationIdForTaskId> {
  /**
   * This is the same GetSyncDocumentForId type that GetDateTimeZoneForLocationId_Factory takes, so
   * both targets reach sync documents through the same kind of lookup.
   */
  private final Provider<GetSyncDocumentForId> getSyncDocumentForIdProvider;

  public GetLocationIdForTaskId_Factory(
      Provider<GetSyncDocumentForId> getSyncDocumentForIdProvider) {
    this.getSyncDocumentForIdProvider = getSyncDocumentForIdProvider;
  }

  @Override
  public GetLocationIdForTaskId get() {
    return newInstance(getSyncDocumentForIdProvider.get());
  }

  public static GetLocationIdForTaskId_Factory create(
      Provider<GetSyncDocumentForId> getSyncDocumentForIdProvider) {
    return new GetLocationIdForTaskId_Factory(getSyncDocumentForIdProvider);
  }

  /**
   * Constructs the object directly from an existing lookup, without going through a provider.
   */
  public static GetLocationIdForTaskId newInstance(GetSyncDocumentForId getSyncDocumentForId) {
    return new GetLocationIdForTaskId(getSyncDocumentForId);
  }
}
