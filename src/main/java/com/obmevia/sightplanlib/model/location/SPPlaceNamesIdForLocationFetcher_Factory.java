/*
 * Dagger factory for SPPlaceNamesIdForLocationFetcher, which needs no dependencies. create always
 * returns the one shared factory, while get and newInstance construct a new fetcher on every call.
 */
package com.obmevia.sightplanlib.model.location;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SPPlaceNamesIdForLocationFetcher_Factory implements Factory<SPPlaceNamesIdForLocationFetcher> {
  @Override
  public SPPlaceNamesIdForLocationFetcher get() {
    return newInstance();
  }

  public static SPPlaceNamesIdForLocationFetcher_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SPPlaceNamesIdForLocationFetcher newInstance() {
    return new SPPlaceNamesIdForLocationFetcher();
  }

  // The JVM initializes this holder on the first call to create, so the shared instance is made
  // lazily and only once.
  private static final class InstanceHolder {
    private static final SPPlaceNamesIdForLocationFetcher_Factory INSTANCE = new SPPlaceNamesIdForLocationFetcher_Factory();
  }
}
