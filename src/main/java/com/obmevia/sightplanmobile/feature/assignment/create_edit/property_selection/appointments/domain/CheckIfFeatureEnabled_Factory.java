/*
 * Supplies CheckIfFeatureEnabled objects, each built around a GetSyncDocumentForId pulled from the
 * stored provider at call time.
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
public final class CheckIfFeatureEnabled_Factory implements Factory<CheckIfFeatureEnabled> {
  // The provider is held rather than the resolved value, so resolution waits until get and is
  // repeated on every call.
  private final Provider<GetSyncDocumentForId> getSyncDocumentForIdProvider;

  public CheckIfFeatureEnabled_Factory(
      Provider<GetSyncDocumentForId> getSyncDocumentForIdProvider) {
    this.getSyncDocumentForIdProvider = getSyncDocumentForIdProvider;
  }

  @Override
  public CheckIfFeatureEnabled get() {
    return newInstance(getSyncDocumentForIdProvider.get());
  }

  public static CheckIfFeatureEnabled_Factory create(
      Provider<GetSyncDocumentForId> getSyncDocumentForIdProvider) {
    return new CheckIfFeatureEnabled_Factory(getSyncDocumentForIdProvider);
  }

  // Static path for callers that already hold a GetSyncDocumentForId. It skips the provider and
  // does no checks of its own, so a null argument goes straight to the constructor.
  public static CheckIfFeatureEnabled newInstance(GetSyncDocumentForId getSyncDocumentForId) {
    return new CheckIfFeatureEnabled(getSyncDocumentForId);
  }
}
