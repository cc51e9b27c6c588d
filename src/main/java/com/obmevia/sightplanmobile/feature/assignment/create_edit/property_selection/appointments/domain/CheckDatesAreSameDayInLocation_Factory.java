/*
 * Builds CheckDatesAreSameDayInLocation from ApplyTimeZoneToDateTime and
 * GetDateTimeZoneForLocationId. The constructor or create stores a Provider for each. get resolves
 * both and passes them to newInstance, which calls the target constructor, and each get yields a
 * new object.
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
public final class CheckDatesAreSameDayInLocation_Factory implements Factory<CheckDatesAreSameDayInLocation> {
  // When this Provider is backed by ApplyTimeZoneToDateTime_Factory in this package, every get
  // here also gets a fresh ApplyTimeZoneToDateTime, since that factory builds a new one on each
  // call.
  private final Provider<ApplyTimeZoneToDateTime> applyTimeZoneToDateTimeProvider;

  private final Provider<GetDateTimeZoneForLocationId> getDateTimeZoneForLocationIdProvider;

  public CheckDatesAreSameDayInLocation_Factory(
      Provider<ApplyTimeZoneToDateTime> applyTimeZoneToDateTimeProvider,
      Provider<GetDateTimeZoneForLocationId> getDateTimeZoneForLocationIdProvider) {
    this.applyTimeZoneToDateTimeProvider = applyTimeZoneToDateTimeProvider;
    this.getDateTimeZoneForLocationIdProvider = getDateTimeZoneForLocationIdProvider;
  }

  @Override
  public CheckDatesAreSameDayInLocation get() {
    // The time-zone-application Provider is queried before the location time-zone Provider. Both
    // run again on every call.
    return newInstance(applyTimeZoneToDateTimeProvider.get(), getDateTimeZoneForLocationIdProvider.get());
  }

  public static CheckDatesAreSameDayInLocation_Factory create(
      Provider<ApplyTimeZoneToDateTime> applyTimeZoneToDateTimeProvider,
      Provider<GetDateTimeZoneForLocationId> getDateTimeZoneForLocationIdProvider) {
    return new CheckDatesAreSameDayInLocation_Factory(applyTimeZoneToDateTimeProvider, getDateTimeZoneForLocationIdProvider);
  }

  public static CheckDatesAreSameDayInLocation newInstance(
      ApplyTimeZoneToDateTime applyTimeZoneToDateTime,
      GetDateTimeZoneForLocationId getDateTimeZoneForLocationId) {
    return new CheckDatesAreSameDayInLocation(applyTimeZoneToDateTime, getDateTimeZoneForLocationId);
  }
}
