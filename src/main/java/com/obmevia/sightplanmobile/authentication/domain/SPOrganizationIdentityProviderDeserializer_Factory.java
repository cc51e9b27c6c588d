/*
 * Supplies SPOrganizationIdentityProviderDeserializer objects with no dependencies; this is the
 * deserializer that OrganizationLookupUIResultCreator_Factory takes through a provider. create
 * shares one factory, and get() constructs a new deserializer on each call.
 */
package com.obmevia.sightplanmobile.authentication.domain;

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
public final class SPOrganizationIdentityProviderDeserializer_Factory implements Factory<SPOrganizationIdentityProviderDeserializer> {
  @Override
  public SPOrganizationIdentityProviderDeserializer get() {
    // Nothing is cached, so two get() calls return two distinct deserializers.
    return newInstance();
  }

  public static SPOrganizationIdentityProviderDeserializer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SPOrganizationIdentityProviderDeserializer newInstance() {
    return new SPOrganizationIdentityProviderDeserializer();
  }

  private static final class InstanceHolder {
    private static final SPOrganizationIdentityProviderDeserializer_Factory INSTANCE = new SPOrganizationIdentityProviderDeserializer_Factory();
  }
}
