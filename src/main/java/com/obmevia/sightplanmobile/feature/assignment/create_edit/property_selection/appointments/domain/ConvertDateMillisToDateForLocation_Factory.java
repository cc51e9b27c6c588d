/*
 * Supplies ConvertDateMillisToDateForLocation objects, each built from a
 * GetDateTimeZoneForLocationId and a ConvertDateMillisToDate. Both dependencies arrive as
 * providers through create or the constructor. They are resolved on each get and passed in the
 * same order to newInstance, which forwards them positionally to the constructor.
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
public final class ConvertDateMillisToDateForLocation_Factory implements Factory<ConvertDateMillisToDateForLocation> {
  private final Provider<GetDateTimeZoneForLocationId> getDateTimeZoneForLocationIdProvider;

  private final Provider<ConvertDateMillisToDate> convertDateMillisToDateProvider;

  public ConvertDateMillisToDateForLocation_Factory(
      Provider<GetDateTimeZoneForLocationId> getDateTimeZoneForLocationIdProvider,
      Provider<ConvertDateMillisToDate> convertDateMillisToDateProvider) {
    this.getDateTimeZoneForLocationIdProvider = getDateTimeZoneForLocationIdProvider;
    this.convertDateMillisToDateProvider = convertDateMillisToDateProvider;
  }

  @Override
  public ConvertDateMillisToDateForLocation get() {
    // Providers are resolved left to right, the time zone lookup first. Each get yields a new
    // object whose dependencies are only as shared as their bindings make them.
    return newInstance(getDateTimeZoneForLocationIdProvider.get(), convertDateMillisToDateProvider.get());
  }

  public static ConvertDateMillisToDateForLocation_Factory create(
      Provider<GetDateTimeZoneForLocationId> getDateTimeZoneForLocationIdProvider,
      Provider<ConvertDateMillisToDate> convertDateMillisToDateProvider) {
    return new ConvertDateMillisToDateForLocation_Factory(getDateTimeZoneForLocationIdProvider, convertDateMillisToDateProvider);
  }

  public static ConvertDateMillisToDateForLocation newInstance(
      GetDateTimeZoneForLocationId getDateTimeZoneForLocationId,
      ConvertDateMillisToDate convertDateMillisToDate) {
    // Argument order must match the constructor. The two types differ, so swapping them fails to
    // compile rather than mixing them up.
    return new ConvertDateMillisToDateForLocation(getDateTimeZoneForLocationId, convertDateMillisToDate);
  }
}
