/*
 * A Dagger Factory that builds a new TempAssetDocumentStore on each get, taking a
 * LocalDatabaseManager from its provider at that moment; newInstance builds from a manager at
 * hand.
 */
package com.obmevia.sightplanlib.model.asset;

import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TempAssetDocumentStore_Factory implements Factory<TempAssetDocumentStore> {
  private final Provider<LocalDatabaseManager> managerProvider;

  public TempAssetDocumentStore_Factory(Provider<LocalDatabaseManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  @Override
  public TempAssetDocumentStore get() {
    // The provider is queried anew on each call, so whether the manager is shared across stores
    // depends on its binding.
    return newInstance(managerProvider.get());
  }

  public static TempAssetDocumentStore_Factory create(
      Provider<LocalDatabaseManager> managerProvider) {
    return new TempAssetDocumentStore_Factory(managerProvider);
  }

  public static TempAssetDocumentStore newInstance(LocalDatabaseManager manager) {
    return new TempAssetDocumentStore(manager);
  }
}
