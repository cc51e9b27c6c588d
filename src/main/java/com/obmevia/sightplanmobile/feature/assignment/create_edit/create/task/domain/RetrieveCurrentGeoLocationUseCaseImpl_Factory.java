/*
 * Creates RetrieveCurrentGeoLocationUseCaseImpl for Dagger from a FusedLocationProviderClient and
 * a LocationManager. get() fetches both from their providers, the fused client first, and hands
 * them to newInstance, which calls the constructor. No state is kept beyond the two providers.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain;

import android.location.LocationManager;

import com.google.android.gms.location.FusedLocationProviderClient;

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
public final class RetrieveCurrentGeoLocationUseCaseImpl_Factory implements Factory<RetrieveCurrentGeoLocationUseCaseImpl> {
  // Asked once per get() call. This factory keeps no client of its own between calls.
  private final Provider<FusedLocationProviderClient> fusedLocationProviderClientProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public RetrieveCurrentGeoLocationUseCaseImpl_Factory(
      Provider<FusedLocationProviderClient> fusedLocationProviderClientProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.fusedLocationProviderClientProvider = fusedLocationProviderClientProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  @Override
  public RetrieveCurrentGeoLocationUseCaseImpl get() {
    // Returns a new use case on each call. Nothing here reuses an earlier instance, so any sharing
    // must come from the component.
    return newInstance(fusedLocationProviderClientProvider.get(), locationManagerProvider.get());
  }

  public static RetrieveCurrentGeoLocationUseCaseImpl_Factory create(
      Provider<FusedLocationProviderClient> fusedLocationProviderClientProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new RetrieveCurrentGeoLocationUseCaseImpl_Factory(fusedLocationProviderClientProvider, locationManagerProvider);
  }

  // Passes both location services straight to the constructor without checking for null.
  public static RetrieveCurrentGeoLocationUseCaseImpl newInstance(
      FusedLocationProviderClient fusedLocationProviderClient, LocationManager locationManager)
  {
    return new RetrieveCurrentGeoLocationUseCaseImpl(fusedLocationProviderClient, locationManager);
  }
}
