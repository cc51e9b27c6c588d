/*
 * Supplies GetParsedOfficeHoursForLocationId to Dagger. On each get() it resolves the single
 * GetRawOfficeHoursForLocationId dependency from its provider and passes it to newInstance, which
 * calls the constructor.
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
public final class GetParsedOfficeHoursForLocationId_Factory implements Factory<GetParsedOfficeHoursForLocationId> {
  // Kept as a Provider, so the GetRawOfficeHoursForLocationId dependency is fetched once per get()
  // rather than once when the factory is created.
  private final Provider<GetRawOfficeHoursForLocationId> getRawOfficeHoursForLocationIdProvider;

  public GetParsedOfficeHoursForLocationId_Factory(
      Provider<GetRawOfficeHoursForLocationId> getRawOfficeHoursForLocationIdProvider) {
    this.getRawOfficeHoursForLocationIdProvider = getRawOfficeHoursForLocationIdProvider;
  }

  @Override
  public GetParsedOfficeHoursForLocationId get() {
    // Every get() builds a new GetParsedOfficeHoursForLocationId. Only the provider decides
    // whether the dependency inside it is shared between those objects.
    return newInstance(getRawOfficeHoursForLocationIdProvider.get());
  }

  public static GetParsedOfficeHoursForLocationId_Factory create(
      Provider<GetRawOfficeHoursForLocationId> getRawOfficeHoursForLocationIdProvider) {
    return new GetParsedOfficeHoursForLocationId_Factory(getRawOfficeHoursForLocationIdProvider);
  }

  public static GetParsedOfficeHoursForLocationId newInstance(
      GetRawOfficeHoursForLocationId getRawOfficeHoursForLocationId) {
    return new GetParsedOfficeHoursForLocationId(getRawOfficeHoursForLocationId);
  }
}
