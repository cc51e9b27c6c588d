/*
 * Builds OrganizationLookupUIResultCreator for Dagger, feeding it an
 * SPOrganizationIdentityProviderDeserializer that is pulled from a provider when get() runs.
 * create and the constructor only store the provider, while newInstance is the direct path that
 * skips providers and takes a ready deserializer.
 */
package com.obmevia.sightplanmobile.authentication.domain;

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
public final class OrganizationLookupUIResultCreator_Factory implements Factory<OrganizationLookupUIResultCreator> {
  private final Provider<SPOrganizationIdentityProviderDeserializer> identityProviderSerializerProvider;

  public OrganizationLookupUIResultCreator_Factory(
      Provider<SPOrganizationIdentityProviderDeserializer> identityProviderSerializerProvider) {
    // The provider is kept without a null check, so a null argument only fails, with a
    // NullPointerException, when get() runs.
    this.identityProviderSerializerProvider = identityProviderSerializerProvider;
  }

  @Override
  public OrganizationLookupUIResultCreator get() {
    return newInstance(identityProviderSerializerProvider.get());
  }

  public static OrganizationLookupUIResultCreator_Factory create(
      Provider<SPOrganizationIdentityProviderDeserializer> identityProviderSerializerProvider) {
    // Unlike the dependency-free factories, this allocates a new factory object on every create
    // call.
    return new OrganizationLookupUIResultCreator_Factory(identityProviderSerializerProvider);
  }

  public static OrganizationLookupUIResultCreator newInstance(
      SPOrganizationIdentityProviderDeserializer identityProviderSerializer) {
    return new OrganizationLookupUIResultCreator(identityProviderSerializer);
  }
}
