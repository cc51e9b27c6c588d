/*
 * Dagger factory that builds a PlaceAssociationResidentFetcher around a ResidentsRepository. The
 * repository is held as a Provider and only requested inside get(), which hands it to newInstance.
 * As a result, every get() call returns a new fetcher, and whether repositories are shared between
 * fetchers depends on how that provider is bound.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.residents.ResidentsRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlaceAssociationResidentFetcher_Factory implements Factory<PlaceAssociationResidentFetcher> {
  private final Provider<ResidentsRepository> residentLocationRepoProvider;

  public PlaceAssociationResidentFetcher_Factory(
      Provider<ResidentsRepository> residentLocationRepoProvider) {
    this.residentLocationRepoProvider = residentLocationRepoProvider;
  }

  @Override
  public PlaceAssociationResidentFetcher get() {
    // Resolves the repository here rather than in the constructor, so the provider is consulted
    // once per get() call.
    return newInstance(residentLocationRepoProvider.get());
  }

  public static PlaceAssociationResidentFetcher_Factory create(
      Provider<ResidentsRepository> residentLocationRepoProvider) {
    return new PlaceAssociationResidentFetcher_Factory(residentLocationRepoProvider);
  }

  public static PlaceAssociationResidentFetcher newInstance(
      ResidentsRepository residentLocationRepo) {
    return new PlaceAssociationResidentFetcher(residentLocationRepo);
  }
}
