/*
 * Dagger factory that assembles a ResidentGroupTransformer from three collaborators: a
 * PlaceAssociationResidentFetcher, a ResidentsStatusChecker and a ResidentStatusGrouper. Each
 * collaborator is held as a Provider and resolved only inside get(). get() passes the three
 * results to newInstance in a fixed order that matches the transformer's constructor parameters.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ResidentGroupTransformer_Factory implements Factory<ResidentGroupTransformer> {
  private final Provider<PlaceAssociationResidentFetcher> placeAssociationResidentFetcherProvider;

  private final Provider<ResidentsStatusChecker> residentsStatusCheckerProvider;

  private final Provider<ResidentStatusGrouper> residentStatusGrouperProvider;

  public ResidentGroupTransformer_Factory(
      Provider<PlaceAssociationResidentFetcher> placeAssociationResidentFetcherProvider,
      Provider<ResidentsStatusChecker> residentsStatusCheckerProvider,
      Provider<ResidentStatusGrouper> residentStatusGrouperProvider) {
    this.placeAssociationResidentFetcherProvider = placeAssociationResidentFetcherProvider;
    this.residentsStatusCheckerProvider = residentsStatusCheckerProvider;
    this.residentStatusGrouperProvider = residentStatusGrouperProvider;
  }

  @Override
  public ResidentGroupTransformer get() {
    // Evaluates the three providers left to right, once each per call, and returns a new
    // transformer every time.
    return newInstance(placeAssociationResidentFetcherProvider.get(), residentsStatusCheckerProvider.get(), residentStatusGrouperProvider.get());
  }

  /**
   * Unlike the no-dependency factories in this package, which return one shared instance, this
   * method allocates a new factory on each call because it must capture the given providers.
   */
  public static ResidentGroupTransformer_Factory create(
      Provider<PlaceAssociationResidentFetcher> placeAssociationResidentFetcherProvider,
      Provider<ResidentsStatusChecker> residentsStatusCheckerProvider,
      Provider<ResidentStatusGrouper> residentStatusGrouperProvider) {
    return new ResidentGroupTransformer_Factory(placeAssociationResidentFetcherProvider, residentsStatusCheckerProvider, residentStatusGrouperProvider);
  }

  public static ResidentGroupTransformer newInstance(
      PlaceAssociationResidentFetcher placeAssociationResidentFetcher,
      ResidentsStatusChecker residentsStatusChecker,
      ResidentStatusGrouper residentStatusGrouper) {
    // Positional wiring: the fetcher, checker and grouper must stay in this order to match the
    // ResidentGroupTransformer constructor.
    return new ResidentGroupTransformer(placeAssociationResidentFetcher, residentsStatusChecker, residentStatusGrouper);
  }
}
