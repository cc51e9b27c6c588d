/*
 * Dagger factory producing ResidentSelectionViewModel instances from a ResidentGroupTransformer, a
 * ResidentGroupCurrentSelectedFetcher and a DatabaseManager. The three providers are stored at
 * construction and resolved only when get() runs. Their results are then passed positionally to
 * newInstance, which calls the view model constructor, so every get() call creates a new view
 * model.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.database2.DatabaseManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ResidentSelectionViewModel_Factory implements Factory<ResidentSelectionViewModel> {
  private final Provider<ResidentGroupTransformer> residentGroupTransformerProvider;

  private final Provider<ResidentGroupCurrentSelectedFetcher> currentSelectedResidentGroupFetcherProvider;

  private final Provider<DatabaseManager> dataBaseProvider;

  public ResidentSelectionViewModel_Factory(
      Provider<ResidentGroupTransformer> residentGroupTransformerProvider,
      Provider<ResidentGroupCurrentSelectedFetcher> currentSelectedResidentGroupFetcherProvider,
      Provider<DatabaseManager> dataBaseProvider) {
    this.residentGroupTransformerProvider = residentGroupTransformerProvider;
    this.currentSelectedResidentGroupFetcherProvider = currentSelectedResidentGroupFetcherProvider;
    this.dataBaseProvider = dataBaseProvider;
  }

  @Override
  public ResidentSelectionViewModel get() {
    // Each call resolves all three providers once, in argument order, so any work their get()
    // performs happens here rather than when the factory is created.
    return newInstance(residentGroupTransformerProvider.get(), currentSelectedResidentGroupFetcherProvider.get(), dataBaseProvider.get());
  }

  public static ResidentSelectionViewModel_Factory create(
      Provider<ResidentGroupTransformer> residentGroupTransformerProvider,
      Provider<ResidentGroupCurrentSelectedFetcher> currentSelectedResidentGroupFetcherProvider,
      Provider<DatabaseManager> dataBaseProvider) {
    // Wraps the given providers in a new factory without resolving them, so no dependency is built
    // until get() is called.
    return new ResidentSelectionViewModel_Factory(residentGroupTransformerProvider, currentSelectedResidentGroupFetcherProvider, dataBaseProvider);
  }

  public static ResidentSelectionViewModel newInstance(
      ResidentGroupTransformer residentGroupTransformer,
      ResidentGroupCurrentSelectedFetcher currentSelectedResidentGroupFetcher,
      DatabaseManager dataBase) {
    // Argument order matches the view model constructor: transformer, then current-selection
    // fetcher, then database.
    return new ResidentSelectionViewModel(residentGroupTransformer, currentSelectedResidentGroupFetcher, dataBase);
  }
}
