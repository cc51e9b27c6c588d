/*
 * Builds GetDateTimeZoneForLocationId objects from a sync-document lookup and an
 * SPTimeZoneConverter from the schedule helpers package. The factory stores both providers,
 * resolves them on each get(), and returns a new instance per call without caching.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPTimeZoneConverter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetDateTimeZoneForLocationId_Factory implements Factory<GetDateTimeZoneForLocationId> {
  private final Provider<GetSyncDocumentForId> getSyncDocumentForIdProvider;

  /**
   * Its type comes from the schedule.helpers package, so this appointments factory depends on that
   * package as well as its own.
   */
  private final Provider<SPTimeZoneConverter> timeZoneConverterProvider;

  public GetDateTimeZoneForLocationId_Factory(
      Provider<GetSyncDocumentForId> getSyncDocumentForIdProvider,
      Provider<SPTimeZoneConverter> timeZoneConverterProvider) {
    this.getSyncDocumentForIdProvider = getSyncDocumentForIdProvider;
    this.timeZoneConverterProvider = timeZoneConverterProvider;
  }

  @Override
  public GetDateTimeZoneForLocationId get() {
    // Passes the document lookup first and the converter second, the order the target constructor
    // expects.
    return newInstance(getSyncDocumentForIdProvider.get(), timeZoneConverterProvider.get());
  }

  public static GetDateTimeZoneForLocationId_Factory create(
      Provider<GetSyncDocumentForId> getSyncDocumentForIdProvider,
      Provider<SPTimeZoneConverter> timeZoneConverterProvider) {
    return new GetDateTimeZoneForLocationId_Factory(getSyncDocumentForIdProvider, timeZoneConverterProvider);
  }

  public static GetDateTimeZoneForLocationId newInstance(
      GetSyncDocumentForId getSyncDocumentForId, SPTimeZoneConverter timeZoneConverter) {
    return new GetDateTimeZoneForLocationId(getSyncDocumentForId, timeZoneConverter);
  }
}
