/*
 * Dagger factory for ResidentGroupCurrentSelectedFetcher, which needs no dependencies, so each
 * get() or newInstance() call simply constructs a new fetcher.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ResidentGroupCurrentSelectedFetcher_Factory implements Factory<ResidentGroupCurrentSelectedFetcher> {
  @Override
  public ResidentGroupCurrentSelectedFetcher get() {
    return newInstance();
  }

  public static ResidentGroupCurrentSelectedFetcher_Factory create() {
    // Returns the one shared factory held by InstanceHolder; the nested class delays creating it
    // until create() first touches InstanceHolder.
    return InstanceHolder.INSTANCE;
  }

  public static ResidentGroupCurrentSelectedFetcher newInstance() {
    return new ResidentGroupCurrentSelectedFetcher();
  }

  public static final class InstanceHolder {
    private static final ResidentGroupCurrentSelectedFetcher_Factory INSTANCE = new ResidentGroupCurrentSelectedFetcher_Factory();

    private InstanceHolder() {}
  }
}
