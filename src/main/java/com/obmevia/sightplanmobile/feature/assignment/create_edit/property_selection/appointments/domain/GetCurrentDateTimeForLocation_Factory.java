/*
 * Creates GetCurrentDateTimeForLocation objects from three collaborators: a lookup of a time zone
 * by location id, a source of the current date-time, and a step that applies a time zone to a
 * date-time. Each provider is resolved anew on every get(), so each call returns a separate
 * instance wired to whatever those providers return at that moment.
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
public final class GetCurrentDateTimeForLocation_Factory implements Factory<GetCurrentDateTimeForLocation> {
  /**
   * The three provider fields are final and set only in the constructor. Their order matches the
   * constructor arguments of the target class.
   */
  private final Provider<GetDateTimeZoneForLocationId> getDateTimeZoneForLocationIdProvider;

  private final Provider<GetCurrentDateTime> getCurrentDateTimeProvider;

  private final Provider<ApplyTimeZoneToDateTime> applyTimeZoneToDateTimeProvider;

  public GetCurrentDateTimeForLocation_Factory(
      Provider<GetDateTimeZoneForLocationId> getDateTimeZoneForLocationIdProvider,
      Provider<GetCurrentDateTime> getCurrentDateTimeProvider,
      Provider<ApplyTimeZoneToDateTime> applyTimeZoneToDateTimeProvider) {
    this.getDateTimeZoneForLocationIdProvider = getDateTimeZoneForLocationIdProvider;
    this.getCurrentDateTimeProvider = getCurrentDateTimeProvider;
    this.applyTimeZoneToDateTimeProvider = applyTimeZoneToDateTimeProvider;
  }

  @Override
  public GetCurrentDateTimeForLocation get() {
    // Providers are invoked in the order time-zone lookup, current date-time, time-zone
    // application, matching the parameters of newInstance. If any provider throws, no instance is
    // built.
    return newInstance(getDateTimeZoneForLocationIdProvider.get(), getCurrentDateTimeProvider.get(), applyTimeZoneToDateTimeProvider.get());
  }

  public static GetCurrentDateTimeForLocation_Factory create(
      Provider<GetDateTimeZoneForLocationId> getDateTimeZoneForLocationIdProvider,
      Provider<GetCurrentDateTime> getCurrentDateTimeProvider,
      Provider<ApplyTimeZoneToDateTime> applyTimeZoneToDateTimeProvider) {
    return new GetCurrentDateTimeForLocation_Factory(getDateTimeZoneForLocationIdProvider, getCurrentDateTimeProvider, applyTimeZoneToDateTimeProvider);
  }

  public static GetCurrentDateTimeForLocation newInstance(
      GetDateTimeZoneForLocationId getDateTimeZoneForLocationId,
      GetCurrentDateTime getCurrentDateTime, ApplyTimeZoneToDateTime applyTimeZoneToDateTime) {
    return new GetCurrentDateTimeForLocation(getDateTimeZoneForLocationId, getCurrentDateTime, applyTimeZoneToDateTime);
  }
}
